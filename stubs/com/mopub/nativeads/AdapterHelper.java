// Stand-in for MoPub's AdapterHelper (MoPub SDK, not shipped with the project): gives the view of
// a native ad, inflated from the ViewBinder's layout, with the ad's title in the title view; a tap
// on it is reported to the ad's event listener as a click.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        // start and interval are dropped here; in MoPub's AdapterHelper they decide which list
        // positions hold ads, so nothing in this stub depends on a position.
        this.context = context;
    }

    /** convertView is reused only when it is an ad view made here for the same binder. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        View view = convertView;
        if (view == null || view.getTag() != viewBinder) {
            view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
            view.setTag(viewBinder);
        }
        TextView title = view.findViewById(viewBinder.titleId);
        if (title != null) {
            title.setText(nativeAd.title);
        }
        view.setOnClickListener(v -> {
            if (nativeAd.eventListener != null) {
                nativeAd.eventListener.onClick(v);
            }
        });
        return view;
    }
}
