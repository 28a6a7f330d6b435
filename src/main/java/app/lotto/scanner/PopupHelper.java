/*
 * Shows one PopupWindow at a time, centred over an anchor view. It keeps the popup in a static
 * field so that the next show or dismiss closes it first. The caller's listener runs whenever that
 * popup closes, whichever way it closed.
 */
package app.lotto.scanner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** One popup at a time, centred over an anchor; its listener hears when it closes. */
public class PopupHelper {
    /**
     * The popup now open, or null. It is shared by every caller in the process.
     */
    private static PopupWindow popup;

    public interface CloseListener {
        void close();
    }

    public static PopupWindow show(Activity activity, View anchor, View content, final CloseListener listener) {
        // Closing the earlier popup here also runs that popup's own close listener.
        dismiss();
        // A view can have only one parent, so the content is detached first and can be shown
        // again.
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) listener.close();
            }
        });
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popup;
    }

    public static void dismiss() {
        // The field is cleared even when the popup was already hidden.
        if (popup != null && popup.isShowing()) popup.dismiss();
        popup = null;
    }
}
