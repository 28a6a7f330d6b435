/*
 * Binds the views of one history item row to the fields of NewHistoryAdapter.ItemViewHolder and
 * later clears them. The constructor looks up each view by id in source and stores it on the
 * holder. unbind nulls the same fields and works only once.
 */
package raldalix.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class NewHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NewHistoryAdapter.ItemViewHolder target;

  /**
   * Each findRequiredViewAsType call throws an exception naming the quoted field if the id is
   * missing from source or the view there is not of the given class. The row layout must therefore
   * contain all fourteen ids with matching view types before a holder can be built.
   */
  @UiThread
  public NewHistoryAdapter$ItemViewHolder_ViewBinding(NewHistoryAdapter.ItemViewHolder target,
      View source) {
    // The holder is kept so that unbind can later clear this same object.
    this.target = target;

    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.ic_item, "field 'typeIcon'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'check'", ImageView.class);
    target.tvResultType = Utils.findRequiredViewAsType(source, R.id.tv_result_type, "field 'tvResultType'", TextView.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.wifiT = Utils.findRequiredViewAsType(source, R.id.wifi_t, "field 'wifiT'", TextView.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'secondLayout'", LinearLayout.class);
    target.wifiP = Utils.findRequiredViewAsType(source, R.id.wifi_p, "field 'wifiP'", TextView.class);
    target.thirdLayout = Utils.findRequiredViewAsType(source, R.id.third_layout, "field 'thirdLayout'", LinearLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'firstLayout'", LinearLayout.class);
    target.wifiNameA = Utils.findRequiredViewAsType(source, R.id.wifi_name_a, "field 'wifiNameA'", TextView.class);
    target.wifiLayout = Utils.findRequiredViewAsType(source, R.id.wifi_layout, "field 'wifiLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and set to null before any field is touched. A second call then sees null and
    // throws, instead of silently clearing an already cleared holder.
    NewHistoryAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the holder's references to the row's views. Any later use of
    // these fields on the holder gets null.
    target.typeIcon = null;
    target.check = null;
    target.tvResultType = null;
    target.wifiName = null;
    target.tvResult = null;
    target.wifiT = null;
    target.secondLayout = null;
    target.wifiP = null;
    target.thirdLayout = null;
    target.phoneLayout = null;
    target.phoneNumber = null;
    target.firstLayout = null;
    target.wifiNameA = null;
    target.wifiLayout = null;
  }
}
