/*
 * Tracks the player's GDPR state: whether the feature is on, a request PIN, and a server-side
 * request status that drives blocking dialogs. init must run before other calls, because it
 * supplies the preferences every method reads and writes plus the view container and callbacks
 * used for dialogs. isEnabled follows the EnableGDPR variant from EosManager, while requestPin and
 * refreshStatus run requests through TaskRunner and persist their results. applyStatus maps each
 * status to a StatusDialog, keeping at most one dialog in activeRequest, and reset wipes the
 * stored state and the auth session.
 */
package com.meldelix.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.ResultCallback;
import com.meldelix.database.TaskRunner;
import com.meldelix.eos.EosManager;
import com.meldelix.solitaire.StoredPrefs;

import java.util.concurrent.TimeUnit;

public class GdprManager
{
    private static GdprManager instance = null;

    private static final String TAG = GdprManager.class.getSimpleName();

    private Context context;
    private RelativeLayout container;
    private Runnable onStarted;
    private Runnable onReset;
    /**
     * Holds the last status applied in this process; it starts empty, so a server reply of ""
     * changes nothing until some other status has been applied.
     */
    private String status = "";
    private StatusDialog activeRequest = null;
    private String pin = null;
    private SharedPreferences prefs;
    /**
     * Null means the value has not yet been decided from EOS; it is set once a variant is seen and
     * cleared by reset.
     */
    private Boolean gdprEnabled = null;

    public static GdprManager getInstance()
    {
        if (instance == null)
            instance = new GdprManager();
        return instance;
    } // getInstance()

    public void init(Context context, RelativeLayout container, Runnable onReset, Runnable onStarted)
    {
        this.context = context;
        this.container = container;
        this.onReset = onReset;
        this.onStarted = onStarted;
        prefs = StoredPrefs.getPrefs(this.context);
    } // init()

    /**
     * Reuses a PIN stored by requestPin for under seven days: one stored 8 days ago gives toDays 8
     * and null is returned, while 6.9 days truncates to 6 and is used. A missing timestamp counts
     * from 0, so that PIN is too old. Once the PIN is held in the field, it is returned without
     * the age check.
     */
    public String getPin()
    {
        if (pin == null)
        {
            String storedPin = prefs.getString("GdprPin", null);
            if (storedPin != null)
            {
                long start = prefs.getLong("GdprPinTimeStamp", 0);
                long now = System.currentTimeMillis();
                int daysSinceRequest = (int) TimeUnit.MILLISECONDS.toDays(now - start);
                if (daysSinceRequest < 7)
                    pin = storedPin;
            }
        }

        return pin;
    }

    public boolean isEnabled()
    {
        // Until EOS has loaded, the last stored status is used; without one, GDPR is off.
        if (gdprEnabled == null) {
            String enableGDPR = EosManager.getInstance().getVariant(EosManager.Experiment.EnableGDPR);
            if (enableGDPR == null) {
                return prefs.getBoolean("GdprIsActive", false); // EOS values unavailable, fallback to last stored status.
            }
            // Only the variant "variant1" (any case) enables GDPR; any other variant disables it,
            // and the answer is kept until reset.
            gdprEnabled = new Boolean(enableGDPR.equalsIgnoreCase("variant1"));
            StoredPrefs.putBoolean(prefs, "GdprIsActive", gdprEnabled.booleanValue()); // Store for later use.
        }

        return gdprEnabled.booleanValue();
    }

    /**
     * Prefers the zid saved with the last PIN, so status lookups target the account the PIN was
     * issued for, and falls back to the current session zid.
     */
    public String getZid()
    { return prefs.getString("GdprZid",String.valueOf(AuthSession.getInstance().getZid())); }

    public void requestPin()
    {
        String token = AuthSession.getInstance().getToken();

        TaskRunner.executeAsync(new PinRequest(this.context, token, new ResultCallback<JsonObject>() {

            @Override
            public void onResult(int id, JsonObject response)
            {
                try {

                    // toString keeps JSON quoting, so the string 1234 arrives as "\"1234\"" and
                    // needs its quotes removed; a number 1234 is already "1234".
                    pin = response.getAsJsonObject("data").get("pin").toString();
                    pin = pin.replace("\"","");

                    StoredPrefs.putString(prefs,"GdprPin",pin);
                    StoredPrefs.putLong(prefs,"GdprPinTimeStamp",System.currentTimeMillis());
                    // PIN, issue time and zid are stored together so getPin's age check and getZid
                    // refer to the same request.
                    StoredPrefs.putString(prefs,"GdprZid",String.valueOf(AuthSession.getInstance().getZid()));
                } catch(Exception e) {
                    // A reply without data.pin is reported and the previous PIN stays in place.
                    logExceptionToCrashlytics(e);
                    Log.d(TAG,"No PIN found");
                }

                // Both outcomes notify, so an open dialog can show the new PIN or its absence.
                notifyFinished();

            } // onResult()


            @Override
            public void onError(int id, int errorCode, String error) {

                super.onError(id, errorCode, error);

                logToCrashlytics(Log.ERROR, TAG, error);

                notifyFinished();

            } // onError()

        }));
    }

    private void notifyFinished()
    {
        if (activeRequest!=null)
            activeRequest.refreshPin();
    }


    public void refreshStatus()
    {
        // Shows the stored status right away, before the server answers; the default "NotFound"
        // matches no case and leaves everything unchanged.
        applyStatus(prefs.getString("GdprStatus", "NotFound"));

        String token = AuthSession.getInstance().getToken();

        final String id = getZid();

        TaskRunner.executeAsync(new UserAttributesRequest(this.context, token, id, 5004300, new ResultCallback<JsonObject>() {

            @Override
            public void onResult(int requestId, JsonObject response)
            {
                try {

                    // Reads response[zid][5004300]["gdpr_request_status.status"]; applying only on
                    // change keeps the dialog opened from the stored status from being rebuilt.
                    String serverStatus = response.getAsJsonObject(id).getAsJsonObject(String.valueOf(5004300)).get("gdpr_request_status.status").getAsString();
                    if (!status.equals(serverStatus))
                        applyStatus(serverStatus);

                } catch(Exception e) {
                    // A missing path leaves the stored status in effect.
                    Log.d(TAG,"No data found");
                }
            } // onResult()

            @Override
            public void onError(int requestId, int errorCode, String error) {

                super.onError(requestId, errorCode, error);

                logToCrashlytics(Log.ERROR, TAG, error);

            } // onError()

        }));
    }

    /**
     * Known statuses are stored and open their dialog. An empty status clears a stored one, e.g.
     * stored "suspend" followed by server "" dismisses the dialog and removes the key. Any other
     * string returns before this.status is updated.
     */
    private void applyStatus(String status)
    {
        switch(status)
        {
            case "suspend":
                StoredPrefs.putString(prefs,"GdprStatus","suspend");
                startRequest(DialogType.SUSPEND);
                break;
            case "pending_delete":
                StoredPrefs.putString(prefs,"GdprStatus","pending_delete");
                startRequest(DialogType.BLOCK);
                break;
            case "delete":
                StoredPrefs.putString(prefs,"GdprStatus","delete");
                startRequest(DialogType.DELETED);
                break;

            case "":
                String oldStatus = prefs.getString("GdprStatus","");
                if (!oldStatus.equals(""))
                {
                    clearStatus();
                }
                break;
            default:
                return;
        }

        this.status = status;
    }

    public void requestConsent(Runnable runnable)
    {
        startRequest(DialogType.REQUEST, runnable);
    }

    // Replaces any active dialog with a new one of the given type.
    private void startRequest(DialogType type)
    {
        startRequest(type, null);
    }

    /**
     * Dismisses the current dialog first so only one is shown, and runs onStarted before the new
     * one appears.
     */
    private void startRequest(DialogType type, Runnable runnable)
    {
        if (activeRequest!=null)
        {
            activeRequest.dismiss();
        }

        if (onStarted!=null)
        {
            onStarted.run();
        }

        activeRequest = new StatusDialog(this.context, this.container, type, runnable);
        activeRequest.show();

    }

    private void clearStatus()
    {
        if (activeRequest!=null)
        {
            activeRequest.dismiss();
        }
        StoredPrefs.remove(prefs,"GdprStatus");
    }

    /**
     * Clears the cached PIN and enabled flag so both are recomputed, and empties every key in the
     * preferences from StoredPrefs, including the stored PIN, zid and status. The auth session is
     * then reset before onReset runs.
     */
    public void reset()
    {
        pin = null;
        gdprEnabled = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        AuthSession.getInstance().reset();

        if(onReset != null)
            onReset.run();
    }

    // Crashlytics exception report, gated by SafeDK's SDK switch and timed by SafeDK.
    private static void logExceptionToCrashlytics(Throwable throwable)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
        // Skips the report when the Crashlytics SDK is switched off.
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
        Crashlytics.logException(throwable);
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->logException(Ljava/lang/Throwable;)V");
    }

    // Crashlytics log call, gated by SafeDK's SDK switch and timed by SafeDK.
    private static void logToCrashlytics(int priority, String tag, String message)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
        // As with exceptions, the log line is dropped when the Crashlytics SDK is switched off.
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
        Crashlytics.log(priority, tag, message);
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
    }
}
