/*
 * Profile screen. getUserInfo fills in the user's name and avatar, and the user can replace the
 * avatar. photo() starts the camera with request 201, and choose() opens the gallery picker with
 * request 18. onActivityResult sends either image to cropRawPhoto, which starts a square UCrop.
 * When the crop comes back, updateIcon uploads the file as multipart and shows the image address
 * the server returns.
 */
package com.elvato.Acitvity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.elvato.BaseWhriteActivity;
import com.elvato.R;
import com.elvato.Utils.CircleImageView;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.ImageDialog;
import com.yalantis.ucrop.UCrop;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseWhriteActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView title;
    private CircleImageView headImage;
    private TextView userName;
    /**
     * Folder for both camera shots and crop output. Each file is named by the current time in
     * milliseconds plus ".jpg".
     */
    private String mFilepath = TheValueOnAll.PICTURE_PARENT;
    /**
     * Only one of these two is set by each photo() call: mProviderUri on Android N and above, mUri
     * below. onActivityResult chooses between them with the same version test.
     */
    private Uri mProviderUri;
    private Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        headImage = findViewById(R.id.head_image);
        userName = findViewById(R.id.user_name);
        title.setText("个人信息");
        back.setOnClickListener(this);
        headImage.setOnClickListener(this);
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head_image://修改头像
                new ImageDialog(this, this, 1).show();
                break;
        }
    }

    private void getUserInfo() {
        ZSFactory.getInstance().getApi().getUserInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx reply, a network failure or a code other than 200 leaves the views as
                // they are.
                if (!response.isSuccessful()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject object = jsonObject.getJSONObject("object");
                        userName.setText(object.optString("userName"));
                        // A JSON null headIcon is passed on as a null URL, so Glide gets null
                        // rather than the text "null" that getString would return.
                        showIcon(object.isNull("headIcon") ? null : object.getString("headIcon"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void showIcon(String url) {
        // The wd_image_wdl image is shown until the load finishes.
        Glide.with(this).load(url).placeholder(R.mipmap.wd_image_wdl).dontAnimate().into(headImage);
    }

    //拍照
    public void photo() {
        File file = new File(mFilepath, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(this, "com.elvato.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        try {
            // Request 201 marks a camera result for onActivityResult. If no camera app can handle
            // the intent, a toast is shown instead.
            startActivityForResult(intent, 201);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "摄像头未准备好！", Toast.LENGTH_SHORT).show();
        }
    }

    //从相册选择
    public void choose() {
        // Request code 18 sends the picker's result to the first branch of onActivityResult.
        ImageSelectorUtils.openPhoto(this, 18, true, 1, 1);
    }

    public void cropRawPhoto(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // The crop is saved as JPEG at quality 100, with a 1:1 ratio and at most 200 by 200
        // pixels. For example, a 3000×2000 photo is cropped to a square and scaled down to
        // 200×200.
        options.setCompressionQuality(100);
        File outPutFile = new File(mFilepath, System.currentTimeMillis() + ".jpg");
        if (!outPutFile.getParentFile().exists()) {
            outPutFile.getParentFile().mkdirs();
        }
        // The crop result goes to a new time-named file in the same folder. Its path comes back
        // through UCrop.getOutput when UCrop.REQUEST_CROP returns.
        UCrop.of(uri, Uri.fromFile(outPutFile))
                .withAspectRatio(1, 1)
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker branch runs for request 18 whatever the resultCode is. It needs data and a
        // non-empty "select_result" list, and only the first path is cropped.
        if (requestCode == 18) {
            if (data != null) {
                List<String> selectImage = data.getStringArrayListExtra("select_result");
                if (selectImage != null && selectImage.size() > 0) {
                    cropRawPhoto(Uri.fromFile(new File(selectImage.get(0))));
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Camera and crop results are handled only on RESULT_OK. The camera result reuses the
            // URI stored by photo(), because the file path is not read from data.
            if (requestCode == 201) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropRawPhoto(mProviderUri);
                } else {
                    cropRawPhoto(mUri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                updateIcon(UCrop.getOutput(data).getPath());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // RESULT_ERROR is UCrop's code for a failed crop.
            Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }

    //上传头像
    private void updateIcon(String path) {
        showDialog();
        File file = new File(path);
        // The file is sent as form field "file" with type image/jpeg. On code 200 the reply's
        // object is shown as the new avatar address, and msg is shown as a toast whatever the
        // code.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ZSFactory.getInstance().getApi().updateIcon(part).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                if (!response.isSuccessful()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 200) {
                        showIcon(jsonObject.getString("object"));
                    }
                    Toast.makeText(PersonalActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                Toast.makeText(PersonalActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
