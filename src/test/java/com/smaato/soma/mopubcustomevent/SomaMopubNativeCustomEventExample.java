/*
 * Plays MoPub's part for the Smaato native custom event. It loads the event with a publisher id
 * and an ad space id in the server extras. It then prints either the failure code or every field
 * of the loaded ad, cast to StaticNativeAd. Nothing is asserted, so the printed line is the
 * result.
 */
package com.smaato.soma.mopubcustomevent;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Does MoPub's part: creates the custom event, loads with the server extras, prints the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SomaMopubNativeCustomEventExample {

    @Test
    public void run() {
        new SomaMopubNativeCustomEvent().loadNativeAd(RuntimeEnvironment.getApplication(),
                new CustomEventNative.CustomEventNativeListener() {
                    public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                        StaticNativeAd ad = (StaticNativeAd) nativeAd;
                        System.out.println("onNativeAdLoaded title=" + ad.getTitle() + " text=" + ad.getText()
                                + " main=" + ad.getMainImageUrl() + " icon=" + ad.getIconImageUrl() + " cta="
                                + ad.getCallToAction() + " click=" + ad.getClickDestinationUrl() + " stars=" + ad.getStarRating());
                    }
                    public void onNativeAdFailed(NativeErrorCode errorCode) {
                        System.out.println("onNativeAdFailed " + errorCode);
                    }
                }, new HashMap<>(), Map.of("publisherId", "1100042525", "adSpaceId", "130563103"));
    }
}
