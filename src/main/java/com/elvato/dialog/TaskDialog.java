/*
 * Full-width bottom sheet offering photo and video actions on ReportActivity. onClick calls
 * choose, chooseVideo, playPhoto or playVideo for the matching view. It then dismisses for every
 * registered view, including cancel, which has no case of its own.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvato.Acitvity.ReportActivity;
import com.elvato.R;

public class TaskDialog extends Dialog implements View.OnClickListener {
    private ReportActivity activity;
    private ImageView cancel;
    private LinearLayout playPhoto;
    private LinearLayout choosePhoto;
    private LinearLayout playVideo;
    private LinearLayout chooseVideo;


    public TaskDialog(Context context, ReportActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // Two transparent backgrounds are set here and below; the later resource call wins, and
        // both remove the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setLayout after setContentView stretches the window to full screen width, while its
        // height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside taps are ignored, so the sheet closes only through its views or the back key.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancel = findViewById(R.id.cancel);
        choosePhoto = findViewById(R.id.choosePhoto);
        playPhoto = findViewById(R.id.playPhoto);
        chooseVideo = findViewById(R.id.chooseVideo);
        playVideo = findViewById(R.id.playVideo);
        playPhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        playVideo.setOnClickListener(this);
        chooseVideo.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosePhoto:
                activity.choose();
                break;
            case R.id.chooseVideo:
                activity.chooseVideo();
                break;
            case R.id.playPhoto:
                activity.playPhoto();
                break;
            case R.id.playVideo:
                activity.playVideo();
                break;
        }
        // dismiss sits outside the switch, so every registered view, cancel included, closes the
        // sheet after its action.
        dismiss();
    }
}
