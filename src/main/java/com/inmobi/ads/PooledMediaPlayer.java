/*
 * Recycles media players through a singly linked free list that one lock guards and that holds at
 * most five entries. obtain pops the head or builds a new player, and recycle pushes the calling
 * player back unless its state is 3 or the list is already full.
 */
package com.inmobi.ads;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class PooledMediaPlayer extends MediaPlayer {
    // Free list of reusable players, holding at most 5 entries.
    private static PooledMediaPlayer pool;
    /**
     * Counts the linked entries and changes only while the lock is held.
     */
    private static int poolSize;
    private static Object lock;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/ap;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.inmobi", "Lcom/inmobi/ads/ap;-><clinit>()V");
            initStatics();
            startTimeStats.stopMeasure("Lcom/inmobi/ads/ap;-><clinit>()V");
        }
    }

    int state;
    int flags;
    private PooledMediaPlayer next;

    public PooledMediaPlayer() {
        this.state = 0;
        this.flags = 0;
    }

    public static PooledMediaPlayer obtain() {
        synchronized (lock) {
            if (pool != null) {
                PooledMediaPlayer mediaPlayer = pool;
                pool = mediaPlayer.next;
                // Unlinked so a handed-out player keeps no reference into the rest of the pool.
                mediaPlayer.next = null;
                poolSize--;
                return mediaPlayer;
            }
        }
        return new PooledMediaPlayer();
    }

    public final void recycle() {
        if (!((3 == this.state))) {
            synchronized (lock) {
                // With 5 already pooled this player is not kept, so poolSize 5 leaves the list
                // unchanged.
                if (poolSize < 5) {
                    this.next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }
    }

    static void initStatics() {
        lock = new Object();
        poolSize = 0;
    }
}
