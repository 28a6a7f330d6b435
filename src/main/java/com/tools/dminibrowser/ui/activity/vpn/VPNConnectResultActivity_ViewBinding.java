/*
 * Butter Knife view binding for the connect-result screen: the constructor finds the toolbar in
 * the given root view and stores it on the activity, and unbind nulls that field and drops the
 * activity reference.
 */
package com.tools.dminibrowser.ui.activity.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class VPNConnectResultActivity_ViewBinding implements Unbinder {
  private VPNConnectResultActivity target;

  @UiThread
  public VPNConnectResultActivity_ViewBinding(VPNConnectResultActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VPNConnectResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a second unbind call fail at the check above.
    this.target = null;

    target.toolbar = null;
  }
}
