/*
 * Turns a fired notification alarm into a shown notification: the alarm intent's extras are handed
 * unchanged to the shared LocalNotificationScheduler, which builds the notification from them.
 */
package com.meldelix.solitaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = NotificationAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received notification alarm");
        Bundle extras = getExtrasSafely(intent);

        // The scheduler receives the extras as they are, including null when the intent carries
        // none.
        LocalNotificationScheduler.getInstance().showNotification(context, extras);
    }

    // SafeDK wrapper: logs the call and returns an empty bundle for a null intent
    public static Bundle getExtrasSafely(Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null)
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        return intent.getExtras();
  }
}
