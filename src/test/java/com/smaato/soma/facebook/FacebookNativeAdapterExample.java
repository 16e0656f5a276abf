/*
 * Plays the mediation SDK's part for the Facebook native adapter. It loads with an app id and an
 * ad unit id and prints each callback, including every field of a loaded ad, without asserting
 * anything.
 */
package com.smaato.soma.facebook;

import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.NativeAdContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Does Smaato mediation's part: creates the adapter, loads with the network's ids, prints the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdapterExample {

    @Test
    public void run() {
        new FacebookNativeAdapter().loadAd2(RuntimeEnvironment.getApplication(), new MediationAdapter.Listener() {
            public void onError(ErrorCode errorCode) { System.out.println("onError " + errorCode); }
            public void onSuccess(NativeAdContent c) {
                System.out.println("onSuccess title=" + c.getTitle() + " body=" + c.getBody() + " cover=" + c.getCoverImageUrl()
                        + " icon=" + c.getIconUrl() + " cta=" + c.getCallToAction() + " stars=" + c.getStarRating());
            }
            public void onClicked() { System.out.println("onClicked"); }
            public void onImpression() { System.out.println("onImpression"); }
        }, new HashMap<>(), new MediationAdapter.AdRequest("123456789", "123456789_987654321"));
    }
}
