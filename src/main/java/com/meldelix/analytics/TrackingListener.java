package com.meldelix.analytics;

/**
 * Tracking listener interface
 */
public interface TrackingListener
{
    /**
     * Event is sent
     */
    void onSent();

    /**
     * Event failed to send.
     */
    void onFailed();

    /**
     * Tracking finished.
     */
    void onFinished();

}
