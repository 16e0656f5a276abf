/*
 * Builds Android animators that move and resize a native asset's view from the position and size
 * in its style to the target ones, and collects them in a pending list without starting them.
 * animateAsset checks each axis on its own. It creates a margin animator for position and a scale
 * animator for size only when the from and to pixel values differ. It hands each one to
 * queueAnimation, which applies the style's duration and delay.
 */
package com.inmobi.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class used to create and track the animations of native assets.
 */
public class AssetAnimator {
    private static String TAG = null;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/k;-><clinit>()V");
        // TAG is assigned only when DexBridge reports the SDK as enabled, and that work is timed
        // through StartTimeStats; otherwise TAG stays null.
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/k;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/inmobi/ads/k;-><clinit>()V");
        }
    }

    /**
     * Wraps one queued animator; the constructor sets only the animator, so playTime starts at 0
     * and started at false.
     */
    final class PendingAnimation {
        Animator animator;
        long playTime;
        boolean started;

        PendingAnimation(Animator animator) {
            this.animator = animator;
        }
    }

    /**
     * Filled in call order (left margin, top margin, scaleX, scaleY), skipping any axis whose
     * values match; nothing in this class starts them.
     */
    List<PendingAnimation> pendingAnimations = new ArrayList();
    boolean running = false;

    static void initTag() {
        TAG = AssetAnimator.class.getSimpleName();
    }

    public final void animateAsset(View view, NativeAsset nativeAsset) {
        // Any exception is swallowed, including a ClassCastException when the view's layout params
        // are not ContainerLayoutParams. Animators queued before the failure stay queued and the
        // rest are skipped.
        try {
            float fromPos = NativeViewFactory.toPixels(nativeAsset.getStyle().positionFrom.x);
            float toPos = NativeViewFactory.toPixels(nativeAsset.getStyle().positionTo.x);
            if (fromPos != toPos) {
                // Both ends are truncated to whole pixels, e.g. 10.7 becomes 10 and 40.2 becomes
                // 40, so the margin animates from 10 to 40.
                ValueAnimator marginAnimator = ValueAnimator.ofFloat(new float[]{(float) ((int) fromPos), (float) ((int) toPos)});
                final NativeContainerLayout.ContainerLayoutParams containerLayoutParams = (NativeContainerLayout.ContainerLayoutParams) view.getLayoutParams();
                marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each frame writes the value into the captured layout params and requests
                        // layout, because changing a margin field alone does not re-lay out the
                        // view.
                        containerLayoutParams.leftMargin = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        view.requestLayout();
                    }
                });
                queueAnimation(marginAnimator, nativeAsset);
            }
            fromPos = NativeViewFactory.toPixels(nativeAsset.getStyle().positionFrom.y);
            toPos = NativeViewFactory.toPixels(nativeAsset.getStyle().positionTo.y);
            if (fromPos != toPos) {
                ValueAnimator marginAnimator = ValueAnimator.ofFloat(new float[]{(float) ((int) fromPos), (float) ((int) toPos)});
                final NativeContainerLayout.ContainerLayoutParams containerLayoutParams = (NativeContainerLayout.ContainerLayoutParams) view.getLayoutParams();
                marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        containerLayoutParams.topMargin = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        view.requestLayout();
                    }
                });
                queueAnimation(marginAnimator, nativeAsset);
            }
            float fromSize = NativeViewFactory.toPixels(nativeAsset.getStyle().sizeFrom.x);
            float toSize = NativeViewFactory.toPixels(nativeAsset.getStyle().sizeTo.x);
            if (fromSize != toSize) {
                queueAnimation(createScaleAnimator(view, "scaleX", fromSize, toSize), nativeAsset);
            }
            fromSize = NativeViewFactory.toPixels(nativeAsset.getStyle().sizeFrom.y);
            toSize = NativeViewFactory.toPixels(nativeAsset.getStyle().sizeTo.y);
            if (fromSize != toSize) {
                queueAnimation(createScaleAnimator(view, "scaleY", fromSize, toSize), nativeAsset);
            }
        } catch (Exception e) {
        }
    }

    private void queueAnimation(Animator animator, NativeAsset nativeAsset) {
        // Zero duration and delay are the defaults when the style has no animation spec or leaves
        // a time span unset, so such an animator jumps straight to its end value once started.
        animator.setDuration(0);
        animator.setStartDelay(0);
        AnimationSpec animationSpec = nativeAsset.getStyle().getAnimation();
        if (animationSpec != null) {
            AnimationSpec.TimeSpan delay = animationSpec.delay;
            AnimationSpec.TimeSpan duration = animationSpec.duration;
            if (duration != null) {
                // Seconds become milliseconds, e.g. 2 seconds gives 2000.
                animator.setDuration(duration.getSeconds() * 1000L);
            }
            if (delay != null) {
                animator.setStartDelay(delay.getSeconds() * 1000L);
            }
        }
        this.pendingAnimations.add(new PendingAnimation(animator));
    }

    private static Animator createScaleAnimator(View view, String property, float fromSize, float toSize) {
        // The target scale is the ratio of final to initial size, e.g. 100 px to 150 px gives 1.5;
        // with only one value given, ObjectAnimator animates from the view's current scale to it.
        float scale = toSize / fromSize;
        // A top-left pivot keeps that corner fixed, so the view grows or shrinks toward the right
        // and bottom.
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        return ObjectAnimator.ofFloat(view, property, new float[]{scale});
    }
}
