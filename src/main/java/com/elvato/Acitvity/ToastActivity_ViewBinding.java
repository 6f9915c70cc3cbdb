/*
 * Connects ToastActivity to its layout. showTime and toastActive are looked up by id and cast into
 * the activity's fields. toastActive gets a debounced listener that calls the no-argument
 * onViewClicked(). unbind nulls both fields, removes that listener, and throws
 * IllegalStateException if it runs a second time.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

public class ToastActivity_ViewBinding implements Unbinder {
  private ToastActivity target;

  private View toastActiveView;

  /**
   * Uses the window's decor view as the root, so setContentView must have run before this binding
   * is created.
   */
  @UiThread
  public ToastActivity_ViewBinding(ToastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToastActivity_ViewBinding(final ToastActivity target, View source) {
    this.target = target;

    View view;
    target.showTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'showTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toast_active, "field 'toastActive' and method 'onViewClicked'");
    target.toastActive = Utils.castView(view, R.id.toast_active, "field 'toastActive'", LinearLayout.class);
    // Kept only so unbind can detach the listener, which holds the activity through the captured
    // target.
    toastActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showTime = null;
    target.toastActive = null;

    toastActiveView.setOnClickListener(null);
    toastActiveView = null;
  }
}
