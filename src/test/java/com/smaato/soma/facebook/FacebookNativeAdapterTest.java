/*
 * Loads the Facebook native adapter against a NativeAd whose outcome is set through its static
 * failWith field. It checks that a loaded ad's fields are copied into Smaato content and that
 * Facebook errors become Smaato error codes. Every listener call is appended to results in the
 * order it arrives.
 */
package com.smaato.soma.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.NativeAdContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdapterTest {

    private final List<Object> results = new ArrayList<>();

    private void load(String adUnitId) {
        new FacebookNativeAdapter().loadAd2(RuntimeEnvironment.getApplication(), new MediationAdapter.Listener() {
            public void onError(ErrorCode errorCode) { results.add(errorCode); }
            public void onSuccess(NativeAdContent content) { results.add(content); }
            public void onClicked() { results.add("clicked"); }
            public void onImpression() { results.add("impression"); }
        }, new HashMap<>(), new MediationAdapter.AdRequest("fb-app", adUnitId));
    }

    @After
    public void tearDown() {
        // failWith is static and shared by all loads in the process, so it is cleared after each
        // test to keep a failure out of the next one.
        NativeAd.failWith = null;
    }

    @Test
    public void mapsTheLoadedFacebookAdIntoSmaatoContent() {
        load("1234_56");
        NativeAdContent content = (NativeAdContent) results.get(0);
        // Every field comes from the ad unit id, so each expected value follows from 1234_56.
        assertEquals("Ad 1234_56", content.getTitle());
        assertEquals("Placement 1234_56", content.getBody());
        assertEquals("https://ads.invalid/1234_56/cover.png", content.getCoverImageUrl());
        assertEquals("https://ads.invalid/1234_56/icon.png", content.getIconUrl());
        assertEquals("Open", content.getCallToAction());
        // 7 out of 10 is 3.5 stars out of 5, rounded to 4.
        assertEquals(4f, content.getStarRating(), 0f);
        assertTrue(((NativeAd) content.getNativeAd()).isAdLoaded());
        // After loading, com.facebook.g.j() is expected to return the app id given in the request.
        assertEquals("fb-app", com.facebook.g.j());
    }

    @Test
    public void mapsFailedLoadsAndMissingIdsToSmaatoErrorCodes() {
        NativeAd.failWith = AdError.NO_FILL;
        load("1234_56");
        NativeAd.failWith = AdError.INTERNAL_ERROR;
        load("1234_56");
        NativeAd.failWith = new AdError(1002, "Too many requests");
        load("1234_56");
        // An empty ad unit id ends as INVALID_REQUEST even though failWith still holds the last
        // error.
        load("");
        // NO_FILL and INTERNAL_ERROR keep their names, while the error built with code 1002
        // becomes GENERAL_ERROR.
        assertEquals(List.of(ErrorCode.NO_FILL, ErrorCode.INTERNAL_ERROR, ErrorCode.GENERAL_ERROR,
                ErrorCode.INVALID_REQUEST), results);
    }
}
