// Stand-in for Adjust's AdjustEvent (attribution service, not shipped with the project): an event
// token and its callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Keys and values are stored unchecked; the SDK skips empty ones.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
