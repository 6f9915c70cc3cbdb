/*
 * Lists selectable organizations inside a popup window. Each row shows the name and the image
 * img_round_button when the bean's choose flag is set, or organize_circle when it is not. Tapping
 * a row passes its name and id to the ItemClick given at construction. The adapter only reads the
 * flag, so whoever handles choose must update the beans and refresh the list for the images to
 * change.
 */
package com.elvato.Adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Bean.PopRecycleBean;
import com.elvato.Interface.ItemClick;
import com.elvato.R;

/**
 * 机构选择的弹出窗口
 */

public class OrganizePopAdapter extends BaseQuickAdapter<PopRecycleBean,BaseViewHolder>{

  private   ItemClick itemClick;

    public OrganizePopAdapter(ItemClick itemClick){
        this(R.layout.organize_pop_item);
        this.itemClick = itemClick;
    }
    public OrganizePopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PopRecycleBean item) {
           helper.setText(R.id.organize_name,item.getOrganizeName());
        ImageView imageView = helper.getView(R.id.pop_img);
           if (item.getChoose()){
               imageView.setImageResource(R.mipmap.img_round_button);
           }else {
               imageView.setImageResource(R.drawable.organize_circle);
           }
           // A new listener is set on every bind, so a recycled row reports the item it shows now
           // rather than an earlier one.
           helper.getView(R.id.pop_linear).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   itemClick.choose(item.getOrganizeName(),item.getId());
               }
           });
    }
}
