/*
 * Drives MainActivity under Robolectric as a player would: it clicks the buttons and the stock
 * pile and dispatches touches to the CardViews. It then reads the result back through
 * pileToString, the private deck and the static score, move and time fields. Most tests first
 * write a saved game into the "storedData" prefs with startOn, so the activity restores that exact
 * board when it starts, and then stop the game clock so only the test's actions change score and
 * time. Snapshots from board() are compared to show that refused moves, undo and restarts leave
 * everything as it was.
 */
package com.meldelix.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The gameplay jobs played through the running MainActivity: its buttons, the stock piles and
 * touches on its CardViews. Boards are set up as the app finds them on start: a saved game in the
 * "storedData" prefs (one suit: card n is the spade of rank n; 40 + r is the diamond of rank r + 1;
 * a minus sign marks a face-down card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameplayTest {

    /**
     * Set by start() and torn down in stop(); null when a test never starts the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshProcess() {
        // MainActivity keeps these in static fields that outlive one activity, so each test is
        // reset to the values a newly started process has.
        MainActivity.score = 0;
        MainActivity.moveCount = 0;
        MainActivity.elapsedSeconds = 0;
        MainActivity.soundMuted = 0;
    }

    @After
    public void stop() {
        // Only tests that reached start() have an activity to pause, stop and destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("storedData", 0);
    }

    private void start() {
        // setup() runs create, start, post-create, resume and visible, so the activity has dealt
        // or restored its game before this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void restart() {
        controller.pause().stop().destroy();
        start();
    }

    /** Starts the app on a saved game; full foundations make up the 104 cards. */
    private void startOn(String stock, String undo, String... columns) {
        // Every comma-separated entry counts as a card, face-down or not. An empty string must
        // count as none, because "".split(",") gives one empty entry.
        int cards = stock.isEmpty() ? 0 : stock.split(",").length;
        for (String column : columns) {
            cards += column.isEmpty() ? 0 : column.split(",").length;
        }
        // The cards missing from the board are stored as complete foundations, which only works
        // when the board holds whole suits.
        assertEquals("board must hold whole suits", 0, cards % 13);
        SharedPreferences.Editor editor = prefs().edit();
        for (int c = 1; c <= 10; c++) {
            // Columns beyond those passed are saved empty, so a test can list only the first few.
            editor.putString("gameCardSlotSet" + c, c <= columns.length ? columns[c - 1] : "");
        }
        for (int f = 1; f <= 8; f++) {
            // Foundations fill in order. For example, 13 board cards give (104 - 13) / 13 = 7 full
            // foundations and an empty eighth, and the tests expect the next completed run on the
            // first empty one.
            editor.putString("gameCompleteCardSlot" + f, f <= (104 - cards) / 13 ? "13,12,11,10,9,8,7,6,5,4,3,2,1" : "");
        }
        // SharedPreferences treats a null string as a removal, so an empty stock leaves no saved
        // stock at all.
        editor.putString("gameDeckCards", stock.isEmpty() ? null : stock);
        // The undo history is saved as given; "" leaves nothing to undo.
        editor.putString("undoStringSet", undo);
        editor.commit();
        start();
        // Stopped so the score and elapsed time stay fixed while the board is checked.
        stopClock();
    }

    private static void stopClock() {
        // gameTimer is static, so this stops the current game's clock. The short real-time sleep
        // and the idle let anything it already posted run now rather than during the assertions.
        MainActivity.gameTimer.cancel();
        SystemClock.sleep(20);
        idle();
    }

    private String[] board() {
        // Indices 0 to 9 hold columns 1 to 10, indices 10 to 17 hold foundations 101 to 108 (index
        // 9 + f), and index 18 holds the stock list, so two snapshots compare with
        // assertArrayEquals.
        String[] piles = new String[19];
        for (int c = 1; c <= 10; c++) {
            piles[c - 1] = activity.pileToString(c);
        }
        for (int f = 1; f <= 8; f++) {
            piles[9 + f] = activity.pileToString(100 + f);
        }
        piles[18] = stock().toString();
        return piles;
    }

    private List<Integer> stock() {
        try {
            // The stock has no accessor, so the private deck field is read by reflection. The
            // numbers keep the deck's order, front first, which is the order a deal takes them in.
            Field field = MainActivity.class.getDeclaredField("deck");
            field.setAccessible(true);
            List<Integer> numbers = new ArrayList<>();
            for (Card card : ((Deck) field.get(activity)).cards) {
                numbers.add(card.number);
            }
            return numbers;
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private void dealFromStock() throws Exception {
        // The stock pile image is private; clicking it is the player's deal.
        Field pile = MainActivity.class.getDeclaredField("stockImage1");
        pile.setAccessible(true);
        ((ImageView) pile.get(activity)).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own frame, down time and event time are the same instant,
        // and metaState 0 means no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(int column) {
        // Down and up at the same point with no move between, which the app handles as a tap, not
        // a drag.
        CardView card = activity.getTopCard(column);
        touch(card, MotionEvent.ACTION_DOWN, 5, 5);
        touch(card, MotionEvent.ACTION_UP, 5, 5);
        idle();
    }

    /** Drags the card (and the cards on it) so that it lies on the target view, and drops it. */
    private void drag(CardView card, View target) {
        // The offset is the distance between the two views' left and top edges, plus 20 pixels
        // down so the card ends inside the target's area. For example, a card at left 100 dragged
        // to a target at left 300 moves 200 to the right.
        float dx = target.getLeft() - card.getLeft();
        float dy = target.getTop() + 20 - card.getTop();
        // All three events go to the dragged card, with the move and up points shifted from the
        // down point by the same offset.
        touch(card, MotionEvent.ACTION_DOWN, 5, 5);
        touch(card, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
        touch(card, MotionEvent.ACTION_UP, 5 + dx, 5 + dy);
        idle();
    }

    private CardView card(int column, int index) {
        // Index 0 is the first card in pileToString order, so card(6, 1) on "12,9,5" is the 9.
        return activity.getColumn(column).get(index);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    /** Opens the New Game menu with the New Game button and clicks the row showing text. */
    private void newGame(String text) {
        click(MainActivity.newGameButton);
        // The New Game menu lives in adContainer; it counts as open once its top margin is above
        // the bottom bar's.
        RelativeLayout menu = activity.adContainer;
        assertTrue("menu slid up", ((RelativeLayout.LayoutParams) menu.getLayoutParams()).topMargin
                < ((RelativeLayout.LayoutParams) MainActivity.bottomBarImage.getLayoutParams()).topMargin);
        View row = find(menu, text);
        assertNotNull(text, row);
        // The matching label's parent is the clickable row.
        click((View) row.getParent());
    }

    private static View find(View view, String text) {
        // Matches by endsWith, so a row whose label has a prefix before the given text is still
        // found. The first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Set<String> suitsInPlay() {
        // Foundations are left out: only cards still in play, in the columns and the stock, show
        // which suits the deal used.
        Set<String> suits = new HashSet<>();
        for (int c = 1; c <= 10; c++) {
            for (CardView card : activity.getColumn(c)) {
                suits.add(card.card.suit);
            }
        }
        for (int n : stock()) {
            suits.add(new Card(n).suit);
        }
        return suits;
    }

    /** Every dealt card has landed in its column. */
    private void assertCardsInPlace() {
        for (int c = 1; c <= 10; c++) {
            for (CardView card : activity.getColumn(c)) {
                // A card counts as landed when its left margin equals its column's origin x; a
                // card left anywhere else fails here.
                assertEquals("column " + c, activity.getPileOrigin(c).x,
                        ((RelativeLayout.LayoutParams) card.getLayoutParams()).leftMargin);
            }
        }
    }

    private int[] dealtCards() {
        // Columns 1 to 10 in order, then the stock front first, so the same deal always gives the
        // same array.
        List<Integer> numbers = new ArrayList<>();
        for (int c = 1; c <= 10; c++) {
            for (CardView card : activity.getColumn(c)) {
                numbers.add(card.card.number);
            }
        }
        numbers.addAll(stock());
        return numbers.stream().mapToInt(Integer::intValue).toArray();
    }

    // Job 1 and the four-suit deck.
    @Test
    public void newGameMenuDealsOneTwoOrFourSuitsAndReplaysTheSameDeal() {
        start();
        // The first deal, with no saved game, counts as a one-suit game played.
        assertEquals(1, prefs().getInt("gameCount", 0));
        assertEquals(1, prefs().getInt("gameCount1", 0));
        // The two-suit row: its deal uses spades and diamonds only, with 54 cards in the columns
        // and 50 in the stock, 104 in all.
        newGame("\u2664 \u2662");
        assertEquals(2, prefs().getInt("suitNumber", 0));
        assertEquals(new HashSet<>(Arrays.asList("s", "d")), suitsInPlay());
        assertEquals(54 + 50, dealtCards().length);
        assertCardsInPlace();

        newGame("\u2661 \u2667");
        // suitNumber stores 2 for the two-suit deal and 3 for this one, which the counts below
        // file under gameCount4.
        assertEquals(3, prefs().getInt("suitNumber", 0));
        // Index n counts the copies of card n. A four-suit deal of 104 cards holds each of the 52
        // numbers exactly twice, and index 0 stays unused.
        int[] counts = new int[53];
        for (int n : dealtCards()) {
            counts[n]++;
        }
        for (int n = 1; n <= 52; n++) {
            assertEquals("copies of card " + n, 2, counts[n]);
        }

        newGame("- \u2664");
        assertEquals(new HashSet<>(Arrays.asList("s")), suitsInPlay());
        assertEquals(2, prefs().getInt("gameCount1", 0));
        assertEquals(1, prefs().getInt("gameCount2", 0));
        assertEquals(1, prefs().getInt("gameCount4", 0));
        int[] deal = dealtCards();
        // A move first, so the replay has a move count to reset. The replay counts as another
        // one-suit game, taking gameCount1 from 2 to 3 and gameCount from 4 to 5.
        tap(1);
        newGame(activity.getString(R.string.Replay_Game));
        assertArrayEquals(deal, dealtCards());
        assertCardsInPlace();
        assertEquals(0, MainActivity.moveCount);
        assertEquals(3, prefs().getInt("gameCount1", 0));
        assertEquals(5, prefs().getInt("gameCount", 0));
    }

    // Job 2: a deal turns one card face up on each column; refused while a column is empty.
    @Test
    public void dealFromStockGivesEachColumnAFaceUpCard() throws Exception {
        start();
        int[] before = new int[10];
        for (int c = 1; c <= 10; c++) {
            before[c - 1] = activity.getColumnSize(c);
        }
        // stock() builds a new list on each call, so this sublist, read before the deal, is not
        // changed by it.
        List<Integer> next = stock().subList(0, 10);
        List<Integer> dealt = new ArrayList<>();
        dealFromStock();
        for (int c = 1; c <= 10; c++) {
            assertEquals(before[c - 1] + 1, activity.getColumnSize(c));
            assertEquals(MainActivity.CARDFRONT_ACTIVESTATE, activity.getTopCard(c).card.side);
            dealt.add(activity.getTopCard(c).card.number);
        }
        assertEquals(next, dealt);
        // A fresh deal leaves 50 cards in the stock, and one deal takes 10.
        assertEquals(40, stock().size());
    }

    @Test
    public void aDealIsRefusedWhileAColumnIsEmpty() throws Exception {
        // The stock's 10 cards, eight single 9s and column 10's 8 cards make 26, two suits, so six
        // foundations are stored full. Column 5 is the only empty column.
        startOn("7,7,7,7,7,7,7,7,7,7", "", "9", "9", "9", "9", "", "9", "9", "9", "9", "-13,-13,-13,-13,-13,-13,-13,9");
        String[] before = board();
        dealFromStock();
        assertArrayEquals(before, board());
        // The refusal highlights the empty column 5 in yellow and leaves its neighbour, column 4,
        // unhighlighted.
        assertEquals(Color.YELLOW, ((ColorDrawable) MainActivity.columnHighlight5.getBackground()).getColor());
        assertFalse(MainActivity.columnHighlight4.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) MainActivity.columnHighlight4.getBackground()).getColor() == Color.YELLOW);
    }

    // A suit completed by a deal in any column goes to its foundation.
    @Test
    public void aSuitCompletedByADealGoesToItsFoundation() throws Exception {
        // Column 3 holds a face-down 6 under a run from 13 down to 2, and the stock's third card,
        // the 1, is dealt onto column 3. With 39 cards on the board, five foundations are full, so
        // the completed run lands on the sixth (106) and the 6 left behind turns face up.
        startOn("7,7,1,7,7,7,7,7,7,7", "", "9", "9", "-6,13,12,11,10,9,8,7,6,5,4,3,2", "9", "9", "9", "9", "9", "9",
                "-13,-13,-13,-13,-13,-13,-13,9");
        dealFromStock();
        assertEquals("6", activity.pileToString(3));
        assertEquals("13,12,11,10,9,8,7,6,5,4,3,2,1", activity.pileToString(106));
    }

    // Job 3: drag and drop of runs; illegal drops and runs go back.
    @Test
    public void dragAndDropMovesALegalRunOnly() {
        // The tops of columns 1 to 10 are 10, 8, 6, 4, empty, 5, 11, 13, 3 and 2, with 26 cards in
        // all.
        startOn("", "", "-2,-2,10", "-3,8", "-5,7,6", "-4,4", "", "12,9,5", "11", "-1,13", "3", "-9,-9,-9,-9,-9,-9,-9,-9,2");
        // Onto the left neighbour (illegal): back to its own column, no move counted.
        drag(activity.getTopCard(4), activity.getTopCard(3));
        // Onto a card two higher that lies left of a legal column: back.
        drag(activity.getTopCard(6), activity.getTopCard(2));
        // A run that is not one suit in sequence (9 under 5) does not move.
        drag(card(6, 1), activity.getTopCard(1));
        assertEquals(0, MainActivity.moveCount);
        assertEquals("-4,4", activity.pileToString(4));
        assertEquals("12,9,5", activity.pileToString(6));

        // Dropping onto an empty column's highlight view is how a card reaches an empty column.
        drag(activity.getTopCard(6), MainActivity.columnHighlight5);
        assertEquals("5", activity.pileToString(5));
        assertEquals("12,9", activity.pileToString(6));

        // The run 7, 6 goes onto the 8 and turns up column 3's face-down 5. That turn-up is the
        // whole 100 points, so the earlier move to the empty column scored nothing.
        drag(card(3, 1), activity.getTopCard(2));
        assertEquals("-3,8,7,6", activity.pileToString(2));
        assertEquals("5", activity.pileToString(3));
        assertEquals(100, MainActivity.score);
        assertEquals(2, MainActivity.moveCount);
    }

    // Job 4: a tap moves to the same suit first, then any suit, then an empty column.
    @Test
    public void aTappedCardGoesToTheBestColumn() {
        // The tops of columns 1 to 10 are 5, 45, 6, empty, 7, 9, 49, 13, 11 and 1. By the
        // numbering above, 45 is the diamond 6 and 49 is the diamond 10.
        startOn("", "", "-3,5", "45", "6", "", "-4,-4,7", "-2,9", "49", "-1,13", "-7,11",
                "-13,-13,-13,-13,-13,-13,-13,-13,-13,-13,-13,1");
        // The spade 5 could go on the diamond 6 in column 2 or the spade 6 in column 3, and it
        // takes the same suit.
        tap(1);
        assertEquals("6,5", activity.pileToString(3));
        assertEquals("3", activity.pileToString(1));
        // No spade 10 is showing, so the 9 goes on the diamond 10 ahead of the empty column 4.
        tap(6);
        assertEquals("49,9", activity.pileToString(7));
        // Nothing can take a 13, so it goes to the empty column 4.
        tap(8);
        assertEquals("13", activity.pileToString(4));
        // Each of the three moves turned up a face-down card, for 100 points apiece.
        assertEquals(3, MainActivity.moveCount);
        assertEquals(300, MainActivity.score);
        assertEquals("Moves: 3", MainActivity.movesView.getText().toString());
    }

    private void startNextToACompletedSuit() {
        // 26 cards, so six foundations are full. A tap on column 2 puts its 1 on column 1's run
        // from 13 to 2, which completes a suit, and turns up the face-down 5 beneath it.
        startOn("", "", "-9,13,12,11,10,9,8,7,6,5,4,3,2", "-5,1", "7", "8", "9", "10", "11", "12", "13", "-13,-13,-13,6");
    }

    // Job 5: the completed run goes to the next foundation (the seventh here), +300; the move
    // that turned up a card scored +100.
    @Test
    public void aCompletedRunGoesToAFoundation() {
        startNextToACompletedSuit();
        tap(2);
        assertEquals("9", activity.pileToString(1));
        assertEquals("5", activity.pileToString(2));
        assertEquals("13,12,11,10,9,8,7,6,5,4,3,2,1", activity.pileToString(107));
        for (CardView card : activity.foundation7) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
            assertEquals(activity.foundation7Position.x, params.leftMargin);
            assertEquals(activity.foundation7Position.y, params.topMargin);
        }
        // 100 for the card turned up in column 2, plus 300 for the completed suit.
        assertEquals(400, MainActivity.score);
        assertEquals(1, MainActivity.moveCount);
    }

    // Job 7: undo of a completed suit (with the move before it), of a move and of a deal.
    @Test
    public void undoRevertsEachKindOfMove() throws Exception {
        startNextToACompletedSuit();
        String[] before = board();
        tap(2);
        click(MainActivity.undoButton);
        assertArrayEquals(before, board());
        assertEquals(0, MainActivity.score);
        // The move count keeps rising through undo: one tap and one undo click leave it at 3, not
        // 0.
        assertEquals(3, MainActivity.moveCount);
        // The undone board is what gets saved, so it comes back unchanged after a restart.
        restart();
        assertArrayEquals(before, board());
    }

    @Test
    public void undoRevertsADealThenAMove() throws Exception {
        // 26 cards: 10 in the stock and 16 in the columns. Tapping column 1 puts its 5 on column
        // 2's 6 and turns up a 2.
        startOn("7,7,7,7,7,7,7,7,7,7", "", "-2,5", "6", "9", "9", "9", "9", "9", "9", "9", "-13,-13,-13,-13,-13,9");
        MainActivity.score = 1000;
        String[] before = board();
        tap(1);
        dealFromStock();
        click(MainActivity.undoButton);
        click(MainActivity.undoButton);
        // Two undos take back the deal and then the move, in reverse order. The test pins the
        // score at 300 and the move count at 3 afterwards.
        assertArrayEquals(before, board());
        assertEquals(300, MainActivity.score);
        assertEquals(3, MainActivity.moveCount);
    }

    @Test
    public void undoAfterARestoreWithNoHistoryChangesNothing() {
        // The same board as startNextToACompletedSuit, but with an empty saved undo history.
        startOn("", "", "-9,13,12,11,10,9,8,7,6,5,4,3,2", "-5,1", "7", "8", "9", "10", "11", "12", "13", "-13,-13,-13,6");
        MainActivity.score = 500;
        click(MainActivity.undoButton);
        assertEquals(500, MainActivity.score);
        assertEquals(0, MainActivity.moveCount);
    }

    // Job 6: the win records the statistics once, shows Winner and submits to the leaderboard.
    @Test
    public void winningRecordsStatisticsOnce() throws Exception {
        // Seeds the statistics and the restored game's time and move count. The win must leave
        // both total times as they stood after the start, and it counts moves on from the 5
        // restored.
        prefs().edit().putInt("totalTime", 1000).putInt("totalTime1", 600).putInt("gameTime", 42)
                .putInt("gameMove", 5).commit();
        // 13 cards on the board, so seven foundations are full. Tapping column 2 puts the 1 on
        // column 1's run and completes the last suit.
        startOn("", "", "13,12,11,10,9,8,7,6,5,4,3,2", "1");
        int totalTime = prefs().getInt("totalTime", 0);
        int totalTime1 = prefs().getInt("totalTime1", 0);
        // 700 plus 300 for the completed suit gives the final 1000. No card is turned up, because
        // column 2 is left empty.
        MainActivity.score = 700;
        // A tap on the table, as most games have had, leaves the labels to the clock's ticks.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        tap(2);
        idle();
        assertEquals(activity.getString(R.string.Winner), MainActivity.messageView.getText().toString());
        assertEquals("Score: 1000", MainActivity.scoreView.getText().toString());
        // The 5 restored moves plus the winning tap.
        assertEquals("Moves: 6", MainActivity.movesView.getText().toString());
        assertFalse(MainActivity.undoButton.isEnabled());
        SharedPreferences prefs = prefs();
        assertEquals(1, prefs.getInt("gameWonCount", 0));
        assertEquals(1, prefs.getInt("countWonSuit1", 0));
        assertEquals(1000, prefs.getInt("gameBestScore1Suit", 0));
        assertEquals(6, prefs.getInt("gameBestMove1Suit", 0));
        assertEquals(MainActivity.elapsedSeconds, prefs.getInt("gameBestTime1Suit", -1));
        assertEquals(totalTime, prefs.getInt("totalTime", 0));
        assertEquals(totalTime1, prefs.getInt("totalTime1", 0));
        assertTrue(prefs.getBoolean("gameWasWon", false));
        // The leaderboard intent's "score" extra reads back the number of games won, 1.
        assertEquals(1L, Games.Leaderboards.getLeaderboardIntent(activity.apiClient,
                activity.getString(R.string.leaderboard_gamesWon)).getLongExtra("score", 0));
        assertTrue(Arrays.asList(Games.Achievements.getAchievementsIntent(activity.apiClient).getStringArrayExtra("unlocked"))
                .contains(activity.getString(R.string.achievement_winGame)));
        // After the win, every foundation is emptied.
        for (int f = 1; f <= 8; f++) {
            assertEquals("", activity.pileToString(100 + f));
        }

        // The won game's clock stays stopped when the app comes back.
        restart();
        // A real 2.1-second wait, long enough for two once-a-second ticks, after which neither the
        // score nor totalTime may have changed.
        Thread.sleep(2100);
        idle();
        assertEquals("Score: 1000", MainActivity.scoreView.getText().toString());
        assertEquals(totalTime, prefs.getInt("totalTime", 0));
    }

    // Job 8: score, clock and move counter tick once a second.
    @Test
    public void scoreClockAndMovesTick() throws Exception {
        // Restores a game at 500 points, 3 moves and 60 seconds.
        prefs().edit().putInt("gameScore", 500).putInt("gameMove", 3).putInt("gameTime", 60).commit();
        startOn("", "", "-9,13,12,11,10,9,8,7,6,5,4,3,2", "-5,1", "7", "8", "9", "10", "11", "12", "13", "-13,-13,-13,6");
        // startOn stopped the clock; pausing and resuming starts it again.
        controller.pause().resume();
        Thread.sleep(2100);
        idle();
        int seconds = MainActivity.elapsedSeconds;
        assertTrue("ticks " + (seconds - 60), seconds >= 62);
        // Five points are lost per second. For example, at 62 seconds the score is 500 - 5 * 2 =
        // 490 and the label reads "Time: 1:02".
        assertEquals(500 - 5 * (seconds - 60), MainActivity.score);
        assertEquals(String.format("Time: %d:%02d", seconds / 60, seconds % 60), MainActivity.timeView.getText().toString());
        assertEquals("Score: " + (500 - 5 * (seconds - 60)), MainActivity.scoreView.getText().toString());
        assertEquals("Moves: 3", MainActivity.movesView.getText().toString());
    }

    // Job 9: the mute button silences the game and is remembered.
    @Test
    public void muteIsRememberedAcrossAStart() {
        startNextToACompletedSuit();
        click(MainActivity.muteButton);
        // Forgets the sounds played before the tap, so only the tap's sounds are checked.
        shadowOf(activity.soundPool).clearPlayed();
        tap(2);
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.cardoff));
        controller.pause().stop().destroy();
        // Zeroed by hand, so the muted state after the next start can only come from what was
        // saved.
        MainActivity.soundMuted = 0;
        start();
        assertEquals(1, MainActivity.soundMuted);
        assertEquals(R.drawable.muted, shadowOf(MainActivity.muteButton.getDrawable()).getCreatedFromResId());
        click(MainActivity.muteButton);
        // After unmuting, an undo plays the cardon sound.
        click(MainActivity.undoButton);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.cardon));
    }

    // Job 10: a game is saved on pause and comes back on the next start.
    @Test
    public void aGameIsSavedOnPauseAndRestoredOnTheNextStart() throws Exception {
        start();
        dealFromStock();
        tap(1);
        // Stops the clock so the saved time matches the one recorded below.
        stopClock();
        MainActivity.score = 250;
        String[] board = board();
        int moves = MainActivity.moveCount;
        int time = MainActivity.elapsedSeconds;
        controller.pause().stop().destroy();
        // Set to -1 everywhere, so the values after the restart can only come from the saved game.
        MainActivity.score = MainActivity.moveCount = MainActivity.elapsedSeconds = -1;
        start();
        assertArrayEquals(board, board());
        assertEquals(moves, MainActivity.moveCount);
        // The restarted clock may tick before this check and takes 5 points a second. For example,
        // two seconds past the saved time gives 250 - 10 = 240.
        assertEquals(250 - 5 * (MainActivity.elapsedSeconds - time), MainActivity.score);
    }

    @Test
    public void aSavedGameWithFoundationsIsRestored() {
        startOn("", "", "13,12,11,10,9,8,7,6,5,4,3,2", "1");
        for (int f = 1; f <= 7; f++) {
            // (104 - 13) / 13 = 7 full foundations, as startOn stored them.
            assertEquals(13, activity.pileToString(100 + f).split(",").length);
        }
        ViewGroup layout = activity.findViewById(R.id.mainlayout);
        for (CardView card : activity.foundation7) {
            // Restored foundation cards sit directly in the main layout.
            assertEquals(layout, card.getParent());
        }
        assertEquals("13,12,11,10,9,8,7,6,5,4,3,2", activity.pileToString(1));
        assertEquals("", activity.pileToString(108));
        // Each card records the top it is laid out at, where its flight to a foundation starts.
        for (CardView card : activity.getColumn(1)) {
            assertEquals(((RelativeLayout.LayoutParams) card.getLayoutParams()).topMargin, card.position.y);
        }
    }

    // A save that fails to load part way gives a fresh deal, not one on top of its cards.
    @Test
    public void aSaveThatFailsToLoadStartsAFreshDeal() {
        // A saved move count that must not survive the failed load.
        prefs().edit().putInt("gameMove", 7).commit();
        // The "x" cannot be read as a card, but it still counts toward startOn's total of 26.
        startOn("", "", "1,2,3,4,5,6,7,8,9,10,11,12,13", "x,1,2,3,4,5,6,7,8,9,10,11,12");
        int[] sizes = new int[10];
        for (int c = 1; c <= 10; c++) {
            sizes[c - 1] = activity.getColumnSize(c);
        }
        // The fresh deal has 54 cards: six in each of the first four columns and five in each of
        // the other six.
        assertArrayEquals(new int[] {6, 6, 6, 6, 5, 5, 5, 5, 5, 5}, sizes);
        assertEquals(0, MainActivity.moveCount);
        assertNotEquals("", activity.pileToString(1));
    }
}
