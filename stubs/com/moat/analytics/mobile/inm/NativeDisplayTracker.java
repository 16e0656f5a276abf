// Stand-in for Moat's native display tracker (Moat ships only inside the ad SDK).
package com.moat.analytics.mobile.inm;

import android.view.View;

import java.util.Map;

public class NativeDisplayTracker {
    public final String partnerCode;
    public final View view;
    public final Map<String, String> adIds;

    NativeDisplayTracker(String partnerCode, View view, Map<String, String> adIds) {
        this.partnerCode = partnerCode;
        this.view = view;
        this.adIds = adIds;
    }
}
