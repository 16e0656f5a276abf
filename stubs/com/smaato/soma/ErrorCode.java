// Stand-in for the Smaato SOMA SDK's ErrorCode (ad SDK, not shipped with the project).
package com.smaato.soma;

public enum ErrorCode {
    NONE, NO_FILL, INVALID_STATE, INVALID_REQUEST, INTERNAL_ERROR, GENERAL_ERROR
}
