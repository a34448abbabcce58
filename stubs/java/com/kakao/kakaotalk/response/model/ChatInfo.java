// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; one group chat, a plain data holder.
package com.kakao.kakaotalk.response.model;

public class ChatInfo {
    private final String title;

    public ChatInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
