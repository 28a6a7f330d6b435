/*
 * Window styling helpers. setStatusBarColor paints the status bar from Lollipop on, and apply
 * switches to dark status-bar icons from Marshmallow on; on older releases both do nothing.
 * isDirectOpenEnabled reads a boolean from the default shared preferences.
 */
package app.lotto.scanner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

public class StatusBarHelper {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the bar background, and the colour set
            // next would not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Dark status-bar icons on a light bar when {@code light} is set. */
    public static void apply(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Starts from the current flags so that other system UI bits survive. Only the
            // light-status-bar bit is set or cleared.
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** The scanner's "open web pages automatically" preference (R.xml.preferences). */
    public static boolean isDirectOpenEnabled(Context context) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preferences_auto_open_web", false);
    }
}
