/*
 * Binds ProducttionActivity to its layout. The constructor looks up each required view by id and
 * assigns it to the activity's fields. It routes clicks on the shop search, web search and share
 * buttons through debouncing listeners to the same onViewClicked, which tells them apart by view
 * id. unbind clears the fields and detaches all three listeners, and may run only once.
 */
package raldalix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class ProducttionActivity_ViewBinding implements Unbinder {
  private ProducttionActivity target;

  private View searchGmarketView;

  private View searchGoogleView;

  private View shareView;

  @UiThread
  public ProducttionActivity_ViewBinding(final ProducttionActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarResult = Utils.findRequiredViewAsType(source, R.id.toolbar_result, "field 'toolbarResult'", Toolbar.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.adProduct = Utils.findRequiredViewAsType(source, R.id.ad_product, "field 'adProduct'", FrameLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The shop search button is both a field and a click source, so its view is found once, cast
    // to Button for the field and kept as a plain View for unbind.
    view = Utils.findRequiredView(source, R.id.search_gmarket, "field 'searchGmarket' and method 'onViewClicked'");
    target.searchGmarket = Utils.castView(view, R.id.search_gmarket, "field 'searchGmarket'", Button.class);
    searchGmarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The web search and share buttons have no activity field; only their views are kept here so
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.search_google, "method 'onViewClicked'");
    searchGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProducttionActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarResult = null;
    target.tvResult = null;
    target.adProduct = null;
    target.tvDate = null;
    target.searchGmarket = null;

    // Detaching the listeners releases the anonymous classes that hold the final target parameter.
    searchGmarketView.setOnClickListener(null);
    searchGmarketView = null;
    searchGoogleView.setOnClickListener(null);
    searchGoogleView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
