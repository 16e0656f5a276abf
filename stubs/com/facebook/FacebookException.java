// Stand-in for the Facebook SDK's base exception (the SDK is not shipped with the project).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
