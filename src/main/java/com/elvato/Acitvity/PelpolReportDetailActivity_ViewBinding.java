/*
 * Links PelpolReportDetailActivity's annotated fields to views found by id, and routes clicks on
 * back, item_address and add_remark to its onViewClicked. ButterKnife.bind(this) in the activity's
 * onCreate creates this object with the activity's decor view as the search root. Every lookup is
 * required, so a missing view or one of the wrong type throws while binding, before any field is
 * used. unbind clears every bound field and the three stored click views; calling it a second time
 * throws IllegalStateException.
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

public class PelpolReportDetailActivity_ViewBinding implements Unbinder {
    private PelpolReportDetailActivity target;

    /**
     * These three are kept only so unbind can detach the click listeners this constructor
     * attached.
     */
    private View backView;
    private View itemAddressView;
    private View addRemarkView;

    @UiThread
    public PelpolReportDetailActivity_ViewBinding(PelpolReportDetailActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PelpolReportDetailActivity_ViewBinding(final PelpolReportDetailActivity target, View source) {
        this.target = target;

        View view;
        // The view is looked up once, then both cast into the field and given a listener. That is
        // why these three use findRequiredView plus castView instead of findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        backView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.item_address, "field 'itemAddress' and method 'onViewClicked'");
        target.itemAddress = Utils.castView(view, R.id.item_address, "field 'itemAddress'", TextView.class);
        itemAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.remarkRecycle = Utils.findRequiredViewAsType(source, R.id.remark_recycle, "field 'remarkRecycle'", RecyclerView.class);
        target.linearRemark = Utils.findRequiredViewAsType(source, R.id.linear_remark, "field 'linearRemark'", LinearLayout.class);
        target.contentRemark = Utils.findRequiredViewAsType(source, R.id.content_remark, "field 'contentRemark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_remark, "field 'addRemark' and method 'onViewClicked'");
        target.addRemark = Utils.castView(view, R.id.add_remark, "field 'addRemark'", TextView.class);
        addRemarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PelpolReportDetailActivity target = this.target;
        // A null target means unbind already ran; target is cleared right after this check so the
        // guard also holds for later calls.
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

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the activity.
        backView.setOnClickListener(null);
        backView = null;
        itemAddressView.setOnClickListener(null);
        itemAddressView = null;
        addRemarkView.setOnClickListener(null);
        addRemarkView = null;
    }
}
