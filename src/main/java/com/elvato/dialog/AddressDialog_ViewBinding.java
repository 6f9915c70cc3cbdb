/*
 * Connects an AddressDialog's view fields to the views under a source view, and sends clicks on
 * four of them to its onViewClicked method. The constructor looks up each id, casts the view and
 * stores it on the target. For each clickable view it also keeps the view in a field of its own,
 * so unbind can detach the listener later. unbind undoes all of this once; because it clears the
 * target reference first, a second call throws.
 */
package com.elvato.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

public class AddressDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AddressDialog target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can still reach them
   * to remove listeners after the target fields are nulled.
   */
  private View cleanAddressView;

  private View proviceLinearView;

  private View cityLinearView;

  private View saveAddressView;

  @UiThread
  public AddressDialog_ViewBinding(final AddressDialog target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener; findRequiredView
    // throws if the id is absent under source, putting the quoted description in the message.
    View view;
    view = Utils.findRequiredView(source, R.id.clean_address, "field 'cleanAddress' and method 'onViewClicked'");
    target.cleanAddress = Utils.castView(view, R.id.clean_address, "field 'cleanAddress'", ImageView.class);
    cleanAddressView = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after one it already accepted,
    // so a rapid double tap yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without listeners are looked up and cast in one call.
    target.proviceTex = Utils.findRequiredViewAsType(source, R.id.provice_tex, "field 'proviceTex'", TextView.class);
    target.proviceLinea = Utils.findRequiredViewAsType(source, R.id.provice_linea, "field 'proviceLinea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.provice_linear, "field 'proviceLinear' and method 'onViewClicked'");
    target.proviceLinear = Utils.castView(view, R.id.provice_linear, "field 'proviceLinear'", LinearLayout.class);
    proviceLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    target.cityLinea = Utils.findRequiredViewAsType(source, R.id.city_linea, "field 'cityLinea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.city_linear, "field 'cityLinear' and method 'onViewClicked'");
    target.cityLinear = Utils.castView(view, R.id.city_linear, "field 'cityLinear'", LinearLayout.class);
    cityLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
    target.areaLinea = Utils.findRequiredViewAsType(source, R.id.area_linea, "field 'areaLinea'", TextView.class);
    // areaLinear is bound without a click listener, unlike the province and city rows.
    target.areaLinear = Utils.findRequiredViewAsType(source, R.id.area_linear, "field 'areaLinear'", LinearLayout.class);
    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'listItem'", ListView.class);
    view = Utils.findRequiredView(source, R.id.save_address, "field 'saveAddress' and method 'onViewClicked'");
    target.saveAddress = Utils.castView(view, R.id.save_address, "field 'saveAddress'", TextView.class);
    saveAddressView = view;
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
    AddressDialog target = this.target;
    // A second unbind ends here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cleanAddress = null;
    target.proviceTex = null;
    target.proviceLinea = null;
    target.proviceLinear = null;
    target.cityText = null;
    target.cityLinea = null;
    target.cityLinear = null;
    target.areaText = null;
    target.areaLinea = null;
    target.areaLinear = null;
    target.listItem = null;
    target.saveAddress = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which keep a
    // reference to target.
    cleanAddressView.setOnClickListener(null);
    cleanAddressView = null;
    proviceLinearView.setOnClickListener(null);
    proviceLinearView = null;
    cityLinearView.setOnClickListener(null);
    cityLinearView = null;
    saveAddressView.setOnClickListener(null);
    saveAddressView = null;
  }
}
