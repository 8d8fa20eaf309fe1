/*
 * Wires WelComeActivity's three buttons from a view hierarchy and clears them again. The
 * constructor looks up each id and throws if one is missing. unbind nulls the button fields and
 * the stored target, so calling unbind a second time throws IllegalStateException.
 */
package com.ixbevo.auction.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.auction.R;

public class WelComeActivity_ViewBinding<T extends WelComeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelComeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bt_wx = Utils.findRequiredViewAsType(source, R.id.bt_wx, "field 'bt_wx'", Button.class);
    target.bt_wxfx = Utils.findRequiredViewAsType(source, R.id.bt_wxfx, "field 'bt_wxfx'", Button.class);
    target.bt_qq = Utils.findRequiredViewAsType(source, R.id.bt_qq, "field 'bt_qq'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_wx = null;
    target.bt_wxfx = null;
    target.bt_qq = null;

    this.target = null;
  }
}
