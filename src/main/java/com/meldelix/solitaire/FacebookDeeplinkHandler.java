/*
 * Opens a deferred Facebook app link once the Facebook SDK has fetched it. MainActivity passes
 * itself in, and when the fetch completes the callback builds a VIEW intent from the link's target
 * URI and starts it from that activity in a new task. Each Intent call and the SDK call go through
 * a static wrapper that records the call with SafeDK's Logger before running it.
 */
package com.meldelix.solitaire;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.applinks.AppLinkData;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class FacebookDeeplinkHandler implements AppLinkData.CompletionHandler
{
	/**
	 * Activity that starts the link intent; it is held for the handler's whole lifetime.
	 */
	final MainActivity activity;

	FacebookDeeplinkHandler(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onDeferredAppLinkDataFetched(AppLinkData appLinkData)
	{
		// A null result means no deferred link was found, so nothing is opened.
		if (appLinkData != null)
		{
			Log.d("FB Deeplink", "Deeplink Found");
			Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW);
			// When the Facebook SDK is disabled, the URI comes from DexBridge instead of from the
			// link data.
			setDataSafely(deeplinkIntent,getTargetUriSafely(appLinkData));
			// FLAG_ACTIVITY_NEW_TASK lets the link's target open in its own task.
			setFlagsSafely(deeplinkIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			// When no installed app opens the link, or it has no URI, nothing is opened.
			try
			{
				startActivitySafely(activity, deeplinkIntent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.d("FB Deeplink", "No activity opens the deeplink");
			}
		}
	}

	// SafeDK wrappers: log the call and skip it on a null intent
	public static Intent setDataSafely(Intent intent, Uri uri) {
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
        if (intent == null)
            return;
        mainActivity.startActivity(intent);
  }

	// Runs only if the Facebook SDK is enabled, and times the call
	public static Uri getTargetUriSafely(AppLinkData appLinkData) {
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/applinks/a;->a()Landroid/net/Uri;");
        // The enabled check comes first, so a disabled Facebook SDK's code is not run at all.
        if (!DexBridge.isSDKEnabled("com.facebook"))
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        // startMeasure and stopMeasure are paired by this same signature string, so the two
        // strings must stay identical.
        StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/applinks/a;->a()Landroid/net/Uri;");
        Uri uri = appLinkData.getTargetUri();
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/applinks/a;->a()Landroid/net/Uri;");
        return uri;
  }
}
