// Stand-in for the InMobi SDK's ad request: extra parameters, the tp parameter and request options.
package com.inmobi.ads;

import java.util.Map;

public class AdRequest {
    Map<String, String> extras;
    String tp;
    Object requestOptions;
}
