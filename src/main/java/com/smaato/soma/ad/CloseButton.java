/*
 * Image button placed at the top right of a RelativeLayout, showing either a square close icon or
 * a wide skip-ad image. Construction runs from the public constructor through the private
 * constructor and setCloseMode to applyCloseMode. Each step runs only while DexBridge reports the
 * com.smaato SDK enabled, and StartTimeStats times the work around it. When the SDK is disabled,
 * the button gets no image or layout params and measures to 0 by 0.
 */
package com.smaato.soma.ad;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.Resources2;
import com.smaato.soma.internal.util.DensityUtil;

public class CloseButton extends ImageView {

    /**
     * true gives a 40 by 40 dp close icon, and false gives a 150 by 50 dp skip image; the dp
     * values are converted to pixels through DensityUtil.
     */
    private void applyCloseMode(boolean viewMode) {
        int buttonHeight;
        int buttonWidth;
        if (viewMode) {
            setImageResource(Resources2.Drawables.ic_browser_close_40dp);
            buttonWidth = buttonHeight = DensityUtil.getInstance().dpToPx(40);
        } else {
            setImageResource(Resources2.Drawables.skip_ad);
            buttonWidth = DensityUtil.getInstance().dpToPx(150);
            buttonHeight = DensityUtil.getInstance().dpToPx(50);
        }
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // These alignment rules take effect only when the parent is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(params);
    }


    public CloseButton(Context context, final boolean viewMode) {
        this(context, viewMode, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/c/i/b;-><init>(Landroid/content/Context;Z)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/c/i/b;-><init>(Landroid/content/Context;Z)V");
    }

    private CloseButton(Context context, final boolean viewMode, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/c/i/b;-><init>(Landroid/content/Context;Z)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/c/i/b;-><init>(Landroid/content/Context;Z)V")) {
            setCloseMode(viewMode);
        }
    }

    private void setCloseMode(boolean viewMode){
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/c/i/b;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.smaato", "Lcom/smaato/soma/c/i/b;->a(Z)V");
        applyCloseMode(viewMode);
        startTimeStats.stopMeasure("Lcom/smaato/soma/c/i/b;->a(Z)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero size keeps the button from taking any space while the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
