/*
 * Plain holder for one media entry of a creative: click, image and impression URLs, a position, a
 * duration and a list of tracking URLs. Values are only stored and returned; nothing is checked or
 * converted.
 */
package com.smaato.soma.ad;

import java.util.Vector;

public class AdMedia {

    private Vector<String> trackingUrls = new Vector<String>();
    private String clickUrl;
    private int position;
    private int duration;
    private String imageUrl;
    private String impressionUrl;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * There is no setter, so callers add tracking URLs by changing this returned Vector directly.
     */
    public Vector<String> getTrackingUrls() {
        return trackingUrls;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }
}
