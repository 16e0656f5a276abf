/*
 * Seeds a params map with the app id and sets the Amazon DTB switch from a string resource at
 * construction; nothing changes that state afterwards, and every getter returns copies or values
 * built from it. requestAdvertisingId() does its read on the ThreadPools executor, calls the
 * listener from there, and turns DeviceInfo's "unknown" placeholder into null.
 */
package com.meldelix.solitaire.ads;

import android.content.Context;

import com.meldelix.database.DeviceInfo;
import com.meldelix.database.ThreadPools;
import com.meldelix.solitaire.BaseSolitaireApplication;
import com.meldelix.solitaire.EventParamsProvider;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ad configuration: which ad networks are on, the extras and keywords handed to the ad
 * SDKs, and the advertising id. The application makes one, on first use, in getAdManager().
 */
public class AdManager implements EventParamsProvider {

    public enum AdNetwork {
        AMAZON_DTB
    }

    public interface AdIdListener {
        void onAdvertisingId(String adid, boolean limitTracking);
    }

    /**
     * The application context is kept, so an AdManager built from an Activity does not hold on to
     * that Activity.
     */
    private final Context context;
    private final String appId;
    /**
     * Holds only the "appId" entry; callers get copies, so changes they make never reach it.
     */
    private final Map<String, Object> params = new HashMap<>();
    private final boolean amazonEnabled;

    /** The application's AdManager. */
    public static AdManager getInstance() {
        return BaseSolitaireApplication.getInstance().getAdManager();
    }

    public static AdManager create(Context context, String appId, String adjustAppToken) {
        return new AdManager(context, appId, adjustAppToken);
    }

    private AdManager(Context context, String appId, String adjustAppToken) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        params.put("appId", appId);
        // Amazon header bidding is on when its banner slot is configured.
        amazonEnabled = !context.getString(R.string.amazon_dtb_banner_slot_id).isEmpty();
    }

    public boolean isEnabled(AdNetwork network) {
        // False for any other network, and whenever the banner slot string is empty.
        return network == AdNetwork.AMAZON_DTB && amazonEnabled;
    }

    /** The local extras of an interstitial: a fresh copy each call. */
    @Override
    public Map<String, Object> getEventParams() {
        return new HashMap<>(params);
    }

    /** The local extras of a banner: a fresh copy each call. */
    @Override
    public Map<String, Object> getUserParams() {
        return new HashMap<>(params);
    }

    /** Further MoPub keywords, each led by a comma, e.g. ",appId:5004300". */
    public String getKeywords() {
        return ",appId:" + appId;
    }

    /**
     * Reads the advertising id off the main thread and hands it to the listener on that thread:
     * null when there is none, and tracking is then not limited.
     */
    public void requestAdvertisingId(final AdIdListener listener) {
        ThreadPools.poolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String adid = DeviceInfo.getAdvertisingId(context);
                // Any id other than "unknown" is passed through as is; limitTracking is always
                // false here.
                listener.onAdvertisingId("unknown".equals(adid) ? null : adid, false);
            }
        });
    }
}
