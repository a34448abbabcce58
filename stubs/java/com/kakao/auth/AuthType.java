// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; how Session.open() would sign in.
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
