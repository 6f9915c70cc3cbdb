/*
 * Binds the views of RegisterApplyActivity and routes their clicks. The constructor looks up each
 * view by id under source and stores it in the activity's field. For the code, password, register
 * and clean views it also keeps the view and sets a debouncing listener that calls onViewClicked.
 * unbind reverses all of this and may run only once.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

/**
 * target is non-null from construction until unbind, so a null value marks the bindings as
 * cleared.
 */
public class RegisterApplyActivity_ViewBinding implements Unbinder {
  private RegisterApplyActivity target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View codeView;

  private View passwordView;

  private View registerButtonView;

  private View cleanImageView;

  @UiThread
  public RegisterApplyActivity_ViewBinding(RegisterApplyActivity target) {
    // Uses the window's decor view as root, so each id is looked up in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterApplyActivity_ViewBinding(final RegisterApplyActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, so a mismatched
    // layout fails here, when the screen is created.
    target.phoneLogin = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'phoneLogin'", TextView.class);
    target.codeLinear = Utils.findRequiredViewAsType(source, R.id.code_linear, "field 'codeLinear'", LinearLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.phoneLinear = Utils.findRequiredViewAsType(source, R.id.phone_linear, "field 'phoneLinear'", LinearLayout.class);
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'onViewClicked'");
    target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
    codeView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on register calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.receiveCode = Utils.findRequiredViewAsType(source, R.id.receive_code, "field 'receiveCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'onViewClicked'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", TextView.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setVisible = Utils.findRequiredViewAsType(source, R.id.setVisible, "field 'setVisible'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onViewClicked'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_image, "field 'cleanImage' and method 'onViewClicked'");
    target.cleanImage = Utils.castView(view, R.id.clean_image, "field 'cleanImage'", ImageView.class);
    cleanImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.organizeRecycle = Utils.findRequiredViewAsType(source, R.id.organize_recycle, "field 'organizeRecycle'", RecyclerView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterApplyActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity fields so the activity no longer holds the views.
    target.phoneLogin = null;
    target.codeLinear = null;
    target.number = null;
    target.phoneLinear = null;
    target.code = null;
    target.receiveCode = null;
    target.password = null;
    target.setVisible = null;
    target.registerButton = null;
    target.cleanImage = null;
    target.organizeRecycle = null;
    target.userName = null;

    // Listeners are removed before the views are dropped, so the views can no longer call back
    // into the activity.
    codeView.setOnClickListener(null);
    codeView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    cleanImageView.setOnClickListener(null);
    cleanImageView = null;
  }
}
