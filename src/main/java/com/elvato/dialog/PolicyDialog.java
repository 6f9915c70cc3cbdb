/*
 * Shows a policy prompt for GuideActivity. The agreement link opens IntriduceDetailActivity with
 * the extra intr set to 3. The negative button finishes GuideActivity and closes the dialog, and
 * the positive button only closes the dialog.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvato.Acitvity.GuideActivity;
import com.elvato.Acitvity.IntriduceDetailActivity;
import com.elvato.R;

public class PolicyDialog extends Dialog implements View.OnClickListener{


    TextView txtMsg;
    Button btnNeg;
    Button btnPos;
    TextView agreement;
    private  GuideActivity activity;
    public PolicyDialog(Context context, GuideActivity activity) {
        super(context);
        this.activity = activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_alert_dailog);
        txtMsg = findViewById(R.id.txt_msg);
        btnNeg = findViewById(R.id.btn_neg);
        btnPos = findViewById(R.id.btn_pos);
        agreement = findViewById(R.id.agreement);
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
        // Outside taps cannot dismiss the dialog, so the user has to choose; the back key still
        // cancels it.
        setCanceledOnTouchOutside(false);
        agreement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agreement:
                // The detail screen is started from the activity, and the dialog stays open
                // underneath it.
                Intent intent = new Intent(activity, IntriduceDetailActivity.class);
                intent.putExtra("intr",3);
                activity.startActivity(intent);
                break;
            case R.id.btn_neg:
                // The activity is finished before the dialog is cancelled.
                activity.finish();
                cancel();
                break;
            case R.id.btn_pos:
                cancel();
                break;

        }
    }
}
