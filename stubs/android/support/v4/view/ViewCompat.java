// Stand-in for the Android support library (v4 ViewCompat): calls the framework's View method.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setFitsSystemWindows(View view, boolean fit) {
        view.setFitsSystemWindows(fit);
    }
}
