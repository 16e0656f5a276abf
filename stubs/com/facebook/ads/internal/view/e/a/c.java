// Stand-in for Audience Network's overlay plugin: a view the video view adds over the video
// (ad SDK, not shipped with the project).
package com.facebook.ads.internal.view.e.a;

import android.content.Context;
import android.view.View;

public abstract class c extends View implements b {
    public c(Context context) {
        super(context);
    }
}
