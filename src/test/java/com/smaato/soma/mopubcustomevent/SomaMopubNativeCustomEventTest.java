/*
 * Checks that the Smaato native custom event reads publisherId and adSpaceId from the server
 * extras. It must load the matching ad and hand it to MoPub as a StaticNativeAd, and bad ids must
 * fail with a configuration error. Each callback is appended to results in the order it arrives.
 */
package com.smaato.soma.mopubcustomevent;

import static org.junit.Assert.assertEquals;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SomaMopubNativeCustomEventTest {

    private final List<Object> results = new ArrayList<>();

    private void load(Map<String, String> serverExtras) {
        new SomaMopubNativeCustomEvent().loadNativeAd(RuntimeEnvironment.getApplication(),
                new CustomEventNative.CustomEventNativeListener() {
                    public void onNativeAdLoaded(BaseNativeAd nativeAd) { results.add(nativeAd); }
                    public void onNativeAdFailed(NativeErrorCode errorCode) { results.add(errorCode); }
                }, new HashMap<>(), serverExtras);
    }

    @Test
    public void loadsTheSmaatoAdNamedByTheServerExtrasAsAStaticNativeAd() {
        load(Map.of("publisherId", "1100", "adSpaceId", "130"));
        StaticNativeAd ad = (StaticNativeAd) results.get(0);
        // Every field is built from the two ids: 1100 and 130 give the title and text, and the
        // image and click links share the same path.
        assertEquals("Ad space 130", ad.getTitle());
        assertEquals("Publisher 1100", ad.getText());
        assertEquals("https://ads.invalid/1100/130/main.png", ad.getMainImageUrl());
        assertEquals("https://ads.invalid/1100/130/icon.png", ad.getIconImageUrl());
        assertEquals("Open", ad.getCallToAction());
        assertEquals("https://ads.invalid/1100/130", ad.getClickDestinationUrl());
        assertEquals(4.0, ad.getStarRating(), 0.0);
    }

    @Test
    public void failsAsAConfigurationErrorOnMissingOrNegativeIds() {
        // A missing adSpaceId and a negative one each fail once with a configuration error, and
        // neither loads an ad.
        load(Map.of("publisherId", "1100"));
        load(Map.of("publisherId", "1100", "adSpaceId", "-1"));
        assertEquals(List.of(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR,
                NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR), results);
    }
}
