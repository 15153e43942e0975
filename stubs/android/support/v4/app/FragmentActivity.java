// Replacement for the Android support library's FragmentActivity: the framework's Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * This stub has no getSupportFragmentManager, unlike the library's class.
 */
public class FragmentActivity extends Activity {
}
