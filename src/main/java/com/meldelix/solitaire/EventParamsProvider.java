/*
 * Declares two maps of named values, one for event parameters and one for user parameters.
 */
package com.meldelix.solitaire;

import java.util.Map;

public interface EventParamsProvider {
    public Map<String, Object> getEventParams();
    public Map<String, Object> getUserParams();
}
