// Stand-in for the InMobi SDK's ad config: per ad type, whether the type is enabled (it is until the
// config says otherwise).
package com.inmobi.ads;

import java.util.HashMap;
import java.util.Map;

class AdConfig {
    private final Map<String, AdTypeConfig> adTypes = new HashMap<>();

    AdTypeConfig getAdTypeConfig(String adType) {
        return adTypes.computeIfAbsent(adType, type -> new AdTypeConfig());
    }

    static final class AdTypeConfig {
        boolean enabled = true;
    }
}
