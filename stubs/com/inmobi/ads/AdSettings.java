// Stand-in for the InMobi SDK's ad settings: impression poll interval, viewability switch, IAS config.
package com.inmobi.ads;

public class AdSettings {
    final AdSettingsOptions options = new AdSettingsOptions();
    final IasConfig iasConfig = new IasConfig();

    static final class AdSettingsOptions {
        long impressionPollIntervalMillis = 250;
        boolean viewabilityTrackingEnabled;
    }

    static final class IasConfig {
        boolean enabled;
    }
}
