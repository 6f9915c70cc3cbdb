/*
 * Address picker built on the AMap SDK. onCreate asks for a single location fix, then centres the
 * map on it with a marker. It then runs a reverse-geocode query around the fix, and its points of
 * interest fill the list. The MapView and the location client follow the activity lifecycle
 * through the forwarding overrides at the end.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elvato.Adapter.MapListAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.R;

import java.util.ArrayList;

/**
 * 选择地址: the map at the current fix and the addresses around it. A pick goes back to the caller
 * with result code 1000 and "area", "lat", "lon".
 */
public class LocationActivity extends BaseWhriteActivity {
    private MapView mapView;
    private AMap aMap;
    private MapListAdapter adapter;
    private AMapLocationClient mLocationClient;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ((TextView) findViewById(R.id.title)).setText("选择地址");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = findViewById(R.id.mapView);
        // mapView.onCreate gets the saved state before getMap() is used. The matching onResume,
        // onPause, onSaveInstanceState and onDestroy calls below keep the map in step with the
        // activity.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        ListView addressList = findViewById(R.id.address_list);
        // The adapter starts with an empty list, and only onRegeocodeSearched fills it, so the
        // list shows nothing until the geocode reply arrives.
        adapter = new MapListAdapter(this, new ArrayList<PoiItem>());
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read back from the adapter's list by position. Latitude and
                // longitude go out as double extras taken from the PoiItem's LatLonPoint.
                PoiItem item = adapter.getList().get(position);
                Intent intent = new Intent();
                intent.putExtra("area", item.getTitle());
                intent.putExtra("lat", item.getLatLonPoint().getLatitude());
                intent.putExtra("lon", item.getLatLonPoint().getLongitude());
                setResult(1000, intent);
                finish();
            }
        });
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Any of these levels can be null after a search. In that case the list keeps its
                // previous contents, which start out empty.
                if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getPois() != null) {
                    adapter.setList(result.getRegeocodeAddress().getPois());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // The base-class dialog opened here is closed as the first step of onLocationChanged,
        // whether or not the fix succeeded.
        showDialog();
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot fix with the cache turned off, so the map is placed once per startLocation call
        // and does not follow later movement.
        option.setOnceLocation(true);
        option.setLocationCacheEnable(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                hideDialog();
                // For a null location the dialog is already closed, and nothing else is shown.
                if (amapLocation == null) {
                    return;
                }
                // Error code 0 means a good fix. Any other code shows the location detail text as
                // a toast and loads no addresses.
                if (amapLocation.getErrorCode() == 0) {
                    LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // CameraPosition(target, zoom 17, tilt 0, bearing 0) centres on the fix with
                    // no tilt or rotation.
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17, 0, 0)));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    aMap.addMarker(markerOptions);
                    // 周边地址
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    // The call returns at once. The addresses arrive later through
                    // onRegeocodeSearched, on the listener that was set before the location client
                    // started. The query radius is 200 around the fix.
                    geocoderSearch.getFromLocationAsyn(query);
                } else {
                    Toast.makeText(LocationActivity.this, amapLocation.getLocationDetail(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mLocationClient.startLocation();
    }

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is released after the map. It was created in onCreate, so it is not
        // null here.
        mLocationClient.onDestroy();
    }
}
