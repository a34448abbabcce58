// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; error codes an ErrorResult carries.
package com.kakao.auth;

public enum ErrorCode {
    CLIENT_ERROR_CODE(-1),
    INVALID_TOKEN_CODE(-401);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The constant with this code, or null for an unknown code. */
    public static ErrorCode valueOf(int errorCode) {
        for (ErrorCode code : values()) {
            if (code.errorCode == errorCode)
                return code;
        }
        return null;
    }
}
