/*
 * Connects SMSActivity to its inflated layout: the constructor fills each view field from the
 * source view and wires the send button to onViewClicked, and unbind undoes both. It must run
 * after inflation, and unbind may run only once.
 */
package raldalix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class SMSActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings were already released.
     */
    private SMSActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View viewSendButton;

    @UiThread
    public SMSActivity_ViewBinding(final SMSActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another class; the
        // quoted name appears in that error.
        target.toolbarResult = Utils.findRequiredViewAsType(source, R.id.toolbar_result, "field 'toolbarResult'", Toolbar.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.smsTo = Utils.findRequiredViewAsType(source, R.id.sms_to, "field 'smsTo'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.adProduct = Utils.findRequiredViewAsType(source, R.id.ad_product, "field 'adProduct'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.messenger_send_button, "method 'onViewClicked'");
        viewSendButton = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SMSActivity target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarResult = null;
        target.tvDate = null;
        target.smsTo = null;
        target.tvResult = null;
        target.adProduct = null;

        viewSendButton.setOnClickListener(null);
        viewSendButton = null;
    }
}
