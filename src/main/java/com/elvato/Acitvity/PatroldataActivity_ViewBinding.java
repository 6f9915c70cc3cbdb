/*
 * Looks up PatroldataActivity's seven annotated views by id when constructed and clears them in
 * unbind. Each lookup fails at once if its view is missing or of the wrong type. No click
 * listeners are bound here, so unbind only nulls the fields; recyclerview and back are found by
 * the activity itself.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvato.R;

public class PatroldataActivity_ViewBinding implements Unbinder {
  private PatroldataActivity target;

  @UiThread
  public PatroldataActivity_ViewBinding(PatroldataActivity target) {
    // The decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatroldataActivity_ViewBinding(PatroldataActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tempRefresh = Utils.findRequiredViewAsType(source, R.id.temp_refresh, "field 'tempRefresh'", SwipeRefreshLayout.class);
    target.dayData = Utils.findRequiredViewAsType(source, R.id.day_data, "field 'dayData'", TextView.class);
    target.weekData = Utils.findRequiredViewAsType(source, R.id.week_data, "field 'weekData'", TextView.class);
    target.monthData = Utils.findRequiredViewAsType(source, R.id.month_data, "field 'monthData'", TextView.class);
    target.yearData = Utils.findRequiredViewAsType(source, R.id.year_data, "field 'yearData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatroldataActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.scrollView = null;
    target.tempRefresh = null;
    target.dayData = null;
    target.weekData = null;
    target.monthData = null;
    target.yearData = null;
  }
}
