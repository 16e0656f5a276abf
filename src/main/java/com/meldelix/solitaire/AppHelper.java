/*
 * Holds shared audio and preference handles, converts string maps to and from a key:value text
 * form, and reads the ad group id from an ad view's current response. initialize must run before
 * audioManager or prefs are used, while the map codec needs no setup. getAdGroupId goes through
 * two call* helpers, each of which checks DexBridge for the SDK and times the call.
 */
package com.meldelix.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.mopub.mobileads.AdViewController;
import com.mopub.network.AdResponse;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class AppHelper {

    /**
     * Both stay null until initialize runs.
     */
    private static AudioManager audioManager;
    private static SharedPreferences prefs;

    public static void initialize(Context context) {
        // Obtained from the application context rather than the caller's context.
        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        prefs = StoredPrefs.getPrefs(context);
    }

    /**
     * Encodes the map as comma separated key:value pairs<br>
     * eg : <b>"a:b,map:true"</b>
     */
    public static String encodeMap(Map<String, String> map) {
        StringBuffer mapBuffer = new StringBuffer();
        // Empty on the first pass so that no leading comma is written, and an empty map yields "".
        // Keys and values are not escaped, so a ':' or ',' inside them will not survive decodeMap.
        String separator = "";
        for(Map.Entry<String, String> e : map.entrySet()) {
            mapBuffer.append(separator);
            mapBuffer.append(e.getKey() + ":" + e.getValue());
            separator = ",";
        }
        return mapBuffer.toString();
    }

    /**
     * Decodes a map from comma separated key:value pairs; malformed pairs are skipped<br>
     * eg : <b>"a:b,map:true"</b>
     */
    public static Map<String, String> decodeMap(String mapString) {
        Map<String, String> newMap = new HashMap<>();

        // For "" the split gives one empty piece, which the pair check drops, so the result is an
        // empty map.
        String[] props = mapString.split(",");
        for(String s : props) {
            String[] pair = s.split(":");
            // Exactly two parts are needed: "a:b:c" and "k:" (split drops the trailing empty part)
            // are both skipped, and a repeated key keeps its last value.
            if(pair.length == 2)
                newMap.put(pair[0], pair[1]);
        }

        return newMap;
    }

    // Returns "" when there is no controller or no ad response
    public static String getAdGroupId(AdViewController controller) {

        String adGroupId = "";
        if(controller != null) {
            AdResponse response = callGetAdResponse(controller);
            if(response != null) {
                // Whatever callGetAdGroupId returns replaces the "" default unchanged.
                adGroupId = callGetAdGroupId(response);
            }
        }
        return adGroupId;
    }

    /**
     * When the SDK is disabled, returns DexBridge's generated String object instead of calling
     * getAdGroupId.
     */
    public static String callGetAdGroupId(AdResponse adResponse) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/network/AdResponse;->getAdGroupId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.mopub",
                "Lcom/mopub/network/AdResponse;->getAdGroupId()Ljava/lang/String;");
        String adGroupId = adResponse.getAdGroupId();
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/mopub/network/AdResponse;->getAdGroupId()Ljava/lang/String;");
        return adGroupId;
    }

    /**
     * Returns null when the SDK is disabled, which getAdGroupId treats like a missing response.
     */
    public static AdResponse callGetAdResponse(AdViewController adViewController) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/AdViewController;->getAdResponse()Lcom/mopub/network/AdResponse;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub",
                "Lcom/mopub/mobileads/AdViewController;->getAdResponse()Lcom/mopub/network/AdResponse;");
        AdResponse adResponse = adViewController.getAdResponse();
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/mopub/mobileads/AdViewController;->getAdResponse()Lcom/mopub/network/AdResponse;");
        return adResponse;
    }
}
