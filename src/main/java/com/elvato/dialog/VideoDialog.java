/*
 * Shows a sheet at the bottom of the screen with record, pick and cancel rows. A choice calls the
 * matching method on the ReportFragment, then closes the dialog. Taps outside the sheet are
 * ignored, so only these rows or the back key close it. It must be shown before clicks can arrive,
 * because onCreate wires the listeners.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvato.Fragment.ReportFragment;
import com.elvato.R;

/**
 * Bottom sheet of the report tab: record a video, pick one from the album, or cancel. The choice
 * goes to ReportFragment.
 */
public class VideoDialog extends Dialog implements View.OnClickListener {
    private ReportFragment fragment;
    private TextView takePhoto;
    private TextView choosePhoto;
    private TextView cancelPhoto;

    public VideoDialog(Context context, ReportFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With bottom gravity, y is measured from the bottom edge, so the sheet sits 20 px above
        // it.
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        // Keeps the sheet open when the user taps outside it.
        setCanceledOnTouchOutside(false);
        // A transparent window background lets only the layout's own shapes show, without the
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        takePhoto = findViewById(R.id.takePhoto);
        choosePhoto = findViewById(R.id.choosePhoto);
        cancelPhoto = findViewById(R.id.cancelPhoto);
        takePhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        cancelPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto://录制视频
                // The fragment is called first and the dialog is closed afterwards.
                fragment.playPhoto();
                dismiss();
                break;
            case R.id.choosePhoto://选择视频
                fragment.chooseVideo();
                dismiss();
                break;
            case R.id.cancelPhoto:
                dismiss();
                break;
        }
    }
}
