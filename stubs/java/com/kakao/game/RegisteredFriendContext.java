// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; which page of registered friends to ask for.
package com.kakao.game;

public class RegisteredFriendContext {
    private final int offset;
    private final int limit;

    private RegisteredFriendContext(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public static RegisteredFriendContext createContext(int offset, int limit) {
        return new RegisteredFriendContext(offset, limit);
    }
}
