/*
 * Keeps the experiment assignments an EOS server returns, keyed by the Experiment constants, and
 * serves their variant and variable strings to callers such as the GDPR code. fetchAssignments
 * first loads the last stored JSON array from SharedPreferences, then returns a Runnable that
 * sends an ExperimentRequest. A successful reply goes through loadAssignments, is stored under
 * "eos_assignments", and then triggers each registered Listener. All reads and writes go through
 * the single instance from getInstance, and the Experiment enum translates between constants and
 * the prefixed names used on the wire.
 */
package com.meldelix.eos;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.ResultCallback;
import com.meldelix.database.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EosManager
{

    private static EosManager instance = null;
    private static final String TAG = EosManager.class.getSimpleName();

    /**
     * Holds one assignment per experiment; loading never clears the map, so an entry stays until a
     * later array carries the same experiment, which then replaces it.
     */
    private HashMap<Experiment, Assignment> experiments = new HashMap<>();
    /**
     * Listeners are notified only after a successful server fetch, not when assignments are
     * restored from preferences.
     */
    private List<Listener> listeners = new ArrayList<>();

    /**
     * Lazily creates the one instance; synchronized so two threads calling first cannot each build
     * one.
     */
    public static synchronized EosManager getInstance()
    {
        if (instance == null) {
            instance = new EosManager();
        } // if

        return instance;
    } // getInstance()


    /**
     * Walks a JSON array of assignment objects, and a null array does nothing. Each element that
     * is not an error entry must be a JSON object with string members experiment and variant,
     * because Assignment reads them without checks.
     */
    public void loadAssignments(JsonArray assignments)
    {
        if (assignments != null) {
            for (JsonElement element : assignments) {
                JsonObject entry = element.getAsJsonObject();
                if (entry != null) {

                    // Entries carrying an error are logged when they also have experiment and
                    // error.message, and are skipped in every case.
                    if (entry.has("error")) {
                        try {
                            String experiment = entry.get("experiment").getAsString();
                            String error = entry.get("error").getAsJsonObject().get("message").getAsString();
                            Log.d(TAG, "Error loading experiment " + experiment + ": " + error);
                            continue;
                        }
                        catch (Exception e) {
                            // Error entries are skipped either way.
                            continue;
                        }
                    }

                    Assignment assignment = new Assignment(entry);
                    // Matching uses the prefixed name and ignores case, e.g. "ratingdialogspider"
                    // finds RatingDialog; unknown names are logged and dropped.
                    Experiment experiment = Experiment.fromName(assignment.experimentName);
                    if (experiment == null) {
                        Log.d(TAG, "Unable to find experiment matching name: " + assignment.experimentName);
                    }
                    else {
                        experiments.put(experiment, assignment);
                    } // if
                } // if
            } // for
        } // if
    } // loadAssignments()


    /**
     * Returns null when no assignment has been loaded for the experiment, which GdprManager reads
     * as "EOS values not available yet".
     */
    public String getVariant(Experiment id)
    {
        return experiments.containsKey(id) ? experiments.get(id).variant : null;
    } // getVariant()


    /**
     * Returns null when the experiment has no assignment, the assignment has no variables object,
     * or the key is absent.
     */
    public String getVariable(Experiment id, String name)
    {
        return experiments.containsKey(id) ? experiments.get(id).getValue(name) : null;
    } // getVariable()


    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }

    public interface Listener
    {
        void onChanged();
    } // Listener{}


    @Override
    public String toString()
    {
        return "EOSManager{" + "mExperiments=" + new Gson().toJson(experiments) + '}';
    } // toString()


    public enum Experiment
    {
        LocalNotifications,
        AutoStartAfterWin,
        RatingDialog,
        ForcedUpdate("ForcedUpdate_Android"),
        /**
         * The condition always holds, so this name is "EnableGPDR", and getName turns it into
         * "EnableGPDRSpider"; server entries must use that spelling to be matched.
         */
        EnableGDPR("Enable"+ ("spider".equalsIgnoreCase("spider")?"GPDR":"GDPR")),
        FacebookInterstitial,
        Solitaire_Test_Experiment;

        // Game name appended to prefixed experiment names; none for klondike.
        private static String prefix;
        /**
         * The comparison always fails, so prefix becomes "Spider" (first letter upper-cased, rest
         * lower-cased) and is added to every prefixed constant.
         */
        static
        {
            if (!"spider".equals("klondike"))
                prefix = "spider".substring(0, 1).toUpperCase() + "spider".substring(1).toLowerCase();
            else
                prefix = "";
        } // static

        private boolean prefixed;
        private String name;

        /**
         * Every shown constant uses one of the first two constructors, so all of them are
         * prefixed; only the two-argument form can turn prefixing off.
         */
        Experiment(){ this(true);}
        Experiment(String name){ this(name, true);}

        Experiment(boolean prefixed) { this(null, prefixed); }

        Experiment(String name, boolean prefixed) {
            this.name = name;
            this.prefixed = prefixed;
        } // Experiment

        /**
         * Scans in declaration order and returns the first case-insensitive match; a null or
         * unmatched name returns null.
         */
        public static Experiment fromName(String name)
        {
            for (Experiment element : Experiment.values()) {
                if (element.getName().equalsIgnoreCase(name)) {
                    return element;
                } // if
            } // for

            return null;
        } // fromName()


        /**
         * Takes the custom name if given, else the constant's own name, then appends the prefix:
         * ForcedUpdate gives "ForcedUpdate_AndroidSpider" and LocalNotifications gives
         * "LocalNotificationsSpider".
         */
        public String getName()
        {
            String name = this.name != null ? this.name : super.toString();

            return prefixed ? name + prefix : name;
        } // getName()


        /**
         * ExperimentRequest sends experiments through toString, so the requested names match what
         * fromName expects back.
         */
        @Override
        public String toString()
        {
            return getName();
        } // toString()

    } // Experiment{}


    /**
     * Holds one server entry; variables keeps the raw JSON object so getValue can read any key on
     * demand.
     */
    class Assignment
    {

        Assignment(JsonObject data)
        {
            this.experimentName = data.get("experiment").getAsString();
            this.variant = data.get("variant").getAsString();
            this.variables = data.has("variables") ? data.get("variables").getAsJsonObject() : null;
        } // Assignment()

        String experimentName;
        String variant;
        JsonObject variables;

        public String getValue(String key)
        {
            // Values are converted with getAsString, so a numeric variable 3 comes back as "3".
            return variables != null && variables.has(key) ? variables.get(key).getAsString() : null;
        } // getValue()

    } // Assignment{}


    //
    // EOS CONFIG METHODS
    //

    public void loadFromPreferences(Context context, String prefsName)
    {
        // Uses the same preferences file and key that fetchAssignments writes, so an array stored
        // in an earlier run is restored here.
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (settings.contains("eos_assignments")) {
            loadAssignments(new Gson().fromJson(settings.getString("eos_assignments", ""), JsonArray.class));
        }
    }

    /**
     * Loads cached assignments synchronously on the calling thread and leaves the network fetch to
     * whoever runs the returned Runnable. The experiments parameter shadows the field of the same
     * name, so the request gets the caller's list.
     */
    public Runnable fetchAssignments(final Context context, final String prefsName, final int appId, final int clientId, final List<Experiment> experiments)
    {
        loadFromPreferences(context, prefsName);

        return new Runnable()
        {
            @Override
            public void run()
            {
                // The session zid and token are read when the Runnable runs, not when it was
                // built, so the session must be set up by then.
                final long zid = AuthSession.getInstance().getZid();
                String apiToken = AuthSession.getInstance().getToken();

                TaskRunner.executeAsync(new ExperimentRequest(context, apiToken, appId, clientId, zid, experiments, new ResultCallback<JsonObject>() {
                    @Override
                    public void onResult(int id, JsonObject response)
                    {
                        // Without a "data" member that passes the isJsonArray() check, nothing is loaded,
                        // stored or notified.
                        if (!response.has("data") || !response.get("data").isJsonArray()) {
                            logToCrashlytics(Log.ERROR, TAG, "Invalid response from server: " + response.toString());
                        }
                        else {
                            EosManager.getInstance().loadAssignments(response.get("data").getAsJsonArray());
                            Log.d(TAG, EosManager.getInstance().toString());
                            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                            // Stores the raw data array, error entries included, so
                            // loadFromPreferences replays exactly what the server sent.
                            prefs.edit().putString("eos_assignments", new Gson().toJson(response.get("data"))).apply();
                            // Listeners are told only after both the in-memory map and the stored
                            // copy are updated.
                            for(Listener l : listeners)
                                l.onChanged();
                        }
                    } // onResult()

                    @Override
                    public void onError(int id, int errorCode, String error)
                    {
                        // On failure the previously loaded assignments stay in place and listeners
                        // are not told.
                        logToCrashlytics(Log.ERROR, TAG, error);

                    } // onError()
                }));
            }
        };
    }


    // Crashlytics log call, gated by SafeDK's SDK switch and timed by SafeDK.
    private static void logToCrashlytics(int priority, String tag, String message)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
        // When the Crashlytics SDK is switched off, the message is dropped silently.
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
        Crashlytics.log(priority, tag, message);
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->log(ILjava/lang/String;Ljava/lang/String;)V");
    } // logToCrashlytics()


} // EosManager{}
