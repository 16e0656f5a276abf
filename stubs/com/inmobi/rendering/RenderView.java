// Stand-in for the InMobi SDK's render view: the web view an HTML ad is shown in.
package com.inmobi.rendering;

import android.content.Context;
import android.webkit.WebView;

public class RenderView extends WebView {
    public RenderView(Context context) {
        super(context);
    }
}
