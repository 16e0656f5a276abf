/*
 * One activity serves as both the SDK context and the host of the ad container, and the title view
 * is shared by the container, the impression tracker and the animator. Each step relies on the one
 * before it. The preload must run on the main looper before the fetched ad can be tracked, and the
 * container must be laid out before the title view can count as visible.
 */
package com.inmobi.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.widget.TextView;

import com.inmobi.commons.app.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Drives the native-ad pieces as the SDK would: preloads an ad, shows it in a container in an
 * activity, tracks its impression and runs its asset's animators, printing what happens.
 * Run: mvn -q test -Dtest=NativeAdExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.setContext(activity);

        NativeAdLoader loader = NativeAdLoader.getInstance();
        AdRequest request = new AdRequest();
        request.tp = "c_example";
        loader.preLoadAdUnit(request);
        // Prints 0, because the fetch is posted to the main looper and has not run yet.
        System.out.println("preload posted; ads fetched so far: " + loader.loadedAds.size());
        idle(0);
        AdFetcher ad = loader.loadedAds.get(request);
        System.out.println("main looper ran the fetch; the callback heard an ad with extras " + ad.extras);

        NativeAdContainer container = new NativeAdContainer(activity);
        // No start delay and a one-second duration, so the animators begin as soon as they are
        // started.
        AnimationSpec spec = new AnimationSpec(new AnimationSpec.TimeSpan(0), new AnimationSpec.TimeSpan(1));
        // Moves from (0,0) to (40,60) and grows from 200 x 50 to 300 x 75, so both scales end at
        // 1.5.
        NativeAsset title = new NativeAsset(new NativeAsset.AssetStyle(new Point(0, 0), new Point(40, 60),
                new Point(200, 50), new Point(300, 75), spec));
        TextView titleView = new TextView(activity);
        titleView.setText("Native ad");
        container.addView(titleView, NativeViewFactory.createLayoutParams(title, container));
        activity.setContentView(container);
        // Runs the layout so the container and the title view have real sizes and positions to
        // print.
        idle(0);
        System.out.println("container in the activity measures " + container.getWidth() + "x" + container.getHeight()
                + "; title at (" + titleView.getLeft() + "," + titleView.getTop() + ")");

        PreDrawTrigger trigger = new PreDrawTrigger((visible, invisible) -> { }, activity);
        ImpressionTracker impressions = new ImpressionTracker(new AdSettings().options, trigger,
                (view, adObject) -> System.out.println("impression fired for the ad with extras "
                        + ((AdFetcher) adObject).extras));
        // The AdFetcher itself is the ad object, which is why the callback casts it back to read
        // its extras.
        impressions.track(titleView, ad, 50, 1000);
        System.out.println("tracking the title view: needs 50% on screen for 1000 ms");
        // 1500 ms passes the 1000 ms minimum, so the impression fires here.
        idle(1500);
        // Expected 0, as the tracker drops a view once its impression has fired.
        System.out.println("views still tracked after the impression: " + impressions.trackedViews.size());

        AssetAnimator animator = new AssetAnimator();
        animator.animateAsset(titleView, title);
        System.out.println("animators built: " + animator.pendingAnimations.size());
        for (AssetAnimator.PendingAnimation pending : animator.pendingAnimations) {
            pending.animator.start();
        }
        idle(1100);
        NativeContainerLayout.ContainerLayoutParams params =
                (NativeContainerLayout.ContainerLayoutParams) titleView.getLayoutParams();
        System.out.println("after the animations: title at (" + params.leftMargin + "," + params.topMargin
                + "), scale " + titleView.getScaleX() + "x" + titleView.getScaleY());
        impressions.release();
    }
}
