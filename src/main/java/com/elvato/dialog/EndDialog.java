/*
 * Asks the user to confirm ending a patrol, optionally warning that the patrol was too short to be
 * recorded. Confirming calls patrolEnd on the given PatrolFragment and closes the dialog; the
 * other button only closes it. The views are looked up with findViewById in onCreate.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.elvato.Fragment.PatrolFragment;
import com.elvato.R;

public class EndDialog extends Dialog implements View.OnClickListener{

    @BindView(R.id.txt_msg)
    TextView txtMsg;
    @BindView(R.id.btn_neg)
    Button btnNeg;
    @BindView(R.id.btn_pos)
    Button btnPos;
    private PatrolFragment fragment;
    private boolean isLength;
    public EndDialog(Context context, PatrolFragment fragment, boolean isLength) {
        super(context);
        this.fragment = fragment;
        this.isLength = isLength;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_alert_dailog);
        txtMsg = findViewById(R.id.txt_msg);
        btnNeg = findViewById(R.id.btn_neg);
        btnPos = findViewById(R.id.btn_pos);
        // The message says the current patrol distance or time is too short and will not be
        // counted; it is set even when it is hidden below.
        txtMsg.setText("当前巡防距离或者时间过短，不会记入数据");
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
        // The "too short" warning is hidden when the patrol was long enough
        if (isLength){
            txtMsg.setVisibility(View.GONE);
        }else {
            txtMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_neg:
                cancel();
                break;
            case R.id.btn_pos:
                // patrolEnd runs before cancel, so the fragment acts while the dialog is still on
                // screen.
                fragment.patrolEnd();
                cancel();
                break;
        }
    }
}
