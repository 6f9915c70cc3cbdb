/*
 * Shows a landscape AMap map with one marker per person returned by the indexLive request. Each
 * marker icon is built by loading the person's avatar with Glide and drawing an inflated layout
 * into a bitmap. Tapping a marker looks the person up by the marker title in a shared map and
 * fills an animated side panel. Any touch on the screen first hides that panel. The activity
 * forwards its lifecycle calls to the MapView.
 */
package com.elvato.Acitvity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.elvato.Bean.IndexLiveBean;
import com.elvato.R;
import com.elvato.Utils.ViewAnimationUtils;
import com.elvato.api.ZSFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapLocationActivity extends AppCompatActivity {
    private MapView mapView;
    private AMap aMap;
    private LinearLayout back;
    private LinearLayout ll_right_view;
    private TextView tvKM;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvPhone;
    private TextView tvPosition;
    // Marker title (user name) -> person shown in the side panel
    private Map<String, IndexLiveBean.ObjectBean.LivePeopleBean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        mapView = findViewById(R.id.mapView);
        back = findViewById(R.id.back);
        ll_right_view = findViewById(R.id.ll_right_view);
        tvKM = findViewById(R.id.tvKM);
        tvName = findViewById(R.id.tvName);
        tvCompany = findViewById(R.id.tvCompany);
        tvPhone = findViewById(R.id.tvPhone);
        tvPosition = findViewById(R.id.tvPosition);
        // The MapView needs its onCreate before getMap is called in initMapView.
        mapView.onCreate(savedInstanceState);
        initMapView();
        initData();
    }

    private void initMapView() {
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setMyLocationEnabled(true);
        // Sets the start zoom level to 14 without animation; the camera is not moved to any
        // marker.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The panel is hidden on every touch before the touch is dispatched; a marker tap then
        // shows it again through the marker listener.
        ViewAnimationUtils.hiedAnimation(ll_right_view);
        return super.dispatchTouchEvent(ev);
    }


    private void initData() {
        // The request runs asynchronously, and failures are ignored in onFailure, so the map
        // simply stays empty.
        ZSFactory.getInstance().getApi().indexLive().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String string = response.body();
                    System.out.println(string);
                    // The body is parsed with Gson; a response without an object part stops here
                    // and no markers are added.
                    IndexLiveBean indexLiveBean = new Gson().fromJson(string, IndexLiveBean.class);
                    if (indexLiveBean.getObject() == null) {
                        return;
                    }
                    setDataMarker(indexLiveBean);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void setDataMarker(IndexLiveBean indexLiveBean) {
        // Starts one Glide load per person. Markers appear as each image arrives, so their order
        // does not follow the list order.
        for (int i = 0; i < indexLiveBean.getObject().getLivePeople().size(); i++) {
            convertViewToBitmap(indexLiveBean.getObject().getLivePeople().get(i));
        }

        // The listener is set once, after all loads have started. Markers added later still use
        // it, because they are looked up by title at tap time.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The title holds the username that was used as the key when the marker was added.
                IndexLiveBean.ObjectBean.LivePeopleBean bean = map.get(marker.getTitle());
                // Concatenating with an empty string turns the distance into text; passing a
                // number directly to setText would be read as a resource id.
                tvKM.setText("" + bean.getTotalDistance());
                tvName.setText(bean.getUsername());
                tvPhone.setText(bean.getPhone());
                tvPosition.setText(bean.getDepartName());
                tvCompany.setText(bean.getOrgName());
                ViewAnimationUtils.showAnimation(ll_right_view);
                return true;
            }
        });
    }


    public void convertViewToBitmap(final IndexLiveBean.ObjectBean.LivePeopleBean livePeopleBean) {
        // Shows the placeholder while the avatar loads; the marker itself is only created in
        // onResourceReady.
        Glide.with(this).load(livePeopleBean.getHeadIcon()).
                placeholder(R.mipmap.wd_image_wdl).
                into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Render the avatar layout offscreen into a bitmap used as the marker icon
                        View view = LayoutInflater.from(MapLocationActivity.this).inflate(R.layout.lovation, null);
                        // Places the loaded avatar into the layout that becomes the marker icon.
                        ImageView imageView = view.findViewById(R.id.imageHeirght);
                        imageView.setImageDrawable(resource);
                        // UNSPECIFIED specs let the layout take its natural size. Measure and
                        // layout must both run before the drawing cache can produce a bitmap.
                        int widtd_measure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int height_measure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        view.measure(widtd_measure, height_measure);
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.buildDrawingCache();
                        Bitmap bitmap = view.getDrawingCache();
                        MarkerOptions markerOptions = new MarkerOptions();
                        // The position comes from the person's lat and lng fields.
                        markerOptions.position(new LatLng(livePeopleBean.getLat(), livePeopleBean.getLng()));
                        markerOptions.draggable(false);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        // The username is the title, which links the marker to its entry in the
                        // map.
                        markerOptions.title(livePeopleBean.getUsername());
                        markerOptions.setFlat(false);
                        // The entry is stored before the marker is added, so a tap on the marker
                        // always finds the person.
                        map.put(livePeopleBean.getUsername(), livePeopleBean);
                        aMap.addMarker(markerOptions);
                    }
                });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can save its own state with the activity's.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must be destroyed along with the activity to release its resources.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        // Landscape is requested only when it is not already set, because changing the orientation
        // can recreate the activity.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // Resumes map rendering after the activity resumes.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses map rendering while the activity is not visible.
        mapView.onPause();
    }
}
