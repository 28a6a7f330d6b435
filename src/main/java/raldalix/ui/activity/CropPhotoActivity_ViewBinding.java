/*
 * Wires CropPhotoActivity to a root view. The constructor looks up each id, fills the activity's
 * seven view fields, and sends clicks on five views through debouncing listeners to onViewClicked.
 * It keeps those five views so unbind can detach their listeners, and unbind may run only once.
 */
package raldalix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lyft.android.scissors.CropView;
import com.tools.dminibrowser.R;

import raldalix.view.HoloCircularProgressBar;

public class CropPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and a second unbind then throws
   * IllegalStateException.
   */
  private CropPhotoActivity boundActivity;

  /**
   * These five view fields exist only so unbind can remove the click listeners it set.
   */
  private View emptyParseView;

  private View loadingParseView;

  private View btnCancelView;

  private View btnFinishView;

  private View exitParseView;

  @UiThread
  public CropPhotoActivity_ViewBinding(final CropPhotoActivity activity, View source) {
    boundActivity = activity;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the member in that error.
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropView.class);
    // empty_parse is both a field and a click target, so it is found once, cast for the field,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.empty_parse, "field 'emptyParse' and method 'onViewClicked'");
    activity.emptyParse = Utils.castView(view, R.id.empty_parse, "field 'emptyParse'", RelativeLayout.class);
    emptyParseView = view;
    // The debouncing listener ignores taps that arrive before the previous dispatch has been reset
    // on the main thread. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.holoCircularProgressBar, "field 'progressBar'", HoloCircularProgressBar.class);
    activity.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loading_parse, "field 'loadingParse' and method 'onViewClicked'");
    activity.loadingParse = Utils.castView(view, R.id.loading_parse, "field 'loadingParse'", RelativeLayout.class);
    loadingParseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // btn_cancel, btn_finish and exit_parse have no activity field; they are looked up only for
    // their click handlers.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_parse, "method 'onViewClicked'");
    exitParseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local before the field is cleared, so a repeated call fails fast
    // instead of touching nulled views.
    CropPhotoActivity activity = boundActivity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    boundActivity = null;

    // Clearing the fields and listeners below removes references between the views and the
    // activity.
    activity.tvTitle = null;
    activity.toolbar = null;
    activity.cropView = null;
    activity.emptyParse = null;
    activity.progressBar = null;
    activity.tvProcess = null;
    activity.loadingParse = null;

    emptyParseView.setOnClickListener(null);
    emptyParseView = null;
    loadingParseView.setOnClickListener(null);
    loadingParseView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    exitParseView.setOnClickListener(null);
    exitParseView = null;
  }
}
