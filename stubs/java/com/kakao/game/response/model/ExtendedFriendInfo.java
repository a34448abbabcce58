// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; one recommended friend, a plain data holder.
package com.kakao.game.response.model;

import com.kakao.friends.response.model.FriendInfo;

public class ExtendedFriendInfo extends FriendInfo {
    public ExtendedFriendInfo(long serviceUserId, String uuid, String profileNickname, String profileThumbnailImage,
            boolean allowedMsg, boolean appRegistered) {
        super(serviceUserId, uuid, profileNickname, profileThumbnailImage, allowedMsg, appRegistered);
    }
}
