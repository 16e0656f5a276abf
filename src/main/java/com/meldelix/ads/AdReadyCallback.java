/*
 * Callback contract that adds an onReady notification to DTBAdCallback.
 */
package com.meldelix.ads;

import com.amazon.device.ads.DTBAdCallback;

 interface AdReadyCallback extends DTBAdCallback {
   void onReady();
   
}
