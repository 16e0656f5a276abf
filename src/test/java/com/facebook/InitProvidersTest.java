/*
 * Under AppStartRunner the manifest's providers run at application start, so the first test checks
 * that g.f() and a_2.application() both hold the Application. The other tests first undo that with
 * forgetInit() and then start providers one at a time. They check that each provider does only its
 * own part, that the marketing provider alone also leaves g.a() true, and that
 * FacebookInitProvider's onCreate returns false rather than throwing when it has no context.
 */
package com.facebook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(AppStartRunner.class)
public class InitProvidersTest {
    /**
     * Authorities are looked up as this prefix followed by a provider's name, for example
     * "com.pelrorex.spiderSolitaireGooglePlay.FacebookInitProvider".
     */
    private static final String PACKAGE = "com.pelrorex.spiderSolitaireGooglePlay.";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartInitialisesTheSdkThenMarketingWithTheAppContext() {
        assertSame(app, g.f());
        assertSame(app, com.facebook.marketing.a_2.application());
    }

    @Test
    public void eachDeclaredProviderDoesItsInitialisation() throws Exception {
        forgetInit();
        startProvider("FacebookInitProvider");
        assertSame(app, g.f());
        assertNull(com.facebook.marketing.a_2.application());
        startProvider("MarketingInitProvider");
        assertSame(app, com.facebook.marketing.a_2.application());
    }

    @Test
    public void marketingInitialisesTheSdkFirstWhenNoOneHas() throws Exception {
        forgetInit();
        startProvider("MarketingInitProvider");
        assertTrue(g.a());
        assertSame(app, com.facebook.marketing.a_2.application());
    }

    @Test
    public void aFailingSdkInitDoesNotStopTheProvider() throws Exception {
        forgetInit();
        // With no context the SDK's init throws; the provider carries on.
        assertFalse(new FacebookInitProvider().onCreate());
        assertFalse(g.a());
    }

    private static void forgetInit() throws Exception {
        // This is the same static field that AppStartRunner clears before each test.
        Field context = g.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, null);
        com.facebook.marketing.a_2.a(null, null);
    }

    @SuppressWarnings("unchecked")
    private void startProvider(String name) throws Exception {
        ProviderInfo info = app.getPackageManager().resolveContentProvider(PACKAGE + name, 0);
        // create(info) hands the manifest's ProviderInfo to the provider, as the system would when
        // starting it.
        Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
    }
}
