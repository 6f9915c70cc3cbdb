/*
 * Gives subclasses a shared loading dialog. showDialog and hideDialog post their work to the main
 * looper, so they can be called from network callbacks on any thread, and they run in the order
 * posted.
 */
package com.elvato.Fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elvato.Utils.NetWorkDialog;

public class BaseFragment extends Fragment {

    private NetWorkDialog netWorkDialog;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //显示加载框
    public void showDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Created on the first show and reused afterwards; the activity check above keeps
                // it from being built on a finishing or destroyed activity.
                if (netWorkDialog == null) {
                    netWorkDialog = new NetWorkDialog(activity);
                }
                if (!netWorkDialog.isShowing()) {
                    netWorkDialog.show();
                }
            }
        });
    }

    //隐藏加载框
    public void hideDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (netWorkDialog != null && netWorkDialog.isShowing()) {
                    netWorkDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (netWorkDialog != null && netWorkDialog.isShowing()) {
            netWorkDialog.dismiss();
        }
        // Cleared along with the view, so the next show after the view is rebuilt creates a dialog
        // on the current activity.
        netWorkDialog = null;
        super.onDestroyView();
    }
}
