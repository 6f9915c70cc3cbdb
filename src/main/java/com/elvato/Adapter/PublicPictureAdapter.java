/*
 * Binds a list of picture paths to the report grid. The adapter keeps the caller's list rather
 * than a copy, so the host edits that list and then calls notifyDataSetChanged. Deletions go back
 * to the host through CleanImage.newList.
 */
package com.elvato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvato.R;
import com.elvato.Utils.CleanImage;

import java.util.List;

/**
 * 上报图片的九宫格：“1”为添加图片的格子，其余为图片路径，点删除标记交给宿主的CleanImage.newList
 */
public class PublicPictureAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private CleanImage cleanImage;

    public PublicPictureAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // The context must implement CleanImage; any other context fails here with a
        // ClassCastException.
        cleanImage = (CleanImage) context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id changes whenever an earlier entry is removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.public_picture_item, viewGroup, false);
            viewHold = new ViewHold();
            viewHold.picture = view.findViewById(R.id.picture_image);
            viewHold.add = view.findViewById(R.id.picture_add);
            viewHold.delete = view.findViewById(R.id.picture_delete);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // For the add cell, Glide is cleared from the image view so that a recycled cell drops any
        // picture or pending load it carried.
        if ("1".equals(list.get(i))) {
            //添加图片
            Glide.clear(viewHold.picture);
            viewHold.add.setVisibility(View.VISIBLE);
            viewHold.delete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(list.get(i)).into(viewHold.picture);
            viewHold.add.setVisibility(View.GONE);
            viewHold.delete.setVisibility(View.VISIBLE);
            // The listener is rebound on every bind, so a recycled cell deletes its current
            // position, not the one it was first made for.
            viewHold.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanImage.newList(i);
                }
            });
        }
        return view;
    }

    public class ViewHold {
        ImageView picture;
        TextView add;
        TextView delete;
    }
}
