/*
 * Butter Knife view binding for the earn-free-time screen: the constructor assigns the list view
 * to the activity's RecyclerView field, and unbind nulls that field and the target.
 */
package com.tools.dminibrowser.ui.activity.vpn.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class EarnFreeTimeActivity_ViewBinding implements Unbinder {
  private EarnFreeTimeActivity target;

  @UiThread
  public EarnFreeTimeActivity_ViewBinding(EarnFreeTimeActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a RecyclerView.
    target.mRlEarnFreeTime = Utils.findRequiredViewAsType(source, R.id.rl_earn_free_time_list, "field 'mRlEarnFreeTime'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnFreeTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlEarnFreeTime = null;
  }
}
