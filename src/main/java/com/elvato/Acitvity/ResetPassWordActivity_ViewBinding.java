/*
 * Connects ResetPassWordActivity's annotated fields to views by id and sends clicks on back,
 * sure_pass and reply_login to its onViewClicked. Each view is found under the source root and
 * cast to its field type; the three clickable views are also held here so unbind can detach their
 * listeners. unbind nulls all nine activity fields and may be called only once.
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

public class ResetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ResetPassWordActivity target;

  private View backView;

  private View surePassView;

  private View replyLoginView;

  @UiThread
  public ResetPassWordActivity_ViewBinding(ResetPassWordActivity target) {
    // Uses the activity window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPassWordActivity_ViewBinding(final ResetPassWordActivity target, View source) {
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
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Fields without a click handler use findRequiredViewAsType, which finds and casts in one
    // step.
    target.oldPass = Utils.findRequiredViewAsType(source, R.id.old_pass, "field 'oldPass'", EditText.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.new_pass, "field 'newPass'", EditText.class);
    target.replyPass = Utils.findRequiredViewAsType(source, R.id.reply_pass, "field 'replyPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_pass, "field 'surePass' and method 'onViewClicked'");
    target.surePass = Utils.castView(view, R.id.sure_pass, "field 'surePass'", ImageView.class);
    surePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.resetPage = Utils.findRequiredViewAsType(source, R.id.reset_page, "field 'resetPage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reply_login, "field 'replyLogin' and method 'onViewClicked'");
    target.replyLogin = Utils.castView(view, R.id.reply_login, "field 'replyLogin'", ImageView.class);
    replyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.resetSuccess = Utils.findRequiredViewAsType(source, R.id.reset_success, "field 'resetSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPassWordActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.oldPass = null;
    target.newPass = null;
    target.replyPass = null;
    target.surePass = null;
    target.resetPage = null;
    target.replyLogin = null;
    target.resetSuccess = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    surePassView.setOnClickListener(null);
    surePassView = null;
    replyLoginView.setOnClickListener(null);
    replyLoginView = null;
  }
}
