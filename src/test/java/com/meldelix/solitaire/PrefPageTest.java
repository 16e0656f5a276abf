/*
 * Drives the PrefPage settings activity over a SharedPreferences store that is seeded before the
 * activity is created. Preference listeners are called directly in place of taps. Dialog text, the
 * intents that were started, finishing, and the stored values are then checked. The last test
 * resolves the system's app-settings intent through the package manager to confirm the manifest
 * points it at this screen.
 */
package com.meldelix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: suits shown, large cards stored, scoring and how-to-play, share and back. */
@RunWith(RobolectricTestRunner.class)
public class PrefPageTest {

    private SharedPreferences stored;
    private PrefPage page;

    @Before
    public void open() {
        stored = StoredPrefs.getPrefs(RuntimeEnvironment.getApplication());
        // commit writes the values at once, so onCreate on the next line already sees two suits
        // and large cards switched off.
        stored.edit().putInt("suitNumber", 2).putBoolean("largeCards", false).commit();
        page = Robolectric.buildActivity(PrefPage.class).setup().get();
    }

    private void click(String key) {
        Preference preference = page.findPreference(key);
        // This calls the click listener registered on the preference and skips the list view. It
        // fails with a NullPointerException if the key has no listener.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private String dialogText() {
        // getMessage returns a CharSequence, so it is turned into a String before being compared
        // with resource text.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void showsTheSuitsInPlayAndStoresTheLargeCardsChoice() {
        // With suitNumber 2 the title shows two suit symbols separated by a space.
        assertEquals("\u2664 \u2662", page.findPreference("deckList").getTitle());
        CheckBoxPreference largeCards = (CheckBoxPreference) page.findPreference("largeCardKey");
        assertFalse(largeCards.isChecked());
        // Calling the change listener does not tick the checkbox. Only the stored largeCards value
        // is checked.
        largeCards.getOnPreferenceChangeListener().onPreferenceChange(largeCards, true);
        assertTrue(stored.getBoolean("largeCards", false));
    }

    @Test
    public void scoringAndHowToPlayOpenTheirDialogs() {
        click("scoringKey");
        assertEquals(page.getString(R.string.ScoringText), dialogText());
        click("howToPlayKey");
        assertEquals(page.getString(R.string.HowToPlayText), dialogText());
    }

    @Test
    public void shareOffersTheStoreLinkAndBackCloses() {
        click("stats");
        click("share");
        // The share action starts a chooser, and the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pelrorex.spiderSolitaireGooglePlay"));
        // Share must leave the screen open. The check after back shows that back is what finishes
        // it.
        assertFalse(page.isFinishing());
        click("back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSystemsAppSettingsOpenThisScreen() {
        Intent settings = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(page.getPackageName());
        // This resolves only if the manifest gives PrefPage an intent filter for
        // ACTION_APPLICATION_PREFERENCES.
        assertEquals(PrefPage.class.getName(), page.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        // Building the screen from that same intent must still produce the full preference list,
        // including the back entry.
        assertNotNull(Robolectric.buildActivity(PrefPage.class, settings).setup().get().findPreference("back"));
    }
}
