/*
 * Builds a picture report. The grid shows PathList through PublicPictureAdapter, and pictures come
 * from the camera or the image selector after a permission request. The place comes from one AMap
 * location fix, its reverse geocode or the LocationActivity picker. onActivityResult and the
 * CleanImage callback newList both edit PathList and then refresh the adapter, which reads that
 * same list. Submitting needs at least one picture and a non-empty area; the report then goes out
 * as JSON text plus one "img" part per picture.
 */
package com.elvato.Acitvity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Adapter.PublicPictureAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.PatrolReport;
import com.elvato.R;
import com.elvato.Utils.CleanImage;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.Utils.UtilGridView;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.ImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

/**
 * 图片上报: up to 9 pictures (camera or album), the text, the place from one location fix or the
 * address picker, and the urgency, sent as a PatrolReport of type "pic" with the pictures.
 */
public class ReportImageActivity extends BaseWhriteActivity implements CleanImage {
    private EditText imageContent;
    private TextView itemAddress;
    private TextView imageEmergent;
    private UtilGridView pictureGrid;
    /**
     * The adapter keeps this same PathList reference, so every change to PathList must be followed
     * by notifyDataSetChanged.
     */
    private PublicPictureAdapter pictureAdapter;
    /**
     * The picture paths; "1" is the add-picture cell, kept last while fewer than 9 are listed.
     */
    private List<String> PathList = new ArrayList<>();
    /**
     * Cap on grid entries; once the list reaches it, the add cell is left out.
     */
    private int MaxNumber = 9;
    /**
     * Folder for camera shots; photo creates it on demand.
     */
    private String mFilepath = TheValueOnAll.PICTURE_PARENT;
    /**
     * Target of the last camera request. It is checked on return because a cancelled capture
     * leaves no file.
     */
    private File photoFile;
    /**
     * Empty until a fix, a geocode or a picked address fills it; submit is refused while it is
     * empty.
     */
    private String area = "";
    /**
     * Both coordinates stay 0 until a fix or a picked address sets them, and they are sent as
     * strings.
     */
    private double longitude;
    private double latitude;
    /**
     * 0 is normal and 1 is urgent; it is toggled by the image_emergent view and sent as text.
     */
    private int emergency = 0;
    /**
     * Created in fixLocation, which runs from onCreate, and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_image);
        ((TextView) findViewById(R.id.title)).setText("图片上报");
        imageContent = findViewById(R.id.image_content);
        itemAddress = findViewById(R.id.item_address);
        imageEmergent = findViewById(R.id.image_emergent);
        pictureGrid = findViewById(R.id.picture_grid);
        // The add cell is seeded first so that an empty grid still offers a way to add pictures.
        PathList.add("1");
        pictureAdapter = new PublicPictureAdapter(this, PathList);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell reacts to a tap; picture cells are removed through their
                // delete marker in the adapter.
                if ("1".equals(PathList.get(position))) {
                    getPermission();
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        };
        findViewById(R.id.back).setOnClickListener(listener);
        findViewById(R.id.report_set).setOnClickListener(listener);
        itemAddress.setOnClickListener(listener);
        imageEmergent.setOnClickListener(listener);
        // Locating starts as soon as the screen opens, so the address is usually filled before the
        // user submits.
        fixLocation();
    }

    /**
     * One fix; its address is the AOI, POI or description, else a reverse geocode of the point.
     */
    private void fixLocation() {
        geocoderSearch = new GeocodeSearch(this);
        // The geocode listener is set before the fix starts, so the fallback query below has a
        // receiver. Its result overwrites both area and the label.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    area = result.getRegeocodeAddress().getFormatAddress();
                    itemAddress.setText(area);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Hidden at the start of the location callback, before the null and error checks, so any
        // delivered result clears it.
        showDialog();
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix only, with the SDK cache disabled so that an earlier stored position is not
        // returned as this one.
        option.setOnceLocation(true);
        option.setLocationCacheEnable(false);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                hideDialog();
                if (amapLocation == null) {
                    return;
                }
                // On a failed fix, area keeps its old value (empty on first open), so submit asks
                // the user to locate again or pick an address.
                if (amapLocation.getErrorCode() != 0) {
                    Toast.makeText(ReportImageActivity.this, amapLocation.getLocationDetail(), Toast.LENGTH_SHORT).show();
                    return;
                }
                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                // Name order is AOI, then POI, then description. Only when all three are empty is
                // the point reverse geocoded.
                if (!TextUtils.isEmpty(amapLocation.getAoiName())) {
                    area = amapLocation.getAoiName();
                } else if (!TextUtils.isEmpty(amapLocation.getPoiName())) {
                    area = amapLocation.getPoiName();
                } else if (!TextUtils.isEmpty(amapLocation.getDescription())) {
                    area = amapLocation.getDescription();
                } else {
                    // The query uses a 200 m radius around the fix. area is still unchanged here,
                    // so the label set just below shows the old value until onRegeocodeSearched
                    // replaces it.
                    geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
                }
                itemAddress.setText(area);
            }
        });
        mLocationClient.startLocation();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.report_set:
                // A list holding only the add cell means no picture has been added yet.
                if (PathList.size() == 1 && "1".equals(PathList.get(0))) {
                    Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(area)) {
                    Toast.makeText(this, "请重新获取位置信息", Toast.LENGTH_SHORT).show();
                } else {
                    reportImage();
                }
                break;
            case R.id.item_address:
                // Request 1000; the picked address is read back in onActivityResult.
                startActivityForResult(new Intent(this, LocationActivity.class), 1000);
                break;
            case R.id.image_emergent:
                // Flips between 0 and 1, and the background, text colour and left icon all follow
                // the new value.
                emergency = emergency == 0 ? 1 : 0;
                imageEmergent.setBackgroundResource(emergency == 1 ? R.drawable.emergent_back : R.drawable.address_back);
                imageEmergent.setTextColor(getResources().getColor(emergency == 1 ? R.color.white : R.color.cancle));
                imageEmergent.setCompoundDrawablesWithIntrinsicBounds(emergency == 1 ? R.mipmap.sb_icon_jjxz : R.mipmap.twsb_icon_jz_qq, 0, 0, 0);
                break;
        }
    }

    /**
     * 存储和相机权限, then the photo sheet
     */
    public void getPermission() {
        // Storage and camera permissions are asked together. The picture sheet opens only when the
        // emitted value is true; a false value or an error shows nothing.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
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
                            new ImageDialog(ReportImageActivity.this, ReportImageActivity.this, 0).show();
                        }
                    }
                });
    }

    //拍照
    public void photo() {
        // Named by the current time in milliseconds, so successive shots do not overwrite each
        // other.
        photoFile = new File(mFilepath, System.currentTimeMillis() + ".jpg");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.elvato.fileprovider", photoFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // With no activity to handle the capture, ActivityNotFoundException is thrown and turned
        // into a toast.
        try {
            startActivityForResult(intent, 201);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "摄像头未准备好！", Toast.LENGTH_SHORT).show();
        }
    }

    //相册
    public void choose() {
        // The selector limit is what is left of the nine entries. For example, 3 pictures plus the
        // add cell give a size of 4, and 9 - 4 + 1 = 6 more may be picked. Request code 18 is
        // matched in onActivityResult.
        ImageSelectorUtils.openPhoto(this, 18, false, MaxNumber - PathList.size() + 1, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album picks arrive as a path list under "select_result". This branch checks only that
        // the list is present, not resultCode.
        if (requestCode == 18 && data != null && data.getStringArrayListExtra("select_result") != null) {
            addPictures(data.getStringArrayListExtra("select_result"));
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
            List<String> list = new ArrayList<>();
            list.add(photoFile.getAbsolutePath());
            addPictures(list);
        } else if (resultCode == 1000 && data != null) {//选择的地址
            area = data.getStringExtra("area");
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lon", 0);
            itemAddress.setText(area);
        }
    }

    /**
     * remove("1") uses the Object overload, so it deletes the add cell by value. The new paths are
     * appended, and the add cell goes back at the end only while fewer than nine entries remain.
     * For example, 8 pictures plus one photo gives 9 entries and no add cell.
     */
    private void addPictures(List<String> paths) {
        PathList.remove("1");
        PathList.addAll(paths);
        if (PathList.size() < MaxNumber) {
            PathList.add("1");
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter's delete marker with the cell position, and removes that entry by
     * index. It restores the add cell if a full grid had none; for example, 9 pictures minus one
     * gives 8 plus the add cell.
     */
    @Override
    public void newList(int position) {
        PathList.remove(position);
        if (!PathList.contains("1")) {
            PathList.add("1");
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the form into a PatrolReport and sends each real picture as its own part, skipping
     * the add cell by value.
     */
    public void reportImage() {
        showDialog();
        PatrolReport patrolReport = new PatrolReport();
        patrolReport.setType("pic");
        patrolReport.setLng(String.valueOf(longitude));
        patrolReport.setLat(String.valueOf(latitude));
        patrolReport.setEmergency(String.valueOf(emergency));
        patrolReport.setContent(imageContent.getText().toString());
        patrolReport.setAddr(area);
        // The report travels as a text/plain part holding JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(patrolReport));
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : PathList) {
            if (!"1".equals(path)) {
                File file = new File(path);
                // Each picture is sent with media type image/png under its own file name.
                parts.add(MultipartBody.Part.createFormData("img", file.getName(), RequestBody.create(MediaType.parse("image/png"), file)));
            }
        }
        ZSFactory.getInstance().getApi().publishReport(requestBody, parts, null).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The server message is shown for any mapped reply. Only code 200 flags the list
                // for refresh through ZhuShouApplication.isrefresh and closes the screen, and a
                // non-2xx reply just closes the dialog.
                if (response.isSuccessful()) {
                    CodeBean codeBean = new Gson().fromJson(response.body(), CodeBean.class);
                    if (codeBean != null) {
                        Toast.makeText(ReportImageActivity.this, codeBean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (codeBean.getCode() == 200) {
                            ZhuShouApplication.isrefresh = true;
                            finish();
                        }
                    }
                }
                // This also runs after finish on success; hideDialog posts to the UI thread and
                // only dismisses a dialog that is showing.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in fixLocation during onCreate.
        mLocationClient.onDestroy();
    }
}
