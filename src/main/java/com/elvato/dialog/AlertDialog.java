/*
 * Shows a fixed alert layout whose button area cancels the dialog; the listener is attached in
 * onCreate, so it exists only once the dialog has been shown.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elvato.R;

public class AlertDialog extends Dialog implements View.OnClickListener{

    LinearLayout linearButton;
    public AlertDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alert_dialog);
        // onCreate runs on first show, so linearButton stays null until then.
        linearButton = findViewById(R.id.linear_button);
        linearButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_button:
                cancel();
                break;
        }
    }
}
