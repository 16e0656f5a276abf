// Stand-in for Google+'s +1 button (Play services, not shipped with the project): a "+1" button
// that opens the URL it was given.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    public void initialize(final String url, int requestCode) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the URL in a viewer and ignores the request code, while the Google+
                // button started its +1 flow under that code.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /** The stand-in draws no count bubble. */
    public void setAnnotation(int annotation) {
    }

    /** The stand-in has one size. */
    public void setSize(int size) {
    }
}
