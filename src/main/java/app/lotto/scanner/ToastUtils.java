/*
 * Shows a short toast from the favorite_added string, with the given name filled in as its format
 * argument.
 */
package app.lotto.scanner;

import android.content.Context;
import android.widget.Toast;

import com.tools.dminibrowser.R;

public class ToastUtils {
    public static void showAdded(Context context, String name) {
        Toast.makeText(context, context.getString(R.string.favorite_added, name), Toast.LENGTH_SHORT).show();
    }
}
