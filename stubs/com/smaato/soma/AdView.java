// Stand-in for the Smaato SOMA SDK's AdView (ad SDK, not shipped with the project): a plain view.
package com.smaato.soma;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
