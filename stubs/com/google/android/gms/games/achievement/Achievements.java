// Stand-in for Play Games achievements (play-services-games, not served): unlocks are kept in
// memory for a connected client; the achievements screen is an Intent naming that action.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements {
    private final Set<String> unlocked = new LinkedHashSet<>();

    public void unlockImmediate(GoogleApiClient client, String achievementId) {
        // The client is not checked here, so unlocking works while disconnected, while Play Games'
        // call throws then.
        unlocked.add(achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                .putExtra("unlocked", unlocked.toArray(new String[0]));
    }
}
