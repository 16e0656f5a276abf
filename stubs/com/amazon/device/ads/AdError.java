// Stand-in for Amazon DTB's AdError (ad SDK, not shipped with the project).
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
