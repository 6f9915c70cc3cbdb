/*
 * Bottom-anchored choice sheet for taking a photo, picking one from the gallery, or cancelling.
 * The constructor uses type to decide which of two activities receives the choice. onClick
 * branches on the same type, calls photo or choose on that activity, and then dismisses.
 */
package com.elvato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvato.Acitvity.PersonalActivity;
import com.elvato.Acitvity.ReportImageActivity;
import com.elvato.R;

public class ImageDialog extends Dialog implements View.OnClickListener {
    private ReportImageActivity reportImageActivity;
    private PersonalActivity personalActivity;
    private TextView takePhoto;
    private TextView choosePhoto;
    private TextView cancelPhoto;
    private int type;

    // type 0: opened from ReportImageActivity, otherwise from PersonalActivity
    public ImageDialog(Context context, Activity activity,int type) {
        // The cast throws ClassCastException when activity does not match type. Only one of the
        // two activity fields is set, and onClick relies on type to pick the one that is non-null.
        super(context);
        if (type == 0) {
            reportImageActivity = (ReportImageActivity) activity;
        } else {
            personalActivity = (PersonalActivity) activity;
        }
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog);
        // With bottom gravity, layoutParams.y is an offset in pixels from the bottom edge, so the
        // sheet sits 20 pixels above it.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        // Outside taps do not close the sheet; the cancel view or the back key does.
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shapes show without the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        takePhoto = findViewById(R.id.takePhoto);
        choosePhoto = findViewById(R.id.choosePhoto);
        cancelPhoto = findViewById(R.id.cancelPhoto);
        takePhoto.setText("拍照");
        choosePhoto.setText("从相册选择");
        takePhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        cancelPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each action runs the activity's method before dismiss, while the dialog is still
            // showing.
            case R.id.takePhoto:
                if (type == 0) {
                    reportImageActivity.photo();
                } else {
                    personalActivity.photo();
                }
                dismiss();
                break;
            case R.id.choosePhoto:
                if (type == 0) {
                    reportImageActivity.choose();
                } else {
                    personalActivity.choose();
                }
                dismiss();
                break;
            case R.id.cancelPhoto:
                dismiss();
                break;
        }
    }
}
