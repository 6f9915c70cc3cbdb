/*
 * Shows one patrol's route on an AMap map. The patrol id from the intent goes to getDetail, and
 * the reply's "object" is parsed into PatrolData.PatrolDataBean. Its total distance fills the
 * label, and its locus points become one polyline. The MapView follows this activity's lifecycle
 * through the forwarding overrides. This class extends AppCompatActivity directly, so no loading
 * dialog appears while the request runs.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.elvato.Bean.PatrolData;
import com.elvato.R;
import com.elvato.api.ZSFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 巡逻轨迹
 */
public class RoadMapActivity extends AppCompatActivity {
    private MapView mapView;
    private AMap aMap;
    private LinearLayout back;
    private TextView title;
    private TextView tvDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_map);
        mapView = findViewById(R.id.mapView);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tvDistance = findViewById(R.id.tvDistance);
        title.setText("巡逻轨迹");
        // The MapView must get onCreate with the saved state before getMap, and drawRoad relies on
        // the aMap set here.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing "id" extra sends -1 to the server.
        getDetail(getIntent().getIntExtra("id", -1));
    }

    private void getDetail(int id) {
        ZSFactory.getInstance().getApi().getDetail(id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Non-2xx replies are dropped without any message.
                if (!response.isSuccessful()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The JSON is read by hand so that a non-200 code shows the server's msg
                    // before any bean mapping. A missing key throws JSONException, which is only
                    // logged.
                    if (jsonObject.getInt("code") != 200) {
                        Toast.makeText(RoadMapActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PatrolData.PatrolDataBean bean = new Gson().fromJson(jsonObject.getJSONObject("object").toString(), PatrolData.PatrolDataBean.class);
                    tvDistance.setText("里程：" + bean.getTotalDistance() + "km");
                    drawRoad(bean.getLocus());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(RoadMapActivity.this, "获取轨迹失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //绘制轨迹
    private void drawRoad(List<PatrolData.PatrolDataBean.LocusBean> locus) {
        if (locus == null || locus.isEmpty()) {
            Toast.makeText(this, "暂无轨迹", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each point is built as (latitude, longitude), the argument order LatLng takes.
        LatLng[] points = new LatLng[locus.size()];
        for (int i = 0; i < locus.size(); i++) {
            points[i] = new LatLng(locus.get(i).getLatitude(), locus.get(i).getLongitude());
        }
        aMap.addPolyline(new PolylineOptions().add(points).width(12));
        // The camera jumps, without animation, to the first point at zoom 17 with no tilt or
        // bearing.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(points[0], 17, 0, 0)));
    }

    /**
     * AMap's MapView relies on these forwarded resume, pause and destroy calls to run, pause and
     * release its rendering.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
