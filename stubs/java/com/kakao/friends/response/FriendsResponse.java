// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; a page of friends, a plain data holder.
package com.kakao.friends.response;

import com.kakao.friends.response.model.FriendInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendsResponse {
    private final String id;
    private final int totalCount;
    private final List<FriendInfo> friendInfoList;

    public FriendsResponse(String id, int totalCount, List<? extends FriendInfo> friendInfoList) {
        this.id = id;
        this.totalCount = totalCount;
        this.friendInfoList = new ArrayList<>(friendInfoList);
    }

    public String getId() {
        return id;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<FriendInfo> getFriendInfoList() {
        return friendInfoList;
    }
}
