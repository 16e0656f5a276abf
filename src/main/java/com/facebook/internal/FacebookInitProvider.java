/*
 * Runs as an Android content provider whose only real job is to pass the application context to
 * g.a when the provider is created. Each entry point is wrapped in SafeDK debug logging and
 * start-time measurement tied to the com.facebook SDK. Every method first writes an execution line
 * and then checks whether that SDK is enabled, and only then records start and stop measurements
 * around its work. The data methods do no data work: they return null or zero when enabled, and
 * placeholder values when disabled.
 */
package com.facebook.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Init Provider to auto initialize the SDK.
 */
public final class FacebookInitProvider extends ContentProvider {

    /**
     * Stays null unless the com.facebook SDK is reported enabled while the class initializes;
     * onCreate uses it as the tag for its failure log.
     */
    private static String logTag = null;

    static {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            // The measurement brackets only the tag assignment, and the stop call passes the same
            // descriptor string as the start call.
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;-><clinit>()V");
            logTag = FacebookInitProvider.class.getSimpleName();
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;-><clinit>()V");
        }
    }

    // Starts the construction measurement when the SDK is enabled; the public constructor stops it.
    private FacebookInitProvider(StartTimeStats stats) {
        // The stats argument is never read; its value comes from logConstructorCall, which the
        // public constructor evaluates before this constructor runs super(), so that log line
        // comes before base-class construction.
        super();
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.facebook|Lcom/facebook/internal/FacebookInitProvider;-><init>()V");
    }

    public FacebookInitProvider() {
        // Each construction therefore logs the same execution line twice, once in
        // logConstructorCall and once in the private constructor.
        this(logConstructorCall());
        // Runs without any enabled check, even when the private constructor started no
        // measurement.
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;-><init>()V");
    }

    private static StartTimeStats logConstructorCall() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;-><init>()V");
        return StartTimeStats.getInstance();
    }

    @Override
    public boolean onCreate() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;->onCreate()Z");
        // Called on every creation, before the enabled check and whatever its outcome.
        DexBridge.providerOnCreateBefore(this);
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;->onCreate()Z");
            try {
                // Only g.a runs inside the try; any Exception it throws is logged at info level
                // under logTag and swallowed, so provider creation does not fail, and the finally
                // block still stops the measurement.
                com.facebook.g.a(getContext());
            } catch (Exception ex) {
                Log.i(logTag, "Failed to auto initialize the Facebook SDK", ex);
            } finally {
                StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;->onCreate()Z");
            }
        }
        // Returns false whether initialization was skipped, succeeded or failed.
        return false;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            // With the SDK enabled, the measurement spans no work and no rows are served.
            return null;
        }
        // When disabled, the result is DexBridge.generateEmptyObject for the Cursor type
        // descriptor rather than null.
        return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");

    }

    @Override
    public String getType(Uri uri) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
            // Enabled: no MIME type is reported for any URI.
            return null;
        }
        // Disabled: the String placeholder from DexBridge is returned instead of null.
        return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");

    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
            // Nothing is stored, and no new row URI is produced.
            return null;
        }
        // Disabled: the Uri placeholder from DexBridge is returned in place of null.
        return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
            // Both branches report zero deleted rows; only the measurement differs.
            return 0;
        }
        return 0;

    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/internal/FacebookInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/internal/FacebookInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/internal/FacebookInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
            // As with delete, zero rows are reported as updated in either branch, and
            // contentValues is never read.
            return 0;
        }
        return 0;

    }
}
