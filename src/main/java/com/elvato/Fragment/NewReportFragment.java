/*
 * Shows a paged list of reports in a pull-to-refresh list and lets the user start a picture or
 * video report. onRefresh and onLoadMore set the page and call getData, which fetches ten records
 * for the selected tab type and either replaces or extends the adapter's list. A video is either
 * recorded by the camera into the file made in onCreateView or picked from the gallery. It is then
 * compressed on a worker thread and handed to ReportVideoActivity. Remarks entered through the
 * AddRemark callback are posted to the server and trigger a list refresh.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.iceteck.silicompressorr.SiliCompressor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.MineReportActivity;
import com.elvato.Acitvity.ReportImageActivity;
import com.elvato.Acitvity.ReportVideoActivity;
import com.elvato.Adapter.NewReportAdapter;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.NewReportBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.Utils.recycle.ViewHelper;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.VideoDialog2;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

/**
 * Serves as the adapter's AddRemark callback, the click listener for the tabs and report buttons,
 * and the refresh and load-more listener, so all three paths come back to this fragment.
 */
public class NewReportFragment extends BaseFragment implements AddRemark, View.OnClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.report_new_recycle)
    RecyclerView reportNewRecycle;
    @BindView(R.id.temp_refresh)
    SmartRefreshLayout tempRefresh;
    @BindView(R.id.tvPD)
    TextView tvPD;
    @BindView(R.id.tvYP)
    TextView tvYP;
    @BindView(R.id.tvALL)
    TextView tvALL;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv_Number)
    TextView tv_Number;
    @BindView(R.id.mine_report)
    TextView mine_report;
    @BindView(R.id.report_picture)
    LinearLayout report_picture;
    @BindView(R.id.report_video)
    LinearLayout report_video;
    Unbinder unbinder;
    private View inflate;
    private NewReportAdapter adapter;
    /**
     * Records shown by the adapter. It is null until the first successful refresh, replaced on
     * refresh and appended to on load-more.
     */
    private List<NewReportBean.ObjectDTO.RecordsDTO> list;
    /**
     * Output file for camera recording, named by the creation time in milliseconds, for example
     * 1700000000000.mp4.
     */
    private File file;
    private Uri mUri, mProviderUri;
    //    用于 保存图片路径
    private String mFilepath = TheValueOnAll.PICTURE_PARENT;
    /**
     * 1-based page number sent with every list request. Each page holds ten records.
     */
    private int page = 1;
    /**
     * Page count from the last successful response, and -1 before any response arrives.
     */
    private int allPage = -1;
    private Handler handler;
    /**
     * Tab filter sent as the third request argument: 0 for tvPD, 1 for tvYP, 2 for tvALL.
     */
    private int type = 0;

    {
        handler = new Handler();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fr_newreport_layout, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        adapter = new NewReportAdapter(this, getActivity());
        reportNewRecycle.setAdapter(adapter);
        reportNewRecycle.setHasFixedSize(true);
        reportNewRecycle.setNestedScrollingEnabled(false);
        tempRefresh.setOnRefreshLoadMoreListener(this);
        tvALL.setOnClickListener(this);
        tvPD.setOnClickListener(this);
        tvYP.setOnClickListener(this);
        mine_report.setOnClickListener(this);
        report_picture.setOnClickListener(this);
        report_video.setOnClickListener(this);
        //录像后保存视频的地方
        file = new File(mFilepath, System.currentTimeMillis() + ".mp4");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1, so a report added in another screen shows up
        // when the user returns.
        tempRefresh.autoRefresh();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * ispull is true for a refresh, which replaces the list, and false for load-more, which
     * appends to it. The page and type fields are read when the request is built, so callers set
     * page first.
     */
    public void getData(boolean ispull) {
        ZSFactory.getInstance().getApi().getManagerReportList(page, 10, type).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                System.out.println("上报数据" + response.body());
                // The view was destroyed (and unbound) while the request was out.
                if (tempRefresh == null) return;
                if (response.isSuccessful()) {
                    NewReportBean bean = new Gson().fromJson(response.body(), NewReportBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            if (ispull) {
                                if (list != null)
                                    list.clear();
                            }
                            if (bean.getObject() != null && bean.getObject().getRecords() != null) {
                                if (ispull) {
                                    // On refresh the server's records list itself becomes the held
                                    // list, so later load-more pages are added to that same
                                    // object.
                                    list = bean.getObject().getRecords();
                                    adapter.setNewData(list);
                                } else {
                                    // A load-more that arrives before any refresh has set the list
                                    // is dropped rather than shown.
                                    if (list != null) {
                                        list.addAll(bean.getObject().getRecords());
                                        adapter.setNewData(list);
                                    }
                                }
                            }
                            if (bean.getObject() != null) {
                                allPage = bean.getObject().getPages();
                                // The total count in tv_Number is only updated while the first tab
                                // (type 0) is selected.
                                if (type == 0)
                                    tv_Number.setText(String.valueOf(bean.getObject().getTotal()));
                            }
                        } else
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Both loading states are finished because one callback serves both refresh and
                // load-more. Without this the spinner of whichever gesture started the request
                // would keep running.
                tempRefresh.finishLoadMore();
                tempRefresh.finishRefresh();
                // The empty view is set after every response. The adapter shows it only when its
                // data is empty.
                adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView1(getContext(), reportNewRecycle, "暂无上报", R.mipmap.sb_image_zwdt));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (tempRefresh == null) return;
                // A failed load-more leaves the page to be asked for again.
                if (!ispull) page--;
                adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView1(getContext(), reportNewRecycle, "暂无上报", R.mipmap.sb_image_zwdt));
                tempRefresh.finishLoadMore();
                tempRefresh.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three tab cases each set type to match the tab they highlight; setView's reload then
        // asks for that filter.
        switch (v.getId()) {
            case R.id.mine_report://我的上报
                startActivity(new Intent(getContext(), MineReportActivity.class));
                break;
            case R.id.report_picture://图片上报
                startActivity(new Intent(getContext(), ReportImageActivity.class));
                break;
            case R.id.report_video://视频上报
                getPermission();
                break;
            case R.id.tvPD:
                setView(tvPD, view1);
                type = 0;
                break;
            case R.id.tvYP:
                setView(tvYP, view2);
                type = 1;
                break;
            case R.id.tvALL://全部
                setView(tvALL, view3);
                type = 2;
                break;
        }
    }

    /**
     * All tabs are reset first, then the clicked tab is highlighted, then the list reloads.
     */
    private void setView(TextView tab, View indicator) {
        setHied();
        tab.setTextColor(Color.parseColor("#1162FB"));
        indicator.setVisibility(View.VISIBLE);
        tempRefresh.autoRefresh();
    }

    /**
     * Resets all three tabs to grey and hides their indicators. tvPD pairs with view1, tvYP with
     * view2 and tvALL with view3.
     */
    private void setHied() {
        tvYP.setTextColor(Color.parseColor("#989DA7"));
        view1.setVisibility(View.INVISIBLE);
        tvPD.setTextColor(Color.parseColor("#989DA7"));
        view2.setVisibility(View.INVISIBLE);
        tvALL.setTextColor(Color.parseColor("#989DA7"));
        view3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 18 comes from chooseVideo (gallery pick) and 1001 from playPhoto (camera
        // recording).
        switch (requestCode) {
            case 18:
                if (data != null) {
                    ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                    if (selectList != null && selectList.size() > 0) {
                        final String videoPath = selectList.get(0);
                        if (!"".equals(videoPath) && videoPath != null) {
                            // The duration is in milliseconds and integer division drops the
                            // remainder. For example, 9999 ms gives 9 and is accepted, while 10999
                            // ms gives 10 and is rejected. A duration that cannot be read comes
                            // back as 0 and is accepted.
                            if (getLocalVideoDuration(videoPath) / 1000 < 10) {
                                showDialog();
                                // Compression runs on a new thread to keep it off the main thread.
                                // The report screen is opened from that thread once a non-empty
                                // output path comes back.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String vidoePath = SiliCompressor.with(getContext()).compressVideo(videoPath, mFilepath);
                                            if (!"".equals(vidoePath) && vidoePath != null) {
                                                Intent intent = new Intent(getContext(), ReportVideoActivity.class);
                                                intent.putExtra("video", vidoePath);
                                                startActivity(intent);
                                            }
                                        } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                        }
                                        // Reached after success, after an empty result and after
                                        // URISyntaxException, so the dialog opened before the
                                        // thread is closed in each of those cases.
                                        hideDialog();
                                    }
                                }).start();
                            } else {
                                Toast.makeText(getContext(), "视频限制时长10秒", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case 1001:
                // The camera writes to the file passed as EXTRA_OUTPUT and often returns no data,
                // so the result code decides. Compression reads that file, not a returned URI.
                if (resultCode == Activity.RESULT_OK) {
                    showDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Compresses the fixed file from onCreateView, so a second
                                // recording in the same view overwrites the same file.
                                String vidoePath = SiliCompressor.with(getContext()).compressVideo(file.getAbsolutePath(), mFilepath);
                                if (!"".equals(vidoePath) && vidoePath != null) {
                                    Intent intent = new Intent(getContext(), ReportVideoActivity.class);
                                    intent.putExtra("video", vidoePath);
                                    startActivity(intent);
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            hideDialog();
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Reads the duration metadata in milliseconds. Any failure, including a missing or non-numeric
     * value, leaves the result at 0.
     */
    public int getLocalVideoDuration(String videoPath) {
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            duration = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    //    权限请求
    public void getPermission() {
        // request() emits one Boolean that is true only when all three permissions are granted.
        // The video dialog opens only in that case.
        new RxPermissions(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // The dialog receives this fragment as a constructor argument.
                    VideoDialog2 videoPopup = new VideoDialog2(getContext(), NewReportFragment.this);
                    videoPopup.show();
                }
            }
        });
    }

    @Override
    public void addRemark(int id, String remark, EditText contentRemark) {
        // Entry point of the AddRemark callback. The adapter is built with this fragment, and the
        // call is forwarded to the request method.
        addRemark1(id, remark, contentRemark);
    }

    /**
     * Starts the system camera in video mode and has it write to the file field. The result comes
     * back to onActivityResult under request code 1001.
     */
    public void playPhoto() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // EXTRA_DURATION_LIMIT is in seconds. This matches the 10-second check applied to gallery
        // picks.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(getContext(), "com.elvato.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
        } else {
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * Opens the selector for a single video. The chosen path comes back in select_result under
     * request code 18.
     */
    public void chooseVideo() {
        Intent intent = new Intent(getContext(), ImageSelectorActivity.class);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("is_single", true);
        intent.putExtra("TYPE_", 2);
        startActivityForResult(intent, 18);
    }

    /**
     * Sends the remark as a JSON RemarkBean with type 0. On code 200 the list reloads and the
     * input field is cleared; on code 401 the login screen opens.
     */
    private void addRemark1(int id, String remark, EditText contentRemark) {
        RemarkBean bean = new RemarkBean();
        bean.setId(id);
        bean.setRemark(remark);
        bean.setType(0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        ZSFactory.getInstance().getApi().addRemark(requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The same destroyed-view guard as in getData, since contentRemark and tempRefresh
                // belong to the unbound view.
                if (tempRefresh == null) return;
                if (response.isSuccessful()) {
                    CodeBean bean = new Gson().fromJson(response.body(), CodeBean.class);
                    if (bean.getCode() == 200) {
                        tempRefresh.autoRefresh();
                        contentRemark.setText("");
                    } else if (bean.getCode() == 401) {
                        ToastUtils.show("服务器返回 401 从新登陆");
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. getData's failure branch steps it back.
        page++;
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1 and replaces the whole list.
        page = 1;
        getData(true);
    }
}
