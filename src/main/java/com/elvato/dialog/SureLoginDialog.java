/*
 * Shows a login confirmation prompt and reports the choice to the context through SureInterface
 * before closing.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.elvato.Interface.SureInterface;
import com.elvato.R;

public class SureLoginDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.txt_msg)
    TextView txtMsg;
    @BindView(R.id.btn_neg)
    Button btnNeg;
    @BindView(R.id.btn_pos)
    Button btnPos;
    private SureInterface sureInterface;
    public SureLoginDialog(Context context) {
        super(context);
        // The context itself must implement SureInterface, or this cast throws ClassCastException
        // when the dialog is constructed.
        sureInterface = (SureInterface) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message text comes from the layout; onCreate sets none.
        setContentView(R.layout.sure_login_dailog);
        txtMsg = findViewById(R.id.txt_msg);
        btnNeg = findViewById(R.id.btn_neg);
        btnPos = findViewById(R.id.btn_pos);
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_neg:
                // For both buttons the callback runs before cancel, so the listener is notified
                // while the dialog is still showing.
                sureInterface.cancel();
                cancel();
                break;
            case R.id.btn_pos:
                sureInterface.sure();
                cancel();
                break;
        }
    }
}
