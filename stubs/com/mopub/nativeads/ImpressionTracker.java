// Stand-in for MoPub's ImpressionTracker (ad SDK, not shipped with the project): records one
// impression for a tracked view once it is attached and shown.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ImpressionTracker {
    private final Map<View, ImpressionInterface> tracked = new HashMap<>();

    public ImpressionTracker(Context context) {
    }

    public void addView(final View view, ImpressionInterface impressionInterface) {
        tracked.put(view, impressionInterface);
        // Visibility is checked only once, on the next pass of the view's message queue: a view
        // not shown at that moment stays in the map but is never recorded. MoPub's tracker keeps
        // checking a tracked view over time until it has been visible long enough.
        view.post(new Runnable() {
            @Override
            public void run() {
                ImpressionInterface ad = tracked.get(view);
                if (ad != null && view.isShown()) {
                    tracked.remove(view);
                    ad.recordImpression(view);
                }
            }
        });
    }

    public void removeView(View view) {
        tracked.remove(view);
    }

    public void destroy() {
        tracked.clear();
    }
}
