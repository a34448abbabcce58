// Stand-in for Play Games (play-services-games is not served by any registry): scores and achievements go nowhere; the screens are plain Intents naming what they would show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    private Games() {}

    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.standin.SHOW_LEADERBOARD";
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS";
    private static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.standin.LEADERBOARD_ID";

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static final class LeaderboardsApi {
        private LeaderboardsApi() {}

        /**
         * The score is dropped and nothing is sent; the real call submits it to the leaderboard.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {}

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }

    public static final class AchievementsApi {
        private AchievementsApi() {}

        public void unlock(GoogleApiClient client, String achievementId) {}

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }
}
