package com.meldelix.analytics;

/**
 * Tracking listener interface
 */
public interface TrackingListener
{
    /**
     * The first session of the process has started.
     */
    void onColdStart();

    /**
     * A new session has started.
     */
    void onSessionStart();

    /**
     * The session has ended.
     */
    void onSessionEnd();

}
