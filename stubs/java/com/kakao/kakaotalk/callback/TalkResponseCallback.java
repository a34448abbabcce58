// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; a callback for KakaoTalk requests.
package com.kakao.kakaotalk.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class TalkResponseCallback<T> extends ApiResponseCallback<T> {
    public abstract void onNotKakaoTalkUser();
}
