/*
 * Launches MainActivity under Robolectric and runs the main looper for five simulated seconds so
 * the opening deal can finish. It then counts the board's CardView children and reads the private
 * deck field by reflection. Together these check how many cards were laid out and how many are
 * still held back.
 */
package com.meldelix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsToADealtBoard() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ViewGroup board = activity.findViewById(R.id.mainlayout);
        int laid = 0;
        // Only direct CardView children of the layout are counted, so any cards nested inside
        // another view group would not add to the total.
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof CardView) {
                laid++;
            }
        }
        assertEquals(54, laid);
        Field deck = MainActivity.class.getDeclaredField("deck");
        deck.setAccessible(true);
        // The 54 laid cards plus the 50 left in deck.cards make 104. The field is reached by name,
        // so renaming deck breaks this line at run time rather than at compile time.
        assertEquals(50, ((Deck) deck.get(activity)).cards.size());
        // Taking the controller through pause, stop and destroy ends the activity's lifecycle
        // before the next test starts.
        controller.pause().stop().destroy();
    }
}
