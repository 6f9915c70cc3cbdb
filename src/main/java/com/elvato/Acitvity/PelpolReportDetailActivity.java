/*
 * Shows one report fetched by the integer id passed in the launching Intent under "id", and lets
 * the user add remarks to it. onCreate binds views through ButterKnife, checks which of three map
 * apps are installed with goDanghang, then calls getDetail. The getDetail callback fills the text,
 * badges, media and remark list, and stores the report's latitude and longitude. Tapping the
 * address opens reasonAialog with the map flags and those coordinates. Tapping add posts a remark
 * through addRemark1, which on success calls getDetail again to redraw the list; all network calls
 * are asynchronous Retrofit enqueues.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elvato.Adapter.ImageViewAdapter;
import com.elvato.Adapter.RemarkAdapter;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.Bean.ReportBean;
import com.elvato.R;
import com.elvato.Utils.CircleImageView;
import com.elvato.Utils.MapTesting;
import com.elvato.Utils.Timedifference;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.reasonAialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PelpolReportDetailActivity extends AppCompatActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.report_set)
    TextView reportSet;
    @BindView(R.id.item_image)
    CircleImageView itemImage;
    @BindView(R.id.item_name)
    TextView itemName;
    @BindView(R.id.emergent)
    TextView emergent;
    @BindView(R.id.looked)
    TextView looked;
    @BindView(R.id.item_content)
    TextView itemContent;
    @BindView(R.id.item_recycle_third)
    RecyclerView itemRecycleThird;
    @BindView(R.id.item_recycle_second)
    RecyclerView itemRecycleSecond;
    @BindView(R.id.item_image_one)
    ImageView itemImageOne;
    @BindView(R.id.jiecaoView)
    JCVideoPlayerStandard jiecaoView;
    @BindView(R.id.report_time)
    TextView reportTime;
    @BindView(R.id.item_address)
    TextView itemAddress;
    @BindView(R.id.remark_recycle)
    RecyclerView remarkRecycle;
    @BindView(R.id.linear_remark)
    LinearLayout linearRemark;
    @BindView(R.id.content_remark)
    EditText contentRemark;
    @BindView(R.id.add_remark)
    TextView addRemark;
    /**
     * Each of these three is set to "1" by goDanghang when the matching map app is installed and
     * stays null otherwise; onViewClicked treats all three being empty as no usable map.
     */
    String baidu=null;
    String gaode=null;
    String gole=null;
    /**
     * Filled from the report by getDetail. They stay null if the address is tapped before the
     * first successful response, and are passed to the dialog as they are in either case.
     */
    String longitude=null;
    String latitude=null;
    /**
     * Report id read once in onCreate and reused by both getDetail and addRemark1.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelpol_report_detail);
        ButterKnife.bind(this);
        // A missing extra gives -1, and that value is still sent to the server by both requests.
        id=getIntent().getIntExtra("id",-1);
        title.setText("上报详情");
        // Must run before any address tap can happen, because the flags it sets decide whether the
        // map dialog opens at all.
        goDanghang();
        getDetail();
    }

    /**
     * The back key finishes the activity and still hands the event to the superclass, so both
     * branches return the same super result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 上报详情
     */

    public void getDetail(){

        // The body arrives as a raw String and is parsed with Gson in the callback, so the
        // accepted response shape is whatever ReportBean maps.
        ZSFactory.getInstance().getApi().getReportDetail(id).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response or a null parse result changes nothing on screen and shows no
                // message. A network failure shows one.
                if (response.isSuccessful()){
                    ReportBean bean=new Gson().fromJson(response.body(),ReportBean.class);
                    if (bean!=null){
                        // A code other than 200 shows the server's msg. Inside the try, any
                        // exception, such as a null field being dereferenced, shows a generic
                        // data-error toast and leaves already-updated views as they are.
                        if (bean.getCode()==200){
                            try {
                                longitude=bean.getObject().getLng();
                                latitude=bean.getObject().getLat();
                                itemContent.setText(bean.getObject().getContent());
                                // Buckets the value GETTimeDATA returns for the parsed createTime.
                                // 12 or more shows the formatted time; 5 up to 12 and 1 up to 5
                                // each show a fixed label; anything below 1, negatives included,
                                // shows the last label. For example, a value of 7 takes the second
                                // branch.
                                if (Timedifference.GETTimeDATA(Timedifference.GETDATA(bean.getObject().getCreateTime()))>=12){
                                    reportTime.setText(Timedifference.GETTime(Timedifference.GETDATA(bean.getObject().getCreateTime())));
                                }else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(bean.getObject().getCreateTime()))>=5&&Timedifference.GETTimeDATA(Timedifference.GETDATA(bean.getObject().getCreateTime()))<12){
                                    reportTime.setText("12小时前");
                                }else if (Timedifference.GETTimeDATA(Timedifference.GETDATA(bean.getObject().getCreateTime()))>=1&&Timedifference.GETTimeDATA(Timedifference.GETDATA(bean.getObject().getCreateTime()))<5){
                                    reportTime.setText("5小时内");
                                }else {
                                    reportTime.setText("1小时内");
                                }
                                itemAddress.setText(bean.getObject().getAddr());
                                if (bean.getObject().getStatus()==0){
                                    looked.setVisibility(View.GONE);
                                }else {
                                    looked.setVisibility(View.VISIBLE);
                                }
                                // Only the exact string "0" hides the urgent badge and any other
                                // value shows it; a null emergency throws into the catch.
                                if (bean.getObject().getEmergency().equals("0")){
                                    emergent.setVisibility(View.GONE);
                                }else {
                                    emergent.setVisibility(View.VISIBLE);
                                }
                                itemName.setText(bean.getObject().getUserName());
                                Glide.with(PelpolReportDetailActivity.this).load(bean.getObject().getHeadIcon()).into(itemImage);
                                //调转数据类型
                                if ("pic".equals(bean.getObject().getType())){   //图片
                                    jiecaoView.setVisibility(View.GONE);
                                    // The image count picks the layout: 1 uses the single
                                    // ImageView, 2 and 4 use the image_second grid, and 3 or 5 and
                                    // more use image_third. A null or empty list hides all three.
                                    if (bean.getObject().getImgUrl()!=null&&bean.getObject().getImgUrl().size()>0){
                                        if (bean.getObject().getImgUrl().size()==1){
                                            Glide.with(PelpolReportDetailActivity.this).load(bean.getObject().getImgUrl().get(0)).into(itemImageOne);
                                            itemImageOne.setVisibility(View.VISIBLE);
                                            itemRecycleSecond.setVisibility(View.GONE);
                                            itemRecycleThird.setVisibility(View.GONE);
                                        }else if (bean.getObject().getImgUrl().size()==2){
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.VISIBLE);
                                            itemRecycleThird.setVisibility(View.GONE);
                                            ImageViewAdapter imageViewAdapter=new ImageViewAdapter(R.layout.image_second);
                                            itemRecycleSecond.setAdapter(imageViewAdapter);
                                            imageViewAdapter.setNewData(bean.getObject().getImgUrl());
                                        }else if (bean.getObject().getImgUrl().size()==3){
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.GONE);
                                            itemRecycleThird.setVisibility(View.VISIBLE);
                                            ImageViewAdapter imageViewAdapter=new ImageViewAdapter(R.layout.image_third);
                                            itemRecycleThird.setAdapter(imageViewAdapter);
                                            imageViewAdapter.setNewData(bean.getObject().getImgUrl());
                                        }else if (bean.getObject().getImgUrl().size()==4){
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.VISIBLE);
                                            itemRecycleThird.setVisibility(View.GONE);
                                            ImageViewAdapter imageViewAdapter=new ImageViewAdapter(R.layout.image_second);
                                            itemRecycleSecond.setAdapter(imageViewAdapter);
                                            imageViewAdapter.setNewData(bean.getObject().getImgUrl());
                                        }else {
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.GONE);
                                            itemRecycleThird.setVisibility(View.VISIBLE);
                                            ImageViewAdapter imageViewAdapter=new ImageViewAdapter(R.layout.image_third);
                                            itemRecycleThird.setAdapter(imageViewAdapter);
                                            imageViewAdapter.setNewData(bean.getObject().getImgUrl());
                                        }
                                    }else {
                                        itemImageOne.setVisibility(View.GONE);
                                        itemRecycleSecond.setVisibility(View.GONE);
                                        itemRecycleThird.setVisibility(View.GONE);
                                    }
                                    //图片点击监听
                                    itemImageOne.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(PelpolReportDetailActivity.this,ImagePageActivity.class);
                                            intent.putStringArrayListExtra("pathlist",(ArrayList<String>) bean.getObject().getImgUrl());
                                            intent.putExtra("number",0);
                                            startActivity(intent);
                                        }
                                    });
                                }else if ("video".equals(bean.getObject().getType())){ //视频
                                    jiecaoView.setVisibility(View.VISIBLE);
                                    // The video URL is loaded with an empty title, and the first
                                    // image URL, if any, becomes the player's thumbnail. The three
                                    // image views are then hidden so only the player shows.
                                    jiecaoView.setUp(bean.getObject().getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                                    ImageView imageView=jiecaoView.thumbImageView;
                                    if (bean.getObject().getImgUrl()!=null&&bean.getObject().getImgUrl().size()>0){
                                        Glide.with(PelpolReportDetailActivity.this).load(bean.getObject().getImgUrl().get(0)).into(imageView);
                                    }
                                    itemRecycleThird.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.GONE);
                                    itemImageOne.setVisibility(View.GONE);
                                }
                                //适配器
                                if (bean.getObject().getRemarks()!=null){
                                    RemarkAdapter adapter=new RemarkAdapter();
                                    remarkRecycle.setAdapter(adapter);
                                    if (bean.getObject().getRemarks()!=null){
                                        linearRemark.setVisibility(View.VISIBLE);
                                        List<RemarkContentBean> mdata=new ArrayList<>();
                                        for (int i=0;i<bean.getObject().getRemarks().size();i++){
                                            RemarkContentBean remarkContentBean=new RemarkContentBean();
                                            remarkContentBean.setContent(bean.getObject().getRemarks().get(i).getRemark());
                                            // Drops the last three characters of each createTime,
                                            // so "10:30:45" becomes "10:30"; a string shorter than
                                            // three characters throws into the catch.
                                            remarkContentBean.setDate(bean.getObject().getRemarks().get(i).getCreateTime().substring(0,bean.getObject().getRemarks().get(i).getCreateTime().length()-3));
                                            remarkContentBean.setName(bean.getObject().getRemarks().get(i).getUserName());
                                            mdata.add(remarkContentBean);
                                        }
                                        // A new adapter replaces the old one on each successful
                                        // fetch, so reloading after adding a remark redraws the
                                        // whole list instead of appending to it.
                                        adapter.setNewData(mdata);
                                    }else {
                                        linearRemark.setVisibility(View.GONE);
                                    }
                                }
                            }catch (Exception e){
                                Toast.makeText(PelpolReportDetailActivity.this,"数据出错",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(PelpolReportDetailActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(PelpolReportDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 增加备注
     */

    private void addRemark1(int id,String content){
        // The request body is this RemarkBean serialized to JSON, carrying the report id and the
        // trimmed text, with type fixed at 0.
        RemarkBean bean=new RemarkBean();
        bean.setId(id);
        bean.setRemark(content);
        bean.setType(0);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        ZSFactory.getInstance().getApi().addRemark(body).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    // Only codes 200 and 401 are acted on. Other codes and failed responses leave
                    // the input text in place with no message; a network error shows one.
                    CodeBean bean=new Gson().fromJson(response.body(),CodeBean.class);
                    if (bean.getCode()==200){
                        // Reloads the whole detail so the new remark comes back from server data,
                        // then clears the input only after success.
                        getDetail();
                        contentRemark.setText("");
                    }else if (bean.getCode()==401){
                        ToastUtils.show("服务器返回 401 从新登陆");
                        // The login screen is started on top of this one; this activity is not
                        // finished.
                        startActivity(new Intent(PelpolReportDetailActivity.this, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(PelpolReportDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * The generated binding routes clicks on all three views to this method.
     */
    @OnClick({R.id.back, R.id.item_address, R.id.add_remark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item_address:
                // The dialog opens when goDanghang found at least one map app. It receives the
                // three flags, then the coordinates in latitude, longitude order.
                if (TextUtils.isEmpty(baidu)&&TextUtils.isEmpty(gaode)&&TextUtils.isEmpty(gole)){
                    Toast.makeText(this,"未检测到可用地图",Toast.LENGTH_SHORT).show();
                }else {
                    reasonAialog dialog = new reasonAialog(this, R.style.testDialog, baidu, gaode, gole,latitude,longitude);
                    // Gravity is set on the dialog's window before show, so the dialog appears
                    // anchored at the bottom.
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();
                }
                break;
            case R.id.add_remark:
                // Whitespace-only text counts as empty, and the trimmed text is what gets sent.
                if (TextUtils.isEmpty(contentRemark.getText().toString().trim())){
                    Toast.makeText(this,"请填写备注内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                addRemark1(id,contentRemark.getText().toString().trim());
                break;
        }
    }

    private void goDanghang() {
        // Each check asks MapTesting about one package name. This runs only once, from onCreate,
        // so the flags reflect the apps installed when the screen opened.
        boolean baidu1 = MapTesting.isAvilible(this, "com.baidu.BaiduMap");
        boolean autonavi = MapTesting.isAvilible(this, "com.autonavi.minimap");
        boolean tencent = MapTesting.isAvilible(this, "com.tencent.map");
        if (baidu1){
            baidu="1";
        }
        if (autonavi) {
            gaode="1";
        }
        if (tencent) {
            gole="1";
        }
    }
}
