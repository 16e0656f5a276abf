/*
 * Checks that the expiry string is read as a time of day and turned into seconds, and that a bad
 * string fails only when the timestamp is requested.
 */
package com.smaato.soma.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

@RunWith(RobolectricTestRunner.class)
public class AdCreativeTest {

    @Test
    public void expiryTimestampIsTheTimeOfDayInSeconds() {
        AdCreative creative = new AdCreative();
        creative.setExpiryTime("01:02:05");
        // 1 h, 2 min and 5 s: 3600 + 120 + 5 = 3725.
        assertEquals(3725L, creative.getExpiryTimestamp());

        creative.setExpiryTime("soon");
        assertThrows(ParseException.class, creative::getExpiryTimestamp);
    }
}
