// Stand-in for MoPub's ClickInterface (ad SDK, not shipped with the project).
package com.mopub.nativeads;

import android.view.View;

public interface ClickInterface {
    void handleClick(View view);
}
