// Stand-in for the InMobi SDK's native view model: the ad's assets by index.
package com.inmobi.ads;

import java.util.Arrays;
import java.util.List;

class NativeViewModel {
    private final List<NativeAsset> assets;

    NativeViewModel(NativeAsset... assets) {
        this.assets = Arrays.asList(assets);
    }

    NativeAsset getAsset(int index) {
        return assets.get(index);
    }
}
