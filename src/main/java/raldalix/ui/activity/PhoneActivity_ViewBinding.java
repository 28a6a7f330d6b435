/*
 * Connects PhoneActivity to its layout. The constructor looks up each required view by id, assigns
 * it to the activity's fields and sends clicks on the dial button to onViewClicked, and unbind
 * undoes both.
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

public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  private View searchGmarketView;

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarResult = Utils.findRequiredViewAsType(source, R.id.toolbar_result, "field 'toolbarResult'", Toolbar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.adProduct = Utils.findRequiredViewAsType(source, R.id.ad_product, "field 'adProduct'", FrameLayout.class);
    // Each description string names the field or method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.search_gmarket, "method 'onViewClicked'");
    searchGmarketView = view;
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
    PhoneActivity target = this.target;
    // A binding can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarResult = null;
    target.tvDate = null;
    target.tvResult = null;
    target.adProduct = null;

    // The click view is kept in its own field so unbind can detach the listener that still holds
    // target.
    searchGmarketView.setOnClickListener(null);
    searchGmarketView = null;
  }
}
