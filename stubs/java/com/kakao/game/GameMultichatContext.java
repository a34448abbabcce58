// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; which page of group chats to ask for.
package com.kakao.game;

import com.kakao.kakaotalk.ChatFilterBuilder;

public class GameMultichatContext {
    private final ChatFilterBuilder chatFilterBuilder;
    private final int offset;
    private final int limit;

    private GameMultichatContext(ChatFilterBuilder chatFilterBuilder, int offset, int limit) {
        this.chatFilterBuilder = chatFilterBuilder;
        this.offset = offset;
        this.limit = limit;
    }

    public static GameMultichatContext createContext(ChatFilterBuilder chatFilterBuilder, int offset, int limit) {
        return new GameMultichatContext(chatFilterBuilder, offset, limit);
    }
}
