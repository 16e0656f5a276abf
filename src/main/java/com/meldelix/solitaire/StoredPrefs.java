/*
 * Reads and writes boolean, int, long and string values in the private "storedData" shared
 * preferences file. LocalNotificationScheduler goes through this class, and the application's
 * experiment loader names the same file. Each Context overload opens the file in MODE_PRIVATE and
 * delegates to its SharedPreferences overload. Every write commits with apply, so the new value is
 * visible in memory at once while the disk write happens in the background.
 */
package com.meldelix.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class StoredPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return getPrefsWithMode(context, Context.MODE_PRIVATE);
    }

    /**
     * Every method here uses this one file name, so values written under a different name would
     * not be seen here.
     */
    public static SharedPreferences getPrefsWithMode(Context context, int mode) {
        return context.getSharedPreferences("storedData", mode);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(getPrefs(context), key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(getPrefs(context), key, value);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static boolean getBoolean(SharedPreferences prefs, String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt(getPrefs(context), key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(getPrefs(context), key, value);
    }

    public static int getInt(SharedPreferences prefs, String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong(getPrefs(context), key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(getPrefs(context), key, value);
    }

    public static long getLong(SharedPreferences prefs, String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * apply returns before the write reaches disk, but the value can be read at once from the same
     * SharedPreferences.
     */
    public static void putLong(SharedPreferences prefs, String key, long value) {
        Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * putString and remove exist only in the SharedPreferences form, so callers fetch the
     * preferences with getPrefs first.
     */
    public static void putString(SharedPreferences prefs, String key, String value) {
        Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Removing a key makes later reads return their default, for example 0 for a timestamp read
     * with a default of 0.
     */
    public static void remove(SharedPreferences prefs, String key) {
        Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
    }
}
