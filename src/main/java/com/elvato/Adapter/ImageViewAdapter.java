/*
 * Adapter that loads each image path into publish_pic with Glide. Tapping an image opens
 * ImagePageActivity with the full path list under "pathlist" and the tapped index under "number".
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Acitvity.ImagePageActivity;
import com.elvato.R;

import java.util.ArrayList;

public class ImageViewAdapter extends BaseQuickAdapter<String , BaseViewHolder> {


    public ImageViewAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
    try{
        ImageView view = helper.getView(R.id.publish_pic);

        Glide.with(mContext).load(item).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImagePageActivity.class);
                // The cast requires the adapter's data list to be an ArrayList; any other List
                // type throws ClassCastException when tapped.
                intent.putStringArrayListExtra("pathlist", (ArrayList<String>) getData());
                // Subtracting the header count turns the adapter position into a data index: with
                // 1 header and the tapped row at adapter position 3, number is 2. Reading the
                // position at tap time keeps the index right after rows shift.
                intent.putExtra("number", helper.getAdapterPosition() - getHeaderLayoutCount());
                mContext.startActivity(intent);
            }
        });
    }catch (Exception e){

    }

    }
}
