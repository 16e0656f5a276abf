package com.facebook.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    @Test
    public void styleableTablesHoldTheirAttributesAtTheirIndexes() {
        assertArrayEquals(new int[] {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId}, R.styleable.AdsAttrs);
        assertEquals(R.attr.trimmable, R.styleable.Corpus[R.styleable.Corpus_trimmable]);
        assertEquals(android.R.attr.orientation, R.styleable.RecyclerView[R.styleable.RecyclerView_android_orientation]);
        assertEquals(R.attr.stackFromEnd, R.styleable.RecyclerView[R.styleable.RecyclerView_stackFromEnd]);
        assertEquals(R.attr.subsectionSeparator, R.styleable.Section[R.styleable.Section_subsectionSeparator]);
        assertEquals(R.attr.scopeUris, R.styleable.SignInButton[R.styleable.SignInButton_scopeUris]);
    }
}
