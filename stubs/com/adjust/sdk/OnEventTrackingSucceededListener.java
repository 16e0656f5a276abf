// Stand-in for Adjust's OnEventTrackingSucceededListener (attribution service, not shipped with the
// project).
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
