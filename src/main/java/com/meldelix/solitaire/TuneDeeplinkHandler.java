/*
 * Opens deep links delivered by the Tune SDK. MainActivity creates this listener with itself as
 * the activity; when Tune reports a link, the string is parsed into a URI, placed in a VIEW intent
 * flagged to start a new task, and started from that activity. A failed link is only logged.
 */
package com.meldelix.solitaire;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tune.TuneDeeplinkListener;

//Tune deeplinking handler
class TuneDeeplinkHandler implements TuneDeeplinkListener
{
	/**
	 * Activity that starts the link intent; it is held for the handler's whole lifetime.
	 */
	final MainActivity activity;

	TuneDeeplinkHandler(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void didReceiveDeeplink(String deeplink)
	{
		// An empty or null link is ignored.
		if(deeplink != null && !"".equals(deeplink))
		{
			Log.d("MAT", "DeepLink Received:" + deeplink);  
			Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW);
			// Uri.parse does not validate the string, so a malformed link surfaces only as no
			// activity matching it, which the catch below handles.
			setDataSafely(deeplinkIntent, Uri.parse(deeplink));
			// FLAG_ACTIVITY_NEW_TASK lets the link's target open in its own task.
			setFlagsSafely(deeplinkIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			// When no installed app opens the link, nothing is opened.
			try
			{
				startActivitySafely(activity, deeplinkIntent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.d("MAT", "No activity opens the deeplink");
			}
		}
	}

	@Override
	public void didFailDeeplink(String deeplink)
	{
		Log.d("MAT", "DeepLink Fail:" + deeplink);

	}

	// SafeDK wrappers: log the call and skip it on a null intent
	public static Intent setDataSafely(Intent intent, Uri uri) {
        // Logger.d records each wrapped call by its method signature before the call runs.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
        if (intent == null)
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        return intent.setData(uri);
  }

	public static Intent setFlagsSafely(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setFlags(I)Landroid/content/Intent;");
        if (intent == null)
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        return intent.setFlags(flags);
  }

	public static void startActivitySafely(MainActivity mainActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldelix/solitaire/MainActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped, so the call never reaches startActivity.
        if (intent == null)
            return;
        mainActivity.startActivity(intent);
  }
}
