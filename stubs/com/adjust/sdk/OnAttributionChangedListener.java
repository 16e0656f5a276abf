// Stand-in for Adjust's OnAttributionChangedListener (attribution service, not shipped with the
// project).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
