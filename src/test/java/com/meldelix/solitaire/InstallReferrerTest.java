/*
 * Sends the install-referrer broadcast with a utm referrer and checks that each tracker logged it
 * exactly once.
 */
package com.meldelix.solitaire;

import static com.meldelix.solitaire.Events.idle;
import static com.meldelix.solitaire.Events.logged;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install referrer broadcast reaches the receivers PelrorexInstallReceiver hands it to. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Test
    public void theReferrerReachesTuneAdjustAndTheCampaignTracker() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=promo&utm_campaign=spring"));
        // One second of looper time lets the broadcast reach its receivers and their logging run.
        idle(1);
        // Exactly one line per tag, so the referrer reached each receiver once and was not passed
        // on twice.
        assertEquals(1, logged("Tune", "referrer utm_source=promo&utm_campaign=spring"));
        assertEquals(1, logged("Adjust", "referrer utm_source=promo&utm_campaign=spring"));
        assertEquals(1, logged("GoogleAnalytics", "campaign utm_source=promo&utm_campaign=spring"));
    }
}
