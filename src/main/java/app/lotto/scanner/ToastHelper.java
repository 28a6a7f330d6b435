/*
 * Shows a short toast whose text comes from a string resource id.
 */
package app.lotto.scanner;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
