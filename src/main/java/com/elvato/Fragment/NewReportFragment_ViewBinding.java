/*
 * Connects each view field of NewReportFragment to its view in the inflated layout and clears
 * those fields again on unbind. The constructor looks up each id in the source view; a missing id
 * or a view of the wrong type makes ButterKnife's findRequired calls throw. unbind nulls every
 * field, and this is what the fragment's network callbacks test for through tempRefresh == null.
 */
package com.elvato.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvato.R;

public class NewReportFragment_ViewBinding implements Unbinder {
  private NewReportFragment target;

  @UiThread
  public NewReportFragment_ViewBinding(NewReportFragment target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the view is missing.
    target.reportNewRecycle = Utils.findRequiredViewAsType(source, R.id.report_new_recycle, "field 'reportNewRecycle'", RecyclerView.class);
    target.tempRefresh = Utils.findRequiredViewAsType(source, R.id.temp_refresh, "field 'tempRefresh'", SmartRefreshLayout.class);
    target.tvPD = Utils.findRequiredViewAsType(source, R.id.tvPD, "field 'tvPD'", TextView.class);
    target.tvYP = Utils.findRequiredViewAsType(source, R.id.tvYP, "field 'tvYP'", TextView.class);
    target.tvALL = Utils.findRequiredViewAsType(source, R.id.tvALL, "field 'tvALL'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.tv_Number = Utils.findRequiredViewAsType(source, R.id.tv_Number, "field 'tv_Number'", TextView.class);
    target.mine_report = Utils.findRequiredViewAsType(source, R.id.mine_report, "field 'mine_report'", TextView.class);
    target.report_picture = Utils.findRequiredViewAsType(source, R.id.report_picture, "field 'report_picture'", LinearLayout.class);
    target.report_video = Utils.findRequiredViewAsType(source, R.id.report_video, "field 'report_video'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReportFragment target = this.target;
    // A second unbind throws, so the fragment must unbind once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first lets the instance detect that second call.
    this.target = null;

    target.reportNewRecycle = null;
    // Nulling tempRefresh is the signal the fragment's pending response handlers use to skip all
    // work after the view is gone.
    target.tempRefresh = null;
    target.tvPD = null;
    target.tvYP = null;
    target.tvALL = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.tv_Number = null;
    target.mine_report = null;
    target.report_picture = null;
    target.report_video = null;
  }
}
