/*
 * Uses the same bottom-sheet layout as VideoDialog, but with the testDialog theme and full width.
 * Record calls playPhoto and pick calls chooseVideo on the NewReportFragment. Every click on one
 * of the three rows ends in a single dismiss after the switch.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvato.Fragment.NewReportFragment;
import com.elvato.R;

/**
 * Bottom sheet for a video report from NewReportFragment: 录制视频 records one, 选择视频 picks one.
 */
public class VideoDialog2 extends Dialog implements View.OnClickListener {
    private NewReportFragment fragment;

    public VideoDialog2(Context context, NewReportFragment fragment) {
        // The theme passed here sets the window style used by setLayout below.
        super(context, R.style.testDialog);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the window to the screen width while its height follows the content; this must
        // run after setContentView.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView takePhoto = findViewById(R.id.takePhoto);
        TextView choosePhoto = findViewById(R.id.choosePhoto);
        TextView cancelPhoto = findViewById(R.id.cancelPhoto);
        takePhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        cancelPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto://录制视频
                fragment.playPhoto();
                break;
            case R.id.choosePhoto://选择视频
                fragment.chooseVideo();
                break;
        }
        // Runs for every listened view, so cancel needs no case of its own and the two actions
        // close the dialog too.
        dismiss();
    }
}
