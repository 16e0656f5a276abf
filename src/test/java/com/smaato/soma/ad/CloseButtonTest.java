/*
 * Builds the close button in both modes and checks its image and layout params. True gives the
 * close icon at 40 by 40 dp, and false gives the skip image at 150 by 50 dp. Both are pinned to
 * the parent's top right corner.
 */
package com.smaato.soma.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;

import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloseButtonTest {

    @Test
    public void closeModeShowsTheCloseIconAndSkipModeTheSkipImageTopRight() {
        // Layout sizes are pixels, so expected values are dp scaled by density and rounded; at
        // density 1.5 they would be 60 by 60 and 225 by 75.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        check(new CloseButton(RuntimeEnvironment.getApplication(), true), R.drawable.ic_browser_close_40dp,
                Math.round(40 * density), Math.round(40 * density));
        check(new CloseButton(RuntimeEnvironment.getApplication(), false), R.drawable.skip_ad,
                Math.round(150 * density), Math.round(50 * density));
    }

    private void check(CloseButton button, int drawable, int width, int height) {
        // Compares the resource the drawable was created from, as Robolectric records it, rather
        // than its pixels.
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
    }
}
