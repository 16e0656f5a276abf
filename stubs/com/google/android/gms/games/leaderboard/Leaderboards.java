// Stand-in for Play Games leaderboards (play-services-games, not served): the best score per
// leaderboard is kept in memory; the leaderboard screen is an Intent naming it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private final Map<String, Long> best = new HashMap<>();

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId)
                .putExtra("score", best.containsKey(leaderboardId) ? best.get(leaderboardId) : 0L);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long old = best.get(leaderboardId);
        // A higher score always wins here, while Play Games follows each leaderboard's own order,
        // in which a smaller score can be the best.
        if (old == null || score > old) {
            best.put(leaderboardId, score);
        }
    }
}
