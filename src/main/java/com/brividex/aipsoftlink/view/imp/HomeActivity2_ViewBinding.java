/*
 * Binds the parentLayout field of HomeActivity2 to the view with id parentLayout, found under the
 * given root or the window's decor view. unbind() sets the field back to null and can only be
 * called once.
 */
package com.brividex.aipsoftlink.view.imp;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brividex.aipsoftlink.R;

public class HomeActivity2_ViewBinding implements Unbinder {
  private HomeActivity2 target;

  @UiThread
  public HomeActivity2_ViewBinding(HomeActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity2_ViewBinding(HomeActivity2 target, View source) {
    this.target = target;

    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity2 target = this.target;
    // Clearing target on the first unbind makes any second call throw instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
  }
}
