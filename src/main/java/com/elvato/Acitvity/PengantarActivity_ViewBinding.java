/*
 * Binds PengantarActivity's four views. back and phone are found as required views, cast into
 * their fields and given debounced clicks that call onViewClicked. title and reportSet are plain
 * field bindings. unbind() nulls all four fields and both listeners, and throws if it is called
 * twice.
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

public class PengantarActivity_ViewBinding implements Unbinder {
  private PengantarActivity target;

  private View backView;

  private View phoneView;

  @UiThread
  public PengantarActivity_ViewBinding(PengantarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PengantarActivity_ViewBinding(final PengantarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView checks that the view found for R.id.back is a LinearLayout, so a different type in
    // the layout fails here.
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onViewClicked'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // reportSet gets no listener, so unbind() only needs to null its field.
    target.reportSet = Utils.findRequiredViewAsType(source, R.id.report_set, "field 'reportSet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PengantarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.phone = null;
    target.reportSet = null;

    // Only back and phone were given listeners, so only their views are kept and cleared here.
    backView.setOnClickListener(null);
    backView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
