package com.meldelix.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class acts as a central location for configuration settings for application components.
 */
public class AppConfig {
   private final static String logTag = AppConfig.class.getSimpleName();
   private static final SecretKey encryptionKey;

	static {
		// 32-byte AES key
		byte[] temp = new byte[32];
		encryptionKey = new SecretKeySpec(temp, "AES");
	}

	private static AppConfig instance = null;

    /* Version code/name of the application. */
    private int versionCode;
    private String versionName;

    /* Software name and version, "name/version" */
    private String softwareId = null;

    /** Whether or not we were initialized */
    private boolean initialized = false;

    private SharedPreferences preferences = null;

    /**
     * Only the first call uses pContext and pSoftwareName. Later calls return the existing
     * instance unchanged, whatever they pass.
     */
    public static AppConfig getInstance(Context pContext, String pSoftwareName) {
        if(instance == null) {
            instance = new AppConfig();
            // The null configuration name selects the default "ZMConfigs" preferences file.
            instance.init(pContext, null, pSoftwareName);
        }
        return instance;
    }

    private String softwareName = "Not Set";

    private AppConfig(){}

    /**
     * Allow callers to get a handle to the existing instance without passing context, provided
     * instance was created to begin with
     */
    public static AppConfig getExistingInstance() {
        // Returns null until getInstance has been called once.
        return instance;
    }


	/**
	 * Initialize the shared preferences and the software version information.
	 *
	 * @param pContext                   A context used to load the saved preferences.
	 * @param pConfigurationsName        The name of the stored configuration setup.
	 * @param pSoftwareName              The name of the software
	 */
    private void init(Context pContext, String pConfigurationsName, String pSoftwareName) {
        if (pSoftwareName == null) {
            throw new IllegalArgumentException("pSoftwareName must not be null!");
        }

        String configName = pConfigurationsName != null ? pConfigurationsName : "ZMConfigs";
        // MODE_PRIVATE makes the preferences file readable only by this app.
        preferences = pContext.getSharedPreferences(configName, Context.MODE_PRIVATE);

        // If the package lookup fails, versionCode stays 0, versionName and softwareId stay null
        // and softwareName keeps "Not Set". initialized is still set to true.
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
            softwareName = pSoftwareName;
            // Name "Words" with versionName "1.2" gives "Words/1.2".
            softwareId = softwareName + "/" + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (LogConfig.loggingEnabled) {
                Log.e(logTag, "Could not determine software code/version", e);
            }
        }

        initialized = true;
    }

    /**
     * Get the version name of this app.
     */
    public String getVersionName() {
        return versionName;
    }
}
