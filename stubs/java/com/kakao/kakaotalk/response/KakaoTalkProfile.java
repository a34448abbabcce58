// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; the KakaoTalk profile, a plain data holder.
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private final String nickName;
    private final String thumbnailUrl;

    public KakaoTalkProfile(String nickName, String thumbnailUrl) {
        this.nickName = nickName;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
