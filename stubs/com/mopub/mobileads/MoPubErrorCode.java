// Stand-in for MoPub's MoPubErrorCode (ad SDK, not shipped with the project).
package com.mopub.mobileads;

/**
 * Three codes only; MoPub's enum has many more.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID("Unable to serve ad due to missing or invalid ad unit ID."),
    ADAPTER_CONFIGURATION_ERROR("The custom event's settings are missing or invalid."),
    INTERNAL_ERROR("The custom event failed to load its ad.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
