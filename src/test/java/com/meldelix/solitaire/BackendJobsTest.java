/*
 * Starts a local GameServer once for the class, backed by a temporary JSON data file. The app is
 * pointed at it through the game.server system property. Before each test the shipped data is
 * restored and the signed-in identity is dropped, so every test runs as a first start. Tests
 * change the data file through save() and then drive MainActivity on the Robolectric main looper.
 * They check sign-in, token renewal, experiments, event upload, the forced-update dialog and the
 * GDPR popups. Results are read from the server's event log, the app's SharedPreferences, the
 * local analytics database, shown dialogs and popups, and started activities. idleUntil and await
 * poll the looper because the app also works on background threads.
 */
package com.meldelix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.DatabaseManager;
import com.meldelix.database.LogConfig;
import com.meldelix.database.ThreadPools;
import com.meldelix.eos.EosManager;
import com.meldelix.gdpr.GdprManager;
import com.meldelix.server.GameServer;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The backend jobs from the running app, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * All four static fields are shared by every test in the class: the file the server reads, its
     * parsed content, the running server and its base URL.
     */
    private static Path dataFile;
    private static JsonObject data;
    private static GameServer server;
    private static String url;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The app's singletons outlive a test class in this JVM (one process for all): dropping them
     * gives this class, and the classes after it, the state of a process of their own. Before any
     * app has started there are none, and AuthSession cannot load yet.
     */
    private static void freshSingletons() throws Exception {
        // AnalyticsManager serves as the sign that an app has already started in this JVM.
        if (com.meldelix.analytics.AnalyticsManager.peekInstance() == null) {
            return;
        }
        for (Class<?> singleton : new Class<?>[] {AuthSession.class, EosManager.class, GdprManager.class}) {
            // The static field named instance is set to null by reflection, so the next
            // getInstance() builds a new object.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        freshSingletons();
        // A temporary file, filled by save() before each test, so the shipped data file itself is
        // never changed.
        dataFile = Files.createTempFile("gameserver", ".json");
        server = GameServer.start(0, dataFile);
        url = "http://127.0.0.1:" + server.port();
        // The property holds the base URL; tests that switch it to a closed port put it back
        // before they end.
        System.setProperty("game.server", url);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("game.server");
        // Clears the singletons again, so the next test class does not see the sessions of this
        // one.
        freshSingletons();
    }

    @Before
    public void shippedDataAndAFreshDevice() throws Exception {
        // Reloading the shipped data makes the changes a test makes, such as tokenSeconds,
        // minVersion or gdpr entries, last for that test only.
        data = JsonParser.parseString(Files.readString(Paths.get(GameServer.DATA))).getAsJsonObject();
        save();
        // Restored in case the previous test left it pointing at a closed port.
        System.setProperty("game.server", url);
        // The application's own start may still be signing in, and so may the apps that earlier
        // test classes started (their retries now reach this server); once all is quiet the
        // identity is dropped, as after a GDPR deletion, so that each test starts as a first start.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.poolExecutor();
        // Waits up to 25 s for a signed-in session, an idle thread pool with an empty queue, and
        // an idle main looper before the reset.
        idleUntil(() -> AuthSession.getInstance().isAuthenticated() && pool.getActiveCount() == 0
                && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle(), 25000);
        AuthSession.getInstance().reset();
    }

    /** Finished, as a closed game is, so that GdprManager leaves the dialog it may still hold. */
    @After
    public void close() {
        if (controller == null) return;
        // Five more seconds of idling let pending work finish before the activity is taken down in
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.finish();
        controller.pause().stop().destroy();
    }

    /** Replaces the server's data file in one step, so that the server never reads half of it. */
    private static void save() throws Exception {
        // The temporary copy sits next to the data file, so the move stays within one directory
        // and can replace the file atomically.
        Path next = Files.writeString(Paths.get(dataFile + ".next"), data.toString());
        Files.move(next, dataFile, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
    }

    private static JsonObject variables(String experiment) {
        // The returned object belongs to data's tree, so properties added to it are written out by
        // the next save().
        return data.getAsJsonObject("experiments").getAsJsonArray(experiment).get(0).getAsJsonObject().getAsJsonObject("variables");
    }

    private static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 20 ms until the condition holds or the time runs out; the final idle and
        // check still count a condition that became true at the end.
        for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue(what, idleUntil(done, 10000));
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // setup() only starts the app; sign-in finishes asynchronously, so it is polled for.
        await("signed in", () -> AuthSession.getInstance().isAuthenticated());
    }

    /** Asks for a valid session, as each start does, until the session's callback has run. */
    private static void ensureAuthenticated() throws InterruptedException {
        // An array element is used because a lambda cannot assign a captured local variable.
        boolean[] ran = {false};
        await("session ready", () -> {
            // ensureAuthenticated is asked again on every 20 ms poll until one of its callbacks
            // has run.
            AuthSession.getInstance().ensureAuthenticated(() -> ran[0] = true);
            return ran[0];
        });
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static long newGamesAtServer() {
        // Counts the events the server has received whose kingdom is NEW_GAME.
        return server.events().stream().filter(e -> e.has("kingdom") && "NEW_GAME".equals(e.get("kingdom").getAsString())).count();
    }

    private static int newGamesStored() {
        try {
            // The query runs on the analman database's own thread; get() waits for the count, and
            // any failure becomes an AssertionError that fails the test.
            return DatabaseManager.getInstance("analman").queryAsync("select isstat, kingdom from events", c -> {
                int count = 0;
                while (c.moveToNext()) {
                    // Only rows with isstat 0 are counted, so that stat rows are left out.
                    if (c.getInt(0) == 0 && "NEW_GAME".equals(c.getString(1))) {
                        count++;
                    }
                }
                return count;
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void playGames(int games) throws InterruptedException {
        for (int i = 0; i < games; i++) {
            activity.startNewGame(false);
            // Two seconds after each game let its events be written before the next one starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aFirstStartRegistersTheDeviceAndAnExpiredTokenIsRenewed() throws Exception {
        // A negative lifetime makes the server issue a token that has already expired.
        data.addProperty("tokenSeconds", -60);
        save();
        start();
        AuthSession session = AuthSession.getInstance();
        long zid = session.getZid();
        String expired = session.getToken();
        SharedPreferences stored = prefs("solitaire_auth_session");
        assertEquals(zid, stored.getLong("solitaire_auth_zid_id", 0));
        assertEquals(expired, stored.getString("solitaire_auth_token", null));
        // The stored expiry, in seconds, is already in the past.
        assertTrue(stored.getLong("solitaire_auth_expires", 0) < System.currentTimeMillis() / 1000);

        data.addProperty("tokenSeconds", 3600);
        save();
        // With the lifetime set back to an hour, the next request for a session gets a new token
        // for the same zid.
        ensureAuthenticated();
        assertNotEquals(expired, session.getToken());
        assertEquals(zid, session.getZid());
        assertTrue(stored.getLong("solitaire_auth_expires", 0) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aSignInThatFoundTheServerDownIsTriedAgainLater() throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is closed at the end of the try block, so nothing listens on that port
            // while sign-in is tried.
            System.setProperty("game.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // RetryPolicy.DEFAULT tries the request 4 times, with 21 s of delays, before the error.
        idleUntil(() -> false, 23000);
        assertTrue(ShadowLog.getLogsForTag("AuthSession").stream().anyMatch(l -> l.type == Log.ERROR));
        assertFalse(AuthSession.getInstance().isAuthenticated());

        System.setProperty("game.server", url);
        // Once the server can be reached again, asking for a session signs in.
        ensureAuthenticated();
        assertTrue(AuthSession.getInstance().isAuthenticated());
    }

    @Test
    public void experimentsAreFetchedAfterSignInCachedAndReadByTheirUsers() throws Exception {
        start();
        // The assignments are cached once the cached text contains the EnableGPDRSpider
        // experiment.
        await("assignments cached", () -> prefs("storedData").getString("eos_assignments", "").contains("EnableGPDRSpider"));
        String notifications = EosManager.getInstance().getVariant(EosManager.Experiment.LocalNotifications);
        assertTrue(notifications.startsWith("variant"));
        assertTrue(GdprManager.getInstance().isEnabled());

        // Pausing the game is what schedules the local notification alarms that are counted below.
        controller.pause();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The number of alarms depends on the notification variant assigned: 17 for variant2, and
        // 8 otherwise.
        assertEquals("variant2".equals(notifications) ? 17 : 8, shadowOf(alarms).getScheduledAlarms().size());
        // Resumed so that close() can pause and stop the activity in order.
        controller.resume();
    }

    @Test
    public void eventsTrackedWhilePlayingAreSentInBatchesAndSentRowsDeleted() throws Exception {
        start();
        long before = newGamesAtServer();
        playGames(20);
        // Twenty rows make a batch: each game either went in one or waits in SQLite for the next.
        await("a batch reached the server", () -> newGamesAtServer() > before);
        // Both conditions must hold. Fewer than 20 games are still stored, so some rows were
        // deleted after sending. The games at the server plus those stored cover all 20, so none
        // was lost: for example, 20 sent and 0 stored, or 19 sent and 1 stored.
        await("sent rows deleted", () -> newGamesStored() < 20 && newGamesAtServer() - before + newGamesStored() >= 20);
    }

    @Test
    public void eventsRefusedForAnExpiredTokenStayStored() throws Exception {
        data.addProperty("tokenSeconds", -60);
        save();
        start();
        // Logging is turned on only so that the refused upload appears in ShadowLog. The flag is
        // static, so the finally block turns it off again.
        LogConfig.loggingEnabled = true;
        ShadowLog.clear();
        long before = newGamesAtServer();
        playGames(20);
        try {
            await("upload refused", () -> ShadowLog.getLogsForTag("NetworkTask").stream()
                    .anyMatch(l -> l.msg.contains("TrackingRequest (POST) error response: missing, unknown or expired token")));
        } finally {
            LogConfig.loggingEnabled = false;
        }
        // Not one game reached the server, and all 20 are still stored for a later upload.
        assertEquals(before, newGamesAtServer());
        assertTrue(newGamesStored() >= 20);
    }

    @Test
    public void aForcedUpdateShowsTheBlockingDialogWhoseButtonOpensTheStore() throws Exception {
        variables("ForcedUpdate_AndroidSpider").addProperty("minVersion", "42");
        save();
        start();
        await("dialog shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that cannot be cancelled is left only through its button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pelrorex.spiderSolitaireGooglePlay",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The experiment stops asking for it, so later starts are not blocked.
        variables("ForcedUpdate_AndroidSpider").addProperty("minVersion", "41");
        save();
        // Fetches the assignments again right away instead of waiting for a new start, by running
        // the returned task on this thread.
        EosManager.getInstance().fetchAssignments(activity, "storedData", 5004300, 3, activity.appConfig.getExperiments()).run();
        await("experiment back", () -> "41".equals(EosManager.getInstance().getVariable(EosManager.Experiment.ForcedUpdate, "minVersion")));
    }

    @Test
    public void theDataRequestDialogShowsThePinOnceTheServerAnswers() throws Exception {
        start();
        await("GDPR on", () -> GdprManager.getInstance().isEnabled());
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The closed port makes the PIN request fail, so the failure text is shown.
            System.setProperty("game.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        TextView pin = openDataRequest();
        String fail = activity.getString(R.string.Request_data_PIN_Fail);
        await("failure shown", () -> fail.equals(pin.getText().toString()));

        System.setProperty("game.server", url);
        TextView again = openDataRequest();
        // After the server answers, the dialog shows the PIN after its label, and the same PIN is
        // stored in preferences.
        await("PIN shown", () -> GdprManager.getInstance().getPin() != null);
        assertEquals(activity.getString(R.string.Request_data_PIN) + GdprManager.getInstance().getPin(), again.getText().toString());
        assertEquals(GdprManager.getInstance().getPin(), prefs("storedData").getString("GdprPin", null));
        assertTrue(GdprManager.getInstance().getPin().matches("\\d{6}"));
    }

    private TextView openDataRequest() {
        activity.showSettingsMenu();
        // Clicking the item opens a new popup, so the second lookup below finds the one that holds
        // the PIN text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.request_data).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.request_data_PIN);
    }

    @Test
    public void eachGdprStatusOpensItsPopup() throws Exception {
        start();
        await("GDPR on", () -> GdprManager.getInstance().isEnabled());
        String zid = String.valueOf(AuthSession.getInstance().getZid());

        // Each status set on the server opens its own popup once the game is resumed; the suspend
        // popup ends with the player's zid.
        PopupWindow suspended = refreshTo(zid, "suspend", R.id.account_suspend_Meldelix_ID);
        assertTrue(((TextView) suspended.getContentView().findViewById(R.id.account_suspend_Meldelix_ID)).getText().toString().endsWith(zid));

        PopupWindow blocked = refreshTo(zid, "pending_delete", R.id.account_status_button);
        blocked.getContentView().findViewById(R.id.account_status_button).performClick();
        // The button of the pending_delete popup opens a page for this zid, with its PIN as a
        // query parameter.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/player/" + zid + "?playerPin="));

        // An empty status closes the shown popup and removes the stored status.
        refreshTo(zid, "", 0);
        assertFalse(blocked.isShowing());
        assertFalse(prefs("storedData").contains("GdprStatus"));

        PopupWindow deleted = refreshTo(zid, "delete", R.id.account_deleted_Meldelix_ID);
        deleted.getContentView().findViewById(R.id.backLbl).performClick();
        // Leaving the deleted popup also signs the player out and removes the stored status.
        assertFalse(AuthSession.getInstance().isAuthenticated());
        assertFalse(prefs("storedData").contains("GdprStatus"));
    }

    /** Sets the server's status for zid and resumes the game, which refreshes it. */
    private PopupWindow refreshTo(String zid, String status, int viewId) throws Exception {
        JsonObject attrs = new JsonObject();
        // The status is set under one dotted key, stored in the server's gdpr section under the
        // player's zid.
        attrs.addProperty("gdpr_request_status.status", status);
        data.getAsJsonObject("gdpr").add(zid, attrs);
        save();
        // Pausing and resuming is what makes the game refresh the status from the server.
        controller.pause().resume();
        await(status + " applied", () -> status.equals(prefs("storedData").getString("GdprStatus", "")));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A viewId of 0 means no popup is expected, so the popup returned is not checked.
        if (viewId != 0) {
            assertTrue(popup.isShowing());
            assertNotEquals(null, popup.getContentView().findViewById(viewId));
        }
        return popup;
    }
}
