/*
 * Builds a report for the task whose id arrives in the launching intent: a text description, a
 * status of 1 or 2 picked with two toggles, and either images or one short video, all posted as
 * one multipart request. Image paths come from a gallery picker (request 18) or from the camera
 * (201) followed by a square UCrop crop. Each image is decoded, and compressed when large, into
 * loader, while PathList drives the grid. A video comes from a picker (17) or the camera recorder
 * (1001) and is compressed on a worker thread. The handler then applies the result on the main
 * thread, switching type to "video" and dropping any images.
 */
package com.elvato.Acitvity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Adapter.PublicPictureAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.CodeBean;
import com.elvato.R;
import com.elvato.Utils.CleanImage;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.Utils.UtilGridView;
import com.elvato.Utils.UtilTools;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSApi;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.TaskDialog;
import com.yalantis.ucrop.UCrop;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

public class ReportActivity extends BaseWhriteActivity implements CleanImage{

    /**
     * Replaced by a new adapter over the same PathList after each gallery or crop result.
     */
    PublicPictureAdapter pictureAdapter;
    /**
     * Grid model: image paths, followed by the "1" placeholder cell while there are fewer than
     * nine entries.
     */
    List<String> PathList;
    /**
     * Bound used by choose(): with 3 images plus the placeholder (size 4), 9 - 4 + 1 = 6 more may
     * be picked.
     */
    private int MaxNumber = 9;
    /**
     * Paths that are actually uploaded, each possibly a compressed copy. Only images that decode
     * to a bitmap are added here, and one that doesn't is taken off PathList again, so the two
     * stay index-aligned.
     */
    private List<String> loader = new ArrayList<>();
    /**
     * Target of camera video recording, named once in onCreate, so every recording made in this
     * activity overwrites the same file; request 1001 compresses it.
     */
    private File file;
    /**
     * Set on API 24 and above, where a FileProvider content URI replaces a file URI; the one set
     * by the latest capture is handed to cropRawPhoto.
     */
    private Uri mProviderUri;
    private Uri mUri;
    /**
     * Directory for recorded video, camera photos, crop output and compressed video.
     */
    private String mFilepath = TheValueOnAll.PICTURE_PARENT;
    /**
     * Either "pic" or "video"; it is sent as the resource type and decides which attachment
     * reportImage builds.
     */
    private String type = "pic";
    /**
     * Written by the compression worker thread and read by the handler and by reportImage.
     */
    private String videoUrl;
    private String id;
    /**
     * Report status sent to the server: 1 by default or from the first toggle, 2 from the second.
     */
    private int status=1;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * it acts only on arg1 == 1, which the worker posts after a compression returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                if (!"".equals(videoUrl) && videoUrl != null) {
                    jiecaoView.setUp(videoUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                    Glide.with(ReportActivity.this).load(videoUrl).into(jiecaoView.thumbImageView);
                    // Clearing both lists (placeholder included) makes the report video-only; the
                    // grid is hidden rather than refreshed.
                    loader.clear();
                    PathList.clear();
                    type = "video";
                    pictureGrid.setVisibility(View.GONE);
                    jiecaoView.setVisibility(View.VISIBLE);
                    hideDialog();
                }
            }
        }
    };
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.report_set)
    TextView reportSet;
    @BindView(R.id.image_content)
    EditText imageContent;
    @BindView(R.id.jiecaoView)
    JCVideoPlayerStandard jiecaoView;
    @BindView(R.id.picture_grid)
    UtilGridView pictureGrid;
    @BindView(R.id.deal)
    ImageView deal;
    @BindView(R.id.deal_text)
    TextView dealText;
    @BindView(R.id.task_deal_detail)
    LinearLayout taskDealDetail;
    @BindView(R.id.complete)
    ImageView complete;
    @BindView(R.id.complete_text)
    TextView completeText;
    @BindView(R.id.task_complete_detail)
    LinearLayout taskCompleteDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        title.setText("汇报");
        PathList = new ArrayList<>();
        // "1" marks the "add picture" placeholder cell
        PathList.add("1");
        pictureAdapter = new PublicPictureAdapter(this, PathList);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PathList.get(position).equals("1")) {
                    getPermission();
                }
            }
        });
        // Sent unchanged as the task id field of the report.
        id=getIntent().getStringExtra("id");
        // Only the button background follows the text; the actual empty-text guard is in
        // onViewClicked.
        imageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    reportSet.setBackgroundResource(R.drawable.report_unback);
                } else {
                    reportSet.setBackgroundResource(R.drawable.report_back);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        file = new File(mFilepath, System.currentTimeMillis() + ".mp4");
        // The directory must exist before the camera app writes into it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        reportSet.setVisibility(View.VISIBLE);
        pictureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Dispatches the four views bound with click listeners.
     */
    @OnClick({R.id.back, R.id.report_set, R.id.task_deal_detail, R.id.task_complete_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.report_set:
                // Whitespace-only text such as "   " trims to empty, so nothing is sent.
                if(TextUtils.isEmpty(imageContent.getText().toString().trim())){
                    return;
                }
                reportImage();
                break;
            // The two toggles are exclusive: each restyles both panels and sets status to its own
            // value.
            case R.id.task_deal_detail:
                taskDealDetail.setBackgroundResource(R.drawable.task_deal_focus);
                deal.setImageResource(R.mipmap.icon_hb_wclztxz);
                dealText.setTextColor(Color.parseColor("#ED6F21"));
                taskCompleteDetail.setBackgroundResource(R.drawable.task_deal_unfocus);
                complete.setImageResource(R.mipmap.icon_hb_wxzzt);
                completeText.setTextColor(Color.parseColor("#5A5F6A"));
                status=1;
                break;
            case R.id.task_complete_detail:
                taskDealDetail.setBackgroundResource(R.drawable.task_deal_unfocus);
                deal.setImageResource(R.mipmap.icon_hb_wxzzt);
                dealText.setTextColor(Color.parseColor("#5A5F6A"));
                taskCompleteDetail.setBackgroundResource(R.drawable.task_complete_focus);
                complete.setImageResource(R.mipmap.icon_hb_yxzzt);
                completeText.setTextColor(Color.parseColor("#22BC28"));
                status=2;
                break;
        }
    }

    /**
     * Asks for storage and camera permissions together; the task dialog opens only when the
     * emitted result is true, and denials and errors are silently ignored.
     */
    public void getPermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            new TaskDialog(ReportActivity.this, ReportActivity.this).show();
                        }
                    }
                });
    }

    public void playPhoto() {
        photo();
    }

    /**
     * Records at most 10 seconds into the file chosen in onCreate; the result comes back as
     * request 1001.
     */
    public void playVideo() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        // From API 24, exposing a file URI to another app throws, so a FileProvider URI is passed
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(ReportActivity.this, "com.elvato.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
        } else {
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * Opens the selector for a single item; the picked path comes back as request 17.
     */
    public void chooseVideo() {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("is_single", true);
        intent.putExtra("TYPE_", 2);
        startActivityForResult(intent, 17);
    }

    /**
     * The checks are sequential, not exclusive: request 18 is handled whatever the result code,
     * then any OK result passes the crop and camera branches, and a crop error returns before the
     * video checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            if (data != null) {
                List<String> selectImage = data.getStringArrayListExtra("select_result");
                // Drops the placeholder so the new paths follow the existing images.
                for (int i = 0; i < PathList.size(); i++) {
                    if ("1".equals(PathList.get(i))) {
                        PathList.remove(i);
                    }
                }
                PathList.addAll(selectImage);
                // Each new path gets a loader entry: a compressed copy when the bitmap size
                // exceeds 400 * 1024 = 409,600, otherwise the path itself.
                for (int i = 0; i < selectImage.size(); i++) {
                    String string = selectImage.get(i);
                    Bitmap bitmap = UtilTools.getLoacalBitmap(string);
                    if (bitmap != null) {
                        int fileSize = UtilTools.getImageSize(bitmap);
                        if (fileSize > 400 * 1024) {
                            String filePath = UtilTools.doCompressImage(string);
                            loader.add(filePath);
                        } else {
                            loader.add(selectImage.get(i));
                        }
                    } else {
                        // lastIndexOf removes the copy just appended, leaving an earlier identical
                        // path in place.
                        PathList.remove(PathList.lastIndexOf(string));
                    }
                }
                // The placeholder comes back only below nine entries: 8 images give 9 entries,
                // while 9 images leave no placeholder.
                if (PathList.size() < 9) {
                    PathList.add("1");
                }
                pictureAdapter = new PublicPictureAdapter(this, PathList);
                pictureGrid.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
            }
            type = "pic";
        }
        if (resultCode == Activity.RESULT_OK) {
            // A finished crop is handled like one gallery image: its output path is appended,
            // checked and possibly compressed.
            if (requestCode == UCrop.REQUEST_CROP) {
                for (int i = 0; i < PathList.size(); i++) {
                    if ("1".equals(PathList.get(i))) {
                        PathList.remove(i);
                    }
                }
                PathList.add(UCrop.getOutput(data).getPath());
                String string = UCrop.getOutput(data).getPath();
                Bitmap bitmap = UtilTools.getLoacalBitmap(string);
                if (bitmap != null) {
                    int fileSize = UtilTools.getImageSize(bitmap);
                    if (fileSize > 400 * 1024) {
                        String filePath = UtilTools.doCompressImage(string);
                        loader.add(filePath);
                    } else {
                        loader.add(UCrop.getOutput(data).getPath());
                    }
                } else {
                    PathList.remove(PathList.lastIndexOf(string));
                }
                if (PathList.size() < 9) {
                    PathList.add("1");
                }
                pictureAdapter = new PublicPictureAdapter(this, PathList);
                pictureGrid.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
            } else if (requestCode == 201) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropRawPhoto(mProviderUri);
                } else {
                    cropRawPhoto(mUri);
                }
            }
            // This also runs for OK results of requests 17 and 1001, so type reads "pic" until the
            // handler switches it to "video" after compression.
            type = "pic";
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(ReportActivity.this,"图片裁剪失败",Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == 17) {
            if (data != null) {
                List<String> selectImage = data.getStringArrayListExtra("select_result");
                if (selectImage != null && selectImage.size() > 0) {
                    final String videoPath = selectImage.get(0);
                    if (!"".equals(videoPath) && videoPath != null) {
                        // Integer division of milliseconds: 9,999 ms gives 9 and is accepted,
                        // 10,000 ms gives 10 and is rejected; unreadable metadata gives 0 and is
                        // accepted.
                        int duration = getLocalVideoDuration(videoPath) / 1000;
                        if (duration < 10) {
                            showDialog();
                            // Compression runs off the main thread; a successful return posts arg1
                            // = 1 to the handler, while an exception posts nothing and leaves type
                            // unchanged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        videoUrl = SiliCompressor.with(ReportActivity.this).compressVideo(videoPath, mFilepath);
                                        Message msg = new Message();
                                        msg.arg1 = 1;
                                        handler.sendMessage(msg);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        hideDialog();
                                    }
                                    hideDialog();
                                }
                            }).start();
                        } else {
                            Toast.makeText(ReportActivity.this, "视频限制时长10秒", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (requestCode == 1001) {
            // Only a non-empty data string is required; the file compressed is the recording
            // target, not the returned URI.
            if (data != null) {
                if (!"".equals(data.getDataString()) && data.getDataString() != null) {
                    showDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                videoUrl = SiliCompressor.with(ReportActivity.this).compressVideo(file.getAbsolutePath(), mFilepath);
                                Message msg = new Message();
                                msg.arg1 = 1;
                                handler.sendMessage(msg);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                hideDialog();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Returns the duration in milliseconds, or 0 when the source cannot be read or has no duration
     * entry (parsing a missing value throws and is caught).
     */
    public int getLocalVideoDuration(String filePath) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release sits in its own try so the retriever is freed even after a failed read.
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Sends the description, task id, status and type as text parts, along with either one "img"
     * part per loader path or a single "video" part built from videoUrl.
     */
    public void reportImage() {
        showDialog();
        ZSApi api = ZSFactory.getInstance().getApi();
        File file=null;
        RequestBody requestBody =null;
        MultipartBody.Part part=null;
        List<MultipartBody.Part> parts = new ArrayList<>();
        // In the picture case part stays null, and in the video case parts stays empty, so only
        // one kind of attachment is set.
        if (type.equals("pic")) {
            if (PathList.size() > 0) {
                for (int i = 0; i < loader.size(); i++) {
                    file = new File(loader.get(i));
                    // Every image is labelled image/png, whatever format the file actually has.
                    requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                    parts.add(MultipartBody.Part.createFormData("img", file.getName(), requestBody));
                }
            }
        }else{
            file = new File(videoUrl);
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            part = MultipartBody.Part.createFormData("video", file.getName(), requestBody);
        }
        RequestBody requestDes = RequestBody.create(MediaType.parse("text/plain"), imageContent.getText().toString().trim());
        RequestBody taskid = RequestBody.create(MediaType.parse("text/plain"), id);
        RequestBody state = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(status));
        RequestBody resType = RequestBody.create(MediaType.parse("text/plain"), type);
        // Only an HTTP success whose body parses with code 200 sets the global refresh flag and
        // closes the screen; any other code shows the server message and keeps the form open.
        api.publishTask(requestDes,taskid,state,resType,parts,part).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    CodeBean result = new Gson().fromJson(response.body(), CodeBean.class);
                    if(result!=null){
                        if(result.getCode()==200){
                            Toast.makeText(ReportActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            ZhuShouApplication.isrefresh=true;
                            ReportActivity.this.finish();
                        }else{
                            Toast.makeText(ReportActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the dialog just closes; no message is shown.
                hideDialog();
            }
        });
    }

    public void choose() {
        // Request 18 with the remaining capacity computed from PathList, which still holds the
        // placeholder.
        ImageSelectorUtils.openPhoto(ReportActivity.this, 18, false, MaxNumber - PathList.size() + 1, 1);
    }

    public void photo() {
        camera();
    }

    /**
     * Each photo gets a new timestamped file, unlike the single video target.
     */
    private void camera() {
        File file = new File(mFilepath, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared for this app, and the read
            // grant lets the camera app use the URI.
            mProviderUri = FileProvider.getUriForFile(ReportActivity.this, "com.elvato.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri); // 传递路径
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri); // 传递路径
        }

        try {
            // If no camera activity exists, a toast is shown instead of failing.
            startActivityForResult(intent, 201);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ReportActivity.this, "摄像头未准备好！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a square crop whose output is at most 200 x 200 pixels and saved as a JPEG at quality
     * 100 in a new timestamped file under mFilepath.
     */
    public void cropRawPhoto(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        File outPutFile = new File(mFilepath, System.currentTimeMillis() + ".jpg");
        UCrop.of(uri, Uri.fromFile(outPutFile))
                .withAspectRatio(1, 1)
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(this);
    }

    /**
     * Removes the same index from PathList and loader so the two stay aligned. The placeholder is
     * restored only when loader held 9, meaning the grid was full without one: 9 images minus one
     * leaves 8 plus "1".
     */
    @Override
    public void newList(int position) {
        PathList.remove(position);
        if (loader.size() == 9) {
            PathList.add("1");
        }
        loader.remove(position);
        pictureAdapter.notifyDataSetChanged();
    }
}
