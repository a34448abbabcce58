// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; a callback for requests that need a signed-in session.
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public abstract class ApiResponseCallback<T> extends ResponseCallback<T> {
    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onNotSignedUp();
}
