/*
 * Binds SureLoginDialog's message and two button fields to views under a source view, and clears
 * them in unbind. The one-argument constructor uses the dialog window's decor view as the source.
 * The dialog's content must already be set, or findRequiredViewAsType throws for the missing ids.
 */
package com.elvato.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvato.R;

public class SureLoginDialog_ViewBinding implements Unbinder {
  private SureLoginDialog target;

  @UiThread
  public SureLoginDialog_ViewBinding(SureLoginDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SureLoginDialog_ViewBinding(SureLoginDialog target, View source) {
    this.target = target;

    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
    target.btnNeg = Utils.findRequiredViewAsType(source, R.id.btn_neg, "field 'btnNeg'", Button.class);
    target.btnPos = Utils.findRequiredViewAsType(source, R.id.btn_pos, "field 'btnPos'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SureLoginDialog target = this.target;
    // Throws on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMsg = null;
    target.btnNeg = null;
    target.btnPos = null;
  }
}
