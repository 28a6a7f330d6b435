/*
 * Fills LottoActivity's four view fields from a root view in the constructor and clears them in
 * unbind. No click listeners are set, and unbind may run only once.
 */
package raldalix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class LottoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind nulls it, and a second unbind throws IllegalStateException.
   */
  private LottoActivity boundActivity;

  @UiThread
  public LottoActivity_ViewBinding(LottoActivity activity, View view) {
    boundActivity = activity;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of the four views fails here.
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.toolbarResult = Utils.findRequiredViewAsType(view, R.id.toolbar_result, "field 'toolbarResult'", Toolbar.class);
    activity.rvNumbersHistory = Utils.findRequiredViewAsType(view, R.id.rv_numbers_history, "field 'rvNumbersHistory'", RecyclerView.class);
    activity.loadingNumber = Utils.findRequiredViewAsType(view, R.id.loading_number, "field 'loadingNumber'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local before clearing, so the check catches a repeated unbind
    // before any field is touched.
    LottoActivity activity = boundActivity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    boundActivity = null;

    activity.tvTitle = null;
    activity.toolbarResult = null;
    activity.rvNumbersHistory = null;
    activity.loadingNumber = null;
  }
}
