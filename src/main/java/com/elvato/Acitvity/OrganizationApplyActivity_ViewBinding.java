/*
 * Wires OrganizationApplyActivity's annotated fields and its click method to the views of its
 * layout, and undoes that wiring in unbind. The constructor looks up each of the twelve fields by
 * id, failing at once if a required view is missing or of the wrong type. The four clickable views
 * get debouncing listeners that all forward to onViewClicked, which tells them apart by id. Their
 * references are kept here so that unbind can detach those listeners later.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class OrganizationApplyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null here means the bindings are already cleared.
   */
  private OrganizationApplyActivity target;

  /**
   * This and the next three fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View receiveCodeView;

  private View setVisibleView;

  private View registerButtonView;

  private View cleanImageView;

  @UiThread
  public OrganizationApplyActivity_ViewBinding(OrganizationApplyActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationApplyActivity_ViewBinding(final OrganizationApplyActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped, cast to the field's type, remembered,
    // and then given a listener.
    View view;
    target.phoneLogin = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'phoneLogin'", TextView.class);
    target.codeLinear = Utils.findRequiredViewAsType(source, R.id.code_linear, "field 'codeLinear'", LinearLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", EditText.class);
    target.phoneSure = Utils.findRequiredViewAsType(source, R.id.phone_sure, "field 'phoneSure'", ImageView.class);
    target.phoneLinear = Utils.findRequiredViewAsType(source, R.id.phone_linear, "field 'phoneLinear'", LinearLayout.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // The description names both the field and the method, so the error for a missing view points
    // at both bindings.
    view = Utils.findRequiredView(source, R.id.receive_code, "field 'receiveCode' and method 'onViewClicked'");
    target.receiveCode = Utils.castView(view, R.id.receive_code, "field 'receiveCode'", TextView.class);
    receiveCodeView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.noReceiveCode = Utils.findRequiredViewAsType(source, R.id.no_receive_code, "field 'noReceiveCode'", LinearLayout.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.setVisible, "field 'setVisible' and method 'onViewClicked'");
    target.setVisible = Utils.castView(view, R.id.setVisible, "field 'setVisible'", ImageView.class);
    setVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onViewClicked'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_image, "field 'cleanImage' and method 'onViewClicked'");
    target.cleanImage = Utils.castView(view, R.id.clean_image, "field 'cleanImage'", ImageView.class);
    cleanImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationApplyActivity target = this.target;
    // A second call to unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLogin = null;
    target.codeLinear = null;
    target.number = null;
    target.phoneSure = null;
    target.phoneLinear = null;
    target.code = null;
    target.receiveCode = null;
    target.noReceiveCode = null;
    target.password = null;
    target.setVisible = null;
    target.registerButton = null;
    target.cleanImage = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the activity.
    receiveCodeView.setOnClickListener(null);
    receiveCodeView = null;
    setVisibleView.setOnClickListener(null);
    setVisibleView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    cleanImageView.setOnClickListener(null);
    cleanImageView = null;
  }
}
