// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; the callback of GameAPI.requestLogout; success or failure both end in onCompleteLogout.
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public abstract class LogoutResponseCallback extends ResponseCallback<Long> {
    public abstract void onCompleteLogout();

    @Override
    public void onSuccess(Long userId) {
        onCompleteLogout();
    }

    @Override
    public void onFailure(ErrorResult errorResult) {
        onCompleteLogout();
    }
}
