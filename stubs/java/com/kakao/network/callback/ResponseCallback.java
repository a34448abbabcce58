// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; base of every request callback.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T result);

    public void onFailure(ErrorResult errorResult) {
    }

    public void onDidStart() {
    }

    public void onDidEnd() {
    }
}
