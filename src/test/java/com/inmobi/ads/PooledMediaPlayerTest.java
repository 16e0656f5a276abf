/*
 * Checks that recycled players come back last in, first out, that the pool holds at most five, and
 * that a player in state 3 is not pooled.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PooledMediaPlayerTest {
    @Test
    public void poolsAtMostFivePlayersAndNeverOneInState3() {
        for (int i = 0; i < 5; i++) {
            PooledMediaPlayer.obtain(); // empties whatever an earlier test left
        }
        PooledMediaPlayer busy = new PooledMediaPlayer();
        busy.state = 3;
        busy.recycle();
        List<PooledMediaPlayer> recycled = new ArrayList<>();
        // Six players are recycled into an empty pool; the sixth finds it full and is dropped.
        for (int i = 0; i < 6; i++) {
            PooledMediaPlayer player = new PooledMediaPlayer();
            player.recycle();
            recycled.add(player);
        }
        for (int i = 4; i >= 0; i--) {
            assertSame(recycled.get(i), PooledMediaPlayer.obtain());
        }
        // The pool is empty again, so this obtain returns neither the busy player nor the sixth
        // one.
        PooledMediaPlayer fresh = PooledMediaPlayer.obtain();
        assertNotSame(busy, fresh);
        assertNotSame(recycled.get(5), fresh);
    }
}
