// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; which page of invitable friends to ask for.
package com.kakao.game;

public class InvitableFriendContext {
    private final int offset;
    private final int limit;

    private InvitableFriendContext(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public static InvitableFriendContext createContext(int offset, int limit) {
        return new InvitableFriendContext(offset, limit);
    }
}
