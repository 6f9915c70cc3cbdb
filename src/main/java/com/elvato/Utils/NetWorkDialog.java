/*
 * Loading dialog that shows an animated GIF on a transparent window. The layout and the GIF are
 * bound in onCreate, so the animation starts only when the dialog is first shown, and touching
 * outside the dialog does not dismiss it.
 */
package com.elvato.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvato.R;

/**
 * 网络加载时的等待框
 */

public class NetWorkDialog extends Dialog {
    private ImageView loading;
    private Context context;

    public NetWorkDialog(Context context) {
        super(context);
        // Kept for the Glide.with call in onCreate.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_work_dialog);
        loading = findViewById(R.id.loading);
        setCanceledOnTouchOutside(false);  //  false 不能点击外部消失
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Glide.with(context).load(R.drawable.loading01)
                .asGif()
                .into(loading);
    }

}
