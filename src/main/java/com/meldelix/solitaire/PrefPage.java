/*
 * Settings screen for the solitaire game, built from the prefs XML resource. It mirrors two
 * settings into the private "storedData" preferences file: the suit count under "suitNumber" and
 * the large-card flag under "largeCards", and it writes each one back as soon as the user changes
 * it. The suit list's title shows one, two or four suit symbols for the saved count. Clicks on the
 * stats, share, back, scoring and how-to-play entries all go to onPreferenceClick, which shares a
 * store link, closes the screen or shows a help dialog.
 */
package com.meldelix.solitaire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class PrefPage extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		// Each of these keys must exist in the prefs resource, since findPreference returns null
		// for a missing key and setting the listener would then throw.
		Preference stats = findPreference("stats");
		stats.setOnPreferenceClickListener(this);
		Preference share = findPreference("share");
		share.setOnPreferenceClickListener(this);
		final Preference back = findPreference("back");
		back.setOnPreferenceClickListener(this);
		findPreference("scoringKey").setOnPreferenceClickListener(this);
		findPreference("howToPlayKey").setOnPreferenceClickListener(this);

		// suitNumber defaults to 1 when it has never been saved.
		final SharedPreferences data = getSharedPreferences("storedData", MODE_PRIVATE);
		int suitNumber = data.getInt("suitNumber", 1);

		PreferenceCategory suitPrefCat = (PreferenceCategory) findPreference("SuitKey");
		final ListPreference lP = (ListPreference)getPreferenceManager().findPreference("deckList");
		// On API 14 and above, the suit category and list are shown disabled with empty summaries,
		// so there the suit can be viewed but not changed; the title below still reflects the
		// saved count.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			suitPrefCat.setTitle("Current Selected Suit");
			suitPrefCat.setSummary("");
			suitPrefCat.setEnabled(false);
			lP.setSummary("");
			lP.setEnabled(false);
		}

		// Maps the saved count to the list title: 1 gives one suit symbol, 2 gives two and 3 gives
		// four; any other value leaves the title from the resource.
		switch(suitNumber)
		{
		case 1:
			lP.setTitle("\u2664");
			break;
		case 2:
			lP.setTitle("\u2664 \u2662");
			break;
		case 3:
			lP.setTitle("\u2664 \u2662 \u2661 \u2667");
			break;
		}

		switch(suitNumber)
		{
		case 1:
			lP.setTitle("\u2664");
			break;
		case 2:
			lP.setTitle("\u2664 \u2662");
			break;
		case 3:
			lP.setTitle("\u2664 \u2662 \u2661 \u2667");
			break;
		}

		lP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The key check limits the write to the suit list.
				if( preference.getKey().equals("deckList")) {
					SharedPreferences.Editor editor = getSharedPreferences("storedData", MODE_PRIVATE).edit();
					// The list's entry values must be integer strings, because parseInt throws on
					// anything else; for example "2" stores 2 and sets a two-symbol title.
					int suitNumberNew = Integer.parseInt(newValue.toString());
					editor.putInt("suitNumber", suitNumberNew);
					// commit writes synchronously, so the new count is on disk before the listener
					// returns.
					editor.commit();

					switch(suitNumberNew)
					{
					case 1:
						lP.setTitle("\u2664");
						break;
					case 2:
						lP.setTitle("\u2664 \u2662");
						break;
					case 3:
						lP.setTitle("\u2664 \u2662 \u2661 \u2667");
						break;
					}
					
				}
				// Returning true lets the list accept and keep the new value as well.
				return true;
			}
		});

		CheckBoxPreference largeCards = ((CheckBoxPreference)getPreferenceManager().findPreference("largeCardKey"));
		// The check box state is read from "storedData" with true as the default, not from the
		// preference's own stored value.
		largeCards.setChecked(data.getBoolean("largeCards", true));
		largeCards.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences.Editor editor = getSharedPreferences("storedData", MODE_PRIVATE).edit();
				// A CheckBoxPreference passes its new state as a Boolean, so this cast holds.
				editor.putBoolean("largeCards", (Boolean)newValue);
				editor.commit();
				return true;
			}
		});

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the back entry reports the click as handled; every other key returns false, which
		// leaves the framework's default click handling to run.
		boolean result = false;
		// The stats key skips every branch and goes straight to the return, with no action taken
		// here.
		if(!preference.getKey().equals("stats"))
		{
			if(preference.getKey().equals("share"))
			{
				//Share
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				setTypeSafely(shareIntent, "text/plain");
				putExtraSafely(shareIntent, android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				putExtraSafely(shareIntent, android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay");
				// createChooser wraps the share intent so the user picks the target app each time,
				// titled "Share...".
				startActivitySafely(this, createChooserSafely(shareIntent, "Share..."));
			}
			else if(preference.getKey().equals("back"))
			{
				this.finish();
				result = true;
			}// end back
			else if(preference.getKey().equals("scoringKey"))
			{
				// Display dialog that tells you how scoring works
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				// The dialog cannot be cancelled by back or outside touch, so it closes only
				// through the OK button, whose handler cancels it.
				b.setCancelable(false);
				b.setMessage(getString(R.string.ScoringText));
				b.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int id) {
						d.cancel();
					}
				});
				b.show();

			}// end scoring
			else if(preference.getKey().equals("howToPlayKey"))
			{
				// Display dialog that tells you how the game is played
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				// Built the same way as the scoring dialog, with only the message text differing.
				b.setCancelable(false);
				b.setMessage(getString(R.string.HowToPlayText));
				b.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int id) {
						d.cancel();
					}
				});
				b.show();
			}// end howToPlay

		}// end stats if
		return result;
	}

	// SafeDK wrappers: log the call and skip it on a null intent
	public static Intent createChooserSafely(Intent intent, CharSequence title) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->createChooser(Landroid/content/Intent;Ljava/lang/CharSequence;)Landroid/content/Intent;");
        // Each of these wrappers records the call with SafeDK's Logger and skips the real call
        // when the intent is null.
        if (intent == null)
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        return Intent.createChooser(intent, title);
  }

	public static Intent putExtraSafely(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null)
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        return intent.putExtra(name, value);
  }

	public static Intent setTypeSafely(Intent intent, String type) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setType(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null)
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        return intent.setType(type);
  }

	public static void startActivitySafely(PrefPage prefPage, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldelix/solitaire/PrefPage;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        prefPage.startActivity(intent);
  }
}
