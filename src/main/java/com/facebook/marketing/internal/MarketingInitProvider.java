/*
 * Registers as an Android content provider whose only real work happens in onCreate, which starts
 * marketing setup when the app process starts; the data methods query, insert, update, delete and
 * getType do no data work and return 0 or null. Each method first writes a trace line through
 * Logger and, only when DexBridge reports the "com.facebook" key enabled, wraps its body in
 * StartTimeStats start and stop calls. onCreate either calls initializeMarketing at once or hands
 * g.a a callback that calls it later, depending on g.a(). The static tag, set by the class
 * initializer, labels the failure log in onCreate.
 */
package com.facebook.marketing.internal;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.facebook.g;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class MarketingInitProvider extends ContentProvider {
    /**
     * Stays null if the "com.facebook" key is disabled when the class loads, because the static
     * block assigns it only in its enabled branch; Log.i in onCreate then receives a null tag.
     */
    private static String tag = null;

    public MarketingInitProvider() {
        // The instrumented constructor logs once in the public and once in the delegated constructor
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;-><init>()V");
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;-><init>()V");
        // Starts a measure only when the key is enabled, while the stopMeasure on the next line
        // has no such check and runs either way.
        DexBridge.startMeasureIfSDKEnabled("com.facebook|Lcom/facebook/marketing/internal/MarketingInitProvider;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;-><init>()V");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        // Both branches return 0; the enabled branch differs only by recording a start and stop
        // measurement around nothing.
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
            return 0;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
            return null;
        }
        // With the key disabled, the result comes from DexBridge.generateEmptyObject for the
        // String descriptor instead of the literal null returned in the enabled branch.
        return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
            return null;
        }
        return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
    }

    @Override
    public boolean onCreate() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->onCreate()Z");
        // Runs before the enabled check, so DexBridge sees every provider creation, whether or not
        // the key is enabled.
        DexBridge.providerOnCreateBefore(this);
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->onCreate()Z");
            // One try covers both the immediate call and the callback registration, so an
            // exception from g.a(), initializeMarketing or g.a(getContext(), callback) is logged
            // and does not stop provider creation.
            try {
                if (g.a()) {
                    initializeMarketing();
                } else {
                    // The callback checks the enabled flag again at the moment it runs, so a
                    // disabled key at that time skips initializeMarketing even though registration
                    // happened while enabled.
                    g.a_2 callback = new g.a_2() {
                        @Override
                        public void a() {
                            Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->a(Lcom/facebook/marketing/internal/MarketingInitProvider;)V");
                            if (DexBridge.isSDKEnabled("com.facebook")) {
                                StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->a(Lcom/facebook/marketing/internal/MarketingInitProvider;)V");
                                MarketingInitProvider.this.initializeMarketing();
                                StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->a(Lcom/facebook/marketing/internal/MarketingInitProvider;)V");
                            }
                        }
                    };
                    g.a(getContext(), callback);
                }
            } catch (Exception e) {
                Log.i(tag, "Failed to auto initialize the Marketing SDK", e);
            }
            // Placed after the catch, so the onCreate measurement is closed both when setup
            // succeeds and when an exception was caught and logged.
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->onCreate()Z");
            // Both paths return false, whatever happened during setup.
            return false;
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            return null;
        }
        // As in getType and insert, the disabled path returns DexBridge.generateEmptyObject for
        // the Cursor descriptor rather than null.
        return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
            // Matches delete: 0 in both branches, with the enabled branch only adding timing.
            return 0;
        }
        return 0;
    }

    /**
     * Reached from onCreate directly or through the callback; it repeats the enabled check, so it
     * does nothing when the key is disabled at the time of the call.
     */
    private void initializeMarketing() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;->a()V");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;->a()V");
            // g.f() is cast to Application, so a ClassCastException is thrown here if it returns
            // another type; the same two arguments are passed to this static call and then to the
            // a_2 constructor below, in that order.
            com.facebook.marketing.a_2.a((Application) g.f(), g.j());
            new a_2((Application) g.f(), g.j()).a();
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;->a()V");
        }
    }

    static {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/marketing/internal/MarketingInitProvider;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook")) {
            StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/marketing/internal/MarketingInitProvider;-><clinit>()V");
            // Gives "MarketingInitProvider" as the log tag, since getSimpleName drops the package.
            tag = MarketingInitProvider.class.getSimpleName();
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/marketing/internal/MarketingInitProvider;-><clinit>()V");
        }
    }
}
