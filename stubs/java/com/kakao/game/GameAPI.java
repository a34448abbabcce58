// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; every request answers at once as signed out, except requestLogout, which completes.
package com.kakao.game;

import android.app.Activity;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.response.ExtendedFriendsResponse;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.ChatListResponse;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.kakaotalk.response.model.ChatInfo;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

import java.util.Map;

public final class GameAPI {
    private GameAPI() {
    }

    private static ErrorResult sessionClosed() {
        return new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(),
                "session is not open: Kakao sign-in is not available in this build");
    }

    /**
     * The callbacks run at once on the caller's thread, before the request method returns; the
     * real SDK calls back only after its network request answers.
     */
    private static void answerSessionClosed(ApiResponseCallback<?> callback) {
        callback.onDidStart();
        callback.onSessionClosed(sessionClosed());
        callback.onDidEnd();
    }

    /**
     * The properties map is ignored here, as are the contexts, friends, chats, template ids and
     * message parameters of the requests below.
     */
    public static void requestSignUp(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        answerSessionClosed(callback);
    }

    public static void requestTalkProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
        answerSessionClosed(callback);
    }

    public static void requestRegisteredFriends(ApiResponseCallback<FriendsResponse> callback,
            RegisteredFriendContext context) {
        answerSessionClosed(callback);
    }

    public static void requestInvitableFriends(ApiResponseCallback<FriendsResponse> callback,
            InvitableFriendContext context) {
        answerSessionClosed(callback);
    }

    public static void requestRecommendedInvitableFriends(ApiResponseCallback<ExtendedFriendsResponse> callback,
            InvitableFriendContext context) {
        answerSessionClosed(callback);
    }

    public static void requestMultiChatList(TalkResponseCallback<ChatListResponse> callback,
            GameMultichatContext context) {
        answerSessionClosed(callback);
    }

    public static void requestSendGameMessage(TalkResponseCallback<Boolean> callback, FriendInfo friendInfo,
            String templateId, Map<String, String> messageParams) {
        answerSessionClosed(callback);
    }

    public static void requestSendInviteMessage(TalkResponseCallback<Boolean> callback, FriendInfo friendInfo,
            String templateId, Map<String, String> messageParams) {
        answerSessionClosed(callback);
    }

    public static void requestSendMultiChatMessage(TalkResponseCallback<Boolean> callback, ChatInfo chatInfo,
            String templateId, Map<String, String> messageParams) {
        answerSessionClosed(callback);
    }

    public static void requestUnlink(UnLinkResponseCallback callback) {
        answerSessionClosed(callback);
    }

    /** Nothing to sign out of, so logging out always completes. */
    public static void requestLogout(LogoutResponseCallback callback) {
        callback.onDidStart();
        callback.onCompleteLogout();
        callback.onDidEnd();
    }

    /** No dialog without a session: answers onFailure with the session-closed error. */
    public static void showMessageBlockDialog(Activity activity, ResponseCallback<Boolean> callback) {
        callback.onDidStart();
        callback.onFailure(sessionClosed());
        callback.onDidEnd();
    }
}
