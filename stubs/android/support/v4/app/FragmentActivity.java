// Stand-in for the Android support library (v4 FragmentActivity): a plain framework Activity.
package android.support.v4.app;

/**
 * Lacks the library's support fragment manager.
 */
public class FragmentActivity extends android.app.Activity {
}
