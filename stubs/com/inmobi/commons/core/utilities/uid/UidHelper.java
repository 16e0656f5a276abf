// Stand-in for the InMobi SDK's device-id helper. No advertising-id service answers on this host,
// so whether the user limits ad tracking stays unknown (null).
package com.inmobi.commons.core.utilities.uid;

public class UidHelper {
    private static final UidHelper instance = new UidHelper();

    public static UidHelper getInstance() {
        return instance;
    }

    public static Boolean isLimitAdTrackingEnabled() {
        return null;
    }
}
