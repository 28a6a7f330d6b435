/*
 * Binds PrivacyClearActivity's six view fields from a root view by resource id, and clears them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType, passing a field
 * description for its error text. The ids and field names must match the @BindView annotations.
 * unbind can run only once, because it clears target first.
 */
package com.tools.dminibrowser.ui.activity.clear;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.ConfettiView;

public class PrivacyClearActivity_ViewBinding implements Unbinder {
  private PrivacyClearActivity target;

  @UiThread
  public PrivacyClearActivity_ViewBinding(PrivacyClearActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type, or it fails and names the field in the
    // description string.
    target.mIvScanFan = Utils.findRequiredViewAsType(source, R.id.iv_scan_fan, "field 'mIvScanFan'", ImageView.class);
    target.mFlClean = Utils.findRequiredViewAsType(source, R.id.fl_clean, "field 'mFlClean'", FrameLayout.class);
    target.mLlPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'mLlPrivacy'", LinearLayout.class);
    target.mIvCarbager = Utils.findRequiredViewAsType(source, R.id.iv_carbager, "field 'mIvCarbager'", ImageView.class);
    target.mFlTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mFlTop'", FrameLayout.class);
    target.mConfettiView = Utils.findRequiredViewAsType(source, R.id.confet_view, "field 'mConfettiView'", ConfettiView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyClearActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.mIvScanFan = null;
    target.mFlClean = null;
    target.mLlPrivacy = null;
    target.mIvCarbager = null;
    target.mFlTop = null;
    target.mConfettiView = null;
  }
}
