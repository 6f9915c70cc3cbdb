/*
 * Wires CancellationActivity's back and title fields and its back-click handler to views found
 * under the window's decor view, and undoes all of it on unbind. The back view is looked up once
 * and used both as the field value and as the click target. The layout's back element therefore
 * has to be a LinearLayout.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

public class CancellationActivity_ViewBinding implements Unbinder {
    private CancellationActivity target;

    private View backView;

    @UiThread
    public CancellationActivity_ViewBinding(CancellationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        // castView throws if the view found under R.id.back is not a LinearLayout, naming the
        // field in the message.
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        backView = view;
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled on the main loop.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CancellationActivity target = this.target;
        // Calling unbind twice throws here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;

        // backView is kept separately so the listener can still be removed after target.back was
        // cleared above.
        backView.setOnClickListener(null);
        backView = null;
    }
}
