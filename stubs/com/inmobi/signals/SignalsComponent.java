// Stand-in for the InMobi SDK's signals component: its config says whether location signals are on
// (off by default: the app asks for no location permission).
package com.inmobi.signals;

public class SignalsComponent {
    private static final SignalsComponent instance = new SignalsComponent();
    public final Config config = new Config();

    public static SignalsComponent getInstance() {
        return instance;
    }

    public static class Config {
        public final LocationConfig locationConfig = new LocationConfig();
    }

    public static class LocationConfig {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
