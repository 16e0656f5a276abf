package com.meldelix.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        MainActivity.moveCount = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private int[] columnSizes() {
        int[] sizes = new int[10];
        for (int c = 1; c <= 10; c++) {
            sizes[c - 1] = activity.getColumnSize(c);
        }
        return sizes;
    }

    private void assertDealtBoard() throws Exception {
        assertArrayEquals(new int[] {6, 6, 6, 6, 5, 5, 5, 5, 5, 5}, columnSizes());
        for (int c = 1; c <= 10; c++) {
            int size = activity.getColumnSize(c);
            for (int i = 0; i < size; i++) {
                assertEquals("column " + c + " card " + i, i == size - 1 ? 1 : 0, activity.getColumn(c).get(i).card.side);
            }
        }
        ViewGroup board = activity.findViewById(R.id.mainlayout);
        int laid = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof CardView) {
                laid++;
            }
        }
        assertEquals(54, laid);
        Field deck = MainActivity.class.getDeclaredField("deck");
        deck.setAccessible(true);
        assertEquals(50, ((Deck) deck.get(activity)).cards.size());
    }

    @Test
    public void startsToADealtBoard() throws Exception {
        assertDealtBoard();
    }

    @Test
    public void aTappedTopCardMovesOntoTheCardOneHigherAndNewGameDealsAgain() throws Exception {
        int from = 0;
        int to = 0;
        for (int deal = 0; from == 0 && deal < 50; deal++) {
            if (deal > 0) {
                activity.setSignInState(false);
                idle();
            }
            for (int i = 1; i <= 10 && from == 0; i++) {
                // With one suit the tap takes the last column whose top card is one higher.
                for (int j = 10; j >= 1; j--) {
                    if (activity.getTopCard(j).card.rank == activity.getTopCard(i).card.rank + 1) {
                        from = i;
                        to = j;
                        break;
                    }
                }
            }
        }
        assertNotEquals("no deal offered a move", 0, from);
        int[] before = columnSizes();
        CardView card = activity.getTopCard(from);

        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();

        assertEquals(before[from - 1] - 1, activity.getColumnSize(from));
        assertEquals(before[to - 1] + 1, activity.getColumnSize(to));
        assertEquals(card, activity.getTopCard(to));
        assertEquals(to, card.card.flag);
        assertEquals(1, MainActivity.moveCount);
        // The card uncovered in the source column has been turned face up.
        assertNotEquals(MainActivity.CARDBACK, activity.getTopCard(from).card.side);

        activity.setSignInState(false);
        idle();
        assertEquals(0, MainActivity.moveCount);
        assertDealtBoard();
    }
}
