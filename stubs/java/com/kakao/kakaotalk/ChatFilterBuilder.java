// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; a chat filter, here always the default one.
package com.kakao.kakaotalk;

public class ChatFilterBuilder {
    public ChatFilterBuilder() {
    }
}
