/*
 * Shows the address, phone and pass strings given to the constructor in an acknowledgement dialog.
 * The acknowledge view closes both the dialog and the activity that opened it.
 */
package com.elvato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvato.R;

public class ApplySuccessDialog extends Dialog implements View.OnClickListener {
    TextView applyKnown;
    TextView applyAddress;
    TextView applyPhone;
    TextView applyPass;
    private String address;
    private String phone;
    private String pass;
    /**
     * Kept so the host can be finished; callers must pass an Activity, or the cast in onClick
     * throws ClassCastException.
     */
    private Context context;

    public ApplySuccessDialog(Context context, String address, String phone, String pass) {
        super(context);
        this.address = address;
        this.phone = phone;
        this.pass = pass;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_success_dialog);
        applyKnown = findViewById(R.id.apply_known);
        applyKnown.setOnClickListener(this);
        applyAddress = findViewById(R.id.apply_address);
        applyPhone = findViewById(R.id.apply_phone);
        applyPass = findViewById(R.id.apply_pass);
        // The values are copied into the views here, on first show, rather than in the
        // constructor, because the views exist only after setContentView.
        applyAddress.setText(address);
        applyPhone.setText(phone);
        applyPass.setText(pass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_known:
                cancel();
                ((Activity) context).finish();
                break;
        }
    }
}
