// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; a page of group chats, a plain data holder.
package com.kakao.kakaotalk.response;

import com.kakao.kakaotalk.response.model.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatListResponse {
    private final int totalCount;
    private final List<ChatInfo> chatInfoList;

    public ChatListResponse(int totalCount, List<ChatInfo> chatInfoList) {
        this.totalCount = totalCount;
        this.chatInfoList = new ArrayList<>(chatInfoList);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ChatInfo> getChatInfoList() {
        return chatInfoList;
    }
}
