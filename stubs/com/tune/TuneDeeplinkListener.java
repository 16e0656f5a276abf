// Stand-in for Tune's TuneDeeplinkListener (attribution service, not shipped with the project).
package com.tune;

public interface TuneDeeplinkListener {
    void didReceiveDeeplink(String deeplink);

    void didFailDeeplink(String error);
}
