// Stand-in for the support library's FragmentActivity (Android support library, not shipped with the
// project): the project uses no fragments, so it is a plain Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
