package common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {
    /** Tells the user how many hours of free time a reward brought. */
    public static void showRewardDialog(Activity activity, String hours, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("You earned " + hours + " hour(s) of free time")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
