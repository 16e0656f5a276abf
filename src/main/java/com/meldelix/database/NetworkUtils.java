package com.meldelix.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * Helpers for querying the device's network state.
 */
public class NetworkUtils {

    /**
     * Returns "3g" if mobile data is connected or connecting, else "wifi" if Wi-Fi is,
     * else "not_reachable".
     */
    public static String getConnectionType(Context pApplicationContext) {
		String toReturn = null;
		ConnectivityManager manager = (ConnectivityManager) pApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null when the device lacks that network type; a null state
		// matches no branch below.
		State s3G = networkInfo == null ? null : networkInfo.getState();
		networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State sWifi = networkInfo == null ? null : networkInfo.getState();
		
		// Mobile is checked first, so a device with both mobile data and Wi-Fi up reports "3g".
		if (s3G == State.CONNECTED || s3G == State.CONNECTING){
			toReturn = "3g";
		}
		else if (sWifi == State.CONNECTED || sWifi == State.CONNECTING){
			toReturn = "wifi";
		}
		else{
			toReturn = "not_reachable";
		}
		
		return toReturn;
	}



}
