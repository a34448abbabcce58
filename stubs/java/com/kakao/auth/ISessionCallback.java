// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; told whether Session.open() signed in.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
