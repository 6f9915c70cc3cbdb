/*
 * Binds the feedback entries of a task detail into rows. Each row shows the content text, a
 * relative time label, a status icon, and either an image grid or a video player chosen by the
 * entry type. The time buckets and image layouts follow the same rules as ReportTaskAdapter,
 * except that images come from getImgUrl, which also supplies the video thumbnail.
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Acitvity.ImagePageActivity;
import com.elvato.Bean.TaskDetailBean;
import com.elvato.R;
import com.elvato.Utils.Timedifference;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public class ReportingAdapter extends BaseQuickAdapter<TaskDetailBean.ObjectBean.BacksBean, BaseViewHolder> {

    /**
     * Uses the reporting_item layout.
     */
    public ReportingAdapter() {
        this(R.layout.reporting_item);
    }
    public ReportingAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.ObjectBean.BacksBean item) {
        try {

            helper.setText(R.id.detail_name,item.getContent());
            // Buckets GETTimeDATA for the creation time: 12 or more shows the GETTime text, 5 to
            // 11 and 1 to 4 show fixed labels, and anything below 1 shows the last label; a value
            // of 3 takes the third branch.
            if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))>=12){
                helper.setText(R.id.detail_time,Timedifference.GETTime(Timedifference.GETDATA(item.getCreateTime())));
            }else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))>=5&&Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))<12){
                helper.setText(R.id.detail_time,"12小时前");
            }else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))>=1&&Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))<5){
                helper.setText(R.id.detail_time,"5小时内");
            }else {
                helper.setText(R.id.detail_time,"1小时内");
            }
            // Status 1 gets one icon, and every other value, including unknown ones, gets the
            // other.
            if (item.getStatus()==1){
                helper.setImageResource(R.id.deal_image, R.mipmap.icon_hb_wclztxz);
            }else {
                helper.setImageResource(R.id.deal_image, R.mipmap.icon_hb_yxzzt);
            }

            final JCVideoPlayerStandard videoPlayer = helper.getView(R.id.jiecaoView);
            final RecyclerView thirdRecycle=helper.getView(R.id.item_recycle_third);
            final RecyclerView secondRecycle=helper.getView(R.id.item_recycle_second);
            final ImageView oneImage=helper.getView(R.id.item_image_one);
            // Declared once and assigned in whichever image branch runs; a new adapter replaces
            // the grid's previous one on each bind.
            ImageViewAdapter imageAdapter ;
            // Types other than 'pic' and 'video' change no media visibility, so the recycled row
            // keeps its last state.
            if ("pic".equals(item.getType())){
                videoPlayer.setVisibility(View.GONE);
                // One image goes into the single ImageView, 2 or 4 go into the image_second grid,
                // and 3, 5 or more go into image_third; a null or empty list hides all three.
                if (item.getImgUrl()!=null&&item.getImgUrl().size()>0){
                    if (item.getImgUrl().size() == 1){
                        Glide.with(mContext).load(item.getImgUrl().get(0)).into(oneImage);
                        oneImage.setVisibility(View.VISIBLE);
                        secondRecycle.setVisibility(View.GONE);
                        thirdRecycle.setVisibility(View.GONE);
                    }else if (item.getImgUrl().size() == 2){
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.VISIBLE);
                        thirdRecycle.setVisibility(View.GONE);
                        imageAdapter = new ImageViewAdapter(R.layout.image_second);
                        secondRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImgUrl());
                    }else if (item.getImgUrl().size() == 3){
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.GONE);
                        thirdRecycle.setVisibility(View.VISIBLE);
                        imageAdapter = new ImageViewAdapter(R.layout.image_third);
                        thirdRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImgUrl());
                    }else if (item.getImgUrl().size() == 4){
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.VISIBLE);
                        thirdRecycle.setVisibility(View.GONE);
                        imageAdapter = new ImageViewAdapter(R.layout.image_second);
                        secondRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImgUrl());
                    }else {
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.GONE);
                        thirdRecycle.setVisibility(View.VISIBLE);
                        imageAdapter = new ImageViewAdapter(R.layout.image_third);
                        thirdRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImgUrl());
                    }
                }else {
                    oneImage.setVisibility(View.GONE);
                    secondRecycle.setVisibility(View.GONE);
                    thirdRecycle.setVisibility(View.GONE);
                }
                // Opens the pager at index 0; the cast requires getImgUrl to return an ArrayList,
                // otherwise the click throws.
                oneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext, ImagePageActivity.class);
                        intent.putStringArrayListExtra("pathlist", (ArrayList<String>) item.getImgUrl());
                        intent.putExtra("number",0);
                        mContext.startActivity(intent);
                    }
                });
            }else if ("video".equals(item.getType())){
                videoPlayer.setVisibility(View.VISIBLE);
                // The player gets the video URL and an empty title, and the first image URL, if
                // there is one, becomes its thumbnail.
                videoPlayer.setUp(item.getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                // 利用Glide加载网络图片
                final ImageView thumb = videoPlayer.thumbImageView;
                if (item.getImgUrl()!=null&&item.getImgUrl().size()>0){
                    Glide.with(mContext)
                            .load(item.getImgUrl().get(0))
                            .into(thumb);
                }
                thirdRecycle.setVisibility(View.GONE);
                secondRecycle.setVisibility(View.GONE);
                oneImage.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // A binding exception shows a data-error toast and leaves the remaining views of this
            // row unbound.
            Toast.makeText(mContext,"数据出错",Toast.LENGTH_SHORT).show();
        }


    }
}
