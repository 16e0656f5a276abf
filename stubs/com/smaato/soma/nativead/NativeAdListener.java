// Stand-in for the Smaato SOMA SDK's NativeAdListener (ad SDK, not shipped with the project).
package com.smaato.soma.nativead;

import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.NativeAd;

public interface NativeAdListener {
    void onAdReceived(NativeAd nativeAd);

    void onAdFailed(ErrorCode errorCode, String message);
}
