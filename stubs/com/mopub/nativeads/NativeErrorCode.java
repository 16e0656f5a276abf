// Stand-in for MoPub's NativeErrorCode (ad SDK, not shipped with the project).
package com.mopub.nativeads;

public enum NativeErrorCode {
    NATIVE_ADAPTER_CONFIGURATION_ERROR, NETWORK_INVALID_STATE, NETWORK_NO_FILL, UNSPECIFIED
}
