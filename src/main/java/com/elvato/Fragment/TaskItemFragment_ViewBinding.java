/*
 * Looks up TaskItemFragment's RecyclerView and SwipeRefreshLayout in the inflated layout and
 * assigns them to its fields, then nulls them again on unbind. The Unbinder that ButterKnife.bind
 * returns to the fragment is this object.
 */
package com.elvato.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvato.R;

public class TaskItemFragment_ViewBinding implements Unbinder {
  private TaskItemFragment target;

  @UiThread
  public TaskItemFragment_ViewBinding(TaskItemFragment target, View source) {
    this.target = target;

    target.taskRecycle = Utils.findRequiredViewAsType(source, R.id.task_recycle, "field 'taskRecycle'", RecyclerView.class);
    target.tempRefresh = Utils.findRequiredViewAsType(source, R.id.temp_refresh, "field 'tempRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemFragment target = this.target;
    // A second unbind fails at once; the first drops the target and nulls both view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskRecycle = null;
    target.tempRefresh = null;
  }
}
