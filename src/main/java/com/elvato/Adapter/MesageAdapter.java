/*
 * Adapter for message records. Each row shows a fixed logo, the title, the content and a short
 * date. message_img is hidden when status equals 1 and shown otherwise. A tap opens
 * MessageDetailActivity with the record's id. An exception while filling a row shows a short toast
 * and leaves the row partly filled.
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Acitvity.MessageDetailActivity;
import com.elvato.Bean.MessageBean;
import com.elvato.R;

public class MesageAdapter extends BaseQuickAdapter<MessageBean.ObjectBean.RecordsBean , BaseViewHolder> {
    public MesageAdapter() {
        this(R.layout.message_item);
    }

    public MesageAdapter( int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageBean.ObjectBean.RecordsBean item) {
        try{
            ImageView view = helper.getView(R.id.message_head);
            // The head image is always the same mipmap resource, whatever the message.
            Glide.with(mContext).load(R.mipmap.qdy_image_logo).into(view);
            helper.setText(R.id.message_title , item.getTitle());
            helper.setText(R.id.message_content , item.getContent());
            // substring(5, 10) takes characters 5 to 9. For a "yyyy-MM-dd HH:mm:ss" string this
            // gives "MM-dd". A missing or shorter time shows no date.
            String time = item.getCreateTime();
            helper.setText(R.id.message_time , time != null && time.length() >= 10 ? time.substring(5 , 10) : "");

            // Both branches set visibility because rows are recycled. Without the VISIBLE branch,
            // a row reused from a status-1 item would keep the image hidden.
            if (item.getStatus() == 1){
                helper.getView(R.id.message_img).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.message_img).setVisibility(View.VISIBLE);
            }

            View layout = helper.getView(R.id.message_linear);

            // A new listener replaces the old one on each bind, so a recycled row opens the id of
            // the item it now shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext  , MessageDetailActivity.class);
                    intent.putExtra("id" , item.getId());
                    mContext .startActivity(intent);
                }
            });

        }catch (Exception e){
            // Shown for each row that fails, so one bad record can raise several toasts while
            // scrolling.
            Toast.makeText(mContext , "数据出错" , Toast.LENGTH_SHORT).show();
        }
    }
}
