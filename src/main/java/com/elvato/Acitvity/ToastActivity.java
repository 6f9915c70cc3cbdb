/*
 * Shows a full-screen notice that can appear over the lock screen. onCreate binds the views, sets
 * window flags that dismiss the keyguard, show the activity while locked, turn the screen on and
 * keep it on, and then fills showTime with text built from the current time. Tapping the
 * toast_active area or pressing back closes the activity.
 */
package com.elvato.Acitvity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvato.R;
import com.elvato.Utils.Timedifference;

import java.util.Date;

public class ToastActivity extends Activity {

    @BindView(R.id.show_time)
    TextView showTime;
    @BindView(R.id.toast_active)
    LinearLayout toastActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast);
        ButterKnife.bind(this);

        // These flags act only while this activity's window is in front. They let a locked, dark
        // device wake up and show this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        // Timedifference.GETTime1 is given the current time in milliseconds since the epoch, and
        // its returned string is shown unchanged.
        showTime.setText(Timedifference.GETTime1(new Date().getTime()));
    }

    @OnClick(R.id.toast_active)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // finish() runs first, and the key is still passed on to super so its normal handling
            // runs on an activity that is already finishing.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
