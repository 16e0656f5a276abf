// Stand-in for the support library's MultiDex (Android support library, not shipped with the
// project): on this host every class loads from one class path, so there are no secondary dex files.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    public static void install(Context context) {
        Log.v("MultiDex", "No secondary dex files to install for " + context.getPackageName());
    }
}
