/*
 * Application class that enables multidex and lets SafeDK hook startup around the base
 * application's own setup.
 */
package com.meldelix.solitaire;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class PelrorexApplication extends BaseSolitaireApplication {

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // MultiDex.install must run here in attachBaseContext, before any class from a secondary
        // dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/meldelix/solitaire/PelrorexApplication;->onCreate()V");
        // The SafeDK hook runs before super.onCreate so it is in place before the base
        // application's setup starts.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Marks the application phase of launch timing as finished once setup has returned.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.Application);
    }
}
