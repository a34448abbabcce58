// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; the error Session.open() reports.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public KakaoException(String message) {
        super(message);
    }
}
