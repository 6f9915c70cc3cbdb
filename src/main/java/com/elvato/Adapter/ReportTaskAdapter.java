/*
 * Binds task records into list rows. Each row gets a relative time label, a task name rendered in
 * a WebView with an optional urgency badge, a status label and colour, and receive or report
 * buttons chosen by status. It also shows up to three remarks and either an image grid or a video
 * player. The remark icon opens one PopupWindow shared by every row; clicking it marks only that
 * row's record as remark-open and redraws the list, so convert reveals the remark input on that
 * row alone. Typed remarks go to the AddRemark callback given to the constructor, and clicks on
 * the reback, receive and report buttons go to the adapter's child-click listener.
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Acitvity.ImagePageActivity;
import com.elvato.Acitvity.TaskDetailActivity;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.Bean.TaskBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.Utils.Timedifference;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class ReportTaskAdapter extends BaseQuickAdapter<TaskBean.ObjectBean.RecordsBean, BaseViewHolder> {
    /**
     * Callback that receives new remark text; only the AddRemark constructor sets it.
     */
    private AddRemark remark;
    /**
     * Popup state shared by every row: the inflated view, its clickable area and the window are
     * created on the first popWindow call and reused afterwards.
     */
    private PopupWindow window;
    private View view;
    private LinearLayout popLinear;
    /**
     * Uses the task_item layout and keeps the callback for the add-remark button.
     */
    public  ReportTaskAdapter(AddRemark remark){
        this(R.layout.task_item);
        this.remark=remark;

    }
    public ReportTaskAdapter(int layoutResId) {
        super(layoutResId);

    }


    @Override
    protected void convert(BaseViewHolder helper, TaskBean.ObjectBean.RecordsBean item) {
        try {

            final WebView webView=helper.getView(R.id.webView);

            // Buckets the value from Timedifference.GETTimeDATA for the creation time: 12 or more
            // shows the text from GETTime, 5 to 11 and 1 to 4 show fixed labels, and anything
            // below 1 shows the last label. A value of 7 takes the second branch.
            if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))>=12){
                helper.setText(R.id.task_time,Timedifference.GETTime(Timedifference.GETDATA(item.getCreateTime())));
            }else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))>=5&&Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))<12){
                helper.setText(R.id.task_time,"12小时前");
            }else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))>=1&&Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime()))<5){
                helper.setText(R.id.task_time,"5小时内");
            }else {
                helper.setText(R.id.task_time,"1小时内");
            }
            // The task name is rendered as HTML with a null base URL; when getEmergency is 1 a
            // styled inline badge is placed before the name, otherwise the name is shown alone.
            webView.loadDataWithBaseURL(null,
                    item.getEmergency()==1? "<span style=\"display: inline-block; padding: 1px 8px; font-size: 12px; color: #F93D64; background-color: rgba(249, 61, 100, 0.1); border-radius: 5px;\">紧急</span>"
                    +item.getTaskName():item.getTaskName(), "text/html", "utf-8", null);
            helper.setText(R.id.task_address,item.getAddr());
            final RecyclerView thirdRecycle=helper.getView(R.id.item_recycle_third);
            final RecyclerView secondRecycle=helper.getView(R.id.item_recycle_second);
            final ImageView oneImage=helper.getView(R.id.item_image_one);
            final LinearLayout receiveLinear=helper.getView(R.id.receive_linear);
            final LinearLayout reportLinear=helper.getView(R.id.report_linear);
            final TextView statusText=helper.getView(R.id.status_text);
            // Drops the last three characters of the creation time, so a 19-character timestamp
            // shows its first 16; a string shorter than three characters throws, and the catch
            // below ends binding for the row.
            helper.setText(R.id.create_time,item.getCreateTime().substring(0,item.getCreateTime().length()-3));
            final ImageView remarkIcon=helper.getView(R.id.remark_icon);
            // getLayoutPosition is read when the icon is clicked, not when the row is bound, so
            // the popup targets the row's current position.
            remarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow(remarkIcon,helper.getLayoutPosition());

                }
            });
            // Status 0 shows the receive buttons, 1 shows the report buttons, and every other
            // status hides both; rows are recycled, so each branch sets both views.
            if (item.getTaskStatus()==0){
                receiveLinear.setVisibility(View.VISIBLE);
                reportLinear.setVisibility(View.GONE);
            }else if (item.getTaskStatus()==1){
                receiveLinear.setVisibility(View.GONE);
                reportLinear.setVisibility(View.VISIBLE);
            }else {
                receiveLinear.setVisibility(View.GONE);
                reportLinear.setVisibility(View.GONE);
            }
            // Sets the status label text and colour; an unknown status leaves the label as the
            // recycled row last showed it.
            switch (item.getTaskStatus()){
                case -1:
                    statusText.setText("已拒绝");
                    statusText.setTextColor(Color.parseColor("#ED5A5A"));
                    break;
                case 0:
                    statusText.setTextColor(Color.parseColor("#1162FB"));
                    statusText.setText("待接收");
                    break;
                case 1:
                    statusText.setText("执行中");
                    statusText.setTextColor(Color.parseColor("#22BC28"));
                    break;
                case 2:
                    statusText.setText("已完成");
                    statusText.setTextColor(Color.parseColor("#989DA7"));
                    break;
                case 3:
                    statusText.setText("超时完成");
                    statusText.setTextColor(Color.parseColor("#EE7931"));
                    break;
                default:
                    break;

            }

            final EditText contentRemark=helper.getView(R.id.content_remark);
            final TextView addRemarkText=helper.getView(R.id.add_remark);
            final LinearLayout remarkLinear=helper.getView(R.id.remark_linear);
            final LinearLayout linearRemark=helper.getView(R.id.linear_remark);
            // isRemark is set by the popup click in popWindow, which leaves it true on at most one
            // record.
            if (item.isRemark()){
                remarkLinear.setVisibility(View.VISIBLE);
            }else {
                remarkLinear.setVisibility(View.GONE);
            }
            addRemarkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty or whitespace-only input shows a toast; otherwise the task id parsed
                    // as an int, the trimmed text and the EditText itself are passed to the
                    // callback.
                    if (TextUtils.isEmpty(contentRemark.getText().toString().trim())){
                        Toast.makeText(mContext,"请填写备注内容",Toast.LENGTH_SHORT).show();
                    }else {
                        remark.addRemark(Integer.parseInt(item.getTaskId()),contentRemark.getText().toString().trim(),contentRemark);
                    }

                }
            });
            RemarkAdapter adapter;

            RecyclerView remarkRecycle=helper.getView(R.id.remark_recycle);
            // A new RemarkAdapter is made on every bind, so remarks from a previously bound record
            // never remain in the list.
            adapter =new RemarkAdapter();
            remarkRecycle.setAdapter(adapter);
            // The count text reports every remark, but the list shows only the first three; with 5
            // remarks the text says 5 and entries 0 to 2 appear. Each remark time loses its last
            // three characters, as the creation time does above.
            if (item.getRemarks()!=null){
                linearRemark.setVisibility(View.VISIBLE);
                    helper.setText(R.id.remark_count,"共有"+item.getRemarks().size()+"条备注");
                    List<RemarkContentBean> list=new ArrayList<>();
                        for (int i=0;i<item.getRemarks().size();i++){
                            RemarkContentBean bean=new RemarkContentBean();
                            bean.setContent(item.getRemarks().get(i).getRemark());
                            bean.setDate(item.getRemarks().get(i).getCreateTime().substring(0,item.getRemarks().get(i).getCreateTime().length()-3));
                            bean.setName(item.getRemarks().get(i).getUserName());
                            list.add(bean);
                        }
                        if (list.size()>3){
                            adapter.setNewData(list.subList(0,3));
                        }else {
                            adapter.setNewData(list);
                        }
            }else {
                linearRemark.setVisibility(View.GONE);
            }


            final  JCVideoPlayerStandard videoPlayer= helper.getView(R.id.jiecaoView);

            // Only the 'pic' and 'video' types set media visibility; for any other type the image
            // views and the player keep their state from the recycled row.
            if ("pic".equals(item.getType())){
                videoPlayer.setVisibility(View.GONE);
                // The image count picks the layout: 1 loads straight into the single ImageView, 2
                // and 4 use the image_second grid, and 3, 5 or more use image_third. For 6 images
                // the last branch fills the third RecyclerView with all six.
                if (item.getImg()!=null&&item.getImg().size()>0){
                    if (item.getImg().size() == 1){
                        Glide.with(mContext).load(item.getImg().get(0)).into(oneImage);
                        oneImage.setVisibility(View.VISIBLE);
                        secondRecycle.setVisibility(View.GONE);
                        thirdRecycle.setVisibility(View.GONE);
                    }else if (item.getImg().size() == 2){
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.VISIBLE);
                        thirdRecycle.setVisibility(View.GONE);
                        ImageViewAdapter imageAdapter = new ImageViewAdapter(R.layout.image_second);
                        secondRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImg());
                    }else if (item.getImg().size() == 3){
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.GONE);
                        thirdRecycle.setVisibility(View.VISIBLE);
                        ImageViewAdapter  imageAdapter = new ImageViewAdapter(R.layout.image_third);
                        thirdRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImg());
                    }else if (item.getImg().size() == 4){
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.VISIBLE);
                        thirdRecycle.setVisibility(View.GONE);
                        ImageViewAdapter  imageAdapter = new ImageViewAdapter(R.layout.image_second);
                        secondRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImg());
                    }else {
                        oneImage.setVisibility(View.GONE);
                        secondRecycle.setVisibility(View.GONE);
                        thirdRecycle.setVisibility(View.VISIBLE);
                        ImageViewAdapter  imageAdapter = new ImageViewAdapter(R.layout.image_third);
                        thirdRecycle.setAdapter(imageAdapter);
                        imageAdapter.setNewData(item.getImg());
                    }
                }else {
                    oneImage.setVisibility(View.GONE);
                    secondRecycle.setVisibility(View.GONE);
                    thirdRecycle.setVisibility(View.GONE);
                }
                // Opens the image pager at index 0 with the full list; the cast requires getImg to
                // return an ArrayList, otherwise the click throws.
                oneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext, ImagePageActivity.class);
                        intent.putStringArrayListExtra("pathlist", (ArrayList<String>) item.getImg());
                        intent.putExtra("number",0);
                        mContext.startActivity(intent);
                    }
                });
            }else if ("video".equals(item.getType())){
                videoPlayer.setVisibility(View.VISIBLE);
                // Sets up the player with the video URL and an empty title, then shows the first
                // entry of getImgUrl as its thumbnail when that list is not empty.
                videoPlayer.setUp(item.getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                if (item.getImgUrl()!=null&&item.getImgUrl().size()>0){
                    Glide.with(mContext).load(item.getImgUrl().get(0)).into(videoPlayer.thumbImageView);
                }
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
            // Tapping the row body opens the task detail screen for this task id.
            helper.getView(R.id.item_linear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, TaskDetailActivity.class);
                    intent.putExtra("taskid",item.getTaskId());
                    mContext.startActivity(intent);
                }
            });
            // Registers these child ids so that their clicks reach the item-child click listener
            // the owner sets on this adapter, instead of being handled here.
            helper.addOnClickListener(R.id.task_reback).addOnClickListener(R.id.task_receive).addOnClickListener(R.id.task_report);
        }catch (Exception e){
            // Any exception during binding stops the rest of this row's setup and shows a
            // data-error toast instead of crashing the list.
            Toast.makeText(mContext,"数据出错",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Shows the remark popup below the anchor, shifted 200 pixels up. The listener is attached
     * again on each call so it holds the latest position, and an existing window is dismissed
     * first, so only one popup is visible at a time.
     */
    public void popWindow(final ImageView anchorView,final int position){
        if (view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.remark_pop,null,false);
        }
        if (popLinear==null){
            popLinear=view.findViewById(R.id.remark_pop_linear);
        }
        if (window==null){
            window=new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }else {
            window.dismiss();
        }
        // Clears isRemark on every record, sets it on the chosen position, and redraws the whole
        // list so that only that row shows the remark input.
        popLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<getList().size();i++){
                    getList().get(i).setRemark(false);
                }
                getList().get(position).setRemark(true);
                notifyDataSetChanged();
                window.dismiss();
            }
        });
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchorView,0,-200);
    }
    /**
     * Returns the adapter's live data list, so flag changes made here are seen by the next
     * convert.
     */
    private List<TaskBean.ObjectBean.RecordsBean> getList(){
        return getData();
    }
}
