/*
 * Checks that animating an asset yields one animator per changing position axis or size, each
 * timed from the spec's start delay and duration, and that running them all leaves the view at the
 * end position and scale.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AssetAnimatorTest {
    @Test
    public void buildsOneAnimatorPerChangingAxisWithTheSpecsTiming() {
        NativeAdContainer container = new NativeAdContainer(RuntimeEnvironment.getApplication());
        // The assertions below read TimeSpan(1) as a 1000 ms start delay and TimeSpan(2) as a 2000
        // ms duration.
        AnimationSpec spec = new AnimationSpec(new AnimationSpec.TimeSpan(1), new AnimationSpec.TimeSpan(2));
        // Moves right and down; grows wider only.
        NativeAsset asset = new NativeAsset(new NativeAsset.AssetStyle(new Point(0, 10), new Point(40, 60),
                new Point(100, 50), new Point(150, 50), spec));
        View view = new View(RuntimeEnvironment.getApplication());
        // These layout params are what carry the margins that the position animators change.
        container.addView(view, NativeViewFactory.createLayoutParams(asset, container));

        AssetAnimator animator = new AssetAnimator();
        animator.animateAsset(view, asset);
        // Three animators: x and y move and the width grows, while the height stays at 50 and gets
        // none.
        assertEquals(3, animator.pendingAnimations.size());
        for (AssetAnimator.PendingAnimation pending : animator.pendingAnimations) {
            assertEquals(2000, pending.animator.getDuration());
            assertEquals(1000, pending.animator.getStartDelay());
            pending.animator.start();
        }
        // Four seconds exceeds the 1000 ms delay plus the 2000 ms duration, so every animator has
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        NativeContainerLayout.ContainerLayoutParams params = (NativeContainerLayout.ContainerLayoutParams) view.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(60, params.topMargin);
        // The width goes from 100 to 150, so the scale is 150 / 100 = 1.5.
        assertEquals(1.5f, view.getScaleX(), 0.001f);
        assertEquals(1f, view.getScaleY(), 0.001f);
    }
}
