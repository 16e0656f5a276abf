// Stand-in for the InMobi SDK's viewable ad: a shown ad's views and settings and the hooks its
// viewability trackers wrap. The files use two SDK versions' names for five of the calls; each older
// name (getPrimaryView, getViewForContainer, getAdSettings, startTracking, stopTracking) leads to
// the newer one.
package com.inmobi.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewableAd {
    public enum AdEvent {
        AD_EVENT_VIDEO_PAUSED, AD_EVENT_VIDEO_PLAYED, AD_EVENT_VIDEO_RESUMED, AD_EVENT_VIDEO_SKIPPED,
        AD_EVENT_VIDEO_QUARTILE_1, AD_EVENT_VIDEO_QUARTILE_2, AD_EVENT_VIDEO_QUARTILE_3,
        AD_EVENT_IMPRESSION_RECORDED, AD_EVENT_VIDEO_PLAY_COMPLETED, AD_EVENT_CLOSED,
        AD_EVENT_VIDEO_MUTE, AD_EVENT_VIDEO_UNMUTE, AD_EVENT_ENTER_FULLSCREEN, AD_EVENT_EXIT_FULLSCREEN,
        AD_EVENT_VIDEO_ERROR, AD_EVENT_CLICK_THRU, AD_EVENT_VIDEO_RESUME_INLINE
    }

    public enum ActivityState {}

    public enum AdState {}

    public View getAdView() {
        return null;
    }

    public View getPrimaryView() {
        return getAdView();
    }

    public View getViewWithParent(View asset, ViewGroup parent, boolean isRenderEvent) {
        return asset;
    }

    public View getViewForContainer(View asset, ViewGroup parent, boolean isRenderEvent) {
        return getViewWithParent(asset, parent, isRenderEvent);
    }

    public View getContainerView() {
        return null;
    }

    public View getSecondaryView() {
        return null;
    }

    public AdState getAdState() {
        return null;
    }

    AdSettings getViewableTracker() {
        return null;
    }

    AdSettings getAdSettings() {
        return getViewableTracker();
    }

    public void startTrackingForImpression(View... views) {
    }

    public void startTracking(View... views) {
        startTrackingForImpression(views);
    }

    public void stopTrackingForImpression() {
    }

    public void stopTracking() {
        stopTrackingForImpression();
    }

    public void onAdEvent(AdEvent adEvent) {
    }

    public void onActivityStateChanged(Activity activity, ActivityState activityState) {
    }

    public void destroy() {
    }
}
