// Stand-in for Google Analytics' HitBuilders (analytics service, not shipped with the project):
// builds an event or screen-view hit as its parameter map.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder {
        final Map<String, String> hit = new HashMap<>();

        HitBuilder() {
            hit.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
    }

    public static class ScreenViewBuilder extends HitBuilder {
        /** Takes the campaign (utm_*) parameters of a URL into the hit. */
        public HitBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            // Only source, medium and campaign are copied here, while Google Analytics also takes
            // utm_term and utm_content from the URL.
            String[][] keys = {{"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"}};
            for (String[] key : keys) {
                String value = uri.isHierarchical() ? uri.getQueryParameter(key[0]) : null;
                if (value != null) {
                    hit.put(key[1], value);
                }
            }
            return this;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
