/*
 * Fires one ImpressionListener callback per tracked view once that view has stayed visible, at its
 * minimum percentage, for its minimum continuous time. track() stores the view and its ad in
 * trackedViews and hands the view to a VisibilityTracker. That tracker's callbacks copy visible
 * views into pendingViews with a start time, drop invisible ones, and ask for a poll.
 * ImpressionPoller runs on the Handler after pollIntervalMs, fires for each pending view whose
 * elapsed uptime has reached its minimum, untracks it, and posts itself again while views stay
 * pending. stop() and restart() pause and resume this cycle; release() tears it down.
 */
package com.inmobi.ads;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks [Views]{@link View} for impression-counting purposes. Impressions will only be fired
 * once-per-view. After an impression the view is untracked, so it has to be tracked again
 * before another impression can be fired for it.
 *
 * <p>If the same view is tracked for a different impressionable object e.g. in a list view,
 * the old tracking data is dropped so that the impression is counted for the new object.
 */
class ImpressionTracker {
    /**
     * Assigned only when the "com.inmobi" check in the static block passes.
     */
    private static String TAG = null;
    /**
     * A set of views are being tracked within this container. Note that the keys are weak references
     * to the views.
     */
    @NonNull
    final Map<View, TrackedView> trackedViews;
    /**
     * A set of currently visible views being tracked within this container, as well as the time
     * in milliseconds at which they were first seen. Note that the keys are weak references
     * to the views.
     */
    @NonNull
    private final Map<View, TrackedView> pendingViews;
    /**
     * Receives every tracked view through addView and reports visibility changes to the listener
     * installed in the constructor; untrack and findViewByAd remove views from it again.
     */
    @NonNull
    private final VisibilityTracker visibilityTracker;
    /**
     * Delay in milliseconds between polls, used by every schedulePoll call.
     */
    private final long pollIntervalMs;
    @NonNull
    private final Handler handler;
    /**
     * One Runnable instance serves every poll, which is why schedulePoll can check for a queued
     * message instead of counting posts.
     */
    @NonNull
    private final ImpressionPoller pollTask;
    /**
     * Kept so release() can drop it; the visibility tracker holds its own reference, assigned in
     * the constructor.
     */
    @Nullable
    private VisibilityTracker.VisibilityListener visibilityListener;
    /**
     * Receives each impression; set once in the constructor and called only by ImpressionPoller.
     */
    @Nullable
    private ImpressionListener listener;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/s;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            // Bracketing initStaticFields with startMeasure and stopMeasure records how long the
            // static setup takes under one key string; when the check fails, neither runs.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/s;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/inmobi/ads/s;-><clinit>()V");
        }
    }

    /**
     * Package-visible so the static block can call it; it only assigns TAG from the class's simple
     * name.
     */
    static void initStaticFields() {
        TAG = ImpressionTracker.class.getSimpleName();
    }

    /**
     * WeakHashMaps let views that are garbage collected drop out of both maps without an explicit
     * untrack. new Handler() binds to the calling thread's Looper, so the tracker must be created
     * on a Looper thread, and polls run there.
     */
    ImpressionTracker(@NonNull AdSettings.AdSettingsOptions adSettingsOptions,
                      @NonNull VisibilityTracker visibilityTracker, ImpressionListener impressionListener) {
        this(new WeakHashMap<View, TrackedView>(), new WeakHashMap<View, TrackedView>(), visibilityTracker,
                new Handler(), adSettingsOptions, impressionListener);
    }

    /**
     * Both maps are captured by the listener below as well as stored in fields, so the listener
     * and the poller always work on the same two maps.
     */
    private ImpressionTracker(@NonNull final Map<View, TrackedView> trackedViews,
                              @NonNull final Map<View, TrackedView> pendingViews,
                              @NonNull final VisibilityTracker visibilityTracker,
                              @NonNull final Handler handler,
                              @NonNull AdSettings.AdSettingsOptions adSettingsOptions,
                              @NonNull ImpressionListener impressionListener) {
        this.trackedViews = trackedViews;
        this.pendingViews = pendingViews;
        this.visibilityTracker = visibilityTracker;
        // Read once at construction; later changes to the settings do not affect polling.
        this.pollIntervalMs = adSettingsOptions.impressionPollIntervalMillis;
        this.visibilityListener = new VisibilityTracker.VisibilityListener() {
            @Override
            public final void onVisibilityChanged(final List<View> visibleViews,
                                final List<View> invisibleViews) {
                // Each visible view falls into one of three cases: no longer tracked, newly
                // pending or showing a new ad, or still pending with the same ad.
                for (final View visibleView : visibleViews) {
                    TrackedView trackingData = trackedViews.get(visibleView);
                    // The visibility tracker still reports a view that is no longer tracked here,
                    // so it is fully untracked.
                    if (null == trackingData) {
                        untrack(visibleView);
                        continue;
                    }

                    // Null when the view was invisible at the last callback or has never been
                    // reported visible.
                    final TrackedView currentPendingViewTrackingData = pendingViews.get(visibleView);

                    // The timer restarts only when the view is newly pending or now shows a
                    // different ad. A view that stays visible keeps its start time, so its visible
                    // duration accumulates across callbacks.
                    if (currentPendingViewTrackingData == null ||
                            !trackingData.ad.equals(
                                    currentPendingViewTrackingData.ad)) {
                        // uptimeMillis is the same clock the poller reads, so the two values can
                        // be subtracted. The same TrackedView object is stored in both maps, so
                        // this start time is also seen through trackedViews.
                        trackingData.startTimeMs = SystemClock.uptimeMillis();
                        pendingViews.put(visibleView, trackingData);
                    }
                }
                for (final View invisibleView : invisibleViews) {
                    // Going invisible drops the pending entry, so the required duration must be
                    // met again in one continuous stretch.
                    pendingViews.remove(invisibleView);
                }
                // A poll is requested after every callback, even when pendingViews ends up empty;
                // the poller then fires nothing and does not reschedule, so the chain stops there.
                schedulePoll();
            }
        };
        // Replaces any listener already set on the visibility tracker, so one VisibilityTracker
        // serves only this instance.
        this.visibilityTracker.visibilityListener = this.visibilityListener;
        this.handler = handler;
        this.pollTask = new ImpressionPoller(this);
        this.listener = impressionListener;
    }

    /**
     * Begin tracking visibility of the given view. An impression will be fired
     * once the view becomes viewable. Once a view has been marked as seen, it will not be tracked
     * further unless explicitly added back.
     *
     * @param view                    the view that is being tracked.
     * @param ad                      the object tied to the given view. This is needed to disambiguate and
     *                                recycled views, e.g. a view used in a listview.
     * @param imVisiblePct            the minimum percentage of the view that must be visible for an impression to be
     *                                logged.
     * @param imVisibleDurationmillis The minimum amount of time the view must be viewed continuously for
     *                                an impression to be tracked.
     */
    final void track(@NonNull final View view,
                     @NonNull final Object ad,
                     int imVisiblePct, int imVisibleDurationmillis) {
        // An equal ad on a view that is already tracked keeps the existing entry and its start
        // time.
        final TrackedView currentTrackingData = trackedViews.get(view);
        // Exit early if this view has an impression already being tracked.
        if (null != currentTrackingData && currentTrackingData.ad.equals(ad)) {
            return;
        }

        // By calling untrack(), we also remove it from pendingViews.
        untrack(view);
        // A fresh TrackedView starts with startTimeMs at Long.MAX_VALUE and only gets a real start
        // time once it is reported visible.
        TrackedView updateTrackingData =
                new TrackedView(ad, imVisiblePct,
                        imVisibleDurationmillis);
        // The new entry is not pending until the visibility tracker next reports the view visible,
        // so no impression can fire before then.
        trackedViews.put(view, updateTrackingData);
        visibilityTracker.addView(view, ad,
                updateTrackingData.minVisiblePercent);
    }

    /**
     * Stop tracking the given view. An impression will no longer be logged for the view until it
     * is added back again.
     *
     * @param view the view that is no longer needed to be tracked.
     */
    private void untrack(@NonNull View view) {
        // All three stores are cleared so that no later callback or poll can fire for this view
        // under its old ad.
        trackedViews.remove(view);
        pendingViews.remove(view);
        visibilityTracker.removeView(view);
    }

    /**
     * Returns the first tracked view whose ad equals the given one, or null. As a side effect,
     * that view is untracked.
     */
    final View findViewByAd(@NonNull Object ad) {
        View view = null;
        // WeakHashMap has no defined iteration order, so when several views share the ad, which
        // one is returned is not fixed.
        for (Map.Entry<View, TrackedView> entry : trackedViews.entrySet()) {
            if (entry.getValue().ad.equals(ad)) {
                view = entry.getKey();
                break;
            }
        }

        if (null != view) {
            // Untracking after the loop keeps trackedViews from changing while it is being
            // iterated.
            untrack(view);
        }

        return view;
    }

    /**
     * trackedViews is kept so that restart() can re-add every view to the visibility tracker.
     * Pending timers are discarded, so visible durations start over.
     */
    final void stop() {
        // Removing every callback drops any queued poll, so no impression fires while stopped.
        visibilityTracker.stop();
        handler.removeCallbacksAndMessages(null);
        pendingViews.clear();
    }

    final void restart() {
        // Views are re-registered with their stored ad and percentage; because stop() cleared
        // pendingViews, none can fire until the visibility tracker reports them visible again and
        // their timers restart.
        for (Map.Entry<View, TrackedView> entry : trackedViews.entrySet()) {
            visibilityTracker.addView(entry.getKey(), entry.getValue().ad,
                    entry.getValue().minVisiblePercent);
        }

        schedulePoll();
        visibilityTracker.start();
    }

    /**
     * This method should be called when you are finished with this object. It clears the tracked
     * views and releases the visibility tracker.
     */
    final void release() {
        // After this, trackedViews is empty, so a later restart() would register nothing.
        trackedViews.clear();
        pendingViews.clear();
        visibilityTracker.stop();
        // This drops a queued poll, because its message has what 0, as noted in schedulePoll.
        handler.removeMessages(0);
        visibilityTracker.destroy();
        visibilityListener = null;
    }

    private void schedulePoll() {
        // A Runnable posted with postDelayed is carried by a message whose what is 0, so this
        // check keeps at most one poll queued.
        if (handler.hasMessages(0)) {
            return;
        }

        // For example, with impressionPollIntervalMillis of 250, the next check runs 250 ms after
        // this call.
        handler.postDelayed(pollTask, pollIntervalMs);
    }

    /**
     * Per-view record; the same instance sits in trackedViews and, while the view is visible, in
     * pendingViews.
     */
    private static final class TrackedView {
        @NonNull
        Object ad;
        /**
         * Data used for impression-tracking of pending views.
         * <p>
         * Not relevant for non-pending views.
         */
        long startTimeMs = Long.MAX_VALUE;
        /**
         * Handed to the visibility tracker in track() and restart(); this class does not read it
         * otherwise.
         */
        int minVisiblePercent;
        /**
         * Compared against elapsed uptime in ImpressionPoller.run().
         */
        int minDurationMs;

        TrackedView(@NonNull final Object ad, final int minVisiblePercent,
                    final int minDurationMs) {
            this.ad = ad;
            this.minVisiblePercent = minVisiblePercent;
            this.minDurationMs = minDurationMs;
        }
    }

    /**
     * {@code ImpressionPoller} is a {@link Runnable} that periodically checks the visibility of
     * tracked, pending views, and tracks impressions for those which have been visible for the
     * appropriate duration.
     * <p>
     * The poll continues until all pending views have had impressions fired.
     */
    static final class ImpressionPoller implements Runnable {
        /**
         * A list of impressions that can be removed now that they've fired since we don't continue
         * to count impressed views.
         */
        @NonNull
        private final ArrayList<View> expiredViews = new ArrayList<>();
        @NonNull
        private WeakReference<ImpressionTracker> trackerRef;

        /**
         * Held weakly so that a poll still queued on the Handler does not keep the tracker alive.
         */
        ImpressionPoller(@NonNull final ImpressionTracker tracker) {
            trackerRef = new WeakReference<>(tracker);
        }

        /**
         * Looks for views that have reached the required visibility time, and fires and impression
         * for those which have.
         * <p>
         * This method will stop polling if there are no views left to poll.
         */
        @Override
        public final void run() {
            // If the tracker was collected, the poll ends here without rescheduling, so no further
            // polls follow.
            ImpressionTracker impressionTracker = trackerRef.get();
            if (null == impressionTracker) {
                return;
            }

            for (final Map.Entry<View, TrackedView> entry : impressionTracker.pendingViews.entrySet()) {
                final View view = entry.getKey();
                final TrackedView trackerData = entry.getValue();
                // Read per entry, so time spent in a listener call for one view counts toward the
                // elapsed time of later views.
                long uptime = SystemClock.uptimeMillis();
                // For example, with startTimeMs 10000 and minDurationMs 1000, an uptime of 10600
                // gives 600, so the view is skipped; at 11000 the impression fires. An entry still
                // at Long.MAX_VALUE gives a negative difference and never fires.
                if (uptime - trackerData.startTimeMs < trackerData.minDurationMs) {
                    continue;
                }

                WeakReference<ImpressionTracker> trackerWeakReference = trackerRef;
                if (null == trackerWeakReference.get()) {
                    continue;
                }
                // Called while pendingViews is still being iterated, so the listener runs before
                // any view of this batch is untracked.
                impressionTracker.listener.onImpression(view, trackerData.ad);
                // Avoid tracking the pending view as it's a valid impression now.
                expiredViews.add(view);
            }
            // untrack removes entries from pendingViews, so it runs after the loop rather than
            // while iterating that map.
            for (final View view : expiredViews) {
                impressionTracker.untrack(view);
            }
            // Clearing lets the next run reuse the same list.
            expiredViews.clear();

            // Schedule another poll iff there is something left to poll.
            if (!impressionTracker.pendingViews.isEmpty()) {
                impressionTracker.schedulePoll();
            }
        }
    }

    /**
     * Called on the Handler's thread, once per impression, with the view and the ad it was tracked
     * for. The view is untracked right after the call.
     */
    interface ImpressionListener {
        void onImpression(View view, Object adObject);
    }
}
