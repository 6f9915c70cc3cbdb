/*
 * Connects AgreementActivity's annotated title and web fields and its back-click handler to the
 * views of its layout, and later detaches them. ButterKnife.bind in the activity finds this class
 * by name and uses the one-argument constructor, which searches the window's decor view. unbind
 * clears the fields and the listener and may be called only once.
 */
package com.elvato.Acitvity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvato.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    private AgreementActivity target;

    private View backView;

    @UiThread
    public AgreementActivity_ViewBinding(AgreementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.web = Utils.findRequiredViewAsType(source, R.id.webView, "field 'web'", WebView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled on the main loop, so quick repeated taps on back do not each run the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementActivity target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.web = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
