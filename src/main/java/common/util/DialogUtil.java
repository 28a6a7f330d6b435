/*
 * Shows a reward message built from R.string.reward_free_time and the given hours. The OK button
 * only closes the dialog, and closing it runs the caller's listener.
 */
package common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tools.dminibrowser.R;

public class DialogUtil {
    /** Tells the user how many hours of free time a reward brought. */
    public static void showRewardDialog(Activity activity, String hours, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.reward_free_time, hours))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The dismiss listener runs however the dialog closes, whether by OK, Back or a touch
        // outside it.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
