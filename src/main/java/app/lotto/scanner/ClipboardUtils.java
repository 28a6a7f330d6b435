/*
 * Puts plain text on the system clipboard; a null text or a missing clipboard service makes it do
 * nothing.
 */
package app.lotto.scanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void setText(CharSequence text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
