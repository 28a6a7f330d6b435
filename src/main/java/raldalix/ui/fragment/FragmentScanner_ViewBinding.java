package raldalix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

import raldalix.client.android.ViewfinderView;

/**
 * Binds FragmentScanner's six views. The fragment sets its own click and seek listeners, so none are bound here.
 */
public class FragmentScanner_ViewBinding implements Unbinder {
  private FragmentScanner target;

  @UiThread
  public FragmentScanner_ViewBinding(FragmentScanner target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.seekZoom = Utils.findRequiredViewAsType(source, R.id.seek_zoom, "field 'seekZoom'", AppCompatSeekBar.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", ImageButton.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentScanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.viewfinderView = null;
    target.previewView = null;
    target.seekZoom = null;
    target.open = null;
    target.photo = null;
  }
}
