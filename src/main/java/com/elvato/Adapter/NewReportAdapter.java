/*
 * Binds report feed rows: the text, a time label, the address with a route dialog, an emergency
 * mark, remarks with an input box, the author's avatar, and picture or video media, with taps that
 * open the detail or image pager screens. The constructor checks once for installed map apps and
 * stores flags that the address click reads later. The remark icon opens one shared popup.
 * Choosing it sets the ADD flag on exactly one row and rebinds, so convert shows the remark input
 * only on that row. Submitting a remark hands the row id, the trimmed text and the EditText to the
 * AddRemark callback.
 */
package com.elvato.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elvato.Bean.NewReportBean;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.Utils.MapTesting;
import com.elvato.Utils.Timedifference;
import com.elvato.dialog.reasonAialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class NewReportAdapter extends BaseQuickAdapter<NewReportBean.ObjectDTO.RecordsDTO, BaseViewHolder> {

    /**
     * The popup view, its clickable row and the window are built on the first popWindow call and
     * then reused for every row.
     */
    private View view;
    private LinearLayout popLinear;
    private  PopupWindow window;
    private AddRemark remark;
    private Context context;
    /**
     * Each map flag is "1" when goDanghang finds that app, else null; the address click treats all
     * three null as no map available.
     */
    String baidu = null;//百度地图
    String gaode = null;//高德地图
    String gole = null;//腾讯地图
    /**
     * Overwritten on every bind, so these hold the coordinates of the row bound most recently; the
     * route dialog reads lat and lng from its own item instead.
     */
    String longitude=null;
    String latitude=null;

    public NewReportAdapter(int layoutId) {
        super(layoutId);
    }

    /**
     * context must be assigned before goDanghang runs, because the map checks use it.
     */
    public NewReportAdapter(AddRemark remark,Context context) {
        this(R.layout.report_item);
        this.remark = remark;
        this.context = context;
        goDanghang();

    }


    @Override
    protected void convert(BaseViewHolder helper, NewReportBean.ObjectDTO.RecordsDTO item) {
        // Any exception while binding, from time parsing to media setup, is caught below and shown
        // as a data error toast; views set before the failure keep their new values.
        try {
            helper.setText(R.id.item_content, item.getContent());//标题
            // Buckets the Timedifference value of createTime. 12 or more shows the formatted time
            // from GETTime, 5 to under 12 and 1 to under 5 each pick a fixed label, and anything
            // lower shows the 1-hour label; e.g. a value of 7 takes the second branch.
            if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) >= 12) {
                helper.setText(R.id.report_time, Timedifference.GETTime(Timedifference.GETDATA(item.getCreateTime())));
            } else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) >= 5 && Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) < 12) {
                helper.setText(R.id.report_time, "12小时前");
            } else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) >= 1 && Timedifference.GETTimeDATA(Timedifference.GETDATA(item.getCreateTime())) < 5) {
                helper.setText(R.id.report_time, "5小时内");
            } else {
                helper.setText(R.id.report_time, "1小时内");
            }
            //地图跳转
            longitude=item.getLng();
            latitude=item.getLat();
            // Each bind installs a new listener that captures this row's item, so the dialog gets
            // this row's coordinates.
            helper.getView(R.id.item_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The route dialog opens only if at least one map flag is set. It is
                        // placed at the bottom of the window, and any exception while showing it
                        // is swallowed.
                        if (TextUtils.isEmpty(baidu)&&TextUtils.isEmpty(gaode)&&TextUtils.isEmpty(gole)) {
                            Toast.makeText(context,"未检测到可用地图",Toast.LENGTH_SHORT).show();
                        } else {
                            //路线规划跳转提示框
                            reasonAialog alog = new reasonAialog(context, R.style.testDialog,baidu,gaode,gole,item.getLat(),item.getLng());
                            alog.getWindow().setGravity(Gravity.BOTTOM);
                            alog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            ImageView remarkIcon = helper.getView(R.id.remark_icon);
            remarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the click happens, so the popup targets the
                    // row's position at that moment.
                    popWindow(remarkIcon, helper.getLayoutPosition());
                }
            });
            helper.setText(R.id.item_address, item.getAddr());
            // The looked marker is hidden on every row.
            helper.getView(R.id.looked).setVisibility(View.GONE);
            // A null emergency value shows no mark, as for "普通".
            if (item.getEmergency() == null || item.getEmergency().equals("普通")) {
                helper.getView(R.id.emergent).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.emergent).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.emergent, item.getEmergency());
            //输入备注
            EditText contentRemark = helper.getView(R.id.content_remark);
            TextView addRemark = helper.getView(R.id.add_remark);

            LinearLayout remarkLinear = helper.getView(R.id.remark_linear);
            LinearLayout linearRemark = helper.getView(R.id.linear_remark);
            // Only the row whose ADD flag popWindow set shows the remark input; every other row
            // hides it.
            if (item.isADD()) {
                remarkLinear.setVisibility(View.VISIBLE);

            } else {
                remarkLinear.setVisibility(View.GONE);

            }

            addRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only text is rejected before the callback is called.
                    if (TextUtils.isEmpty(contentRemark.getText().toString().trim())) {
                        Toast.makeText(mContext, "请填写备注内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    remark.addRemark(item.getId(), contentRemark.getText().toString().trim(), contentRemark);

                }
            });

            // A new RemarkAdapter is made on every bind, so remarks from a recycled row never
            // carry over.
            RecyclerView remarkRecycle = helper.getView(R.id.remark_recycle);
            RemarkAdapter adapter = new RemarkAdapter();
            remarkRecycle.setAdapter(adapter);
            // The count shows the full number of remarks, but the list shows at most the first
            // three; e.g. five remarks show a count of 5 and rows for the first three. A null list
            // hides the section, and an empty one shows a count of 0 with no rows.
            if (item.getRemarks() != null) {
                linearRemark.setVisibility(View.VISIBLE);
                helper.setText(R.id.remark_count, "共有" + item.getRemarks().size() + "条备注");

                List<RemarkContentBean> list = new ArrayList<>();
                for (int i = 0; i < item.getRemarks().size(); i++) {
                    RemarkContentBean bean = new RemarkContentBean();
                    bean.setContent(item.getRemarks().get(i).getRemark());
                    // Drops the last three characters of createTime, e.g. "10:20:30" becomes
                    // "10:20"; a string shorter than three characters throws and falls to the
                    // outer catch.
                    bean.setDate(item.getRemarks().get(i).getCreateTime().substring(0, item.getRemarks().get(i).getCreateTime().length() - 3));
                    bean.setName(item.getRemarks().get(i).getUserName());
                    list.add(bean);

                }
                if (list.size() > 3) {
                    List<RemarkContentBean> subList = list.subList(0, 3);
                    adapter.setNewData(subList);
                } else {
                    adapter.setNewData(list);
                }

            } else {
                linearRemark.setVisibility(View.GONE);

            }
            helper.setText(R.id.item_name, item.getUserName());
            // The placeholder image shows while the avatar loads.
            Glide.with(mContext).load(item.getHeadIcon()).placeholder(R.mipmap.wd_image_wdl).into((ImageView) helper.getView(R.id.item_image));
            //选择类型
            JCVideoPlayerStandard videoPlayer = helper.getView(R.id.jiecaoView);
            RecyclerView recyclerThird = helper.getView(R.id.item_recycle_third);
            RecyclerView recyclerSecond = helper.getView(R.id.item_recycle_second);
            ImageView imageViewOne = helper.getView(R.id.item_image_one);

            // Chooses the media view by image count: 1 uses the single ImageView, 2 and 4 use the
            // second recycler with image_second, 3 and 5 or more use the third with image_third,
            // and no images hides all three.
            if ("pic".equals(item.getType())) {
                videoPlayer.setVisibility(View.GONE);
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0) {
                    if (item.getImgUrl().size() == 1) {
                        Glide.with(mContext).load(item.getImgUrl().get(0)).into(imageViewOne);
                        imageViewOne.setVisibility(View.VISIBLE);
                        recyclerSecond.setVisibility(View.GONE);
                        recyclerThird.setVisibility(View.GONE);
                    } else if (item.getImgUrl().size() == 2) {
                        imageViewOne.setVisibility(View.GONE);
                        recyclerSecond.setVisibility(View.VISIBLE);
                        recyclerThird.setVisibility(View.GONE);
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_second);
                        recyclerSecond.setAdapter(imageViewAdapter);
                        imageViewAdapter.setNewData(item.getImgUrl());
                    } else if (item.getImgUrl().size() == 3) {
                        imageViewOne.setVisibility(View.GONE);
                        recyclerSecond.setVisibility(View.GONE);
                        recyclerThird.setVisibility(View.VISIBLE);
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_third);
                        recyclerThird.setAdapter(imageViewAdapter);
                        imageViewAdapter.setNewData(item.getImgUrl());
                    } else if (item.getImgUrl().size() == 4) {
                        imageViewOne.setVisibility(View.GONE);
                        recyclerSecond.setVisibility(View.VISIBLE);
                        recyclerThird.setVisibility(View.GONE);
                        ImageViewAdapter adapter1 = new ImageViewAdapter(R.layout.image_second);
                        recyclerSecond.setAdapter(adapter1);
                        adapter1.setNewData(item.getImgUrl());
                    } else {
                        imageViewOne.setVisibility(View.GONE);
                        recyclerSecond.setVisibility(View.GONE);
                        recyclerThird.setVisibility(View.VISIBLE);
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_third);
                        recyclerThird.setAdapter(imageViewAdapter);
                        imageViewAdapter.setNewData(item.getImgUrl());
                    }
                } else {
                    imageViewOne.setVisibility(View.GONE);
                    recyclerSecond.setVisibility(View.GONE);
                    recyclerThird.setVisibility(View.GONE);
                }
                // The single image opens the pager at index 0 with the full URL list, passed as
                // the ArrayList that putStringArrayListExtra needs.
                imageViewOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, ImagePageActivity.class);
                        intent.putStringArrayListExtra("pathlist", (ArrayList<String>) item.getImgUrl());
                        intent.putExtra("number", 0);
                        mContext.startActivity(intent);
                    }
                });
            } else if ("video".equals(item.getType())) {
                // Video rows hide all image views and load the first image URL, if there is one,
                // as the player's thumbnail.
                videoPlayer.setVisibility(View.VISIBLE);


                videoPlayer.setUp(item.getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                ImageView  thumbImageView= videoPlayer.thumbImageView;
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0) {
                    Glide.with(mContext).load(item.getImgUrl().get(0)).into(thumbImageView);
                }

                recyclerThird.setVisibility(View.GONE);
                recyclerSecond.setVisibility(View.GONE);
                imageViewOne.setVisibility(View.GONE);
            }
            // A tap anywhere on the row opens the detail screen with this report's id.
            helper.getView(R.id.report_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PelpolReportDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, "数据出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses one view and one window across rows. An open window is dismissed before it is shown
     * again, and the click listener is replaced on each call so that it captures the latest
     * position. The negative y offset moves the popup 200 pixels up from the icon's bottom edge.
     */
    public void popWindow(ImageView temImage, int position) {

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.remark_pop, null, false);
        }
        if (popLinear == null) {
            popLinear = view.findViewById(R.id.remark_pop_linear);
        }
        if (window == null) {
            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.dismiss();
        }

        popLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears ADD on every row and then sets it on the chosen position, so after this
                // click only that row has ADD set; notifyDataSetChanged then rebinds all rows.
                for (int i = 0; i < getList().size(); i++) {
                    getList().get(i).setADD(false);
                }
                getList().get(position).setADD(true);
                window.dismiss();
                notifyDataSetChanged();
            }
        });
        // Touches outside the popup dismiss it.
        window.setOutsideTouchable(true);
        window.showAsDropDown(temImage, 0, -200);
    }

    private List<NewReportBean.ObjectDTO.RecordsDTO> getList() {
        return getData();
    }

    /**
     * 判断是否安装 百度 高德 腾讯 地图
     */
    private void goDanghang() {
        // Checks each of the three map apps by package name. A match sets that app's flag to "1",
        // and a miss leaves it null for as long as the adapter lives.
        if (MapTesting.isAvilible(context, "com.baidu.BaiduMap")) {//传入指定应用包名
            baidu = "1";
        }
        if (MapTesting.isAvilible(context, "com.autonavi.minimap")) {//传入指定应用包名
            gaode = "1";
        }
        if (MapTesting.isAvilible(context, "com.tencent.map")) {//传入指定应用包名
            gole = "1";
        }
    }
}
