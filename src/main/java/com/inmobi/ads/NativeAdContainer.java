/*
 * Provides a native-ad layout that records SafeDK start-time stats around its own construction and
 * measures to zero size whenever DexBridge reports com.inmobi disabled. It also holds a weak
 * reference to an AdContainer.
 */
package com.inmobi.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

final class NativeAdContainer extends NativeContainerLayout {
    /**
     * Weak, so this view does not by itself keep the container reachable.
     */
    WeakReference<AdContainer> containerRef;

    // SafeDK start-time measurement wraps the construction.
    private NativeAdContainer(Context context, StartTimeStats startTimeStats) {
        super(context);
        startTimeStats.stopMeasure("Lcom/inmobi/ads/ar;-><init>(Landroid/content/Context;)V");
    }

    NativeAdContainer(Context context){
        // startMeasure() runs as an argument to this(...), so timing begins before super(context)
        // and the private constructor stops it once the superclass is built.
        this(context, startMeasure());
    }

    private static StartTimeStats startMeasure() {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ar;-><init>(Landroid/content/Context;)V");
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ar;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/ads/ar;-><init>(Landroid/content/Context;)V");
        return startTimeStats;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            // With the SDK disabled the view takes no space, whatever the parent's measure specs
            // ask for.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
