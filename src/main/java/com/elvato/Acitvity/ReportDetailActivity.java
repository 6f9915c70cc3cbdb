/*
 * Shows one report fetched by the numeric id from the launching Intent, and lets the user attach a
 * remark to it. onCreate binds the views and calls getDetail. Its asynchronous callback fills in
 * the poster's name and avatar, the text, the address, an age label, the status and emergency
 * badges, a picture or video area, and the remark list. Pressing the add button checks the input
 * and calls addRemark1, which posts the remark as JSON. On success it calls getDetail again, so
 * the whole screen redraws with the new remark. The id field is the key that both requests share.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.elvato.Adapter.ImageViewAdapter;
import com.elvato.Adapter.RemarkAdapter;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.Bean.ReportBean;
import com.elvato.R;
import com.elvato.Utils.CircleImageView;
import com.elvato.Utils.Timedifference;
import com.elvato.api.ZSFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * View fields are package-private so the generated binding class can assign them. ButterKnife.bind
 * in onCreate must run before getDetail touches any of them.
 */
public class ReportDetailActivity extends AppCompatActivity {
    /**
     * Report key read once from the Intent. It is -1 when the extra is absent, and that value is
     * still sent unchanged to both the detail and the remark request.
     */
    private int id;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        id=getIntent().getIntExtra("id",-1);
        title.setText("上报详情");
        getDetail();
    }
    /**
     * Finishes on back and still passes the event to the superclass, which handles back as well.
     * Other keys get the default handling only.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public so that addRemark1 can refresh the screen. Each call sends a new request and fills
     * every view again, building new adapters rather than updating the old ones.
     */
    public void getDetail() {
        ZSFactory.getInstance().getApi().getReportDetail(id).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx HTTP response leaves the screen unchanged with no message. A null body
                // makes Gson return null, which the next check skips.
                if (response.isSuccessful()) {
                    ReportBean reportBean = new Gson().fromJson(response.body(), ReportBean.class);
                    if (reportBean != null) {
                        // Only code 200 fills the views. Any other code shows the server's msg as
                        // a toast.
                        if (reportBean.getCode() == 200) {
                            // Everything below runs under one catch. A throw midway, such as a
                            // null emergency value or a remark time shorter than three characters,
                            // stops filling at that point. The views already set keep their
                            // values, and the generic error toast appears.
                            try {
                                itemAddress.setText(reportBean.getObject().getAddr());
                                itemContent.setText(reportBean.getObject().getContent());
                                // The created time goes through GETDATA and then GETTimeDATA, and
                                // the result picks one of four texts. At 12 or more it shows
                                // GETTime's formatting of the time. From 5 up to 12 it shows
                                // "12小时前", from 1 up to 5 "5小时内", and below 1 "1小时内". For example,
                                // a value of 7 lands in the 5 to 12 band. Each condition
                                // recomputes both conversions.
                                if ((Timedifference.GETTimeDATA(Timedifference.GETDATA(reportBean.getObject().getCreateTime())) >= 12)) {
                                    reportTime.setText(Timedifference.GETTime((Long.valueOf(Timedifference.GETDATA(reportBean.getObject().getCreateTime())))));
                                } else if ((Timedifference.GETTimeDATA(Timedifference.GETDATA(reportBean.getObject().getCreateTime())) >= 5) && Timedifference.GETTimeDATA(Timedifference.GETDATA(reportBean.getObject().getCreateTime())) < 12) {
                                    reportTime.setText("12小时前");
                                } else if ((Timedifference.GETTimeDATA(Timedifference.GETDATA(reportBean.getObject().getCreateTime())) >= 1) && Timedifference.GETTimeDATA(Timedifference.GETDATA(reportBean.getObject().getCreateTime())) < 5) {
                                    reportTime.setText("5小时内");
                                } else {
                                    reportTime.setText("1小时内");
                                }
                                itemAddress.setText(reportBean.getObject().getAddr());
                                // Status 0 hides the looked badge; any other status shows it.
                                if (reportBean.getObject().getStatus() == 0) {
                                    looked.setVisibility(View.GONE);
                                } else {
                                    looked.setVisibility(View.VISIBLE);
                                }
                                // The badge shows only on an exact match with the fixed string.
                                // Because equals is called on the value, a null emergency throws
                                // into the catch.
                                if (reportBean.getObject().getEmergency().equals("紧急")) {
                                    emergent.setVisibility(View.VISIBLE);
                                } else {
                                    emergent.setVisibility(View.GONE);
                                }
                                itemName.setText(reportBean.getObject().getUserName());
                                // Glide is bound to this activity, so the avatar load follows the
                                // activity's lifecycle.
                                Glide.with(ReportDetailActivity.this).load(reportBean.getObject().getHeadIcon()).into(itemImage);
                                // The type decides the media area. Any type other than pic or
                                // video leaves the media views with whatever visibility they
                                // already had.
                                if ("pic".equals(reportBean.getObject().getType())) {
                                    jiecaoView.setVisibility(View.GONE);
                                    // A non-empty list shows exactly one of the three picture
                                    // views, chosen by count. With 1 URL the single ImageView is
                                    // used, 2 or 4 use the second grid, and 3 or 5 and more use
                                    // the third grid. So 4 pictures use the image_second item
                                    // layout and 6 use image_third.
                                    if (reportBean.getObject().getImgUrl() != null && reportBean.getObject().getImgUrl().size() > 0) {
                                        if (reportBean.getObject().getImgUrl().size() == 1) {
                                            Glide.with(ReportDetailActivity.this).load(reportBean.getObject().getImgUrl().get(0)).into(itemImageOne);
                                            itemImageOne.setVisibility(View.VISIBLE);
                                            itemRecycleSecond.setVisibility(View.GONE);
                                            itemRecycleThird.setVisibility(View.GONE);
                                        } else if (reportBean.getObject().getImgUrl().size() == 2) {
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.VISIBLE);
                                            itemRecycleThird.setVisibility(View.GONE);
                                            // The adapter is attached before setNewData, and each
                                            // refresh swaps in a new instance.
                                            ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_second);
                                            itemRecycleSecond.setAdapter(adapter);
                                            adapter.setNewData(reportBean.getObject().getImgUrl());
                                        } else if (reportBean.getObject().getImgUrl().size() == 3) {
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.GONE);
                                            itemRecycleThird.setVisibility(View.VISIBLE);
                                            ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_third);
                                            itemRecycleThird.setAdapter(adapter);
                                            adapter.setNewData(reportBean.getObject().getImgUrl());
                                        } else if (reportBean.getObject().getImgUrl().size() == 4) {
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.VISIBLE);
                                            itemRecycleThird.setVisibility(View.GONE);
                                            ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_second);
                                            itemRecycleSecond.setAdapter(adapter);
                                            adapter.setNewData(reportBean.getObject().getImgUrl());
                                        } else {
                                            itemImageOne.setVisibility(View.GONE);
                                            itemRecycleSecond.setVisibility(View.GONE);
                                            itemRecycleThird.setVisibility(View.VISIBLE);
                                            ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_third);
                                            itemRecycleThird.setAdapter(adapter);
                                            adapter.setNewData(reportBean.getObject().getImgUrl());
                                        }
                                    } else {
                                        // A missing or empty list hides all three picture views.
                                        itemImageOne.setVisibility(View.GONE);
                                        itemRecycleSecond.setVisibility(View.GONE);
                                        itemRecycleThird.setVisibility(View.GONE);
                                    }
                                    // Attached in every pic case, but it can only be tapped while
                                    // the single image is visible. It opens ImagePageActivity at
                                    // index 0 with the full URL list.
                                    itemImageOne.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ReportDetailActivity.this, ImagePageActivity.class);
                                            List<String> stringList=reportBean.getObject().getImgUrl();
                                            // The extra needs an ArrayList. Gson fills List fields
                                            // with ArrayList instances, which is what lets this
                                            // cast hold.
                                            intent.putStringArrayListExtra("pathlist",(ArrayList<String>)stringList);
                                            intent.putExtra("number",0);
                                            startActivity(intent);
                                        }
                                    });

                                } else if ("video".equals(reportBean.getObject().getType())) {
                                    // Video mode hides every picture view and uses the first
                                    // picture URL, if there is one, as the player's thumbnail. The
                                    // player title is passed as an empty string.
                                    jiecaoView.setVisibility(View.VISIBLE);
                                    jiecaoView.setUp(reportBean.getObject().getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                                    if (reportBean.getObject().getImgUrl() != null && reportBean.getObject().getImgUrl().size() > 0) {
                                        Glide.with(ReportDetailActivity.this).load(reportBean.getObject().getImgUrl().get(0)).into(jiecaoView.thumbImageView);
                                    }
                                    itemRecycleThird.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.GONE);
                                    itemImageOne.setVisibility(View.GONE);
                                }
                                // A null remark list leaves the remark section and its adapter as
                                // they were. A non-null list, even an empty one, shows the section
                                // and replaces the adapter.
                                if (reportBean.getObject().getRemarks() != null) {
                                    RemarkAdapter remarkAdapter = new RemarkAdapter();
                                    remarkRecycle.setAdapter(remarkAdapter);
                                    if (reportBean.getObject().getRemarks() != null) {
                                        linearRemark.setVisibility(View.VISIBLE);
                                        List<RemarkContentBean> list = new ArrayList<>();
                                        for (int i = 0; i < reportBean.getObject().getRemarks().size(); i++) {
                                            RemarkContentBean bean = new RemarkContentBean();
                                            bean.setContent(reportBean.getObject().getRemarks().get(i).getRemark());
                                            // Drops the last three characters of each remark's
                                            // createTime. For example, a 19-character value keeps
                                            // its first 16.
                                            bean.setDate(reportBean.getObject().getRemarks().get(i).getCreateTime().substring(0,reportBean.getObject().getRemarks().get(i).getCreateTime().length()-3));
                                            bean.setName(reportBean.getObject().getRemarks().get(i).getUserName());
                                            list.add(bean);
                                        }
                                        remarkAdapter.setNewData(list);
                                    } else {
                                        linearRemark.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // Generic error toast; the fields set before the failing step stay
                                // on screen.
                                Toast.makeText(ReportDetailActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReportDetailActivity.this, reportBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // Network failures are ignored, so the screen keeps its previous content, or stays
            // blank on the first load.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    /**
     * Sends one remark for report Id, with the type field fixed at 0. The body is the RemarkBean
     * serialised by Gson and sent as application/json.
     */
    private void addRemark1(int Id, String remark) {
        RemarkBean remarkBean = new RemarkBean();
        remarkBean.setId(Id);
        remarkBean.setRemark(remark);
        remarkBean.setType(0);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(remarkBean));
        ZSFactory.getInstance().getApi().addRemark(body).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            CodeBean bean = new Gson().fromJson(response.body(), CodeBean.class);
                            if (bean == null) {
                                return;
                            }
                            // Code 200 reloads the detail so the new remark appears, then clears
                            // the input. Code 401 opens LoginActivity without finishing this
                            // screen. Any other code, a null parse or a network failure is silent.
                            if (bean.getCode() == 200) {
                                getDetail();
                                contentRemark.setText("");
                            } else if (bean.getCode() == 401) {
                                Intent intent = new Intent(ReportDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
    }
    /**
     * The generated binding routes clicks on both views here.
     */
    @OnClick({R.id.back, R.id.add_remark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_remark:
                // The input is trimmed first, so whitespace-only text counts as empty and gets a
                // toast. The trimmed text is what is sent.
                if (TextUtils.isEmpty(contentRemark.getText().toString().trim())) {
                    Toast.makeText(this, "请填写备注内容", Toast.LENGTH_SHORT).show();
                } else {
                    addRemark1(id, contentRemark.getText().toString().trim());
                }
                break;
        }
    }

}
