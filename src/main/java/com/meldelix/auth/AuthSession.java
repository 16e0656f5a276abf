/*
 * Keeps one process-wide anonymous identity (zid, userId, token, expiry, device password), saves
 * it in SharedPreferences and refreshes it through AuthRequest. The singleton constructor loads
 * the stored state. ensureAuthenticated then registers the device when zid is not positive, asks
 * for a new token once the expiry in seconds has passed, or runs the callback at once. Network
 * results go to updateFromResponse, which stores them, saves them and clears requestPending.
 * Because of that flag, a call made while a request is still in flight is dropped, and its
 * callback never runs.
 */
package com.meldelix.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.database.LogConfig;
import com.meldelix.database.ResultCallback;
import com.meldelix.database.SocialNetwork;
import com.meldelix.database.TaskRunner;
import com.meldelix.solitaire.AdjustTracker;
import com.meldelix.solitaire.PelrorexApplication;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class AuthSession implements AnalyticsManager.IdProvider {
    private static final String TAG = AuthSession.class.getSimpleName();

    /**
     * Created lazily, and getInstance is synchronized, so concurrent first calls share one
     * instance.
     */
    private static AuthSession instance;
    public static synchronized AuthSession getInstance() {
        if(instance == null) {
            instance = new AuthSession();
        }
        return instance;
    }

    /**
     * Sent both as the App-Id header and as the appId request parameter.
     */
    static final protected String APP_ID = "YOUR_APP_ID";

    // Anonymous values
    private static final long unsetZid = AnalyticsManager.peekInstance().getSessionId();
    /**
     * The provider's toString must be a decimal integer, or class initialization fails.
     */
    private static final int defaultSnId = Integer.valueOf(SocialNetwork.Provider.Meldelix.toString());
    /**
     * Starts as unsetZid, is read from preferences at most once while it still equals unsetZid,
     * and is restored by reset.
     */
    private static long defaultZid = unsetZid;

    /**
     * Counts loads: each loadSession increments the stored value, so a stored 4 becomes 5.
     */
    protected int sessionId   = 0;
    protected long sessionDate = 0;

    /**
     * The identity fields are atomics because network callbacks read and write them outside the
     * caller's thread.
     */
    protected AtomicLong zid = null;
    protected AtomicReference<String> userId = new AtomicReference<>();
    protected AtomicInteger snId = null;

    protected AtomicReference<String> token = new AtomicReference<>();
    /**
     * Holds seconds, compared with currentTimeMillis()/1000; the default 0 means a stored token is
     * always treated as expired.
     */
    protected AtomicLong expires = new AtomicLong(0);
    protected AtomicReference<String> deviceId = new AtomicReference<>();

    /**
     * Set by ensureAuthenticated and cleared on success, on error or on exception.
     */
    private AtomicBoolean requestPending = new AtomicBoolean(false);

    private AuthSession() {
        // The atomics must hold the unset values before loadSession, so that its zid == unsetZid
        // branch pulls the stored fields.
        zid = new AtomicLong(unsetZid);
        snId = new AtomicInteger(defaultSnId);

        loadSession();
    }

    public long getZid() {
        if (LogConfig.loggingEnabled) Log.d(TAG, "Example Mobile Anonymous auth user ID: " + zid);
        return zid.get();
    }
    public long getSnId() {
        return snId.get();
    }

    public String getToken() {
        return token.get();
    }

    /**
     * Only a positive zid counts, so zero or a negative value leads to device registration.
     */
    public boolean isAuthenticated() {
        return (zid.get() > 0);
    }

    // Load the user session from storage (shared preferences)
    public void loadSession() {
        SharedPreferences prefs = PelrorexApplication.getInstance().getSharedPreferences("solitaire_auth_session", Context.MODE_PRIVATE);
        sessionId = prefs.getInt("solitaire_auth_session_id", 0);
        sessionId++;
        sessionDate = System.currentTimeMillis();

        // Only the first load reads the stored default; later loads keep the value already in
        // memory.
        if(defaultZid == unsetZid) {
            defaultZid = prefs.getLong("solitaire_auth_default_zid", unsetZid);
        }

        // Stored fields are copied in only while zid is still unset, so calling loadSession again
        // after authentication keeps the in-memory identity.
        if(zid.get() == unsetZid) {
            zid.set(prefs.getLong("solitaire_auth_zid_id", defaultZid));
            userId.set(prefs.getString("solitaire_auth_user_id", ""));
            snId.set(prefs.getInt("solitaire_auth_sn_id", defaultSnId));
            token.set(prefs.getString("solitaire_auth_token",""));
            // A random UUID is created only when none is stored; the saveSession below persists
            // it, so later runs reuse the same device password.
            deviceId.set(prefs.getString("solitaire_auth_device_id",UUID.randomUUID().toString()));
            expires.set(prefs.getLong("solitaire_auth_expires",0));

            if (LogConfig.loggingEnabled) Log.e(TAG, "mUserID not initialized! Setting mUserID to " + zid.get() + " and snid to :" + snId.get());
        }
        // Writes back the incremented session counter, the new timestamp and any newly created
        // device ID.
        saveSession();
    }

    // Save the user session to storage (shared preferences)
    private synchronized void saveSession() {
        // Synchronized so that concurrent saves do not interleave their editors.
        SharedPreferences.Editor editor = PelrorexApplication.getInstance().getSharedPreferences("solitaire_auth_session", Context.MODE_PRIVATE).edit();
        editor.putInt("solitaire_auth_session_id", sessionId);
        editor.putLong("solitaire_auth_session_date", sessionDate);
        editor.putString("solitaire_auth_user_id",userId.get());
        editor.putLong("solitaire_auth_zid_id",zid.get());
        editor.putInt("solitaire_auth_sn_id", snId.get());
        editor.putString("solitaire_auth_token", token.get());
        editor.putLong("solitaire_auth_expires", expires.get());
        editor.putString("solitaire_auth_device_id", deviceId.get());
        editor.putLong("solitaire_auth_default_zid",defaultZid);
        // commit blocks until the write finishes; a failure is only logged, so the in-memory state
        // stays ahead of storage.
        if(!editor.commit()) {
            if (LogConfig.loggingEnabled) Log.e(TAG, "Could not commit shared preferences.");
        }
    }

    /**
     * Only keys present in the response overwrite fields. A wrong-typed value throws partway
     * through, and the fields set before it stay changed. The finally block saves and clears the
     * pending flag on every path.
     */
    public void updateFromResponse(JsonObject result) {
        try {
            if (result.has("zid")) {
                zid.set(result.get("zid").getAsLong());
            }
            if (result.has("userId")) {
                userId.set(result.get("userId").getAsString());
            }
            if (result.has("token")) {
                token.set(result.get("token").getAsString());
            }
            if (result.has("expires")) {
                expires.set(result.get("expires").getAsLong());
            }
            // The social network ID is reset to the default provider on every response, whatever
            // the response contains.
            snId.set(defaultSnId);

            AnalyticsManager.peekInstance().trackIdentity();

        } catch (Exception e) {
            e.printStackTrace();
            logExceptionToCrashlytics(e);
        } finally {
            // Store in shared preferences
            saveSession();
            requestPending.lazySet(false);
        }
    }

    /**
     * <p>Registers this device to obtain a new user identity.
     */
    private void registerDevice(JsonObject parameters, final Runnable callback) {
        AuthRequest registration = new AuthRequest(PelrorexApplication.getInstance().getApplicationContext(), "registerDevice", parameters, new ResultCallback<JsonObject>() {
            @Override
            public void onResult(int operationId, JsonObject result) {
                // A null result neither runs the callback nor clears requestPending here.
                if (result != null) {
                    AuthSession.getInstance().updateFromResponse(result);

                    // Read after updateFromResponse, so install tracking gets the zid just
                    // returned by the server.
                    String zynUserId = String.valueOf(AuthSession.getInstance().getZid());
                    AnalyticsManager.peekInstance().trackInstall(zynUserId);
                    AdjustTracker.trackDeviceTracking(zynUserId);

                    if (callback != null) {
                        callback.run();
                    }
                }
            }

            @Override
            public void onProgress(int operationId, JsonObject result) {
            }

            @Override
            public void onError(int operationId, int errorType, String errorDescription) {
                // Clearing the flag lets a later ensureAuthenticated retry; the callback is not
                // run.
                logToCrashlytics(Log.ERROR, TAG, errorDescription);
                requestPending.set(false);
            }
        });

        TaskRunner.execute(registration);
    }

    private void issueToken(JsonObject parameters, final Runnable callback) {
        AuthRequest tokenTask = new AuthRequest(PelrorexApplication.getInstance().getApplicationContext(), "issueToken", parameters, new ResultCallback<JsonObject>() {
            @Override
            public void onResult(int operationId, JsonObject result) {
                if (result != null) {
                    // A token response that omits zid or userId leaves the existing identity in
                    // place.
                    AuthSession.getInstance().updateFromResponse(result);

                    if (callback != null) {
                        callback.run();
                    }
                }
            }

            @Override
            public void onProgress(int operationId, JsonObject result) {
            }

            @Override
            public void onError(int operationId, int errorType, String errorDescription) {
                logToCrashlytics(Log.ERROR, TAG, errorDescription);
                requestPending.set(false);
            }
        });

        TaskRunner.execute(tokenTask);
    }

    /**
     * <p>If no user identity exists, registers the device for an anonymous user ID;
     * otherwise refreshes the token once it has expired.
     */
    public void ensureAuthenticated(final Runnable callback) {
        // getAndSet checks and claims the flag in one atomic step, so only one caller starts a
        // request; the others return without running their callbacks.
        if (!requestPending.getAndSet(true)) {
            try {
                JsonObject parameters = new JsonObject();
                parameters.addProperty("appId", String.valueOf(APP_ID));
                // The per-device UUID serves as the password for both registration and token
                // requests.
                parameters.addProperty("password", deviceId.get());

                if (!isAuthenticated()) {
                    registerDevice(parameters, callback);
                } else if (System.currentTimeMillis()/1000 > expires.get()) {
                    parameters.addProperty("userId", userId.get());
                    issueToken(parameters, callback);
                } else {
                    // Token still valid, continue
                    requestPending.set(false);
                    // The flag is cleared before the callback, so the callback may call
                    // ensureAuthenticated again.
                    callback.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logExceptionToCrashlytics(e);
                // The flag is released on failure, so the next call can try again.
                requestPending.set(false);
            }
        }
    }

    /**
     * <p>Reset the current auth state.
     */
    public void reset() {
        sessionId = 0;
        sessionDate = 0;
        // Only the session counters, zid, snId and the flag are reset; token, userId, expires and
        // deviceId keep their in-memory values.
        zid.set(defaultZid);
        snId.set(defaultSnId);
        requestPending.set(false);

        SharedPreferences.Editor editor = PelrorexApplication.getInstance().getSharedPreferences("solitaire_auth_session", Context.MODE_PRIVATE).edit();
        // Removes every key, including the device ID and default zid, until the next saveSession
        // writes the current memory values back.
        editor.clear();
        if(!editor.commit()) {
            if (LogConfig.loggingEnabled) Log.e(TAG, "Could not commit shared preferences.");
        }
    }

    @Override
    public Pair<String, String> getPrimaryIds() {
        // Gives the analytics ID provider the pair (snId, zid), both as decimal strings.
        return new Pair<>(String.valueOf(getSnId()), String.valueOf(getZid()));
    }

    // Forwards to Crashlytics only when the SDK is enabled, recording timing stats
    public static void logExceptionToCrashlytics(Throwable throwable) {
        // The debug line is logged before the enabled check, so it appears even when the
        // Crashlytics call is skipped.
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
        Crashlytics.logException(throwable);
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
    }

    // Forwards to Crashlytics only when the SDK is enabled, recording timing stats
    public static void logToCrashlytics(int priority, String tag, String message) {
        // Like the exception wrapper above, this logs first and, when the SDK is enabled, times
        // the Crashlytics.log call with StartTimeStats.
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
        Crashlytics.log(priority, tag, message);
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
    }
}
