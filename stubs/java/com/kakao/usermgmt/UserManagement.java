// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; requestMe answers at once as signed out (onSessionClosed).
package com.kakao.usermgmt;

import com.kakao.auth.ErrorCode;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;

public final class UserManagement {
    private UserManagement() {
    }

    public static void requestMe(MeResponseCallback callback) {
        callback.onDidStart();
        callback.onSessionClosed(new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(),
                "session is not open: Kakao sign-in is not available in this build"));
        callback.onDidEnd();
    }
}
