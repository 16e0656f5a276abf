// Stand-in for Adjust's LogLevel (attribution service, not shipped with the project).
package com.adjust.sdk;

/**
 * Only two of the SDK's levels exist here.
 */
public enum LogLevel {
    VERBOSE, WARN
}
