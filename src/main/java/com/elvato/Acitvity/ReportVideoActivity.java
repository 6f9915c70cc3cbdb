/*
 * Plays a recorded video passed in the "video" intent extra, locates the device once with AMap,
 * and uploads the video with a JSON report as a multipart request. onCreate binds the views, sets
 * up the player, then calls fixLocation, whose listener fills area, latitude, longitude and the
 * address text; the user can instead pick a place in LocationActivity, whose result overwrites the
 * same three fields. The emergent toggle keeps isEmergent and emergency in step, and reportImage
 * reads all of this state when the submit view is clicked, which refuses to send while area is
 * empty. A progress dialog is shown when locating or uploading starts and hidden in the matching
 * callbacks.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.PatrolReport;
import com.elvato.R;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportVideoActivity extends BaseWhriteActivity implements LocationSource {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.report_set)
    TextView reportSet;
    @BindView(R.id.image_content)
    EditText imageContent;
    @BindView(R.id.item_address)
    TextView itemAddress;
    @BindView(R.id.image_emergent)
    TextView imageEmergent;
    @BindView(R.id.jiecaoView)
    JCVideoPlayerStandard jiecaoView;
    /**
     * Toggle state of the emergent view; emergency mirrors it as 0 or 1 for the report.
     */
    private boolean isEmergent = false;
    /**
     * Address text sent as addr; it starts empty, so submitting is blocked until a location fix or
     * a picked place fills it.
     */
    private String area = "";
    /**
     * Both coordinates stay 0.0 until a successful fix or a picked place sets them.
     */
    private double longitude;
    private double latitude;

    /**
     * Reverse geocoder, used only when a fix carries no AOI name, POI name or description.
     */
    private GeocodeSearch geocoderSearch = new GeocodeSearch(ZhuShouApplication.getInstance());
    //声明AMapLocationClient对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Local video path from the intent; it feeds the player, the thumbnail and the uploaded file.
     */
    private String path;
    private int emergency = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_video);
        ButterKnife.bind(this);
        title.setText("视频上报");
        reportSet.setBackgroundResource(R.drawable.report_back);
        reportSet.setVisibility(View.VISIBLE);

        path = getIntent().getStringExtra("video");
        if (path != null) {
            // The same path feeds the player and Glide, which draws into the player's thumbnail
            // view.
            jiecaoView.setUp(path, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
            Glide.with(this).load(path).into(jiecaoView.thumbImageView);

        }

        // Locating starts at once so the address is ready before the user submits.
        fixLocation();
    }


    /**
     * Shows the dialog, creates and configures the location client only on the first call, then
     * starts a single fix; later calls reuse the same client and options. The dialog is closed by
     * mLocationListener when the fix arrives.
     */
    private void fixLocation() {
        showDialog();
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            //不使用缓存定位
            mLocationOption.setLocationCacheEnable(false);
            //是否返回地址信息（默认返回地址信息）
            mLocationOption.setNeedAddress(true);
            //低功耗定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        mLocationClient.startLocation();
    }


    /**
     * Chooses the address text for a fix: when AOI name, POI name and description are all empty it
     * reverse geocodes the coordinates and fills area later; otherwise it takes the first
     * non-empty of AOI name, POI name and description. Coordinates are stored for every fix with
     * error code 0.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {

                    if (TextUtils.isEmpty(amapLocation.getAoiName()) && TextUtils.isEmpty(amapLocation.getPoiName()) && TextUtils.isEmpty(amapLocation.getDescription())) {

                        LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // Searches within a radius of 200 around the fix, using AMap's coordinate
                        // system.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                if (result == null || result.getRegeocodeAddress() == null) {
                                    return;
                                }
                                // This arrives asynchronously, so area can still be empty just
                                // after the fix; a null result leaves the earlier area unchanged.
                                area = result.getRegeocodeAddress().getFormatAddress();
                                itemAddress.setText(area);
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                    } else if (!TextUtils.isEmpty(amapLocation.getAoiName())) {
                        area = amapLocation.getAoiName();
                        itemAddress.setText(amapLocation.getAoiName());
                    } else if (!TextUtils.isEmpty(amapLocation.getPoiName())) {
                        area = amapLocation.getPoiName();
                        itemAddress.setText(amapLocation.getPoiName());
                    } else if (!TextUtils.isEmpty(amapLocation.getDescription())) {
                        area = amapLocation.getDescription();
                        itemAddress.setText(amapLocation.getDescription());
                    } else {
                        area = amapLocation.getAddress();
                        itemAddress.setText(amapLocation.getAddress());
                    }

                    longitude = amapLocation.getLongitude();
                    latitude = amapLocation.getLatitude();
                } else {
                    // On a failed fix the library's detail text is shown and the address view is
                    // cleared, while area and the coordinates keep their earlier values.
                    Toast.makeText(ReportVideoActivity.this, amapLocation.getLocationDetail(), Toast.LENGTH_SHORT).show();
                    itemAddress.setText("");
                }
            }
            // Runs for every callback, including null and failed fixes, so the dialog opened in
            // fixLocation is closed each time.
            hideDialog();
        }
    };

    /**
     * Both LocationSource callbacks do nothing; positions reach this screen only through
     * mLocationListener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only after fixLocation has run, so it is released only when set.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    /**
     * Handles the four clickable views: back closes, submit uploads only with a non-empty area,
     * the address opens LocationActivity with request code 1000, and the emergent view switches
     * between the normal and urgent look.
     */
    @OnClick({R.id.back, R.id.report_set, R.id.image_emergent, R.id.item_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.report_set:
                // Example: after a failed first fix area is still "", so a toast asks the user to
                // fetch the location again instead of uploading.
                if (!"".equals(area) && area != null) {
                    reportImage();
                } else {
                    Toast.makeText(this, "请重新获取位置信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_address:
                Intent intent = new Intent(this, LocationActivity.class);
                // The picked place comes back through onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            case R.id.image_emergent:
                // Each branch sets background, text colour, left icon and emergency together, so
                // the look always matches the value sent.
                if (isEmergent) {
                    imageEmergent.setBackgroundResource(R.drawable.address_back);
                    isEmergent = false;
                    imageEmergent.setTextColor(getResources().getColor(R.color.cancle));
                    Drawable drawable = getResources().getDrawable(R.mipmap.twsb_icon_jz_qq);
                    // setCompoundDrawables needs explicit bounds; using the drawable's minimum
                    // size draws it at its natural size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    imageEmergent.setCompoundDrawables(drawable, null, null, null);
                    emergency = 0;
                } else {
                    imageEmergent.setBackgroundResource(R.drawable.emergent_back);
                    imageEmergent.setTextColor(getResources().getColor(R.color.white));
                    isEmergent = true;

                    Drawable drawable = getResources().getDrawable(R.mipmap.sb_icon_jjxz);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    imageEmergent.setCompoundDrawables(drawable, null, null, null);
                    emergency = 1;
                }

                break;
        }
    }


    /**
     * Builds a PatrolReport of type video from the stored coordinates, the emergency flag, the
     * typed content and area, serialises it with Gson as a text/plain part, and sends it with the
     * file at path as the "video" form part. The second argument of publishReport is passed as
     * null.
     */
    public void reportImage() {
        showDialog();
        PatrolReport patrolReport = new PatrolReport();
        patrolReport.setType("video");
        // Coordinates are sent as decimal strings, e.g. 30.5 becomes "30.5".
        patrolReport.setLng(String.valueOf(longitude));
        patrolReport.setLat(String.valueOf(latitude));
        patrolReport.setEmergency(String.valueOf(emergency));
        patrolReport.setContent(imageContent.getText().toString());
        patrolReport.setAddr(area);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(patrolReport));
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("video", file.getName(), requestFile);
        // The call is enqueued, so its callbacks run after this method has returned.
        ZSFactory.getInstance().getApi().publishReport(requestBody, null, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The body is a JSON string parsed into CodeBean; code 200 means success, and
                    // any other code only shows the message.
                    CodeBean codeBean = new Gson().fromJson(response.body(), CodeBean.class);
                    if (codeBean != null) {
                        if (codeBean.getCode() == 200) {
                            Toast.makeText(ReportVideoActivity.this, codeBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Sets the application's static refresh flag before this screen
                            // closes.
                            ZhuShouApplication.isrefresh = true;
                            finish();
                        } else {
                            Toast.makeText(ReportVideoActivity.this, codeBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every response, successful or not, so the upload dialog always closes.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen here, and the key event is still passed to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked place is accepted only when the result code is 1000, whatever the request code;
        // missing coordinates default to 0.
        if (resultCode == 1000 && data != null) {
            area = data.getStringExtra("area");
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lon", 0);
            itemAddress.setText(area);
        }
    }
}
