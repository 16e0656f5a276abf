// Stand-in for Audience Network's second player view (ad SDK, not shipped): the project's
// ExoPlayer view e/d/a_2 under this name.
package com.facebook.ads.internal.view.e.d;

import android.content.Context;
import android.util.AttributeSet;

public class b extends a_2 {
    public b(Context context) {
        super(context);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public b(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
