// Stand-in for the Android support library's AppCompatActivity (com.android.support:appcompat-v7),
// which the registries reachable here do not serve. It adds nothing to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike appcompat's class, this has no support action bar methods.
 */
public class AppCompatActivity extends Activity {
}
