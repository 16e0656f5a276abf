/*
 * Holds one parsed ad creative: the creative and landing URLs, an expiry time string, keyed
 * multi-valued fields, impression, click and close tracker URL lists, companion items and an
 * AdMedia block. Setters and add methods fill it. Getters hand back the live collections, so
 * changes made through a returned Vector show up in the creative. getExpiryTimestamp is the only
 * method that computes anything: it turns the stored time-of-day text into seconds.
 */
package com.smaato.soma.ad;

import android.net.Uri;

import com.smaato.soma.BackgroundTask;
import com.smaato.soma.internal.companion.AdCompanion;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class AdCreative {

    private AdMedia metadata;
    private String url, expiryTime, landingUrl;
    /**
     * Each key maps to every value added for it, in insertion order, and duplicate values are
     * kept.
     */
    private Map<String, Vector<String>> values = new HashMap<String, Vector<String>>();
    private Vector<String> impressions = new Vector<String>();
    private Vector<String> clicks = new Vector<String>();
    private Vector<String> closeTrackers = new Vector<String>();
    private List<AdCompanion> items;

    public AdMedia getMetadata() {
        return metadata;
    }

    public void setMetadata(AdMedia metadata) {
        this.metadata = metadata;
    }

    public Uri getUri() {
        return Uri.parse(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    /**
     * Reads the expiry as a UTC time of day and returns the seconds since midnight: '00:05:30' is
     * parsed as 1970-01-01 00:05:30 UTC, which gives 330000 ms and so 330. A missing or
     * differently shaped value makes parse throw inside process; for example, null becomes the
     * text '1970-01-01 null'.
     */
    public long getExpiryTimestamp() {
        return new BackgroundTask<Long>() {
            @Override
            public Long process() {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return simpleDateFormat.parse("1970-01-01 " + AdCreative.this.getExpiryTime()).getTime() / 1000L;
                } catch (Throwable throwable) {
                    // sneakyThrow rethrows the checked ParseException unchanged, without declaring
                    // it on process.
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows the parse exception without wrapping it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }.execute();
    }

    /**
     * Values are trimmed before they are stored, so a null value throws NullPointerException; the
     * first value for a key creates that key's Vector.
     */
    public void addValue(String key, String value) {
        if (values.containsKey(key)) {
            values.get(key).add(value.trim());
        } else {
            Vector<String> list = new Vector<String>();
            list.add(value.trim());
            values.put(key, list);
        }
    }

    /**
     * Returns null for a key that was never added, and otherwise the stored Vector itself.
     */
    public Vector<String> getValues(String key) {
        return values.get(key);
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void addImpressions(List<String> values) {
        impressions.addAll(values);
    }

    public Vector<String> getImpressions() {
        return impressions;
    }

    public Vector<String> getClicks() {
        return clicks;
    }

    public void addClicks(List<String> values) {
        clicks.addAll(values);
    }

    public List<AdCompanion> getItems() {
        return items;
    }

    public void setItems(List<AdCompanion> items) {
        this.items = items;
    }

    public Vector<String> getCloseTrackers() {
        return closeTrackers;
    }

    public void addCloseTrackers(List<String> closeTrackers) {
        this.closeTrackers.addAll(closeTrackers);
    }

}
