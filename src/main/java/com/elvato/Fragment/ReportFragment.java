/*
 * Shows a server list of reports in pages of ten, with pull-to-refresh to reload and a scroll to
 * the bottom to load the next page. It also opens picture reporting, or asks for permissions
 * before video reporting. `getData` and the scroll listener share `page`, `allPage` and `list`:
 * refresh resets the page to 1 and replaces the list, and load-more appends to it. Recorded
 * (request 1001) or picked (request 18) videos are compressed on a background thread before
 * `ReportVideoActivity` opens. Rows call back through `addRemark`, which posts a remark and
 * reloads from page 1 on success.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.MineReportActivity;
import com.elvato.Acitvity.ReportImageActivity;
import com.elvato.Acitvity.ReportVideoActivity;
import com.elvato.Adapter.ReportAdapter;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Bean.ReportListBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.Utils.recycle.ViewHelper;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.VideoDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

/**
 * Acts as the `AddRemark` callback for its adapter, so remark edits made in a row come back here.
 */
public class ReportFragment extends BaseFragment implements AddRemark {

    @BindView(R.id.mine_report)
    TextView mineReport;
    @BindView(R.id.report_picture)
    LinearLayout reportPicture;
    @BindView(R.id.report_video)
    LinearLayout reportVideo;
    @BindView(R.id.report_new_recycle)
    RecyclerView reportNewRecycle;
    @BindView(R.id.newbest)
    LinearLayout newbest;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    Unbinder unbinder;
    @BindView(R.id.temp_refresh)
    SwipeRefreshLayout tempRefresh;
    private View inflate;
    /**
     * Camera output target, named by timestamp once per `onCreateView`; every capture in that view
     * writes to this same path.
     */
    private File file;
    private Uri mUri;
    private Uri mProviderUri;

    /**
     * Parent folder of `file` and the output folder for compressed videos.
     */
    private String mFilepath = TheValueOnAll.PICTURE_PARENT;


    /**
     * One-based page last requested; load-more raises it before the request and lowers it again if
     * the request fails.
     */
    private int page = 1;
    /**
     * Stays -1 until a response carries a page count, so a bottom scroll before that gives page 1
     * >= -1 and only shows the all-loaded toast.
     */
    private int allPage = -1;
    /**
     * Holds the response's own records list after a refresh, so load-more appends into that
     * object.
     */
    private List<ReportListBean.ObjectBean.RecordsBean> list;
    private ReportAdapter adapter;
    /**
     * Used only to delay the pull-to-refresh reload.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.report_layout,container,false);
        unbinder = ButterKnife.bind(this, inflate);
        // Passes this fragment as the `AddRemark` callback for the rows.
        adapter = new ReportAdapter(this);
        reportNewRecycle.setAdapter(adapter);
        reportNewRecycle.setHasFixedSize(true);
        // With nested scrolling off, the outer `NestedScrollView` scrolls the whole list, and
        // `PullData` detects the bottom on that view.
        reportNewRecycle.setNestedScrollingEnabled(false);
        //下拉更新
        tempRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        tempRefresh.setColorSchemeResources(R.color.colorimage);
        tempRefresh.setRefreshing(false);
        // Converts 24dp to pixels for the spinner's end offset; at a density of 2.0 that gives
        // 48px.
        tempRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        tempRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads after 1000 ms; the spinner keeps turning until `getData`'s callback
                // turns it off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1000);
            }
        });
        // Posted so that it runs after the view is laid out.
        tempRefresh.post(new Runnable() {
            @Override
            public void run() {
                tempRefresh.setRefreshing(false);
            }
        });

        file = new File(mFilepath, System.currentTimeMillis() + ".mp4");
        // Creates the folder before the camera or the compressor write into it.
        if (!file.getParentFile().exists()) {// 判断父文件夹是否存在
            file.getParentFile().mkdirs();
        }

        // Loads page 1 first, then attaches the bottom-of-scroll listener.
        reduction();
        PullData();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared by `reduction`, so one raised flag causes only one reload.
        if (ZhuShouApplication.isrefresh) {
            reduction();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //还原
    public void reduction() {
        // Setting page 1 together with `ispull` true makes `getData` replace the list instead of
        // appending to it.
        page = 1;
        ZhuShouApplication.isrefresh = false;
        getData(true);
    }

    //上拉加载
    void PullData() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when `scrollY` equals content height minus viewport
                // height; for example, 3000 - 1200 = 1800. The test needs exact equality.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (page >= allPage) {
                        Toast.makeText(getContext(), "已加载全部数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // The page is raised first so that `getData` requests the next one.
                        page++;
                        getData(false);
                    }
                }
            }
        });
    }

    public void getData(boolean ispull) {
        // Requests the current value of `page` with a page size of 10.
        ZSFactory.getInstance().getApi().getReportList(page, 10).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The view was destroyed (and unbound) while the request was out.
                if (tempRefresh == null) return;
                if (response.isSuccessful()) {
                    // Gson returns null for a null body, and the null check below then skips
                    // parsing.
                    ReportListBean reportListBean = new Gson().fromJson(response.body(), ReportListBean.class);
                    if (reportListBean != null) {
                        if (reportListBean.getCode() == 200) {
                            if (ispull) {//为下拉刷新时将list清空
                                if (list != null) list.clear();
                            }
                            if ((reportListBean.getObject() != null) && (reportListBean.getObject().getRecords() != null)) {
                                if (ispull) {
                                    // On refresh the adapter takes the new records list directly.
                                    list = reportListBean.getObject().getRecords();
                                    adapter.setNewData(list);
                                } else {//为加载更多的时候
                                    // If no refresh has stored a list yet, the records from a
                                    // load-more are dropped.
                                    if (list != null) {
                                        list.addAll(reportListBean.getObject().getRecords());
                                        adapter.setNewData(list);
                                    }
                                }
                            }
                            // Keeps the total page count for the next bottom-of-scroll test.
                            if (reportListBean.getObject() != null)
                                allPage = reportListBean.getObject().getPages();
                        } else {
                            // A non-200 code on load-more gives the page number back, so the next
                            // scroll asks for the same page again.
                            if (!ispull) page--;
                            Toast.makeText(getContext(), reportListBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs after every response, successful or not: it stops the spinner and sets the
                // placeholder shown when the list is empty.
                tempRefresh.setRefreshing(false);
                adapter.setEmptyView(ViewHelper.getInstance().
                        getDefaultEmptyView1(getContext(), reportNewRecycle, "暂无上报", R.mipmap.sb_image_zwdt));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (tempRefresh == null) return;
                // A failed load-more leaves the page to be asked for again.
                if (!ispull) page--;
                adapter.setEmptyView(ViewHelper.getInstance().
                        getDefaultEmptyView1(getContext(), reportNewRecycle, "暂无上报", R.mipmap.sb_image_zwdt));
                tempRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * `ReportFragment_ViewBinding` connects these ids to this method through a debouncing
     * listener.
     */
    @OnClick({R.id.mine_report, R.id.report_picture, R.id.report_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_report://我的上报
                startActivity(new Intent(getContext(), MineReportActivity.class));
                break;
            case R.id.report_picture://图片上报
                startActivity(new Intent(getContext(), ReportImageActivity.class));
                break;
            case R.id.report_video://视频上报
                // Video reporting goes through the permission request before any dialog appears.
                getPermission();
                break;
        }
    }

    /**
     * 存储和相机权限
     */
    public void getPermission() {
        // The RxPermissions `request` emits a single Boolean that is true only when all three
        // permissions are granted.
        new RxPermissions(getActivity()).
                request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        // A denial, like an error, does nothing.
                        if (isGranted) {
                            // The dialog receives this fragment as its callback target.
                            VideoDialog dialog = new VideoDialog(getContext(), ReportFragment.this);
                            dialog.show();
                        }
                    }

                });
    }

    /**
     * 视频拍摄***   然后压缩并跳转到上传页面
     */
    public void playPhoto() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The duration limit is in seconds, so recordings stop at 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(getContext(),
                    "com.elvato.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
        } else {
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        // The request code 1001 is handled in `onActivityResult`.
        startActivityForResult(intent, 1001);
    }

    /**
     * 从图库选择视频后***  跳转到该页面进行上传
     * ***小于10秒
     */
    public void chooseVideo() {
        // Opens a single-selection picker; the chosen path comes back under "select_result" with
        // request code 18.
        Intent intent1 = new Intent(getContext(), ImageSelectorActivity.class);
        intent1.putExtra("max_select_count", 1);
        intent1.putExtra("is_single", true);
        intent1.putExtra("TYPE_", 2);
        startActivityForResult(intent1, 18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 18:
                if (data != null) {
                    List<String> images = data.getStringArrayListExtra("select_result");
                    if (images != null && images.size() > 0) {
                        final String videoPath = images.get(0);
                        // An empty or null path ends the handling without any message.
                        if (("").equals(videoPath) || (videoPath == null))
                            return;
                        // The milliseconds are divided and cut to whole seconds: 9800 ms gives 9
                        // and is accepted, 10500 ms gives 10 and is rejected. A failed read gives
                        // 0 and is accepted.
                        int duration = getLocalVideoDuration(videoPath) / 1000;
                        if (duration < 10) {
                            // The dialog is shown on the main thread and hidden from the worker
                            // thread once compression ends.
                            showDialog();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Compression blocks, so it runs off the main thread; an
                                        // empty or null result skips the upload screen.
                                        String newPath = SiliCompressor.with(getContext()).compressVideo(videoPath, mFilepath);
                                        if (!("").equals(newPath) && (newPath != null)) {
                                            Intent intent1 = new Intent(getContext(), ReportVideoActivity.class);
                                            intent1.putExtra("video", newPath);
                                            startActivity(intent1);
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    // Also runs after a `URISyntaxException`, so the dialog closes
                                    // in that case too.
                                    hideDialog();
                                }
                            }).start();
                        } else {
                             Toast.makeText(getContext(), "视频限制时长10秒", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 1001:  //拍摄视频
                // The camera writes to file (EXTRA_OUTPUT) and often returns no data, so the
                // result code decides. The video compressed below is the one in file.
                if (resultCode == Activity.RESULT_OK) {
                    showDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Compresses the recording the camera wrote into `file`, not
                                // anything taken from the returned data.
                                String newPath = SiliCompressor.with(getContext()).compressVideo(file.getAbsolutePath(), mFilepath);
                                if (!("").equals(newPath) && (newPath != null)) {
                                    Intent intent1 = new Intent(getContext(), ReportVideoActivity.class);
                                    intent1.putExtra("video", newPath);
                                    startActivity(intent1);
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
     * 获得视频时长
     *
     * @param file_path 路径
     */
    public int getLocalVideoDuration(String file_path) {
        // Stays 0 when reading the metadata or parsing it fails.
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(file_path);
            // Gives the duration in milliseconds as a string, which is parsed after the retriever
            // is released.
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            duration = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public void addRemark(int id, String remark, EditText contentRemark) {
        // Sends row remark edits to the network call below.
        addRemark1(id,remark, contentRemark);
    }

    private void addRemark1(int id, String remark, EditText contentRemark) {
        final RemarkBean bean = new RemarkBean();
        //设置主键ID
        bean.setId(id);
        //设置备注信息
        bean.setRemark(remark);
        // The type is always 0 for remarks sent from this screen.
        bean.setType(0);
        // Sends the bean as a JSON request body.
        RequestBody requestBody = RequestBody.
                create(MediaType.parse("application/json"), new Gson().toJson(bean));
        ZSFactory.getInstance().getApi().addRemark(requestBody).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            CodeBean beanCode = new Gson().fromJson(response.body(), CodeBean.class);
                            // Code 200 reloads from page 1 and clears the input box, code 401
                            // opens login, and other codes and failures are silently ignored.
                            if (beanCode.getCode() == 200) {
                                reduction();
                                contentRemark.setText("");
                            } else if (beanCode.getCode() == 401) {//让登录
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

}
