/*
 * Helpers shared by the Robolectric tests, not a test themselves. They put a signed-in session and
 * the event-logging switch in place, seed an experiment assignment into shared prefs and have
 * EosManager reload it, and count ShadowLog messages so assertions can check what was logged. The
 * session and the logging flag are process-wide, and signOut resets only the session, so
 * LogConfig.loggingEnabled stays on afterwards.
 */
package com.meldelix.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.LogConfig;
import com.meldelix.eos.EosManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Test helper (not a test): a signed-in player whose tracked events are logged, experiments set in
 * the EOS cache the way the app reads it, and what the app and its SDK stand-ins logged.
 */
final class Events {

    private Events() {
    }

    /** The player the server would have registered; event logging on. */
    static void signIn() {
        JsonObject session = new JsonObject();
        session.addProperty("zid", 1234567L);
        session.addProperty("token", "token");
        // Long.MAX_VALUE / 1000 is the largest expiry that still fits in a long once multiplied by
        // 1000.
        session.addProperty("expires", Long.MAX_VALUE / 1000);
        AuthSession.getInstance().updateFromResponse(session);
        LogConfig.loggingEnabled = true;
    }

    /** Back to no player, as the other tests expect. */
    static void signOut() {
        AuthSession.getInstance().reset();
    }

    /** Caches the assignment of one experiment in prefs "storedData" and loads the cache. */
    static void experiment(String experiment, String variant) {
        // The cached experiment name is the given one with "Spider" appended. Both names go into
        // the JSON unescaped, so they must hold no quote or backslash. commit() writes
        // synchronously, so the load below sees the entry.
        StoredPrefs.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("eos_assignments",
                "[{\"experiment\":\"" + experiment + "Spider\",\"variant\":\"" + variant + "\"}]").commit();
        EosManager.getInstance().loadFromPreferences(RuntimeEnvironment.getApplication(), "storedData");
    }

    /** How many messages logged under the tag contain all the parts. */
    static long logged(String tag, String... parts) {
        // With no parts, allMatch over an empty stream is true, so every message under the tag is
        // counted.
        return ShadowLog.getLogsForTag(tag).stream()
                .filter(log -> Arrays.stream(parts).allMatch(log.msg::contains)).count();
    }

    /** An event tracked through com.meldelix.analytics: how many contain all the parts. */
    static long tracked(String... parts) {
        return logged("AnalyticsManager", parts);
    }

    /**
     * Advances the main looper's clock by that many seconds, running every task that falls due.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
