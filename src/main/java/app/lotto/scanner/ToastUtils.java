package app.lotto.scanner;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showAdded(Context context, String name) {
        Toast.makeText(context, name + " added", Toast.LENGTH_SHORT).show();
    }
}
