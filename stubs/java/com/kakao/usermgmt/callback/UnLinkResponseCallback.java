// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; the callback of GameAPI.requestUnlink; its result is the user id.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
