/*
 * Checks through b.a().changeCount() that the token-changed action, broadcast via the Application,
 * produces exactly one change, and that another action, or a null intent passed straight to the
 * receiver, produces none.
 */
package com.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentAccessTokenExpirationBroadcastReceiverTest {
    @Test
    public void theTokenChangedBroadcastReachesTheTokenManager() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts are compared against a snapshot, so earlier changes in the same process do not
        // matter.
        int before = b.a().changeCount();
        app.sendBroadcast(new Intent("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED"));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, b.a().changeCount());
    }

    @Test
    public void otherActionsAreIgnored() {
        CurrentAccessTokenExpirationBroadcastReceiver receiver = new CurrentAccessTokenExpirationBroadcastReceiver();
        int before = b.a().changeCount();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.facebook.sdk.ACTION_SOMETHING_ELSE"));
        // A null intent must be ignored without an exception.
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        assertEquals(before, b.a().changeCount());
    }
}
