/*
 * Connects `ReportFragment`'s view fields to their layout ids and sends clicks on its three
 * buttons to `onViewClicked`. It keeps those three views so that `unbind` can remove their
 * listeners, and it clears every bound field so the fragment stops referring to destroyed views.
 */
package com.elvato.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

public class ReportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which makes a second unbind detectable.
   */
  private ReportFragment target;

  private View mineReportView;
  private View reportPictureView;
  private View reportVideoView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description names the field and method in
    // the error message.
    view = Utils.findRequiredView(source, R.id.mine_report, "field 'mineReport' and method 'onViewClicked'");
    target.mineReport = Utils.castView(view, R.id.mine_report, "field 'mineReport'", TextView.class);
    mineReportView = view;
    // `DebouncingOnClickListener` ignores rapid repeat clicks, so a double tap opens only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_picture, "field 'reportPicture' and method 'onViewClicked'");
    target.reportPicture = Utils.castView(view, R.id.report_picture, "field 'reportPicture'", LinearLayout.class);
    reportPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_video, "field 'reportVideo' and method 'onViewClicked'");
    target.reportVideo = Utils.castView(view, R.id.report_video, "field 'reportVideo'", LinearLayout.class);
    reportVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are bound by id and type only, with no click handling.
    target.reportNewRecycle = Utils.findRequiredViewAsType(source, R.id.report_new_recycle, "field 'reportNewRecycle'", RecyclerView.class);
    target.newbest = Utils.findRequiredViewAsType(source, R.id.newbest, "field 'newbest'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tempRefresh = Utils.findRequiredViewAsType(source, R.id.temp_refresh, "field 'tempRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // Calling unbind twice throws, because the first call already cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineReport = null;
    target.reportPicture = null;
    target.reportVideo = null;
    target.reportNewRecycle = null;
    target.newbest = null;
    target.scrollView = null;
    target.tempRefresh = null;

    // Removing the listeners stops the views from holding the fragment through their click
    // handlers.
    mineReportView.setOnClickListener(null);
    mineReportView = null;
    reportPictureView.setOnClickListener(null);
    reportPictureView = null;
    reportVideoView.setOnClickListener(null);
    reportVideoView = null;
  }
}
