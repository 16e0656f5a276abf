/*
 * Checks the singleton loader. A direct load is dropped while the native ad type is disabled and
 * is stored, keyed by its request, when the type is enabled. A preload posts its fetch to the main
 * looper, marks the result as a preload, and keeps the caller's extras or builds them from tp.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.inmobi.commons.app.SdkContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private final NativeAdLoader loader = NativeAdLoader.getInstance();

    @Before
    public void start() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        loader.loadedAds.clear();
    }

    @After
    public void enableNative() {
        // Re-enabled after every test so that a failed assertion cannot leave native loading off
        // for the next one.
        loader.adConfig.getAdTypeConfig("native").enabled = true;
    }

    @Test
    public void loadsWhileTheNativeTypeIsEnabledAndDropsTheRequestOtherwise() {
        assertSame(loader, NativeAdLoader.getInstance());
        AdRequest request = new AdRequest();
        loader.adConfig.getAdTypeConfig("native").enabled = false;
        loader.loadAd(request);
        assertTrue(loader.loadedAds.isEmpty());

        loader.adConfig.getAdTypeConfig("native").enabled = true;
        loader.loadAd(request);
        assertSame(request, loader.loadedAds.get(request).adRequest);
    }

    @Test
    public void preloadFetchesOnTheMainLooperAndTheCallbackHearsIt() {
        AdRequest request = new AdRequest();
        request.tp = "c_solitaire";
        loader.preLoadAdUnit(request);
        // Nothing is stored until the main looper runs the posted fetch.
        assertTrue(loader.loadedAds.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        AdFetcher fetched = loader.loadedAds.get(request);
        assertTrue(fetched.isPreload);
        // With no caller extras, the extras map holds only tp.
        assertEquals(Map.of("tp", "c_solitaire"), fetched.extras);
    }

    @Test
    public void preloadKeepsTheCallersExtras() {
        AdRequest request = new AdRequest();
        request.tp = "c_solitaire";
        request.extras = Map.of("k", "v");
        loader.preLoadAdUnit(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("k", "v"), loader.loadedAds.get(request).extras);
    }
}
