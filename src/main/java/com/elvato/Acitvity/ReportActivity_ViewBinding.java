/*
 * Wires ReportActivity's layout views into its fields and routes clicks on back, report_set,
 * task_deal_detail and task_complete_detail to onViewClicked. ButterKnife.bind(this) in the
 * activity locates this class by name and constructs it. unbind reverses the wiring, nulling the
 * fields and detaching the listeners.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;
import com.elvato.Utils.UtilGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Holds the target and the four clickable views so unbind can clear the fields and remove the
 * listeners.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View backView;
  private View reportSetView;
  private View taskDealDetailView;
  private View taskCompleteDetailView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the window's decor view as the root, so lookups span the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with a message naming the field and method; castView then checks the
    // view's type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_set, "field 'reportSet' and method 'onViewClicked'");
    target.reportSet = Utils.castView(view, R.id.report_set, "field 'reportSet'", TextView.class);
    reportSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'imageContent'", EditText.class);
    target.jiecaoView = Utils.findRequiredViewAsType(source, R.id.jiecaoView, "field 'jiecaoView'", JCVideoPlayerStandard.class);
    target.pictureGrid = Utils.findRequiredViewAsType(source, R.id.picture_grid, "field 'pictureGrid'", UtilGridView.class);
    target.deal = Utils.findRequiredViewAsType(source, R.id.deal, "field 'deal'", ImageView.class);
    target.dealText = Utils.findRequiredViewAsType(source, R.id.deal_text, "field 'dealText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_deal_detail, "field 'taskDealDetail' and method 'onViewClicked'");
    target.taskDealDetail = Utils.castView(view, R.id.task_deal_detail, "field 'taskDealDetail'", LinearLayout.class);
    taskDealDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", ImageView.class);
    target.completeText = Utils.findRequiredViewAsType(source, R.id.complete_text, "field 'completeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_complete_detail, "field 'taskCompleteDetail' and method 'onViewClicked'");
    target.taskCompleteDetail = Utils.castView(view, R.id.task_complete_detail, "field 'taskCompleteDetail'", LinearLayout.class);
    taskCompleteDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.reportSet = null;
    target.imageContent = null;
    target.jiecaoView = null;
    target.pictureGrid = null;
    target.deal = null;
    target.dealText = null;
    target.taskDealDetail = null;
    target.complete = null;
    target.completeText = null;
    target.taskCompleteDetail = null;

    // Detaching the listeners stops the views from keeping the activity reachable through them.
    backView.setOnClickListener(null);
    backView = null;
    reportSetView.setOnClickListener(null);
    reportSetView = null;
    taskDealDetailView.setOnClickListener(null);
    taskDealDetailView = null;
    taskCompleteDetailView.setOnClickListener(null);
    taskCompleteDetailView = null;
  }
}
