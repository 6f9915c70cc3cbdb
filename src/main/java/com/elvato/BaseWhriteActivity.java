/*
 * Base activity with one lazily created loading dialog. showDialog and hideDialog post their work
 * to the UI thread, so network callbacks may call them from any thread, and onDestroy dismisses a
 * dialog still showing.
 */
package com.elvato;

import android.support.v7.app.AppCompatActivity;

import com.elvato.Utils.NetWorkDialog;

public class BaseWhriteActivity extends AppCompatActivity {

    private NetWorkDialog netWorkDialog;

    //显示加载框
    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing or destroyed activity can no longer host a window, so the show is
                // skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (netWorkDialog == null) {
                    netWorkDialog = new NetWorkDialog(BaseWhriteActivity.this);
                }
                // Repeated calls while a request runs still show the dialog only once.
                if (!netWorkDialog.isShowing()) {
                    netWorkDialog.show();
                }
            }
        });
    }

    //隐藏加载框
    public void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netWorkDialog != null && netWorkDialog.isShowing()) {
                    netWorkDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (netWorkDialog != null && netWorkDialog.isShowing()) {
            netWorkDialog.dismiss();
        }
        super.onDestroy();
    }
}
