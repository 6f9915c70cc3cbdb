/*
 * Connects ReportDetailActivity's view fields and click handlers to the inflated layout, and
 * undoes that wiring on unbind. The constructor looks up each required view by id under the source
 * view and assigns it to the matching activity field. It routes clicks on the back and add views
 * to onViewClicked. Those two views are also kept here, so that unbind can clear their listeners
 * after nulling every field on the activity.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;
import com.elvato.Utils.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private ReportDetailActivity target;

  /**
   * The two clickable views are kept apart from the target's fields, so that their listeners can
   * still be removed after those fields are nulled.
   */
  private View addRemarkView;

  private View backView;

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDetailActivity_ViewBinding(final ReportDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and type-checked in one step. A view of the wrong
    // class makes the lookup throw.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.reportSet = Utils.findRequiredViewAsType(source, R.id.report_set, "field 'reportSet'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", CircleImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.emergent = Utils.findRequiredViewAsType(source, R.id.emergent, "field 'emergent'", TextView.class);
    target.looked = Utils.findRequiredViewAsType(source, R.id.looked, "field 'looked'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.itemRecycleThird = Utils.findRequiredViewAsType(source, R.id.item_recycle_third, "field 'itemRecycleThird'", RecyclerView.class);
    target.itemRecycleSecond = Utils.findRequiredViewAsType(source, R.id.item_recycle_second, "field 'itemRecycleSecond'", RecyclerView.class);
    target.itemImageOne = Utils.findRequiredViewAsType(source, R.id.item_image_one, "field 'itemImageOne'", ImageView.class);
    target.jiecaoView = Utils.findRequiredViewAsType(source, R.id.jiecaoView, "field 'jiecaoView'", JCVideoPlayerStandard.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.report_time, "field 'reportTime'", TextView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", TextView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.reportSet = null;
    target.itemImage = null;
    target.itemName = null;
    target.emergent = null;
    target.looked = null;
    target.itemContent = null;
    target.itemRecycleThird = null;
    target.itemRecycleSecond = null;
    target.itemImageOne = null;
    target.jiecaoView = null;
    target.reportTime = null;
    target.itemAddress = null;
    target.remarkRecycle = null;
    target.linearRemark = null;
    target.contentRemark = null;
    target.addRemark = null;

    // Clearing the listeners removes the views' references to handlers that hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    addRemarkView.setOnClickListener(null);
    addRemarkView = null;
  }
}
