/*
 * Single shared instance that inflates the empty-list view with a given image and text.
 */
package com.elvato.Utils.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvato.R;

/**
 * 列表为空时显示的视图
 */
public class ViewHelper {
    private static ViewHelper instance = new ViewHelper();

    public static ViewHelper getInstance() {
        return instance;
    }

    public View getDefaultEmptyView1(Context context, RecyclerView recyclerView, String text, int res) {
        // The RecyclerView is passed only to supply layout params; attachToRoot is false, so the
        // caller must add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.default_empty_view, recyclerView, false);
        ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(res);
        ((TextView) view.findViewById(R.id.empty_text)).setText(text);
        return view;
    }
}
