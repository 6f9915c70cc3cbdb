/*
 * Asks whether to force-end a previous patrol whose data will not be kept. Confirming reads the
 * saved track JSON and distance from MyPreferencesManager and passes them to
 * PatrolFragment.setEndPatrol with false. A missing or empty saved track sends an empty list and
 * distance "0" instead. Cancelling only closes the dialog.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.elvato.Fragment.PatrolFragment;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;

import java.util.ArrayList;
import java.util.Date;

public class SureDialog extends Dialog implements View.OnClickListener {


    @BindView(R.id.txt_msg)
    TextView txtMsg;
    @BindView(R.id.btn_neg)
    Button btnNeg;
    @BindView(R.id.btn_pos)
    Button btnPos;
    private PatrolFragment fragment;
    private int id;
    private long endTime = 0;

    public SureDialog(Context context, PatrolFragment fragment,int id) {
        super(context);
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_alert_dailog);
        txtMsg = findViewById(R.id.txt_msg);
        btnNeg = findViewById(R.id.btn_neg);
        btnPos = findViewById(R.id.btn_pos);
        // The message asks whether to force-end the previous patrol and says its data will not be
        // saved.
        txtMsg.setText("是否强制结束上一段巡逻?结束后将不保存上一段巡逻数据");
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_neg:
                cancel();
                break;
            case R.id.btn_pos:
                // Click time in milliseconds since the epoch.
                endTime = new Date().getTime();
                // Ends the previous patrol with the stored track, or with an empty one if none was saved
                if (!"".equals(MyPreferencesManager.getString("data", ""))) {
                    endTime = new Date().getTime();
                    // Parsing into the raw ArrayList.class makes Gson build generic values, so
                    // JSON objects become maps and numbers become Double rather than a specific
                    // bean type.
                    ArrayList patrolDatas = new Gson().fromJson(MyPreferencesManager.getString("data", ""), ArrayList.class);
                    // The distance is passed as the stored string, which defaults to "0" when the
                    // key is absent.
                    fragment.setEndPatrol(patrolDatas, MyPreferencesManager.getString("distance", "0"), false);
                } else {
                    endTime = new Date().getTime();
                    fragment.setEndPatrol(new ArrayList<>(), "0", false);
                }
                cancel();
                break;
        }
    }
}
