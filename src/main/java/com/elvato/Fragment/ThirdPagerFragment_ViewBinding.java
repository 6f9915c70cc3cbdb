/*
 * Binds ThirdPagerFragment's start_in TextView and routes its clicks to onViewClicked, keeping the
 * view so unbind can detach the listener again.
 */
package com.elvato.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

public class ThirdPagerFragment_ViewBinding implements Unbinder {
  private ThirdPagerFragment target;

  private View startInView;

  @UiThread
  public ThirdPagerFragment_ViewBinding(final ThirdPagerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_in, "field 'startIn' and method 'onViewClicked'");
    target.startIn = Utils.castView(view, R.id.start_in, "field 'startIn'", TextView.class);
    startInView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the previous
    // click's queued re-enable has run, so one tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startIn = null;

    // Removing the listener stops later clicks from calling into the cleared fragment.
    startInView.setOnClickListener(null);
    startInView = null;
  }
}
