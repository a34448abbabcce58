// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; one friend, a plain data holder.
package com.kakao.friends.response.model;

public class FriendInfo {
    private final long serviceUserId;
    private final String uuid;
    private final String profileNickname;
    private final String profileThumbnailImage;
    private final boolean allowedMsg;
    private final boolean appRegistered;

    public FriendInfo(long serviceUserId, String uuid, String profileNickname, String profileThumbnailImage,
            boolean allowedMsg, boolean appRegistered) {
        this.serviceUserId = serviceUserId;
        this.uuid = uuid;
        this.profileNickname = profileNickname;
        this.profileThumbnailImage = profileThumbnailImage;
        this.allowedMsg = allowedMsg;
        this.appRegistered = appRegistered;
    }

    public long getServiceUserId() {
        return serviceUserId;
    }

    public String getUUID() {
        return uuid;
    }

    public String getProfileNickname() {
        return profileNickname;
    }

    public String getProfileThumbnailImage() {
        return profileThumbnailImage;
    }

    public boolean isAllowedMsg() {
        return allowedMsg;
    }

    public boolean isAppRegistered() {
        return appRegistered;
    }
}
