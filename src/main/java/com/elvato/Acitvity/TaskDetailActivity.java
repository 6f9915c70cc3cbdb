/*
 * Loads one task's details from the server and lets the user act on it. onCreate binds the views,
 * attaches the person and report adapters and calls getObject. getObject requests the task by the
 * id from the launching intent, parses the JSON with Gson, and fills the title WebView, status
 * label, media area, participant and handling lists, action bars and remarks. Coordinates from
 * that reply are kept in fields for the navigation button. Accepting the task (deal) and adding a
 * remark (addRemark1) each post to the server and, on success, call getObject again, so the screen
 * is rebuilt from fresh data.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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
import com.elvato.Adapter.PersonAdapter;
import com.elvato.Adapter.RemarkAdapter;
import com.elvato.Adapter.ReportingAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.Bean.TaskDetailBean;
import com.elvato.R;
import com.elvato.Utils.AMapUtil;
import com.elvato.api.ZSFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDetailActivity extends BaseWhriteActivity {
    /**
     * Task id read from the "taskid" extra. It is sent as a string to load and accept the task,
     * forwarded under "id" to the report and return screens, and parsed to an int for remarks, so
     * it must be numeric for adding a remark to work.
     */
    private String id;
    /**
     * Backing list for PersonAdapter. It is cleared and refilled from the joins on every load that
     * has joins, so a reload replaces rather than appends.
     */
    private List<TaskDetailBean.ObjectBean.JoinsBean> person;
    private PersonAdapter adapter;
    private ReportingAdapter reportingAdapter;
    /**
     * Backing list for ReportingAdapter. It follows the same clear-and-refill rule with the task's
     * backs.
     */
    private List<TaskDetailBean.ObjectBean.BacksBean> beanList;
    /**
     * Both coordinates are overwritten on each load that returns an object and stay null until
     * then, so navigation before the first reply passes nulls.
     */
    private String lat;//纬度
    private String lon;//经度
    @BindView(R.id.item_image_one)
    ImageView itemImageOne;
    @BindView(R.id.title_name)
    WebView titleName;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.task_time)
    TextView taskTime;
    @BindView(R.id.task_status)
    TextView taskStatus;
    @BindView(R.id.task_situation)
    RecyclerView taskSituation;
    @BindView(R.id.item_address)
    TextView itemAddress;
    @BindView(R.id.remark_recycle)
    RecyclerView remarkRecycle;
    @BindView(R.id.task_report)
    TextView taskReport;
    @BindView(R.id.task_reback)
    TextView taskReback;
    @BindView(R.id.task_zhixing_linear)
    LinearLayout taskZhixingLinear;
    @BindView(R.id.task_receive)
    TextView taskReceive;
    @BindView(R.id.receive_linear)
    LinearLayout receiveLinear;
    @BindView(R.id.task_daohang)
    TextView taskDaohang;
    @BindView(R.id.received_linear)
    LinearLayout receivedLinear;
    @BindView(R.id.item_recycle_second)
    RecyclerView itemRecycleSecond;
    @BindView(R.id.item_recycle_third)
    RecyclerView itemRecycleThird;
    @BindView(R.id.person_recycle)
    RecyclerView personRecycle;
    @BindView(R.id.person_linear)
    LinearLayout personLinear;
    @BindView(R.id.jiecaoView)
    JCVideoPlayerStandard jiecaoView;
    @BindView(R.id.content_remark)
    EditText contentRemark;
    @BindView(R.id.add_remark)
    TextView addRemark;
    @BindView(R.id.linear_remark)
    LinearLayout linearRemark;
    @BindView(R.id.remark_linear)
    LinearLayout remarkLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Binding must run before any use of the annotated views below; until then they are null.
        ButterKnife.bind(this);
        person = new ArrayList<>();
        beanList = new ArrayList<>();
        adapter = new PersonAdapter();
        personRecycle.setAdapter(adapter);
        reportingAdapter = new ReportingAdapter();
        taskSituation.setAdapter(reportingAdapter);
        // A missing extra leaves id null.
        id = getIntent().getStringExtra("taskid");
        taskSituation.setHasFixedSize(true);
        // The handling list sits inside a scrolling parent. Nested scrolling is off so it does not
        // scroll on its own, and the 200-view cache keeps bound rows instead of rebinding them.
        taskSituation.setNestedScrollingEnabled(false);
        taskSituation.setItemViewCacheSize(200);
        // The dialog opened here is closed in both getObject callbacks, whether the reply
        // succeeds, fails with an HTTP error or never arrives.
        showDialog();
        getObject();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here, and the key is still passed on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the task and rebuilds every section from it. It is also called after accepting the
     * task and after a successful remark. Each call attaches new adapter instances for images and
     * remarks.
     */
    public void getObject() {
        ZSFactory.getInstance().getApi().getTaskDetail(id).enqueue(new Callback<String>() {


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that arrives after the screen is gone is dropped: Glide cannot load
                // into a destroyed activity.
                if (response.isSuccessful() && !isDestroyed()) {
                    // Gson maps the body to TaskDetailBean. When object is null nothing on screen
                    // changes, but the dialog is still hidden below.
                    TaskDetailBean bean = new Gson().fromJson(response.body(), TaskDetailBean.class);
                    if (bean.getObject() != null) {
                        itemAddress.setText(bean.getObject().getAddr());
                        //任务标题
                        String content = "";
                        // Emergency flag 1 prefixes the name with an inline-styled badge span, so
                        // the title is HTML and is rendered in the WebView rather than as plain
                        // text.
                        if (bean.getObject().getEmergency() == 1) {
                            content = "<span style=\"display: inline-block; padding: 1px 8px; font-size: 12px; color: #F93D64; background-color: rgba(249, 61, 100, 0.1); border-radius: 5px;\">紧急</span>";
                            content = content+bean.getObject().getTaskName();

                        } else {
                            content = bean.getObject().getTaskName();
                        }
                        //判断任务状态，1为执行中，2为已完成，0为待接收,3为超时完成，-1为已拒绝
                        int status = bean.getObject().getTaskStatus();
                        // Statuses outside -1 to 3 leave the label's previous text and colour
                        // untouched.
                        switch (status) {
                            case -1:
                                taskStatus.setText("已拒绝");
                                taskStatus.setTextColor(Color.parseColor("#ED5A5A"));
                                break;
                            case 0:
                                taskStatus.setTextColor(Color.parseColor("#1162FB"));
                                taskStatus.setText("待接收");
                                break;
                            case 1:
                                taskStatus.setText("执行中");
                                taskStatus.setTextColor(Color.parseColor("#22BC28"));
                                break;
                            case 2:
                                taskStatus.setText("已完成");
                                taskStatus.setTextColor(Color.parseColor("#989DA7"));
                                break;
                            case 3:
                                taskStatus.setText("超时完成");
                                taskStatus.setTextColor(Color.parseColor("#EE7931"));
                                break;
                        }
                        // A null base URL with utf-8 encoding renders the string as a standalone
                        // HTML page.
                        titleName.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
                        // Media type chooses the layout: "pic" shows images and hides the player,
                        // and "video" shows the player and hides all image views. Any other type
                        // leaves the media views as they were.
                        if ("pic".equals(bean.getObject().getType())) {
                            jiecaoView.setVisibility(View.GONE);
                            if (bean.getObject().getImg() != null && bean.getObject().getImg().size() > 0) {
                                // Image count picks the container. One image goes into the single
                                // ImageView via Glide; 2 and 4 use the second recycler with
                                // image_second; 3, and 5 or more, use the third recycler with
                                // image_third. For example, 4 images get the same layout as 2, and
                                // 6 the same as 3.
                                if (bean.getObject().getImg().size() == 1) {
                                    Glide.with(TaskDetailActivity.this).load(bean.getObject().getImg().get(0)).into(itemImageOne);
                                    itemImageOne.setVisibility(View.VISIBLE);
                                    itemRecycleSecond.setVisibility(View.GONE);
                                    itemRecycleThird.setVisibility(View.GONE);
                                } else if (bean.getObject().getImg().size() == 2) {
                                    itemImageOne.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.VISIBLE);
                                    itemRecycleThird.setVisibility(View.GONE);
                                    ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_second);
                                    itemRecycleSecond.setAdapter(adapter);
                                    adapter.setNewData(bean.getObject().getImg());
                                } else if (bean.getObject().getImg().size() == 3) {
                                    itemImageOne.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.GONE);
                                    itemRecycleThird.setVisibility(View.VISIBLE);
                                    ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_third);
                                    itemRecycleThird.setAdapter(adapter);
                                    adapter.setNewData(bean.getObject().getImg());
                                } else if (bean.getObject().getImg().size() == 4) {
                                    itemImageOne.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.VISIBLE);
                                    itemRecycleThird.setVisibility(View.GONE);
                                    ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_second);
                                    itemRecycleSecond.setAdapter(adapter);
                                    adapter.setNewData(bean.getObject().getImg());
                                } else {
                                    itemImageOne.setVisibility(View.GONE);
                                    itemRecycleSecond.setVisibility(View.GONE);
                                    itemRecycleThird.setVisibility(View.VISIBLE);
                                    ImageViewAdapter adapter = new ImageViewAdapter(R.layout.image_third);
                                    itemRecycleThird.setAdapter(adapter);
                                    adapter.setNewData(bean.getObject().getImg());
                                }
                            } else {
                                // An empty or missing image list hides all three image views.
                                itemImageOne.setVisibility(View.GONE);
                                itemRecycleSecond.setVisibility(View.GONE);
                                itemRecycleThird.setVisibility(View.GONE);
                            }
                            // The listener is attached even when the single image is hidden. It
                            // opens ImagePageActivity at index 0 with the full image list, and the
                            // cast needs that list to be an ArrayList.
                            itemImageOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TaskDetailActivity.this, ImagePageActivity.class);
                                    intent.putStringArrayListExtra("pathlist", (ArrayList<String>) bean.getObject().getImg());
                                    intent.putExtra("number", 0);
                                    startActivity(intent);
                                }
                            });
                        } else if ("video".equals(bean.getObject().getType())) {
                            jiecaoView.setVisibility(View.VISIBLE);
                            // The video URL goes to the player with an empty title. The thumbnail
                            // comes from the first imgUrl entry, if there is one.
                            jiecaoView.setUp(bean.getObject().getVideoUrl(),JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,"");
                            if(bean.getObject().getImgUrl()!=null&&bean.getObject().getImgUrl().size()>0){
                                Glide.with(TaskDetailActivity.this).load(bean.getObject().getImgUrl().get(0)).into(jiecaoView.thumbImageView);
                            }
                            itemRecycleThird.setVisibility(View.GONE);
                            itemRecycleSecond.setVisibility(View.GONE);
                            itemImageOne.setVisibility(View.GONE);
                        }
                        // The participant section is shown only when joins has at least one entry;
                        // otherwise it is hidden and the old rows stay in the adapter.
                        if (bean.getObject().getJoins() != null && bean.getObject().getJoins().size() > 0) {
                            person.clear();
                            person.addAll(bean.getObject().getJoins());
                            adapter.setNewData(person);
                            personLinear.setVisibility(View.VISIBLE);
                        } else {
                            personLinear.setVisibility(View.GONE);
                        }
                        //处置情况
                        if (bean.getObject().getBacks() != null && bean.getObject().getBacks().size() > 0) {
                            // Cleared before refilling so repeated loads do not duplicate handling
                            // entries.
                            beanList.clear();
                            beanList.addAll(bean.getObject().getBacks());
                            reportingAdapter.setNewData(beanList);
                            taskZhixingLinear.setVisibility(View.VISIBLE);
                        } else {
                            taskZhixingLinear.setVisibility(View.GONE);
                        }
                        //地址经纬度
                        lat = bean.getObject().getLat();
                        lon = bean.getObject().getLng();
                        // Action bars by status: 0 shows the receive bar, 1 shows the received bar
                        // and 2 hides both. For -1, 3 and any other value, both bars stay as they
                        // were.
                        if (bean.getObject() != null) {
                            int statue = bean.getObject().getTaskStatus();
                            switch (statue) {
                                case 0:
                                    receivedLinear.setVisibility(View.GONE);
                                    receiveLinear.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    receivedLinear.setVisibility(View.VISIBLE);
                                    receiveLinear.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    receivedLinear.setVisibility(View.GONE);
                                    receiveLinear.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        //时间
                        taskTime.setText(bean.getObject().getCreateTime());
                        //备注
                        if (bean.getObject().getRemarks() != null) {
                            // A fresh RemarkAdapter is attached on every load that has a remarks
                            // list. A null list leaves the previous adapter and its rows in place.
                            RemarkAdapter remarkAdapter = new RemarkAdapter();
                            remarkRecycle.setAdapter(remarkAdapter);
                            //备注内容
                            if (bean.getObject().getRemarks() != null) {
                                linearRemark.setVisibility(View.VISIBLE);
                                List<RemarkContentBean> remarkContentBeans = new ArrayList<>();
                                for (int i = 0; i < bean.getObject().getRemarks().size(); i++) {
                                    RemarkContentBean contentBean = new RemarkContentBean();
                                    contentBean.setContent(bean.getObject().getRemarks().get(i).getRemark());
                                    // The date drops its last three characters, so a 19-character
                                    // time keeps its first 16. Each createTime must be non-null
                                    // and at least three characters long, or substring throws.
                                    contentBean.setDate(bean.getObject().getRemarks().get(i).getCreateTime().substring(0, bean.getObject().getRemarks().get(i).getCreateTime().length() - 3));
                                    contentBean.setName(bean.getObject().getRemarks().get(i).getUserName());
                                    remarkContentBeans.add(contentBean);
                                }
                                remarkAdapter.setNewData(remarkContentBeans);
                            } else {
                                linearRemark.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // This runs for every HTTP reply, including errors and a null object, so the
                // dialog closes whether or not the screen was filled.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only closes the dialog, without a message, and the screen
                // keeps whatever it showed before.
                hideDialog();
            }
        });
    }

    /**
     * One handler serves all six bound views, dispatched on the view id.
     */
    @OnClick({R.id.task_report, R.id.task_reback,R.id.task_daohang, R.id.task_receive, R.id.back,R.id.add_remark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.task_report:
                Intent intent = new Intent(TaskDetailActivity.this, ReportActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.task_reback:
                Intent intent1 = new Intent(TaskDetailActivity.this, RebackTaskActivity.class);
                intent1.putExtra("id", id);
                startActivity(intent1);
                break;
            case R.id.task_receive:
                // Accepting sends status 1, which getObject then shows as the in-progress status
                // with the received bar.
                deal(id, 1);
                break;
            case R.id.task_daohang://开始导航
                // Navigation starts only when the package checked by AMapUtil is installed;
                // otherwise the tap does nothing. It passes the lat and lon from the last load,
                // which are null before any load.
                if(AMapUtil.isInstallByRead("com.autonavi.minimap")){

                    AMapUtil.goToNaviActivity(TaskDetailActivity.this,"巡防助手",null,lat,lon,"1","2");
                }
                break;
            case R.id.add_remark:
                // Blank or whitespace-only input shows a prompt and sends nothing. Otherwise the
                // trimmed text is sent with the id parsed as an int, which throws on a non-numeric
                // id.
                if (TextUtils.isEmpty(contentRemark.getText().toString().trim())) {
                    Toast.makeText(this, "请填写备注内容", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    addRemark1(Integer.parseInt(id), contentRemark.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Posts the new status for the task with an empty third argument and reloads the whole task on
     * HTTP success. A network failure shows a toast instead.
     */
    public void deal(String id, int status) {
        ZSFactory.getInstance().getApi().dealStatus(id, status, "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Only a successful HTTP reply triggers the reload. An HTTP error is ignored
                    // without feedback.
                    getObject();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(TaskDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends a remark as a JSON body built by Gson from a RemarkBean with type 1. A reply code of
     * 200 reloads the task and clears the input, and 401 opens LoginActivity on top of this
     * screen. Any other code, or an HTTP error, is ignored and the input keeps its text.
     */
    private void addRemark1(int id, String content) {
        RemarkBean remarkBean = new RemarkBean();
        remarkBean.setId(id);
        remarkBean.setRemark(content);
        remarkBean.setType(1);
        String json = new Gson ().toJson(remarkBean);

        // The application/json media type labels the serialized remark as JSON for the request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json);
        ZSFactory.getInstance().getApi().addRemark(requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    // The reply body is parsed with Gson only to read its code field.
                    CodeBean bean=new Gson().fromJson(response.body(),CodeBean.class);
                    if(bean.getCode()==200){
                        getObject();
                        contentRemark.setText("");
                    }else if (bean.getCode()==401){
                        Intent intent=new Intent(TaskDetailActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(TaskDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
