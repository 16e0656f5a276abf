// Stand-in for Adjust's AdjustAttribution (attribution service, not shipped with the project).
package com.adjust.sdk;

/**
 * Carries only the tracker token of the SDK's attribution fields.
 */
public class AdjustAttribution {
    public String trackerToken;
}
