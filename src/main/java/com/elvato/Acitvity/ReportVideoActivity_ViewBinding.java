/*
 * Connects ReportVideoActivity's annotated fields to the views in a layout and sends clicks on
 * four of them to its onViewClicked. The constructor finds each view by id, casts it to the
 * field's type and stores it in the activity; views with click handlers are also kept here so
 * unbind can detach their listeners. unbind clears every activity field and listener and may run
 * only once.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ReportVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ReportVideoActivity target;

  /**
   * The four click views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View reportSetView;

  private View itemAddressView;

  private View imageEmergentView;

  @UiThread
  public ReportVideoActivity_ViewBinding(ReportVideoActivity target) {
    // Uses the activity window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportVideoActivity_ViewBinding(final ReportVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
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
    view = Utils.findRequiredView(source, R.id.item_address, "field 'itemAddress' and method 'onViewClicked'");
    target.itemAddress = Utils.castView(view, R.id.item_address, "field 'itemAddress'", TextView.class);
    itemAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_emergent, "field 'imageEmergent' and method 'onViewClicked'");
    target.imageEmergent = Utils.castView(view, R.id.image_emergent, "field 'imageEmergent'", TextView.class);
    imageEmergentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jiecaoView = Utils.findRequiredViewAsType(source, R.id.jiecaoView, "field 'jiecaoView'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportVideoActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.reportSet = null;
    target.imageContent = null;
    target.itemAddress = null;
    target.imageEmergent = null;
    target.jiecaoView = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    reportSetView.setOnClickListener(null);
    reportSetView = null;
    itemAddressView.setOnClickListener(null);
    itemAddressView = null;
    imageEmergentView.setOnClickListener(null);
    imageEmergentView = null;
  }
}
