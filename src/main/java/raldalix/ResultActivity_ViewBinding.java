/*
 * Binds ResultActivity's view fields. The constructor looks up each id in source, casts the view
 * and stores it in the target's field. The three buttons share one click listener that calls
 * onViewClicked with the tapped view. Those three views are also kept so unbind can detach them.
 * The constructor needs the layout already inflated, and unbind nulls every bound field and may
 * run once only.
 */
package raldalix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

/**
 * Fills ResultActivity's annotated view fields and wires the result, copy and share buttons to
 * onViewClicked.
 */
public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private ResultActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the next two fields.
   */
  private View resultBtnView;

  private View btnCopyView;

  private View btnShareView;

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // One listener serves all three buttons. DebouncingOnClickListener drops a click that comes
    // right after another.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    // findRequiredView throws if the id is missing, and its message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.result_btn, "field 'resultBtn' and method 'onViewClicked'");
    target.resultBtn = Utils.castView(view, R.id.result_btn, "field 'resultBtn'", Button.class);
    resultBtnView = view;
    view.setOnClickListener(click);
    // Views without a click handler are looked up and cast in one step.
    target.tvResultType = Utils.findRequiredViewAsType(source, R.id.result_type, "field 'tvResultType'", TextView.class);
    target.tvResultFormat = Utils.findRequiredViewAsType(source, R.id.result_format, "field 'tvResultFormat'", TextView.class);
    target.ivResultBitmap = Utils.findRequiredViewAsType(source, R.id.result_bitmap, "field 'ivResultBitmap'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClicked'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", Button.class);
    btnCopyView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(click);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.flGuanggao = Utils.findRequiredViewAsType(source, R.id.fl_guanggao, "field 'flGuanggao'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultBtn = null;
    target.tvResultType = null;
    target.tvResultFormat = null;
    target.ivResultBitmap = null;
    target.tvResult = null;
    target.btnCopy = null;
    target.btnShare = null;
    target.ivType = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.llResult = null;
    target.rvSearch = null;
    target.flGuanggao = null;

    // Listeners are removed because the shared listener holds the activity, which the views would
    // otherwise keep reachable.
    resultBtnView.setOnClickListener(null);
    resultBtnView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
