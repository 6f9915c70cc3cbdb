/*
 * Shows the details of one report and lets the user dispatch it as an order. onCreate reads the
 * report id from the intent, starts an asynchronous detail fetch and prepares a non-interactive
 * map. The response fills the text, centres the map and shows either images or a video. The user
 * then picks a department, which resets any chosen people, then picks people from that department
 * and an execution time, and may type a remark. suer checks these and posts them as JSON, closing
 * the screen on success.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.StringUtils;
import com.google.gson.Gson;
import com.elvato.Adapter.ImageViewAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.PageDepartBean;
import com.elvato.Bean.ReportBean;
import com.elvato.Bean.SuccessBean;
import com.elvato.Interface.ItemClick;
import com.elvato.Interface.ItemMultipleClick;
import com.elvato.R;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.ChioceDialog;
import com.elvato.dialog.CustomDatePicker;
import com.elvato.dialog.MultipleChioceDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseWhriteActivity supplies showDialog and hideDialog, which are paired around each of the
 * department, people and order requests.
 */
public class DistributeLeafletsActivity extends BaseWhriteActivity {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.item_recycle_third)
    RecyclerView itemRecycleThird;
    @BindView(R.id.item_content)
    TextView itemContent;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.item_recycle_second)
    RecyclerView itemRecycleSecond;
    @BindView(R.id.item_image_one)
    ImageView itemImageOne;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.tvChoiceDepartment)
    TextView tvChoiceDepartment;
    @BindView(R.id.llPeople)
    LinearLayout llPeople;
    @BindView(R.id.rlTimeData)
    RelativeLayout rlTimeData;
    @BindView(R.id.tvTimeData)
    TextView tvTimeData;
    /**
     * Report id from the intent's "id" extra, -1 when absent; used both for the detail request and
     * as reportId in the order.
     */
    private int id;
    @BindView(R.id.tvPeople)
    TextView tvPeople;
    @BindView(R.id.edRequirement)
    EditText edRequirement;
    @BindView(R.id.jiecaoView)
    JCVideoPlayerStandard jiecaoView;

    private AMap aMap;
    /**
     * Id of the chosen department as passed back by the choice dialog. It is null until one is
     * chosen, which blocks both the people picker and the order.
     */
    private String department;
    /**
     * People dialog for the current department, kept so reopening it skips the request. It is set
     * back to null when the department changes, so the next open fetches that department's people.
     */
    private MultipleChioceDialog multipleChioceDialog;
    /**
     * People picked in the multiple-choice dialog; null or empty means none, and suer refuses to
     * send.
     */
    private List<PageDepartBean.ObjectDTO> people;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_leaflets);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", -1);
        title.setText("上报详情");
        // The fetch can start before the map is set up: Retrofit delivers callbacks on the main
        // thread, so onResponse runs only after onCreate returns and aMap is assigned.
        getDetail();

        mapView = findViewById(R.id.map);
        // AMap's MapView must receive the activity's lifecycle calls. This call, together with the
        // forwarding in onResume, onPause, onSaveInstanceState and onDestroy, keeps the map's
        // rendering and state in step with the screen.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Zoom and pan are turned off, so the map only shows the report location set by the detail
        // response.
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        aMap.getUiSettings().setScrollGesturesEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getDetail() {
        ZSFactory.getInstance().getApi().getReportDetail(id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Non-2xx responses are ignored without a message, and a body that parses to null
                // shows nothing either.
                if (!response.isSuccessful()) return;
                ReportBean reportBean = new Gson().fromJson(response.body(), ReportBean.class);
                if (reportBean != null) {
                    if (reportBean.getCode() == 200) {
                        // Any failure while filling the views lands in the catch below and shows a
                        // data-error toast, for example a missing or non-numeric lat or lng making
                        // parseDouble throw. Views set before the failure keep their new values.
                        try {
                            itemContent.setText(reportBean.getObject().getContent());
                            tvStartAddress.setText(StringUtils.isEmptyString(reportBean.getObject().getAddr()) ? "" : reportBean.getObject().getAddr());
                            LatLng latLng = new LatLng(Double.parseDouble(reportBean.getObject().getLat()), Double.parseDouble(reportBean.getObject().getLng()));
                            // Zoom level 17 with zero tilt and zero bearing centres the map
                            // straight down on the report point.
                            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17, 0, 0)));
                            // Type "pic" hides the video player and picks an image view by count.
                            // One image goes to the single ImageView, two or four to the recycler
                            // using image_second, and three or five and more to the one using
                            // image_third. A null or empty list hides all three.
                            if ("pic".equals(reportBean.getObject().getType())) {
                                jiecaoView.setVisibility(View.GONE);
                                if (reportBean.getObject().getImgUrl() != null&&reportBean.getObject().getImgUrl().size()>0) {
                                    if (reportBean.getObject().getImgUrl().size() == 1) {
                                        Glide.with(DistributeLeafletsActivity.this).load(reportBean.getObject().getImgUrl().get(0)).into(itemImageOne);
                                        itemImageOne.setVisibility(View.VISIBLE);
                                        itemRecycleSecond.setVisibility(View.GONE);
                                        itemRecycleThird.setVisibility(View.GONE);
                                    } else if (reportBean.getObject().getImgUrl().size() == 2) {
                                        itemImageOne.setVisibility(View.GONE);
                                        itemRecycleSecond.setVisibility(View.VISIBLE);
                                        itemRecycleThird.setVisibility(View.GONE);
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_second);
                                        itemRecycleSecond.setAdapter(imageViewAdapter);
                                        imageViewAdapter.setNewData(reportBean.getObject().getImgUrl());
                                    } else if (reportBean.getObject().getImgUrl().size() == 3) {
                                        itemImageOne.setVisibility(View.GONE);
                                        itemRecycleSecond.setVisibility(View.GONE);
                                        itemRecycleThird.setVisibility(View.VISIBLE);
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_third);
                                        itemRecycleThird.setAdapter(imageViewAdapter);
                                        imageViewAdapter.setNewData(reportBean.getObject().getImgUrl());
                                    } else if (reportBean.getObject().getImgUrl().size() == 4) {
                                        itemImageOne.setVisibility(View.GONE);
                                        itemRecycleSecond.setVisibility(View.VISIBLE);
                                        itemRecycleThird.setVisibility(View.GONE);
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_second);
                                        itemRecycleSecond.setAdapter(imageViewAdapter);
                                        imageViewAdapter.setNewData(reportBean.getObject().getImgUrl());
                                    } else {
                                        itemImageOne.setVisibility(View.GONE);
                                        itemRecycleSecond.setVisibility(View.GONE);
                                        itemRecycleThird.setVisibility(View.VISIBLE);
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.image_third);
                                        itemRecycleThird.setAdapter(imageViewAdapter);
                                        imageViewAdapter.setNewData(reportBean.getObject().getImgUrl());
                                    }
                                } else {
                                    itemImageOne.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.GONE);
                                    itemRecycleThird.setVisibility(View.GONE);
                                }
                                // The single-image view opens ImagePageActivity with the whole URL
                                // list and start index 0. The listener is attached whatever the
                                // count, but the view is visible only in the one-image case.
                                itemImageOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(DistributeLeafletsActivity.this, ImagePageActivity.class);
                                        intent.putStringArrayListExtra("pathlist", (ArrayList<String>) reportBean.getObject().getImgUrl());
                                        intent.putExtra("number", 0);
                                        startActivity(intent);
                                    }
                                });
                            } else if ("video".equals(reportBean.getObject().getType())) {
                                jiecaoView.setVisibility(View.VISIBLE);
                                jiecaoView.setUp(reportBean.getObject().getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                                ImageView thumbImageView=jiecaoView.thumbImageView;
                                if (reportBean.getObject().getImgUrl() != null&&reportBean.getObject().getImgUrl().size()>0) {
                                    Glide.with(DistributeLeafletsActivity.this).load(reportBean.getObject().getImgUrl().get(0)).into(thumbImageView);
                                }
                                itemRecycleThird.setVisibility(View.GONE);
                                itemRecycleSecond.setVisibility(View.GONE);
                                itemImageOne.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Toast.makeText(DistributeLeafletsActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DistributeLeafletsActivity.this, reportBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * One handler serves all five clickable views, dispatched on the view id.
     */
    @OnClick({R.id.back, R.id.tvChoiceDepartment, R.id.llPeople, R.id.rlTimeData, R.id.tvSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvChoiceDepartment:
                getChoiceDepartment();
                break;
            case R.id.llPeople:
                getChoicePeople();
                break;
            case R.id.rlTimeData:
                showTimeData();
                break;
            case R.id.tvSure:
                suer();
                break;
        }

    }

    //获取部门
    private void getChoiceDepartment() {
        // Each tap on the department row fetches the list again. hideDialog runs in both
        // callbacks, so a failed request does not leave the dialog open.
        showDialog();
        ZSFactory.getInstance().getApi().getChoiceDepartment().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                // A null body, as on an HTTP error, parses to null, and the tap then does nothing
                // visible.
                PageDepartBean departBeans = new Gson().fromJson(response.body(), PageDepartBean.class);
                if (departBeans != null && departBeans.getCode().intValue() == 200) {
                    ChioceDialog chioceDialog = new ChioceDialog(DistributeLeafletsActivity.this, new ItemClick() {
                        @Override
                        public void choose(String name, String tid) {
                            tvChoiceDepartment.setText(name);
                            department = tid;
                            multipleChioceDialog = null;
                            tvPeople.setText("未分配");
                            if (people != null) {
                                people.clear();
                            }
                        }
                    }, departBeans);
                    chioceDialog.getWindow().setGravity(Gravity.BOTTOM);
                    chioceDialog.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    //获取人
    private void getChoicePeople() {
        // People are loaded per department, so a department id is required first.
        if (department == null) {
            Toast.makeText(DistributeLeafletsActivity.this, "请先选择部门", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first open for a department requests its people; later opens show the cached
        // dialog.
        if (multipleChioceDialog == null) {
            showDialog();
            ZSFactory.getInstance().getApi().getChoicePeople(department).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    hideDialog();
                    PageDepartBean departBeans = new Gson().fromJson(response.body(), PageDepartBean.class);
                    if (departBeans != null && departBeans.getCode().intValue() == 200) {
                        multipleChioceDialog = new MultipleChioceDialog(DistributeLeafletsActivity.this, new ItemMultipleClick() {
                            @Override
                            public void choose(List<PageDepartBean.ObjectDTO> tids) {
                                // Joins the chosen names with commas and no spaces, e.g. names A,
                                // B, C give "A,B,C". An empty choice gives an empty label and
                                // leaves people empty, which suer rejects.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < tids.size(); i++) {
                                    stringBuilder.append(tids.get(i).getName());
                                    if (i < tids.size() - 1) {
                                        stringBuilder.append(",");
                                    }
                                }
                                tvPeople.setText(stringBuilder.toString());
                                people = tids;
                            }
                        }, departBeans);
                        multipleChioceDialog.getWindow().setGravity(Gravity.BOTTOM);
                        multipleChioceDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                }
            });
        } else {
            multipleChioceDialog.show();
        }
    }

    private CustomDatePicker customDatePicker;
    private SimpleDateFormat formatter;

    /**
     * Builds a fresh picker on each tap, with a range from today at 00:00 to the same calendar day
     * 50 years ahead at 23:59. The picked timestamp is written to tvTimeData as "yyyy-MM-dd
     * HH:mm", and that text is what suer later sends as etime.
     */
    private void showTimeData() {
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();

        String now = formatter.format(mCalendar.getTime());
        String start = now + " 00:00";
        // Calendar.add moves the same instance forward, so start has to be formatted before this
        // line.
        mCalendar.add(Calendar.YEAR, 50);
        String end = formatter.format(mCalendar.getTime());
        String finalend = end + " 23:59";
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {

            @Override
            public void onTimeSelected(long timestamp) {
                // This local formatter shadows the field and adds hours and minutes, e.g. a
                // timestamp for 14:30 on day D shows "D 14:30".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date(timestamp);
                tvTimeData.setText(formatter.format(date));
            }


        }, start, finalend);
        //现在的日期，配置起始以及终止时间来限制
        // 是否允许点击屏幕或物理返回键关闭
        customDatePicker.setCancelable(true);
        // 显示时和分
        customDatePicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        customDatePicker.setScrollLoop(true);
        // 允许滚动动画
        customDatePicker.setCanShowAnim(true);
        customDatePicker.show("hello");
    }

    //确认
    private void suer() {
        // Checks run in a fixed order: time, then department, then people. The first missing one
        // stops with its own toast before any request is made.
        if (StringUtils.isEmptyString(tvTimeData.getText().toString())) {
            Toast.makeText(DistributeLeafletsActivity.this, "请先选择执行时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (department == null) {
            Toast.makeText(DistributeLeafletsActivity.this, "请先选择部门", Toast.LENGTH_SHORT).show();
            return;
        }
        if (people == null || people.size() == 0) {
            Toast.makeText(DistributeLeafletsActivity.this, "请先选择执行者", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // The body is one JSON object such as {"reportId":12,"etime":"<picked
        // time>","userIdList":[id1,id2],"remark":""}. userIdList holds each chosen person's id in
        // pick order, and remark is the raw text, empty if nothing was typed.
        HashMap hashMap = new HashMap();
        hashMap.put("reportId", id);
        hashMap.put("etime", tvTimeData.getText().toString());
        List tids = new ArrayList<String>();
        for (int j = 0; j < people.size(); j++) {
            tids.add(people.get(j).getId());
        }
        hashMap.put("userIdList", tids);
        hashMap.put("remark", edRequirement.getText().toString());
        // Gson serialises the raw HashMap by its runtime contents; key order follows the HashMap
        // and is not fixed.
        String data = new Gson().toJson(hashMap).toString();
        System.out.println("数据" + data);
        // The JSON goes out as the raw request body with a UTF-8 JSON content type, not as form
        // fields.
        ZSFactory.getInstance().getApi().sendOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                SuccessBean successBean = new Gson().fromJson(response.body(), SuccessBean.class);
                // Only code 200 closes the screen. Any other code, an HTTP error (no body) or a
                // network failure keeps the input so the user can retry.
                if (successBean != null && successBean.getCode().intValue() == 200) {
                    Toast.makeText(DistributeLeafletsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(DistributeLeafletsActivity.this, "派单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike the detail request, a failed order request tells the user and closes the
                // dialog opened by showDialog.
                Toast.makeText(DistributeLeafletsActivity.this, "派单失败", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }
}
