/*
 * Shows the about screen with a fixed title and a tappable phone number. The back arrow and the
 * back key both finish it, and tapping the number opens the dialer with a fixed number already
 * entered.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvato.R;

/**
 * 关于
 */
public class PengantarActivity extends AppCompatActivity{

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.report_set)
    TextView reportSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengantar);
        ButterKnife.bind(this);
        title.setText("关于");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, and the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.back, R.id.phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phone:
                // ACTION_DIAL only fills in the dialer and needs no call permission, so the user
                // still has to place the call.
                Intent phoneIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "00000000000"));
                // Asks for the dialer to be started as a new task.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
        }
    }
}
