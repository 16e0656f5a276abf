/*
 * Re-arms the app's local notifications after the device restarts: on the boot-completed broadcast
 * it asks the shared LocalNotificationScheduler to reschedule them, passing true.
 */
package com.meldelix.solitaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BootReceiver extends BroadcastReceiver {
	public static final String TAG = BootReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {		
		// Any other action delivered to this receiver is ignored; the action is read through the
		// SafeDK wrapper below, not through Intent.getAction directly.
		if (getActionSafely(intent).equals(Intent.ACTION_BOOT_COMPLETED)) {
			LocalNotificationScheduler.getInstance().reschedule(context, true);
		}
	}

	// SafeDK wrapper: logs the call and returns an empty string for a null intent
	public static String getActionSafely(Intent intent){
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
			if (intent == null)
        return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        return intent.getAction();
	}
}
