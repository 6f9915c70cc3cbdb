/*
 * Binds the views of a DistributeLeafletsActivity layout into that activity's fields and routes
 * clicks on five of them to its onViewClicked method. The constructor looks up each required view
 * under the given root, checks its type and assigns it to the matching target field. For clickable
 * views it also keeps its own reference, so unbind can later detach the listener. Construct it
 * once on the UI thread after the layout is set, and call unbind once; a second call throws.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elvato.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class DistributeLeafletsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null is how unbind detects a repeated call.
   */
  private DistributeLeafletsActivity target;

  /**
   * These five views carry click listeners, so they are kept here and unbind can clear each
   * listener even after the target fields are nulled.
   */
  private View backView;
  private View tvChoiceDepartmentView;
  private View llPeopleView;
  private View rlTimeDataView;
  private View tvSureView;

  @UiThread
  public DistributeLeafletsActivity_ViewBinding(DistributeLeafletsActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributeLeafletsActivity_ViewBinding(final DistributeLeafletsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails at bind time; the description string names the field and method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // The cast is checked against LinearLayout, so a layout that uses another view type for this
    // id fails here rather than later.
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, which prevents double submissions from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view sends its click to this same handler, so onViewClicked has to tell
        // them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvChoiceDepartment, "field 'tvChoiceDepartment' and method 'onViewClicked'");
    target.tvChoiceDepartment = Utils.castView(view, R.id.tvChoiceDepartment, "field 'tvChoiceDepartment'", TextView.class);
    tvChoiceDepartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemRecycleThird = Utils.findRequiredViewAsType(source, R.id.item_recycle_third, "field 'itemRecycleThird'", RecyclerView.class);
    target.itemRecycleSecond = Utils.findRequiredViewAsType(source, R.id.item_recycle_second, "field 'itemRecycleSecond'", RecyclerView.class);
    target.itemImageOne = Utils.findRequiredViewAsType(source, R.id.item_image_one, "field 'itemImageOne'", ImageView.class);
    target.jiecaoView = Utils.findRequiredViewAsType(source, R.id.jiecaoView, "field 'jiecaoView'", JCVideoPlayerStandard.class);
    // Only the reference is bound here; the MapView lifecycle calls have to be forwarded by the
    // activity itself.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.llPeople, "field 'llPeople' and method 'onViewClicked'");
    target.llPeople = Utils.castView(view, R.id.llPeople, "field 'llPeople'", LinearLayout.class);
    llPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tvPeople, "field 'tvPeople'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlTimeData, "field 'rlTimeData' and method 'onViewClicked'");
    target.rlTimeData = Utils.castView(view, R.id.rlTimeData, "field 'rlTimeData'", RelativeLayout.class);
    rlTimeDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimeData = Utils.findRequiredViewAsType(source, R.id.tvTimeData, "field 'tvTimeData'", TextView.class);
    // tvSure is bound both as a field and as a click source, like back, tvChoiceDepartment,
    // llPeople and rlTimeData.
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edRequirement = Utils.findRequiredViewAsType(source, R.id.edRequirement, "field 'edRequirement'", EditText.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributeLeafletsActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled listener views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so no view is reached
    // after teardown.
    target.back = null;
    target.title = null;
    target.itemContent = null;
    target.tvChoiceDepartment = null;
    target.itemRecycleThird = null;
    target.itemRecycleSecond = null;
    target.itemImageOne = null;
    target.jiecaoView = null;
    target.mapView = null;
    target.llPeople = null;
    target.tvPeople = null;
    target.rlTimeData = null;
    target.tvTimeData = null;
    target.tvSure = null;
    target.edRequirement = null;
    target.tvStartAddress = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener.
    backView.setOnClickListener(null);
    backView = null;
    tvChoiceDepartmentView.setOnClickListener(null);
    tvChoiceDepartmentView = null;
    llPeopleView.setOnClickListener(null);
    llPeopleView = null;
    rlTimeDataView.setOnClickListener(null);
    rlTimeDataView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
