// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; the signed-in user's profile, a plain data holder.
package com.kakao.usermgmt.response.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a user's profile as values fixed at construction; properties is copied into a new HashMap,
 * so later changes to the passed map don't show, but getProperties returns that copy itself.
 */
public class UserProfile {
    private final long id;
    private final long serviceUserId;
    private final String uuid;
    private final String nickname;
    private final String thumbnailImagePath;
    private final String profileImagePath;
    private final int remainingGroupMsgCount;
    private final int remainingInviteCount;
    private final Map<String, String> properties;

    public UserProfile(long id, long serviceUserId, String uuid, String nickname, String thumbnailImagePath,
            String profileImagePath, int remainingGroupMsgCount, int remainingInviteCount,
            Map<String, String> properties) {
        this.id = id;
        this.serviceUserId = serviceUserId;
        this.uuid = uuid;
        this.nickname = nickname;
        this.thumbnailImagePath = thumbnailImagePath;
        this.profileImagePath = profileImagePath;
        this.remainingGroupMsgCount = remainingGroupMsgCount;
        this.remainingInviteCount = remainingInviteCount;
        this.properties = new HashMap<>(properties);
    }

    public long getId() {
        return id;
    }

    public long getServiceUserId() {
        return serviceUserId;
    }

    public String getUUID() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public int getRemainingGroupMsgCount() {
        return remainingGroupMsgCount;
    }

    public int getRemainingInviteCount() {
        return remainingInviteCount;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", nickname='" + nickname + "'}";
    }
}
