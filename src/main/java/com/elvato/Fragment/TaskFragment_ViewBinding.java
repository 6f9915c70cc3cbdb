/*
 * Binds the two views of a TaskFragment from its root view and clears them again. The constructor
 * looks each view up by id and throws if it is missing or of the wrong type. unbind nulls both
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.elvato.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.elvato.R;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.xTablayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'xTablayout'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so only the first unbind call gets past the null
    // check.
    this.target = null;

    target.xTablayout = null;
    target.viewpager = null;
  }
}
