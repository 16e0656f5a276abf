package com.meldelix.solitaire;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import com.safedk.android.internal.special.SpecialsBridge;
import com.meldelix.analytics.AnalyticsManager;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Timer;

/**
 * Game screen that deals cards into ten columns, moves each completed 13-card run onto one of
 * eight foundation piles, and records win statistics and achievements.
 */
public class MainActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

    public static TextView bestLabel;
    public static TextView bestMoveView;
    public static TextView bestTimeView;
    public static Button undoButton;
    public static Timer gameTimer = new Timer();

    /**
     * These counters are static, so every instance of this activity reads and writes the same
     * score, time and move values.
     */
    public static int score = 0;
    public static int elapsedSeconds = 0;
    public static int moveCount = 0;
    public static int soundMuted;

    public static int bestMoves = 0;
    public static int bestTime = 0;
    public static int bestScore = 0;

    private boolean animating;
    private boolean gameWasWon;
    /**
     * There are eight foundation piles, one for each completed run. On a win, checkForWin sends
     * all their cards away and replaces each list with an empty one.
     */
    public ArrayList<CardView> foundation1 = new ArrayList<>();
    public ArrayList<CardView> foundation2 = new ArrayList<>();
    public ArrayList<CardView> foundation3 = new ArrayList<>();
    public ArrayList<CardView> foundation4 = new ArrayList<>();
    public ArrayList<CardView> foundation5 = new ArrayList<>();
    public ArrayList<CardView> foundation6 = new ArrayList<>();
    public ArrayList<CardView> foundation7 = new ArrayList<>();
    public ArrayList<CardView> foundation8 = new ArrayList<>();

    private ArrayList<CardView> column1 = new ArrayList<>();
    private ArrayList<CardView> column2 = new ArrayList<>();
    private ArrayList<CardView> column3 = new ArrayList<>();
    private ArrayList<CardView> column4 = new ArrayList<>();
    private ArrayList<CardView> column5 = new ArrayList<>();
    private ArrayList<CardView> column6 = new ArrayList<>();
    private ArrayList<CardView> column7 = new ArrayList<>();
    private ArrayList<CardView> column8 = new ArrayList<>();
    private ArrayList<CardView> column9 = new ArrayList<>();
    private ArrayList<CardView> column10 = new ArrayList<>();

    private Deck gameState;

    public ArrayList<CardView> selectedCards = new ArrayList<>();
    public int animationCount;
    public Point foundation7Position;
    public static TextView messageView;

    public int activePile;
    private int suitNumber;

    public Point dealPosition2;
    public Point rightStackPoint1;
    public Point discardPosition;
    public Point columnOrigin10;
    public Point foundation1Position;
    public Point foundation2Position;
    public Point foundation3Position;
    public Point foundation4Position;
    public Point foundation5Position;
    public Point foundation6Position;
    public Point foundation8Position;

    public boolean apiClientDisabled;
    protected boolean gameOver;


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Achievements and Leaderboards");
        menu.add(0, v.getId(), 0, "Achievements");
        menu.add(0, v.getId(), 0, "Leaderboards");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items are matched by title because both were added with the same id, v.getId().
        // Returning false when the client is missing or not connected lets normal menu handling
        // continue.
        if (apiClient != null && googleApiClientIsConnected(apiClient)) {
            if (item.getTitle().toString().equalsIgnoreCase("Achievements")) {
                mainActivityStartActivityForResult(this, achievementsGetAchievementsIntent(getAchievementsApi(), apiClient), 0);
                return true;
            } else if (item.getTitle().toString().equalsIgnoreCase("Leaderboards")) {
                mainActivityStartActivityForResult(this, leaderboardsGetLeaderboardIntent(getLeaderboardsApi(), apiClient, getString(R.string.leaderboard_gamesWon)), 0);
                return true;
            }
        }
        return false;
    }

    public void initGoogleApiClient() {
        // When disabled, apiClient is left as it was, which is why callers check it for null
        // before use.
        if (apiClientDisabled) return;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder = builderAddConnectionCallbacks(builder, this);
        builder = builderAddOnConnectionFailedListener(builder, this);
        builder = builderAddApi(builder, Games.API);
        builder = SpecialsBridge.googleApiClientBuilder_addScope(builder, getGamesScope());
        apiClient = builderBuild(builder);
    }

    private void updateScoreDisplay() {

        boolean won;
        won = gameWasWon;

        int time = 0;
        // A game ended with no moves reports a time of 0 rather than the elapsed seconds.
        if (moveCount != 0) time = elapsedSeconds;
        trackGameEnd(won, time, score, moveCount);

    }

    @Override
    protected void startNewGame(boolean replay) {

        // Ignored while busy, so a tap during an animation does not reset the board.
        if (isBusy()) return;
        if (soundMuted!=1) playSound(2);

        AdjustTracker.trackGameStarted();
        // This event must be sent before gameWasWon is reset, because it reports whether the
        // previous game was completed.
        AnalyticsManager.peekInstance().trackEvent(EventCategory.Category.GAMES, (replay ? EventCategory.Placement.REPLAY : EventCategory.Placement.NEW_GAME),  EventCategory.AdProvider.MENU, (gameWasWon ? EventCategory.Completion.COMPLETE : EventCategory.Completion.INCOMPLETE), null, EventCategory.Action.CLICK);
        gameWasWon=false;

        try {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("gameWasWon", gameWasWon);
            editor.apply();
            editor.commit();

        } catch (Exception e) {
        }

        recordSecondGameStart();
        // Reset, layout, deal and arrange must run in this order. The new deal needs a cleared
        // board and computed positions.
        resetBoard();
        layoutBoard();
        newGame(Boolean.valueOf(replay));
        arrangeColumns();

        // An ad already loaded is shown now. Otherwise loading starts so one can be ready at the
        // next new game.
        if(interstitialAd != null && interstitialAd.isLoaded()){
            showInterstitial();
        } else {
            loadInterstitial();
        }
    }

    private void recordSecondGameStart() {
        // The flag is stored in prefs, so it survives restarts and the tracker event fires at most
        // once for that stored data.
        boolean secondGameStarted = prefs.getBoolean("secondGameStarted", false);

        // report the second game start only once
        if(!secondGameStarted) {
            AdjustTracker.trackSecondGameStarted();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("secondGameStarted", true).apply();
            editor.commit();
        }
    }

    /**
     * Looks for a finished run of 13 cards at the top of the given column. Column numbers run from
     * 1 to 10, and any other value finds nothing.
     */
    private void removeCompletedSuit(int column) {

        ListIterator<CardView> iterator = null;

        switch (column) {

            case 1:
                // The run is the last 13 cards. For a column of 20 cards, iteration starts at
                // index 7 and takes indices 7 to 19.
                if (column1.size() >= 13) iterator = column1.listIterator(column1.size() - 13);
                break;
            case 2:
                if (column2.size() >= 13) iterator = column2.listIterator(column2.size() - 13);
                break;
            case 3:
                if (column3.size() >= 13) iterator = column3.listIterator(column3.size() - 13);
                break;
            case 4:
                if (column4.size() >= 13) iterator = column4.listIterator(column4.size() - 13);
                break;
            case 5:
                if (column5.size() >= 13) iterator = column5.listIterator(column5.size() - 13);
                break;
            case 6:
                if (column6.size() >= 13) iterator = column6.listIterator(column6.size() - 13);
                break;
            case 7:
                if (column7.size() >= 13) iterator = column7.listIterator(column7.size() - 13);
                break;
            case 8:
                if (column8.size() >= 13) iterator = column8.listIterator(column8.size() - 13);
                break;
            case 9:
                if (column9.size() >= 13) iterator = column9.listIterator(column9.size() - 13);
                break;
            case 10:
                if (column10.size() >= 13) iterator = column10.listIterator(column10.size() - 13);
                break;
        }

        if (iterator != null) {
            selectedCards = new ArrayList<CardView>();
            while (iterator.hasNext()) {
                CardView c = iterator.next();
                selectedCards.add(c);
            }
        }

        // A column holding fewer than 13 cards builds no new selection, so only a full 13-card
        // selection that isCurrentRunValid accepts is removed.
        if ((selectedCards != null) && (selectedCards.size() == 13) && isCurrentRunValid()) {

            // Cards are counted before the run leaves the column, so the count still includes
            // these 13.
            int cardsLeft = 0;
            for (int i = 1; i < 11; i++) {
                cardsLeft += getColumnSize(i);
            }

            score += 300;
            // Integer division by 13. For example, 40 stock cards plus 64 column cards gives 104 /
            // 13 = 8, so the bonus is 109 - 8 = 101.
            int moveBonus = 109 - ((gameState.cards.size() + cardsLeft) / 13);

            moveToFoundation();
            removeSelectedFromColumn(column);
            selectPile(column);
            recordMove(column, moveBonus);
            // checkForWin runs last so it sees the column after the run has been removed.
            checkForWin();
        }

        // State is saved whether or not a run was removed. selectedCards is always null when this
        // returns.
        saveState();
        selectedCards = null;
    }

    private void checkForWin() {

        int cardsLeft = 0;
        for (int i = 1; i < 11; i++) {
            cardsLeft += getColumnSize(i);
        }

        // The game is won only when the stock and all ten columns are empty.
        if ((gameState.cards.size() + cardsLeft) == 0) { // You won!

            gameOver = true;
            positionCards(foundation1, foundation1Position.x, foundation1Position.y);
            positionCards(foundation2, foundation2Position.x, foundation2Position.y);
            positionCards(foundation3, foundation3Position.x, foundation3Position.y);
            positionCards(foundation4, foundation4Position.x, foundation4Position.y);
            positionCards(foundation5, foundation5Position.x, foundation5Position.y);
            positionCards(foundation6, foundation6Position.x, foundation6Position.y);
            positionCards(foundation7, foundation7Position.x, foundation7Position.y);
            positionCards(foundation8, foundation8Position.x, foundation8Position.y);
            AdjustTracker.trackGameCompleted();
            if (soundMuted!=1) playSound(3);
            // A cancelled java.util.Timer cannot schedule further tasks, so a new Timer is needed
            // before timing another game.
            if (gameTimer != null) gameTimer.cancel();
            String difficulty = "";
            recordWinStatistics();

            messageView.setText(getString(R.string.Winner));
            undoButton.setEnabled(false);

            int selectedSuits = prefs.getInt("suitNumber", 1);

            // Suit counts 3 and 4 share the "Hard" label. Any other stored value leaves the label
            // empty.
            switch (selectedSuits) {

                case 1:
                    difficulty = "Easy";
                    break;

                case 2:
                    difficulty = "Medium";
                    break;

                case 3:
                    difficulty = "Hard";
                    break;

                case 4:
                    difficulty = "Hard";
                    break;

            }

            gameWasWon = true;

            try {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("gameWasWon", gameWasWon);
            editor.apply();
            editor.commit();

        } catch (Exception e) {
        }

        // Stored in prefs, so the first-win event is sent only once for that stored data.
        if(!prefs.getBoolean("firstGameWon", false)){
            AdjustTracker.trackFirstGameWon();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstGameWon",true);
            editor.apply();
        }

            if (analyticsTracker != null) {
                trackerSend(analyticsTracker, eventBuilderBuild(eventBuilderSetLabel(eventBuilderSetAction(eventBuilderSetCategory(newEventBuilder(), "gamePlay"), "Winning Suits"), difficulty)));
            }
            if (analyticsTracker != null) {
                trackerSend(analyticsTracker, eventBuilderBuild(eventBuilderSetLabel(eventBuilderSetAction(eventBuilderSetCategory(newEventBuilder(), "gamePlay"), "WinningHand"), gameState.cardCodes)));
            }
            // All foundation cards are gathered here so each can be animated away. animationCount
            // starts at the number of cards so the animation callbacks can count down to zero.
            selectedCards = new ArrayList<>();
            selectedCards.addAll(foundation1);
            selectedCards.addAll(foundation2);
            selectedCards.addAll(foundation3);
            selectedCards.addAll(foundation4);
            selectedCards.addAll(foundation5);
            selectedCards.addAll(foundation6);
            selectedCards.addAll(foundation7);
            selectedCards.addAll(foundation8);

            animating = true;
            animationCount = selectedCards.size();
            activePile = 0;

            for (CardView c : selectedCards) {
                animateCardAway(c);
            }
            // clear remaining foundation piles
            foundation1 = new ArrayList<>();
            foundation2 = new ArrayList<>();
            foundation3 = new ArrayList<>();
            foundation4 = new ArrayList<>();
            foundation5 = new ArrayList<>();
            foundation6 = new ArrayList<>();
            foundation7 = new ArrayList<>();
            foundation8 = new ArrayList<>();
            System.gc();

            saveState();
            updateScoreDisplay();

        }
    }

    /**
     * Updates persistent win counts, play-time totals and best records for the current suit
     * setting, then unlocks achievements and logs analytics. Reads elapsedSeconds, moveCount and
     * score, so these must hold the final values of the won game.
     */
    private void recordWinStatistics() {

        SharedPreferences.Editor editor = prefs.edit();

        // Overall bests are read first. The per-suit blocks below replace them for suit settings
        // 1, 2, 3 and 4, so any other suit value compares against the overall bests.
        bestMoves = prefs.getInt("gameBestMove", 0);
        bestTime = prefs.getInt("gameBestTime", 0);
        bestScore = prefs.getInt("gameBestScore", 0);

        int gameWonCount = prefs.getInt("gameWonCount", 0);
        int countWonSuit1 = prefs.getInt("countWonSuit1", 0);
        int countWonSuit2 = prefs.getInt("countWonSuit2", 0);
        int countWonSuit4 = prefs.getInt("countWonSuit4", 0);
        int totalTime = prefs.getInt("totalTime", 0);
        int totalTime1 = prefs.getInt("totalTime1", 0);
        int totalTime2 = prefs.getInt("totalTime2", 0);
        int totalTime4 = prefs.getInt("totalTime4", 0);
        String totalPlayTime;

        totalTime += elapsedSeconds;

        suitNumber = prefs.getInt("suitNumber", 1);
        ++gameWonCount;

        if (gameWonCount == 1) {
            int gameCount = prefs.getInt("gameCount", 0);

            if (gameCount == 0) ++gameCount;

            switch (suitNumber) {
                default:
                    try {
                        if (analyticsTracker != null) {
                            trackerSend(analyticsTracker, eventBuilderBuild(eventBuilderSetLabel(eventBuilderSetAction(eventBuilderSetCategory(newEventBuilder(), "gamePlay"), "Winner"), "1 Game")));
                        }
                    } catch (Exception e) {
                    }

            }

        }

        if (suitNumber == 1) {
            ++countWonSuit1;
            totalTime1 += elapsedSeconds;
            bestMoves = prefs.getInt("gameBestMove1Suit", 0);
            bestTime = prefs.getInt("gameBestTime1Suit", 0);
            bestScore = prefs.getInt("gameBestScore1Suit", 0);
        }
        if (suitNumber == 2) {
            ++countWonSuit2;
            totalTime2 += elapsedSeconds;
            bestMoves = prefs.getInt("gameBestMove2Suit", 0);
            bestTime = prefs.getInt("gameBestTime2Suit", 0);
            bestScore = prefs.getInt("gameBestScore2Suit", 0);
        }
        // Suit settings 3 and 4 share the same counters, time total and best-record keys.
        if (suitNumber == 4 || suitNumber == 3) {
            ++countWonSuit4;
            totalTime4 += elapsedSeconds;
            bestMoves = prefs.getInt("gameBestMove4Suit", 0);
            bestTime = prefs.getInt("gameBestTime4Suit", 0);
            bestScore = prefs.getInt("gameBestScore4Suit", 0);
        }

        editor.putInt("gameWonCount", gameWonCount);
        editor.putInt("countWonSuit1", countWonSuit1);
        editor.putInt("countWonSuit2", countWonSuit2);
        editor.putInt("countWonSuit4", countWonSuit4);
        editor.putInt("totalTime", totalTime);
        editor.putInt("totalTime1", totalTime1);
        editor.putInt("totalTime2", totalTime2);
        editor.putInt("totalTime4", totalTime4);
        int gameCount = prefs.getInt("gameCount",0);

        // A stored 0 means no record yet. Fewer moves and less time are better, while a higher
        // score is better. Ties also replace the record and show the Best label.
        if ((bestMoves == 0) || (bestMoves >= moveCount)) {
            bestMoves = moveCount;
            bestMoveView.setText(getString(R.string.Best));
        }
        if ((bestTime == 0) || (bestTime >= elapsedSeconds)) {
            bestTime = elapsedSeconds;
            bestTimeView.setText(getString(R.string.Best));
        }
        if ((bestScore == 0) || (bestScore <= score)) {
            bestScore = score;
            bestLabel.setText(getString(R.string.Best));
        }

        if (suitNumber == 1) {
            editor.putInt("gameBestTime1Suit", bestTime);
            editor.putInt("gameBestScore1Suit", bestScore);
            editor.putInt("gameBestMove1Suit", bestMoves);
        }
        if (suitNumber == 2) {
            editor.putInt("gameBestTime2Suit", bestTime);
            editor.putInt("gameBestScore2Suit", bestScore);
            editor.putInt("gameBestMove2Suit", bestMoves);
        }
        if (suitNumber == 4 || suitNumber == 3) {
            editor.putInt("gameBestTime4Suit", bestTime);
            editor.putInt("gameBestScore4Suit", bestScore);
            editor.putInt("gameBestMove4Suit", bestMoves);
        }

        // The overall best keys always receive the values just compared, which for suit settings 1
        // to 4 are the per-suit bests.
        editor.putInt("gameBestTime", bestTime);
        editor.putInt("gameBestScore", bestScore);
        editor.putInt("gameBestMove", bestMoves);
        editor.apply();
        editor.commit();


        if (apiClient != null && googleApiClientIsConnected(apiClient)) {

            // The win-game achievement is sent on every win while connected. The milestone checks
            // use exact equality, so each fires only on the win that reaches that count.
            achievementsUnlockImmediate(getAchievementsApi(), apiClient, getString(R.string.achievement_winGame));
            if (gameWonCount == 10) {
                achievementsUnlockImmediate(getAchievementsApi(), apiClient, getString(R.string.achievement_win10));
            }
            if (gameWonCount == 100) {
                achievementsUnlockImmediate(getAchievementsApi(), apiClient, getString(R.string.achievement_win100));

            }
            if (gameWonCount == 1000) {
                achievementsUnlockImmediate(getAchievementsApi(), apiClient, getString(R.string.achievement_win1000));
            }

            if (gameWonCount > 0) {
                leaderboardsSubmitScore(getLeaderboardsApi(), apiClient, getString(R.string.leaderboard_gamesWon), gameWonCount);
            }
            // The limit includes 90 seconds exactly.
            if (elapsedSeconds <= 90) {
                achievementsUnlockImmediate(getAchievementsApi(), apiClient, getString(R.string.achievement_winUnder90Sec));
            }

        }


        Bundle bundle = new Bundle();

        // Bundle values are sent as strings, so counts are converted with String.valueOf.
        bundle.putString("Total_Win_Count",String.valueOf(gameWonCount));
        //Logging of total playtime of the user.
        totalPlayTime  = String.valueOf(totalTime);
        bundle.putString("Total_PlayTime",totalPlayTime);
        // Logging of total number of game played
        bundle.putString("Total_GamesPlayed",String.valueOf(gameCount));
        // Logging of 'hand duration'
        bundle.putString("Hand_Time",String.valueOf(elapsedSeconds));
        bundle.putString("SuitType",String.valueOf(suitNumber));

        AnalyticsManager.peekInstance().trackCounter(EventCategory.Category.GAMES, EventCategory.Placement.GAME_END, EventCategory.AdProvider.SUCCESS, Integer.valueOf(elapsedSeconds), Integer.valueOf(score), Integer.valueOf(moveCount), 0L, null);
        logAppEvent(facebookLogger, "gameWon", bundle);

        if (gameWonCount == 1) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_1_Game");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
        }

        if (gameWonCount == 10) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_10_Games");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putString("fb_registration_method","10_Games_Won");
            logAppEvent(facebookLogger, "fb_mobile_complete_registration", bundle3);
        }

        if (gameWonCount == 100) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_100_Games");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
        }

        if (gameWonCount == 1000) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_1000_Games");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
        }

        Bundle params = new Bundle();
        // The level logged here is the cumulative win count, not a difficulty.
        params.putString("fb_level", String.valueOf(gameWonCount));
        logAppEvent(facebookLogger, "fb_mobile_level_achieved", params);
    }
}
