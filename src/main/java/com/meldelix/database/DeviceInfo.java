/*
 * Static getters over Settings.Secure, Build and AppConfig, plus one random UUID; apart from that
 * UUID nothing is stored, so each call reads its source afresh.
 */
package com.meldelix.database;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device and app facts that tracking events carry.
 */
public class DeviceInfo {

	/**
	 * Created once when the class loads, so each new process gets a new value.
	 */
	private static final String uuid = UUID.randomUUID().toString();

	/** The platform's id for this device and app (ANDROID_ID); null when it has none. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The hardware serial number, or "" when the platform withholds it. */
	@SuppressWarnings("deprecation")
	public static String getHardwareId(Context context) {
		String serial = Build.SERIAL;
		return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
	}

	/** A random UUID, the same for the life of the process. */
	public static String getUuid() {
		return uuid;
	}

	/** The app's version name, as AppConfig read it when the application started. */
	public static String getAppVersion(Context context) {
		return AppConfig.getExistingInstance().getVersionName();
	}

	/**
	 * The advertising id, read off the main thread. The build ships no advertising id provider
	 * (Google Play services), so there is none: "unknown".
	 */
	public static String getAdvertisingId(Context context) {
		// AdManager.requestAdvertisingId() turns this placeholder into null before it reaches its
		// listener.
		return "unknown";
	}
}
