// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; a page of recommended friends, a plain data holder.
package com.kakao.game.response;

import com.kakao.friends.response.FriendsResponse;
import com.kakao.game.response.model.ExtendedFriendInfo;

import java.util.ArrayList;
import java.util.List;

public class ExtendedFriendsResponse extends FriendsResponse {
    private final List<ExtendedFriendInfo> extendedFriendInfoList;

    public ExtendedFriendsResponse(String id, int totalCount, List<ExtendedFriendInfo> extendedFriendInfoList) {
        super(id, totalCount, extendedFriendInfoList);
        this.extendedFriendInfoList = new ArrayList<>(extendedFriendInfoList);
    }

    public List<ExtendedFriendInfo> getExtendedFriendInfoList() {
        return extendedFriendInfoList;
    }
}
