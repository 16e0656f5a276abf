// Stand-in for Tune's static facade (attribution service, not shipped with the project): init logs
// the advertiser it starts for; the instance it makes gets an id and logs what it is told.
package com.tune;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tune {
    /** The deferred deeplink the attribution server holds for this install; null: none. */
    public static String deferredDeeplink;

    private static Tune instance;
    private final String matId = UUID.randomUUID().toString();

    private Tune() {
    }

    public static Tune init(Context context, String advertiserId, String conversionKey) {
        Log.i("Tune", "started " + context.getPackageName() + " for advertiser " + advertiserId);
        instance = new Tune();
        return instance;
    }

    /** The instance init made; null before init. */
    public static Tune getInstance() {
        return instance;
    }

    public String getMatId() {
        return matId;
    }

    /** No attribution server is reached: the listener hears deferredDeeplink, or that there is none. */
    public void checkForDeferredDeeplink(TuneDeeplinkListener listener) {
        if (deferredDeeplink != null) {
            listener.didReceiveDeeplink(deferredDeeplink);
        } else {
            listener.didFailDeeplink("no deferred deeplink");
        }
    }

    public void setExistingUser(boolean existingUser) {
        Log.i("Tune", matId + " existing user " + existingUser);
    }

    public void setReferralSources(Activity activity) {
        Log.i("Tune", matId + " referred by " + activity.getCallingPackage());
    }

    public void measureSession() {
        Log.i("Tune", matId + " session");
    }
}
