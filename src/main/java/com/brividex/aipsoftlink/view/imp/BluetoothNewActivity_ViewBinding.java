/*
 * Connects BluetoothNewActivity's view fields to the views in its layout and clears them again.
 * The two-argument constructor looks up each view by id and expected type under a source view and
 * assigns it to the matching field of the target. unbind nulls those same fields and forgets the
 * target, so it can succeed only once per binding.
 */
package com.brividex.aipsoftlink.view.imp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brividex.aipsoftlink.R;

public class BluetoothNewActivity_ViewBinding implements Unbinder {
  private BluetoothNewActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public BluetoothNewActivity_ViewBinding(BluetoothNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothNewActivity_ViewBinding(BluetoothNewActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // class; for example saveSwitch must be a LinearLayout in the layout, not a Switch.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.headingLayout = Utils.findRequiredViewAsType(source, R.id.heading_layout, "field 'headingLayout'", LinearLayout.class);
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.on_off_switch, "field 'onOffSwitch'", Switch.class);
    target.saveSwitch = Utils.findRequiredViewAsType(source, R.id.save_switch, "field 'saveSwitch'", LinearLayout.class);
    target.nocontent = Utils.findRequiredViewAsType(source, R.id.nocontent, "field 'nocontent'", TextView.class);
    target.bluetoothlist = Utils.findRequiredViewAsType(source, R.id.bluetoothlist, "field 'bluetoothlist'", RecyclerView.class);
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swipRefresh, "field 'swipRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BluetoothNewActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected along with the activity's layout.
    target.back = null;
    target.title = null;
    target.headingLayout = null;
    target.onOffSwitch = null;
    target.saveSwitch = null;
    target.nocontent = null;
    target.bluetoothlist = null;
    target.swipRefresh = null;
  }
}
