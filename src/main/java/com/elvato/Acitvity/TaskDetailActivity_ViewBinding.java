/*
 * Connects a TaskDetailActivity to its layout. The constructor looks up each view by id, casts it
 * to its declared type and stores it in a field of the activity. It also gives six clickable views
 * debounced listeners that all forward to the activity's single onViewClicked(View). Those six
 * views are also kept in private fields so unbind can detach their listeners later. unbind may run
 * only once after construction: it nulls the activity's fields and the listeners, and a second
 * call throws.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released and makes any later unbind
   * throw.
   */
  private TaskDetailActivity target;

  /**
   * Held only so unbind can remove the back view's listener; each of the five view fields below
   * serves the same purpose for its own button.
   */
  private View backView;

  private View taskRebackView;

  private View taskReceiveView;

  private View taskDaohangView;

  private View taskReportView;

  private View addRemarkView;

  /**
   * Uses the activity window's decor view as the root, so every id is searched in the whole
   * window. setContentView must already have run, or the required lookups find nothing and throw.
   */
  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any view tree that holds these ids.
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView plus castView because the raw View is needed twice: for
    // its listener and for the private field that unbind clears. The description string appears in
    // the exception message if the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // clicks are re-enabled on the main thread, so a fast double tap reaches onViewClicked once.
    // The view is passed through so onViewClicked can tell which of the six buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleName is cast to WebView here, so the activity field must be declared as WebView or a
    // supertype, or binding fails with an exception.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", WebView.class);
    target.itemRecycleThird = Utils.findRequiredViewAsType(source, R.id.item_recycle_third, "field 'itemRecycleThird'", RecyclerView.class);
    target.itemRecycleSecond = Utils.findRequiredViewAsType(source, R.id.item_recycle_second, "field 'itemRecycleSecond'", RecyclerView.class);
    target.itemImageOne = Utils.findRequiredViewAsType(source, R.id.item_image_one, "field 'itemImageOne'", ImageView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", TextView.class);
    target.personRecycle = Utils.findRequiredViewAsType(source, R.id.person_recycle, "field 'personRecycle'", RecyclerView.class);
    target.taskTime = Utils.findRequiredViewAsType(source, R.id.task_time, "field 'taskTime'", TextView.class);
    target.taskSituation = Utils.findRequiredViewAsType(source, R.id.task_situation, "field 'taskSituation'", RecyclerView.class);
    target.jiecaoView = Utils.findRequiredViewAsType(source, R.id.jiecaoView, "field 'jiecaoView'", JCVideoPlayerStandard.class);
    target.personLinear = Utils.findRequiredViewAsType(source, R.id.person_linear, "field 'personLinear'", LinearLayout.class);
    target.taskZhixingLinear = Utils.findRequiredViewAsType(source, R.id.task_zhixing_linear, "field 'taskZhixingLinear'", LinearLayout.class);
    // Same steps as for back: the view is cast into the activity field, kept for unbind and given
    // a listener that forwards to onViewClicked. The same order repeats below for taskReceive,
    // taskDaohang, taskReport and addRemark.
    view = Utils.findRequiredView(source, R.id.task_reback, "field 'taskReback' and method 'onViewClicked'");
    target.taskReback = Utils.castView(view, R.id.task_reback, "field 'taskReback'", TextView.class);
    taskRebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_receive, "field 'taskReceive' and method 'onViewClicked'");
    target.taskReceive = Utils.castView(view, R.id.task_receive, "field 'taskReceive'", TextView.class);
    taskReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.receiveLinear = Utils.findRequiredViewAsType(source, R.id.receive_linear, "field 'receiveLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.task_daohang, "field 'taskDaohang' and method 'onViewClicked'");
    target.taskDaohang = Utils.castView(view, R.id.task_daohang, "field 'taskDaohang'", TextView.class);
    taskDaohangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_report, "field 'taskReport' and method 'onViewClicked'");
    target.taskReport = Utils.castView(view, R.id.task_report, "field 'taskReport'", TextView.class);
    taskReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.receivedLinear = Utils.findRequiredViewAsType(source, R.id.received_linear, "field 'receivedLinear'", LinearLayout.class);
    target.remarkRecycle = Utils.findRequiredViewAsType(source, R.id.remark_recycle, "field 'remarkRecycle'", RecyclerView.class);
    target.linearRemark = Utils.findRequiredViewAsType(source, R.id.linear_remark, "field 'linearRemark'", LinearLayout.class);
    target.contentRemark = Utils.findRequiredViewAsType(source, R.id.content_remark, "field 'contentRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_remark, "field 'addRemark' and method 'onViewClicked'");
    target.addRemark = Utils.castView(view, R.id.add_remark, "field 'addRemark'", TextView.class);
    addRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.taskStatus = Utils.findRequiredViewAsType(source, R.id.task_status, "field 'taskStatus'", TextView.class);
    target.remarkLinear = Utils.findRequiredViewAsType(source, R.id.remark_linear, "field 'remarkLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    // target is read into a local and this.target is nulled before any clearing. A second call
    // therefore throws IllegalStateException instead of failing on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.itemRecycleThird = null;
    target.itemRecycleSecond = null;
    target.itemImageOne = null;
    target.itemAddress = null;
    target.personRecycle = null;
    target.taskTime = null;
    target.taskSituation = null;
    target.jiecaoView = null;
    target.personLinear = null;
    target.taskZhixingLinear = null;
    target.taskReback = null;
    target.taskReceive = null;
    target.receiveLinear = null;
    target.taskDaohang = null;
    target.taskReport = null;
    target.receivedLinear = null;
    target.remarkRecycle = null;
    target.linearRemark = null;
    target.contentRemark = null;
    target.addRemark = null;
    target.taskStatus = null;
    target.remarkLinear = null;

    // Removing the listener drops the view's link to the anonymous listener and, through it, to
    // the activity. Nulling the field afterwards releases this binding's own hold on the view.
    backView.setOnClickListener(null);
    backView = null;
    taskRebackView.setOnClickListener(null);
    taskRebackView = null;
    taskReceiveView.setOnClickListener(null);
    taskReceiveView = null;
    taskDaohangView.setOnClickListener(null);
    taskDaohangView = null;
    taskReportView.setOnClickListener(null);
    taskReportView = null;
    addRemarkView.setOnClickListener(null);
    addRemarkView = null;
  }
}
