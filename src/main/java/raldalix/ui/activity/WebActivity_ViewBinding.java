/*
 * Connects a WebActivity to its inflated layout for ButterKnife.bind. The constructor looks up
 * each required view by id, stores it in the activity's package-visible fields, and sends clicks
 * on the search_gmarket view to onViewClicked. unbind undoes all of this and may run only once,
 * because it clears the target it checks.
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

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View searchView;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the member in that error.
    target.toolbarResult = Utils.findRequiredViewAsType(source, R.id.toolbar_result, "field 'toolbarResult'", Toolbar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.adProduct = Utils.findRequiredViewAsType(source, R.id.ad_product, "field 'adProduct'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.search_gmarket, "method 'onViewClicked'");
    searchView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarResult = null;
    target.tvDate = null;
    target.tvResult = null;
    target.adProduct = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
