/*
 * Shows each task participant as a name plus a head icon loaded with Glide. Glide keeps
 * wd_image_wdl in the image view until the remote picture is loaded.
 */
package com.elvato.Adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Bean.TaskDetailBean;
import com.elvato.R;

/**
 * 任务详情 参与人
 */

public class PersonAdapter extends BaseQuickAdapter<TaskDetailBean.ObjectBean.JoinsBean, BaseViewHolder> {

    public PersonAdapter() {
        this(R.layout.person_item);
    }

    public PersonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.ObjectBean.JoinsBean item) {
        helper.setText(R.id.user_person, item.getUserName());
        Glide.with(mContext).load(item.getHeadIcon()).placeholder(R.mipmap.wd_image_wdl).into((ImageView) helper.getView(R.id.image));
    }
}
