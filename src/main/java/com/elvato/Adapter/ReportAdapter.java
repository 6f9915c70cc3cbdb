/*
 * Binds each report record into a card with several parts: address, content, a coarse age label,
 * looked and urgent markers, an inline remark input, up to three remarks, the author's avatar, and
 * media shown as a single image, an image grid or a video player. A single PopupWindow, built on
 * first use and reused, lets the user pick which row shows its remark input. Picking sets isRemark
 * on that row alone and redraws the list. New remarks go to the AddRemark callback given at
 * construction, and tapping a card opens PelpolReportDetailActivity with the record id.
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elvato.Acitvity.PelpolReportDetailActivity;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.Bean.ReportListBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.Utils.Timedifference;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportListBean.ObjectBean.RecordsBean, BaseViewHolder> {
    /**
     * window, view and popLinear are created lazily by popWindow and shared by every row, so the
     * adapter holds at most one remark popup.
     */
    private PopupWindow window;
    private View view;
    private LinearLayout popLinear;
    /**
     * Receives remark submissions from the add button of every row.
     */
    private AddRemark remark;
    public ReportAdapter(AddRemark remark) {
        this(R.layout.report_item);
        this.remark = remark;
    }

    public ReportAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ReportListBean.ObjectBean.RecordsBean item) {
        // Any exception while binding shows a 数据出错 toast and skips the rest of that row's binding,
        // so one malformed record does not crash the whole list.
        try {
            helper.setText(R.id.item_address, item.getAddr());              //地址
            helper.setText(R.id.item_content, item.getContent());  //内容
            // The age label depends on the value GETTimeDATA derives from the parsed createTime.
            // At 12 or more it shows the formatted time from GETTime, from 5 up to 12 it shows
            // 12小时前, from 1 up to 5 it shows 5小时内, and below 1 it shows 1小时内. For example, a value
            // of 7 takes the second branch. Each comparison parses createTime again.
            if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) >= 12) {
                helper.setText(R.id.report_time, Timedifference.GETTime(Timedifference.GETDATA(item.getCreateTime())));
            } else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) >= 5 && Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) < 12) {
                helper.setText(R.id.report_time, "12小时前");
            } else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) >= 1 && Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) < 5) {
                helper.setText(R.id.report_time, "5小时内");
            } else {
                helper.setText(R.id.report_time, "1小时内");
            }
            //地址点击不做处理
            helper.getView(R.id.item_address).setOnClickListener(new View.OnClickListener() {
                // The empty listener still makes the address view clickable, so taps on it are
                // consumed there and do not open the report details bound to report_item below.
                @Override
                public void onClick(View v) {
                }
            });
            //选择按钮点击事件
            final ImageView remarkIcon = helper.getView(R.id.remark_icon);
            // getLayoutPosition is read when the icon is clicked, not when the row is bound, so
            // the popup targets the row's current position even after items shift.
            remarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow(remarkIcon, helper.getLayoutPosition());
                }
            });

            helper.setText(R.id.item_address, item.getAddr()); //地址
            // Status 0 hides the looked marker and any other status shows it. Emergency must be
            // exactly 1 to show the urgent marker.
            if (item.getStatus() == 0) {           //状态
                helper.getView(R.id.looked).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.looked).setVisibility(View.VISIBLE);
            }
            if (item.getEmergency() == 1) {           //加急
                helper.getView(R.id.emergent).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.emergent).setVisibility(View.GONE);
            }

            //添加备注
            final EditText contentRemark = helper.getView(R.id.content_remark);     //备注内容
            TextView addRemark = helper.getView(R.id.add_remark);                   //添加按钮
            LinearLayout linearRemark = helper.getView(R.id.remark_linear);         //备注输入框的线性布局
            LinearLayout linearRemarkOne = helper.getView(R.id.linear_remark);    // 备注线性布局
            // The input box follows the row's isRemark flag. After a choice in the popup, only the
            // chosen row has the flag set, so only that row shows it.
            if (item.isRemark()) {
                linearRemark.setVisibility(View.VISIBLE);
            } else {
                linearRemark.setVisibility(View.GONE);
            }
            addRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only text is rejected with a toast. Otherwise the record
                    // id, the trimmed text and the EditText itself go to the AddRemark callback.
                    if (TextUtils.isEmpty(contentRemark.getText().toString().trim())) {
                        Toast.makeText(mContext, "请填写备注内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    remark.addRemark(item.getId(), contentRemark.getText().toString().trim(), contentRemark);
                }
            });

            RecyclerView remarkRecycle = helper.getView(R.id.remark_recycle);   //备注列表
            // A new RemarkAdapter is attached on each bind, so a recycled row starts with an empty
            // remark list instead of the previous item's remarks.
            RemarkAdapter remarkAdapter = new RemarkAdapter();
            remarkRecycle.setAdapter(remarkAdapter);
            //备注数据添加
            if (item.getRemarks() != null) {
                // A null remarks list hides the whole remark section. An empty list still shows
                // it, with a count of 0 and no rows.
                linearRemarkOne.setVisibility(View.VISIBLE);
                helper.setText(R.id.remark_count, "共有" + item.getRemarks().size() + "条备注");
                List<RemarkContentBean> list = new ArrayList<>();
                for (int i = 0; i < item.getRemarks().size(); i++) {
                    RemarkContentBean bean = new RemarkContentBean();
                    bean.setContent(item.getRemarks().get(i).getRemark());
                    // The shown date drops the last three characters of createTime, so a
                    // 19-character value keeps its first 16.
                    bean.setDate(item.getRemarks().get(i).getCreateTime().substring(0, item.getRemarks().get(i).getCreateTime().length() - 3));
                    bean.setName(item.getRemarks().get(i).getUserName());
                    list.add(bean);
                }
                // The count label reports every remark, but the nested list shows at most the
                // first three. With five remarks the label says 5 and only entries 0 to 2 appear.
                if (list.size() > 3) {
                    remarkAdapter.setNewData(list.subList(0, 3));
                } else {
                    remarkAdapter.setNewData(list);
                }
            } else {
                linearRemarkOne.setVisibility(View.GONE);
            }


            helper.setText(R.id.item_name, item.getUserName());
            Glide.with(mContext).load(item.getHeadIcon()).placeholder(R.mipmap.wd_image_wdl).into((ImageView) helper.getView(R.id.item_image));    //头像

            JCVideoPlayerStandard jcVideoPlayerStandard = helper.getView(R.id.jiecaoView);
            RecyclerView recycleThird = helper.getView(R.id.item_recycle_third);    //图片，三张图片以上展示的
            RecyclerView recycleSecond = helper.getView(R.id.item_recycle_second);    //图片，两张图展示的
            ImageView imageView = helper.getView(R.id.item_image_one);           //图片，只有一张图片展示的
            //图片、视频展示
            if ("pic".equals(item.getType())) {                                 //类型为图片展示
                // For the pic type the layout depends on the image count. One image uses the
                // single ImageView, two or four use the image_second grid, and three or five or
                // more use the image_third grid. A null or empty list hides all three. Every
                // branch sets all three visibilities, so a recycled row does not keep an earlier
                // layout.
                jcVideoPlayerStandard.setVisibility(View.GONE);
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0) {    //有照片路径
                    if (item.getImgUrl().size() == 1) {                             //如果只有一张，则展示为item_image_one
                        Glide.with(mContext).load(item.getImgUrl().get(0)).into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                        recycleSecond.setVisibility(View.GONE);
                        recycleThird.setVisibility(View.GONE);
                    } else if (item.getImgUrl().size() == 2) {                      //只有两张图，展示为item_image_second
                        imageView.setVisibility(View.GONE);
                        recycleSecond.setVisibility(View.VISIBLE);
                        recycleThird.setVisibility(View.GONE);
                        ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_second);
                        recycleSecond.setAdapter(adapter);
                        adapter.setNewData(item.getImgUrl());
                    } else if (item.getImgUrl().size() == 3) {                    //如果有三张图
                        imageView.setVisibility(View.GONE);
                        recycleSecond.setVisibility(View.GONE);
                        recycleThird.setVisibility(View.VISIBLE);
                        ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_third);
                        recycleThird.setAdapter(adapter);
                        adapter.setNewData(item.getImgUrl());
                    } else if (item.getImgUrl().size() == 4) {                    //有四张图
                        imageView.setVisibility(View.GONE);
                        recycleSecond.setVisibility(View.VISIBLE);
                        recycleThird.setVisibility(View.GONE);
                        ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_second);
                        recycleSecond.setAdapter(adapter);
                        adapter.setNewData(item.getImgUrl());
                    } else {
                        imageView.setVisibility(View.GONE);
                        recycleSecond.setVisibility(View.GONE);
                        recycleThird.setVisibility(View.VISIBLE);
                        ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_third);
                        recycleThird.setAdapter(adapter);
                        adapter.setNewData(item.getImgUrl());
                    }
                } else {                                                        //无图片
                    imageView.setVisibility(View.GONE);
                    recycleSecond.setVisibility(View.GONE);
                    recycleThird.setVisibility(View.GONE);
                }

                // Tapping the single image opens ImagePageActivity at index 0 with the full URL
                // list. The cast requires getImgUrl to return an ArrayList.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImagePageActivity.class);
                        intent.putStringArrayListExtra("pathlist", (ArrayList<String>) item.getImgUrl());
                        intent.putExtra("number", 0);
                        mContext.startActivity(intent);
                    }
                });
            } else if ("video".equals(item.getType())) {                    //类型为视频
                // For the video type, the player gets the video URL with an empty title and uses
                // the first image URL, if there is one, as its thumbnail. All image views are
                // hidden.
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                jcVideoPlayerStandard.setUp(item.getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                ImageView thumbImageView = jcVideoPlayerStandard.thumbImageView;                            //设置视频显示的图片
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0) {
                    Glide.with(mContext).load(item.getImgUrl().get(0)).into(thumbImageView);
                }
                recycleThird.setVisibility(View.GONE);
                recycleSecond.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }

            //查看报告详情
            helper.getView(R.id.report_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the card that are not taken by a child with its own listener open
                    // the detail screen with the record id under "id".
                    Intent intent = new Intent(mContext, PelpolReportDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext,"数据出错",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the remark-choice popup anchored to the tapped icon for the given row. The inflated
     * view, its remark_pop_linear and the PopupWindow are created on the first call and reused
     * after that. A later call first dismisses the existing window, then shows it again at the new
     * anchor.
     */
    public void popWindow(ImageView imageView, final int position) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.remark_pop, null, false);
        }
        if (popLinear == null) {
            popLinear = view.findViewById(R.id.remark_pop_linear);
        }
        if (window == null) {
            window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            window.dismiss();
        }
        // The listener is replaced on each call, so the captured position is always the row whose
        // icon opened the popup most recently. A choice clears isRemark on every item, sets it on
        // that row, closes the popup and rebinds all rows so the input boxes follow the flags.
        popLinear.setOnClickListener(new View.OnClickListener() {           //选择备注
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getList().size(); i++) {
                    getList().get(i).setRemark(false);
                }
                getList().get(position).setRemark(true);
                window.dismiss();
                notifyDataSetChanged();
            }
        });

        window.setOutsideTouchable(true);
        // The popup is placed below the icon, then the y offset of -200 pixels moves it up by 200.
        window.showAsDropDown(imageView, 0, -200);
    }

    //获取列表的数据
    private List<ReportListBean.ObjectBean.RecordsBean> getList() {
        // Returns the list from getData, so flags changed through it change the same items the
        // rows bind from.
        return getData();
    }
}
