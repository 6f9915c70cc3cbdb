/*
 * Runs a patrol screen on an AMap map. The start button asks the server whether a patrol may
 * begin, then loads the patrol area shapes and binds LocationService, whose location callback
 * passes each fix through filterPos and drawLines. filterPos keeps a smoothed anchor for the
 * accepted track and a second candidate anchor for fixes that jump too far, and buffers points
 * until one track wins. Accepted points collect in mListPoint, which drawLines uploads through the
 * host activity and otherwise mirrors into a SQLite row. The host reports start, end and upload
 * results through startLocationSuccess, endLocationSuccess and updateLocation, which post to a
 * Handler that switches panels and resets the shared tracking state. A preferences flag set on
 * start and cleared on end lets init close a patrol left open earlier, using the SQLite row or the
 * saved "bean" point.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.TraceLocation;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Bean.AreaBean;
import com.elvato.Bean.ConStartBean;
import com.elvato.Bean.PatrolData;
import com.elvato.Bean.StartedBean;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.Service.LocationService;
import com.elvato.Utils.CustomLngLat;
import com.elvato.Utils.MapDistance;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.SQLiteDbHelper;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.EndDialog;
import com.elvato.dialog.SureDialog;
import com.elvato.receive.ToastReceive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observer;

/**
 * Listens for its own button clicks and touches, and receives the TextToSpeech engine's init
 * result.
 */
public class PatrolFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, TextToSpeech.OnInitListener {

    private MapView mMapView;
    private AMap aMap;
    private ImageView startimage;
    private ImageView switchgg;
    private LinearLayout linearlayout;
    private ImageView close;
    private TextView text_xunluo;
    private FrameLayout fragmentmap;
    private TextView end_xunluo;
    private LinearLayout endlinearlayout;
    /**
     * Metres counted only for in-area segments (islimt true or inLimit 1). setdistance turns it
     * into km, and the end buttons compare it with 100.
     */
    private double distance = 0;
    /**
     * True until filterPos sees its first fix after a reset; that fix only seeds weight1.
     */
    private Boolean isFirst = true;
    /**
     * Smoothed anchor of the accepted track. Each accepted fix moves it 80% of the way to the new
     * position, and it takes over weight2's object when the candidate track wins.
     */
    private TraceLocation weight1 = new TraceLocation();
    /**
     * Anchor of a candidate track started by a fix too far from weight1; null while no candidate
     * exists.
     */
    private TraceLocation weight2;
    /**
     * Raw accepted fixes buffered until more than three collect, then copied into mListPoint.
     */
    private List<TraceLocation> w1TempList = new ArrayList<>();
    /**
     * Raw fixes of the candidate track; once it holds more than four, the candidate replaces or
     * extends the accepted track.
     */
    private List<TraceLocation> w2TempList = new ArrayList<>();
    /**
     * Points awaiting upload. This is also the list written to SQLite and sent at patrol end;
     * uploaded points are removed when updateLocation reports back.
     */
    private List<PatrolData.PatrolDataBean.LocusBean> mListPoint = new ArrayList<>();
    /**
     * Accepted points; its newest entry is saved under "bean" as the fallback end point.
     */
    private List<PatrolData.PatrolDataBean.LocusBean> endListPoint = new ArrayList<>();
    /**
     * Fixes counted on the current track; filterPos uses it to decide whether a winning candidate
     * is appended (more than four) or replaces everything.
     */
    private int w1Count = 0;
    private Animation animation;
    private ImageView end;
    private TextView text_km;
    /**
     * True while the previous fix was outside the area; together with outTime it limits the
     * "com.xunfang" broadcast.
     */
    private boolean isOut = false;
    /**
     * True when no upload is pending. drawLines clears it when it uploads, and the arg1 3 message
     * sets it back.
     */
    private boolean isUpdata = true;
    /**
     * Wall-clock time of the latest outside fix.
     */
    private long outTime = 0;
    /**
     * True when the last candidate switch discarded the accepted track, so drawLines status 2
     * redraws the whole map instead of appending m2List.
     */
    private boolean isLocation = false;
    /**
     * Segment to append after a candidate switch: the last accepted point followed by the
     * candidate points. drawLines clears it after drawing.
     */
    private List<PatrolData.PatrolDataBean.LocusBean> m2List = new ArrayList<>();
    /**
     * Previous drawn fix, used as the start of the next polyline segment. Null means the next
     * accepted fix only becomes this start point.
     */
    private AMapLocation aMapLocation;
    NotificationManager notificationManager;
    private TextToSpeech textToSpeech;
    private SQLiteDbHelper helper;
    private SQLiteDatabase db;
    /**
     * Receives the "com.xunfang" broadcast sent when the patrol goes outside the area; registered
     * in init and unregistered in onDestroyView.
     */
    ToastReceive receive;
    private HomepageActivity activity;
    /**
     * Must be set before any location arrives or the patrol ends, because start, upload and end
     * requests all go through the host.
     */
    public void setActivity(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init reads its views from inflate, so it must run after this assignment. It also runs
        // before the map exists, so a patrol left open is ended before the map is set up.
        inflate = inflater.inflate(R.layout.patrol_layout, null);
        init();
        mMapView = inflate.findViewById(R.id.mapView);
        // The MapView needs the saved state here before getMap. onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        location();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        // Pairs with the registerReceiver in init, which runs on every onCreateView, so each view
        // registers one receiver.
        getContext().unregisterReceiver(receive);
    }

    private void location() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits one combined result for the three permissions, true only when all
        // are granted.
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Without all three permissions the map never shows the user's own
                        // location marker.
                        if (aBoolean) {
                            setmap();
                        }
                    }
                });
    }

    private void setmap() {
        // Uses zoom 17 and a custom location icon. The fill colour has alpha 0 and the stroke
        // width is 0, so no accuracy circle is visible.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.zhibiao));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        myLocationStyle.myLocationType(4);
        myLocationStyle.strokeWidth(0);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Finds views and wires listeners, opens the SQLite helper, starts TextToSpeech and registers
     * the broadcast receiver, then checks whether a patrol was left open.
     */
    private void init() {
        startimage = inflate.findViewById(R.id.startimage);
        startimage.setOnClickListener(this);
        startimage.setOnTouchListener(this);
        switchgg = inflate.findViewById(R.id.switchgg);
        close = inflate.findViewById(R.id.close);
        text_xunluo = inflate.findViewById(R.id.text_xunluo);
        end_xunluo = inflate.findViewById(R.id.end_xunluo);
        end = inflate.findViewById(R.id.end);
        text_km = inflate.findViewById(R.id.text_km);
        fragmentmap = inflate.findViewById(R.id.fragmentmap);
        linearlayout = inflate.findViewById(R.id.linearlayout);
        endlinearlayout = inflate.findViewById(R.id.endlinearlayout);
        endimage = inflate.findViewById(R.id.endimage);
        end.setOnTouchListener(this);

        helper = new SQLiteDbHelper(getContext());

        // db stays open for the fragment's life; helper.insert, update, query and delete all go
        // through it.
        db = helper.getReadableDatabase();
        end.setOnClickListener(this);
        switchgg.setOnClickListener(this);
        close.setOnClickListener(this);
        endimage.setOnClickListener(this);
        endimage.setOnTouchListener(this);

        // The engine starts asynchronously and reports back in onInit, which sets the language.
        textToSpeech = new TextToSpeech(getContext(), this);
        textToSpeech.setPitch(1.5f);//设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
        textToSpeech.setSpeechRate(1.0f);

        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        receive = new ToastReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xunfang");
        getContext().registerReceiver(receive, filter);


        // The handler sets this flag on start success and clears it on end. True here means the
        // last patrol never reached the end path, so it is ended at once with end set to false.
        if (MyPreferencesManager.getNormal()) {
            // A non-empty row holds the mListPoint JSON that drawLines last saved, and that JSON
            // is sent as the point list.
            if (!"".equals(helper.query(db))) {
                endTime = new Date().getTime();
                setEndPatrol(new Gson().fromJson(helper.query(db), ArrayList.class), MyPreferencesManager.getString("distance", "0"), false);
            } else {
                endTime = new Date().getTime();
                // With an empty row, only the single point saved under "bean" is sent: the start
                // point or the last accepted point.
                PatrolData.PatrolDataBean.LocusBean bean = new Gson().fromJson(MyPreferencesManager.getString("bean", ""), PatrolData.PatrolDataBean.LocusBean.class);
                List<PatrolData.PatrolDataBean.LocusBean> list = new ArrayList<>();
                list.add(bean);
                setEndPatrol(list, MyPreferencesManager.getString("distance", "0"), false);
            }
        }
    }

    /**
     * Shrinks the start button to 95% while pressed. Any move or release restores it, so a drag
     * loses the pressed look.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.startimage) {
                    startimage.setScaleX(0.95f);
                    startimage.setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (v.getId() == R.id.startimage) {
                    startimage.setScaleX(1f);
                    startimage.setScaleY(1f);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so onClick still fires.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startimage:
                setStartConstart();
                break;
            case R.id.switchgg:
                fragmentmap.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.start);
                fragmentmap.startAnimation(animation);
                endlinearlayout.setVisibility(View.GONE);
                // false tells the host the map panel is now shown; close sends true.
                fragmentCallback.set(false);
                break;
            case R.id.close:
                endlinearlayout.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.start);
                endlinearlayout.startAnimation(animation);
                fragmentmap.setVisibility(View.GONE);
                fragmentCallback.set(true);
                // what 1 makes the handler copy distanceText into both distance labels. arg1 stays
                // 0, which the handler's second switch ignores.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                break;
            // No break: end falls through to endimage, so both open the same EndDialog.
            case R.id.end:

            case R.id.endimage:
                // EndDialog gets false while under 100 m of in-area distance has been counted, and
                // true otherwise.
                if (distance < 100) {
                    new EndDialog(getContext(), this, false).show();
                } else {
                    new EndDialog(getContext(), this, true).show();
                }
                break;
        }
    }

    /**
     * With no pending points, the patrol is closed with the last accepted point (or the start
     * point) saved as "bean".
     * mMyService must already be bound.
     */
    public void patrolEnd() {
        endTime = new Date().getTime();
        if (mListPoint.size() == 0) {
            PatrolData.PatrolDataBean.LocusBean bean = new Gson().fromJson(MyPreferencesManager.getString("bean", ""), PatrolData.PatrolDataBean.LocusBean.class);
            List<PatrolData.PatrolDataBean.LocusBean> list = new ArrayList<>();
            list.add(bean);

            // end is true here, whereas init passes false when it closes a patrol left open.
            setEndPatrol(list, MyPreferencesManager.getString("distance", "0"), true);
        } else {
            setEndPatrol(mListPoint, MyPreferencesManager.getString("distance", "0"), true);
        }
        // Stops the playback that onServiceConnected started with startMusic; this requires
        // mMyService to be bound.
        mMyService.stopMusic();
    }


    /**
     * Turns one location fix into at most one drawn step. islimt true marks the fix as in-area:
     * only then does the segment add to distance, and it uses the address texture instead of the
     * arrow. filterPos decides the rest. Status 0 draws from the previous fix, and status 2
     * redraws after a track switch. Every other status adds a polyline with no points.
     */
    public void drawLines(final AMapLocation aMapLocation, boolean islimt) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(30).geodesic(true);
        polylineOptions.setUseTexture(true);
        polylineOptions.visible(true);
        TraceLocation traceLocation = new TraceLocation();
        traceLocation.setLatitude(aMapLocation.getLatitude());
        traceLocation.setLongitude(aMapLocation.getLongitude());
        traceLocation.setTime(aMapLocation.getTime());
        traceLocation.setSpeed(aMapLocation.getSpeed());

        // filterPos also updates the anchors and point lists, so it must run once per fix, before
        // the previous fix is replaced.
        int status = filterPos(traceLocation, islimt);
        switch (status) {
            case 0:
                if (islimt) {
                    polylineOptions.setCustomTexture(BitmapDescriptorFactory
                            .fromResource(R.mipmap.address));
                } else {
                    polylineOptions.setCustomTexture(BitmapDescriptorFactory
                            .fromResource(R.mipmap.arrow_map));
                }
                // The first accepted fix after a reset has no start point. It is stored, and the
                // method returns before adding any polyline.
                if (this.aMapLocation == null) {
                    this.aMapLocation = aMapLocation;
                    return;
                }
                if (islimt) {
                    distance = distance + MapDistance.calculateLineDistance(new CustomLngLat(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude()), new CustomLngLat(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                }
                polylineOptions.add(new LatLng(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude()), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));

                // upTime1 starts at 0, so the first accepted segment always passes the 30-second
                // test and uploads at once.
                unTime2 = new Date().getTime();

                // At least 30 s after the last upload, mListPoint is sent if no upload is pending;
                // while one is pending it is resent only after 180 s. Within 30 s the list is only
                // written to SQLite, where init can recover it. Example: an upload at t=0 that
                // never reports back is retried on the first segment after t=180 s.
                if ((unTime2 - upTime1) / 1000 >= 30) {
                    if (isUpdata) {
                        isUpdata = false;
                        setUpdataPatrol(mListPoint);
                    } else {
                        if ((unTime2 - upTime1) / 1000 >= 180) {
                            setUpdataPatrol(mListPoint);
                        }
                    }
                } else {
                    helper.update(db, new Gson().toJson(mListPoint));
                }

                // Elapsed time is measured from allTime, set when start succeeds, and each call
                // runs one stage only. After 210 min the 30-minute warning is spoken once, and
                // after 235 min the 5-minute warning once. Only after both, past 240 min, does
                // patrolEnd run. Example: at 236 min with the first warning already spoken, the
                // call speaks the 5-minute warning and does not end.
                if (((unTime2 - allTime) / 1000) > 210 * 60) {
                    if (!isFirstSpeech) {
                        textToSpeech.speak("本次巡逻将在三十分钟后自动结束", TextToSpeech.QUEUE_FLUSH, null);
                        isFirstSpeech = true;
                    } else if (!isSecondSpeech) {
                        if (((unTime2 - allTime) / 1000) > 235 * 60) {
                            textToSpeech.speak("本次巡逻将在五分钟后自动结束", TextToSpeech.QUEUE_FLUSH, null);
                            isSecondSpeech = true;
                        }
                    } else {
                        if (((unTime2 - allTime) / 1000) > 240 * 60) {
                            patrolEnd();
                            textToSpeech.speak("您的本次巡逻时长已达4小时，巡逻结束", TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
                // This fix becomes the start of the next segment.
                this.aMapLocation = aMapLocation;
                break;
            // Status 2 means filterPos just let the candidate track replace or extend the accepted
            // one.
            case 2:
                // The old track was dropped. Distance, the map and the area shapes are reset, then
                // every point in mListPoint is redrawn and its in-area segments summed again.
                if (isLocation) {
                    distance = 0;
                    aMap.clear();
                    // aMap.clear also removed the area polygons and circles, so they are requested
                    // again; they arrive asynchronously.
                    getAreaInfo();

                    // i is advanced only by the ++i inside the add() call
                    for (int i = 0; i < mListPoint.size() - 1; ) {
                        // A segment's texture, and whether it counts toward distance, come from
                        // the inLimit of its first point.
                        if (mListPoint.get(i).getInLimit() == 1) {
                            polylineOptions.setCustomTexture(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.address));
                            distance += MapDistance.calculateLineDistance(new CustomLngLat(mListPoint.get(i).getLatitude(), mListPoint.get(i).getLongitude()), new CustomLngLat(mListPoint.get(i + 1).getLatitude(), mListPoint.get(i + 1).getLongitude()));

                        } else {
                            polylineOptions.setCustomTexture(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.arrow_map));
                        }
                        polylineOptions.add(new LatLng(mListPoint.get(i).getLatitude(), mListPoint.get(i).getLongitude()), new LatLng(mListPoint.get(++i).getLatitude(), mListPoint.get(i).getLongitude()));
                    }
                } else {

                    // The old track was kept. Only m2List, the last accepted point plus the
                    // candidate points, is appended, and its in-area segments are added to the
                    // existing distance.
                    for (int i = 0; i < m2List.size() - 1; ) {
                        if (m2List.get(i).getInLimit() == 1) {
                            polylineOptions.setCustomTexture(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.address));
                            distance += MapDistance.calculateLineDistance(new CustomLngLat(m2List.get(i).getLatitude(), m2List.get(i).getLongitude()), new CustomLngLat(m2List.get(i + 1).getLatitude(), m2List.get(i + 1).getLongitude()));

                        } else {
                            polylineOptions.setCustomTexture(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.arrow_map));
                        }
                        polylineOptions.add(new LatLng(m2List.get(i).getLatitude(), m2List.get(i).getLongitude()), new LatLng(m2List.get(++i).getLatitude(), m2List.get(i).getLongitude()));
                    }

                    // Cleared so the next switch appends only its own points.
                    m2List.clear();
                }
                this.aMapLocation = aMapLocation;
                break;
        }

        // 增加折线轨迹
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Sets the Chinese locale once the engine is ready; on failure the language is left unset.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINA);
        }
    }

    /**
     * Tells the host which panel is shown: true when the start or end panel is visible, false when
     * the map panel is.
     */
    public interface FragmentCallback {
        void set(boolean isshow);
    }

    FragmentCallback fragmentCallback;

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * Created without a Looper argument, so messages run on the thread that built the fragment;
     * startLocationSuccess, endLocationSuccess, updateLocation and the close button post here.
     * Every message passes through both switches. what selects a label refresh and arg1 a start,
     * end or upload result, and each message sets only one of them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    text_xunluo.setText(distanceText);
                    end_xunluo.setText(distanceText);
                    break;
                default:
                    break;
            }
            switch (msg.arg1) {
                case 1:
                    // Marks the patrol as open, so init can end it if the fragment is rebuilt
                    // before the end path clears the flag.
                    MyPreferencesManager.putNormal(true);
                    distance = 0;
                    linearlayout.setVisibility(View.GONE);
                    fragmentmap.setVisibility(View.VISIBLE);
                    fragmentCallback.set(false);
                    // Origin for the 210-, 235- and 240-minute checks in drawLines.
                    allTime = new Date().getTime();
                    // Creates the SQLite row that drawLines updates with mListPoint; an empty
                    // string means no saved points.
                    helper.insert(db, "");
                    Toast.makeText(getContext(), "开始巡逻", Toast.LENGTH_SHORT).show();
                    hideDialog();
                    break;
                case 2:
                    // isStart comes from endLocationSuccess. Only when it is true are the service
                    // stopped, the start panel restored and the map cleared. The state reset below
                    // runs either way.
                    if (isStart) {
                        LocationService.tostopService(getActivity());
                        mMyService.StopLoction();
                        linearlayout.setVisibility(View.VISIBLE);
                        fragmentmap.setVisibility(View.GONE);
                        fragmentCallback.set(true);
                        w2TempList.clear();
                        mMyService.cleanScreen();
                        aMap.clear();
                    }

                    // Returns the filterPos and drawLines fields to their initial values, so the
                    // next patrol starts with isFirst true and no previous fix.
                    m2List.clear();
                    mListPoint.clear();
                    endListPoint.clear();
                    w1TempList.clear();
                    w1Count = 0;
                    weight2 = null;
                    distance = 0;
                    weight1 = new TraceLocation();
                    aMapLocation = null;
                    isFirst = true;
                    // Deleting the row and clearing the flag keep init from ending this patrol
                    // again later.
                    helper.delete(db);
                    MyPreferencesManager.putString("distance", "");
                    MyPreferencesManager.putNormal(false);
                    Toast.makeText(getContext(), "巡逻已结束", Toast.LENGTH_SHORT).show();
                    hideDialog();
                    break;
                case 3:
                    // Removes the points handed to uploads, keeping fixes added since; matching
                    // follows LocusBean's equals.
                    mListPoint.removeAll(locusBeans);
                    isUpdata = true;
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Fetches the patrol areas and draws each one as a filled polygon or circle. Results arrive
     * later on the Retrofit callback.
     */
    public void getAreaInfo() {
        ZSFactory.getInstance().getApi().getAreaInfo().enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Any exception while parsing or drawing, such as a null paths list, silently
                    // stops drawing the remaining shapes. A failed request draws nothing.
                    try {
                        AreaBean bean = new Gson().fromJson(response.body(), AreaBean.class);
                        if (bean.getObject() != null && bean.getObject().getDatalist() != null && bean.getObject().getDatalist().size() > 0) {
                            for (int i = 0; i < bean.getObject().getDatalist().size(); i++) {
                                if (bean.getObject().getDatalist().get(i).getPolyVO() != null && bean.getObject().getDatalist().get(i).getPolyVO().size() > 0) {
                                    for (int j = 0; j < bean.getObject().getDatalist().get(i).getPolyVO().size(); j++) {
                                        if (bean.getObject().getDatalist().get(i).getPolyVO().get(j) != null && bean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().size() > 0) {
                                            List<LatLng> latLngs = new ArrayList<>();
                                            for (int k = 0; k < bean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().size(); k++) {
                                                // Each path vertex is a pair with longitude at index
                                                // 0 and latitude at index 1, hence the swapped order
                                                // passed to LatLng.
                                                latLngs.add(new LatLng(bean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().get(k).get(1), bean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().get(k).get(0)));
                                            }
                                            PolygonOptions polygonOptions = new PolygonOptions();
                                            for (LatLng latLng : latLngs) {
                                                polygonOptions.add(latLng);
                                            }
                                            // The fill is the stroke colour with alpha 0x33 (51 of
                                            // 255, about 20% opacity).
                                            polygonOptions.strokeColor(Color.parseColor("#3E88FA")).fillColor(Color.parseColor("#333E88FA"));
                                            polygonOptions.strokeWidth(3);
                                            aMap.addPolygon(polygonOptions);
                                        }
                                    }
                                }

                                if (bean.getObject().getDatalist().get(i).getCycleVO() != null && bean.getObject().getDatalist().get(i).getCycleVO().size() > 0) {
                                    for (int j = 0; j < bean.getObject().getDatalist().get(i).getCycleVO().size(); j++) {
                                        if (bean.getObject().getDatalist().get(i).getCycleVO().get(j) != null) {
                                            // Circle centres use the same longitude-first order;
                                            // the radius is passed through as received.
                                            LatLng latLng = new LatLng(bean.getObject().getDatalist().get(i).getCycleVO().get(j).getCenter().get(1), bean.getObject().getDatalist().get(i).getCycleVO().get(j).getCenter().get(0));
                                            aMap.addCircle(new CircleOptions().center(latLng)
                                                    .radius(bean.getObject().getDatalist().get(i).getCycleVO().get(j).getRadius())
                                                    .strokeColor(Color.parseColor("#3E88FA"))
                                                    .fillColor(Color.parseColor("#333E88FA"))
                                                    .strokeWidth(3));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    /**
     * From API 23, if the app is not exempt from battery optimization, opens the system request
     * for the exemption. Below API 23 it does nothing.
     */
    public void ignoreBatteryOptimization(Activity activity) {

        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        boolean hasIgnored = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        }
    }

    /**
     * Filters one fix and returns a status code. 0 means accepted or first fix, 1 a candidate
     * track started, 2 the candidate won, 4 the candidate restarted and 5 the candidate grew. 3
     * and 6 mean time did not advance past the anchor. A fix counts as a jump when its distance
     * from an anchor exceeds 34 times the seconds since that anchor.
     */
    private int filterPos(TraceLocation aMapLocation, boolean islimt) {
        // The first fix seeds weight1 without being added to any list.
        if (isFirst) {
            isFirst = false;
            weight1.setLatitude(aMapLocation.getLatitude());
            weight1.setLongitude(aMapLocation.getLongitude());
            weight1.setTime(aMapLocation.getTime());

            return 0;
        } else if (weight2 == null) {

            // Allowed distance is the elapsed ms divided by 1000, times 34. Example: fixes 5000 ms
            // apart give 5 × 34 = 170, so a fix 200 from weight1 starts a candidate and one 100
            // away is accepted. Dividing an integer by 1000 always terminates, so divide without a
            // scale does not throw here.
            double filterdistance = new BigDecimal(aMapLocation.getTime() - weight1.getTime()).divide(new BigDecimal(1000)).multiply(new BigDecimal(34)).doubleValue();

            double distance = MapDistance.calculateLineDistance(new CustomLngLat(weight1.getLatitude(), weight1.getLongitude()), new CustomLngLat(aMapLocation.getLatitude(), aMapLocation.getLongitude()));

            // A jump does not move weight1; the fix waits in w2TempList as the start of a possible
            // new track.
            if (distance > filterdistance && filterdistance > 0) {
                weight2 = new TraceLocation();
                weight2.setLatitude(aMapLocation.getLatitude());
                weight2.setLongitude(aMapLocation.getLongitude());
                weight2.setTime(aMapLocation.getTime());

                w2TempList.add(weight2);

                return 1;

            } else if (filterdistance > 0) {
                // An accepted fix drops any half-built candidate.
                w2TempList.clear();

                weight2 = null;
                TraceLocation traceLocation = new TraceLocation();
                traceLocation.setLatitude(aMapLocation.getLatitude());
                traceLocation.setLongitude(aMapLocation.getLongitude());
                traceLocation.setTime(aMapLocation.getTime());
                w1TempList.add(traceLocation);

                w1Count++;

                // Smoothing moves weight1 80% toward the fix. Example: latitudes 30.0000 and
                // 30.0010 give 30.0000 × 0.2 + 30.0010 × 0.8 = 30.0008.
                weight1.setLatitude(weight1.getLatitude() * 0.2 + aMapLocation.getLatitude() * 0.8);
                weight1.setLongitude(weight1.getLongitude() * 0.2 + aMapLocation.getLongitude() * 0.8);
                weight1.setTime(aMapLocation.getTime());
                weight1.setSpeed(aMapLocation.getSpeed());

                // Once more than three raw fixes are buffered, all of them go into mListPoint
                // tagged with the current islimt. The raw positions are stored, not the smoothed
                // anchor.
                if (w1TempList.size() > 3) {
                    for (int i = 0; i < w1TempList.size(); i++) {
                        PatrolData.PatrolDataBean.LocusBean locusBean = new PatrolData.PatrolDataBean.LocusBean();
                        locusBean.setLongitude(w1TempList.get(i).getLongitude());
                        locusBean.setLatitude(w1TempList.get(i).getLatitude());
                        if (islimt) {
                            locusBean.setInLimit(1);
                        } else {
                            locusBean.setInLimit(0);
                        }
                        mListPoint.add(locusBean);
                    }
                    w1TempList.clear();
                }
                PatrolData.PatrolDataBean.LocusBean locusBean = new PatrolData.PatrolDataBean.LocusBean();
                locusBean.setLongitude(traceLocation.getLongitude());
                locusBean.setLatitude(traceLocation.getLatitude());
                if (islimt) {
                    locusBean.setInLimit(1);
                } else {
                    locusBean.setInLimit(0);
                }
                // endListPoint gets this fix at once, unlike mListPoint. Its newest entry is saved
                // as "bean", so an end with no pending points still has a last position.
                endListPoint.add(locusBean);

                MyPreferencesManager.putString("bean", new Gson().toJson(endListPoint.get(endListPoint.size() - 1)));

                return 0;
            } else {
                return 3;
            }

        } else {
            // With a candidate open, the fix is measured against both anchors, each with its own
            // allowance based on its own timestamp.
            double filterdistance1 = new BigDecimal(aMapLocation.getTime() - weight2.getTime()).divide(new BigDecimal(1000)).multiply(new BigDecimal(34)).doubleValue();
            double filterdistance2 = new BigDecimal(aMapLocation.getTime() - weight1.getTime()).divide(new BigDecimal(1000)).multiply(new BigDecimal(34)).doubleValue();
            double mindistance = MapDistance.calculateLineDistance(new CustomLngLat(weight2.getLatitude(), weight2.getLongitude()), new CustomLngLat(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            double realdistance = MapDistance.calculateLineDistance(new CustomLngLat(weight1.getLatitude(), weight1.getLongitude()), new CustomLngLat(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            // Too far from the candidate as well: if it is also too far from weight1 it starts a
            // fresh candidate (status 4); otherwise it rejoins the accepted track.
            if (mindistance > filterdistance1 && filterdistance1 > 0) {
                if (realdistance > filterdistance2) {
                    w2TempList.clear();
                    weight2 = new TraceLocation();
                    weight2.setLatitude(aMapLocation.getLatitude());
                    weight2.setLongitude(aMapLocation.getLongitude());
                    weight2.setTime(aMapLocation.getTime());
                    w2TempList.add(weight2);

                    return 4;
                } else {
                    // Rejoining drops the candidate, buffers the fix in w1TempList and smooths it
                    // into weight1. It reaches mListPoint only when a later fix takes the
                    // no-candidate branch and flushes the buffer.
                    w2TempList.clear();
                    weight2 = null;

                    TraceLocation traceLocation = new TraceLocation();
                    traceLocation.setLatitude(aMapLocation.getLatitude());
                    traceLocation.setLongitude(aMapLocation.getLongitude());
                    traceLocation.setTime(aMapLocation.getTime());
                    w1TempList.add(traceLocation);

                    w1Count++;

                    weight1.setLatitude(weight1.getLatitude() * 0.2 + aMapLocation.getLatitude() * 0.8);
                    weight1.setLongitude(weight1.getLongitude() * 0.2 + aMapLocation.getLongitude() * 0.8);
                    weight1.setTime(aMapLocation.getTime());
                    weight1.setSpeed(aMapLocation.getSpeed());

                    return 0;
                }

            } else if (filterdistance1 > 0) {
                // Close to the candidate: the fix joins the candidate track, and weight2 is
                // smoothed the same 80/20 way.
                TraceLocation traceLocation = new TraceLocation();
                traceLocation.setLatitude(aMapLocation.getLatitude());
                traceLocation.setLongitude(aMapLocation.getLongitude());
                traceLocation.setTime(aMapLocation.getTime());
                w2TempList.add(traceLocation);

                weight2.setLatitude(weight2.getLatitude() * 0.2 + aMapLocation.getLatitude() * 0.8);
                weight2.setLongitude(weight2.getLongitude() * 0.2 + aMapLocation.getLongitude() * 0.8);
                weight2.setTime(aMapLocation.getTime());
                weight2.setSpeed(aMapLocation.getSpeed());

                // A fifth candidate fix makes the candidate win.
                if (w2TempList.size() > 4) {
                    // With more than four accepted fixes, the old track is kept and the candidate
                    // points are appended after a bridge point. Otherwise the short old track is
                    // discarded.
                    if (w1Count > 4) {
                        isLocation = false;
                        // Bridges the drawing from the last accepted point; it goes into m2List
                        // only, not mListPoint.
                        m2List.add(endListPoint.get(endListPoint.size() - 1));
                        for (int i = 0; i < w2TempList.size(); i++) {
                            PatrolData.PatrolDataBean.LocusBean locusBean = new PatrolData.PatrolDataBean.LocusBean();
                            locusBean.setLongitude(w2TempList.get(i).getLongitude());
                            locusBean.setLatitude(w2TempList.get(i).getLatitude());
                            if (islimt) {
                                locusBean.setInLimit(1);
                            } else {
                                locusBean.setInLimit(0);
                            }
                            mListPoint.add(locusBean);
                            m2List.add(locusBean);
                            w1Count++;
                        }
                    } else {
                        // The short old track's pending points are dropped, and the candidate
                        // points replace them in both lists.
                        mListPoint.clear();
                        endListPoint.clear();
                        isLocation = true;
                        for (int i = 0; i < w2TempList.size(); i++) {
                            PatrolData.PatrolDataBean.LocusBean locusBean = new PatrolData.PatrolDataBean.LocusBean();
                            locusBean.setLongitude(w2TempList.get(i).getLongitude());
                            locusBean.setLatitude(w2TempList.get(i).getLatitude());
                            if (islimt) {
                                locusBean.setInLimit(1);
                            } else {
                                locusBean.setInLimit(0);
                            }
                            mListPoint.add(locusBean);
                            endListPoint.add(locusBean);
                        }
                        MyPreferencesManager.putString("bean", new Gson().toJson(endListPoint.get(endListPoint.size() - 1)));
                        // The candidate points now count as this track's accepted fixes.
                        w1Count = w2TempList.size();

                    }
                    w1TempList.clear();
                    w2TempList.clear();
                    // weight1 now refers to the object weight2 held. weight2 is set to null, so a
                    // later candidate gets a new object.
                    weight1 = weight2;
                    weight2 = null;
                    return 2;
                }
                // Candidate grew but has not yet won.
                return 5;
            } else {
                // No time has passed since weight2, so the fix is ignored.
                return 6;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts LocationService, then binds to it. Once connected, the service's draw callback is how
     * location fixes enter this fragment.
     */
    public void startAlarm() {
        LocationService.toLiveService(getActivity());
        // 上一次巡逻的绑定先解除，每次只保留一个连接
        if (sc != null) {
            // Unbinding the earlier connection first keeps a single binding across repeated
            // starts.
            getActivity().unbindService(sc);
        }
        sc = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // mMyService is set only here. patrolEnd, the end handler and setStartPatrol's
                // failure path all use it and need this bind to have completed.
                mMyService = ((LocationService.MyBinder) service).getService();

                mMyService.initPlayer();
                mMyService.startMusic();
                mMyService.setdrawLocation(new LocationService.getdrawLocation() {
                    @Override
                    public void get(AMapLocation aMapLocation, int time) {
                        // Fixes with a non-zero error code are ignored.
                        if (aMapLocation.getErrorCode() == 0) {
                            // isSuccess decides whether inside or outside is judged at all; when
                            // it is false, every fix is treated as in-area.
                            if (mMyService.isSuccess()) {
                                // time 1 marks the first fix. It becomes the patrol's start point
                                // instead of part of the drawn track.
                                if (time == 1) {
                                    PatrolData.PatrolDataBean.LocusBean locusBean = new PatrolData.PatrolDataBean.LocusBean();
                                    locusBean.setLatitude(aMapLocation.getLatitude());
                                    locusBean.setLongitude(aMapLocation.getLongitude());
                                    // A fix counts as outside only when the service reports it is
                                    // not inner and the district is non-empty; an empty or null
                                    // district counts as inside.
                                    if (!mMyService.isInner() && !"".equals(aMapLocation.getDistrict()) && aMapLocation.getDistrict() != null) {
                                        locusBean.setInLimit(0);
                                    } else {
                                        locusBean.setInLimit(1);
                                    }
                                    List<PatrolData.PatrolDataBean.LocusBean> list = new ArrayList<>();
                                    list.add(locusBean);
                                    // 结束时若还没有记录点，就以起点作为终点
                                    MyPreferencesManager.putString("bean", new Gson().toJson(locusBean));

                                    // Hands the one-point list to the host to start the patrol;
                                    // the same point is already saved as "bean".
                                    activity.setStartPatrol(list);
                                } else if (!mMyService.isInner() && !"".equals(aMapLocation.getDistrict()) && aMapLocation.getDistrict() != null) {
                                    drawLines(aMapLocation, false);
                                    long nowTime = new Date().getTime();
                                    // Broadcasts on the first outside fix, then only when the
                                    // previous outside fix is at least 5 min old. outTime moves on
                                    // every outside fix, so a continuous stretch outside
                                    // broadcasts once. Example: outside fixes every 2 s for ten
                                    // minutes send one broadcast.
                                    if (isOut) {
                                        if ((nowTime - outTime) / 1000 / 60 >= 5) {
                                            Intent intent = new Intent();
                                            intent.setAction("com.xunfang");
                                            getContext().sendBroadcast(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction("com.xunfang");
                                        getContext().sendBroadcast(intent);
                                    }
                                    outTime = nowTime;
                                    isOut = true;
                                } else {
                                    // Inside fixes reset isOut, so the next outside fix broadcasts
                                    // at once.
                                    drawLines(aMapLocation, true);
                                    isOut = false;
                                }

                                setdistance();
                            } else {
                                if (time == 1) {
                                    PatrolData.PatrolDataBean.LocusBean locusBean = new PatrolData.PatrolDataBean.LocusBean();
                                    locusBean.setLatitude(aMapLocation.getLatitude());
                                    locusBean.setLongitude(aMapLocation.getLongitude());
                                    locusBean.setInLimit(1);

                                    List<PatrolData.PatrolDataBean.LocusBean> list = new ArrayList<>();
                                    list.add(locusBean);
                                    // 结束时若还没有记录点，就以起点作为终点
                                    MyPreferencesManager.putString("bean", new Gson().toJson(locusBean));

                                    activity.setStartPatrol(list);
                                } else {
                                    drawLines(aMapLocation, true);
                                    isOut = false;
                                }

                                // Labels and the saved distance are refreshed after every fix with
                                // error code 0, including the first.
                                setdistance();
                            }
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent startIntent = new Intent(getActivity(), LocationService.class);
        // BIND_AUTO_CREATE creates the service if it is not running.
        getActivity().bindService(startIntent, sc, Context.BIND_AUTO_CREATE);

    }

    /**
     * Set in onServiceConnected; null until the first bind completes.
     */
    LocationService mMyService;
    private ServiceConnection sc;

    /**
     * Posts arg1 1, so the handler opens the patrol and shows the map panel on its own thread.
     */
    public void startLocationSuccess() {
        Message message = new Message();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    private boolean isStart;

    /**
     * isStart is stored before posting, because the handler runs later and reads the value passed
     * here.
     */
    public void endLocationSuccess(boolean isStart) {
        this.isStart = isStart;
        Message message = new Message();
        message.arg1 = 2;
        handler.sendMessage(message);
    }

    /**
     * Posts arg1 3 to drop the uploaded points and allow the next upload.
     */
    public void updateLocation() {
        Message message = new Message();
        message.arg1 = 3;
        handler.sendMessage(message);
    }

    /**
     * Last km text from setdistance, reused by the close button and uploads; it is null before the
     * first fix.
     */
    private String distanceText;

    private void setdistance() {

        // Metres are truncated to two decimals, then divided by 1000 with half-up rounding to two
        // decimals. Example: 1234.567 becomes 1234.56, and 1.23456 rounds to 1.23 km.
        double result = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_DOWN).divide(new BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // speekCount starts at 1, so announcements fall at 5, 10, 15 km. It advances even when the
        // busy engine skips the speech, and at most one milestone passes per call. Example: a jump
        // from 4 to 11 km announces 5 now and 10 on the next fix.
        if (speekCount * 5 <= result) {
            if (textToSpeech != null && !textToSpeech.isSpeaking()) {
                textToSpeech.speak("你已巡逻" + (speekCount * 5) + "公里", TextToSpeech.QUEUE_FLUSH, null);
            }
            speekCount++;
        }

        distanceText = String.valueOf(result);
        text_km.setText(distanceText + "km");
        // Saved in km as a string; patrolEnd and init send it as the total distance.
        MyPreferencesManager.putString("distance", result + "");
        text_xunluo.setText(distanceText);
        end_xunluo.setText(distanceText);
    }

    /**
     * upTime1 is the last upload time for drawLines' 30- and 180-second checks. startTime is sent
     * with the start request.
     */
    private long upTime1 = 0, startTime = 0;
    private long unTime2 = 0;
    private String json;

    /**
     * Sends the start request with the saved token, t and the current time. On status 200 with
     * data, the returned patrol id is saved under "patrolDataId".
     */
    public void setStartPatrol(String t) {
        startTime = new Date().getTime();

        ZSFactory.getInstance().getApi().setStartPatrol(MyPreferencesManager.getString("token", ""), t, startTime).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    StartedBean bean = new Gson().fromJson(response.body(), StartedBean.class);
                    switch (bean.getStatus()) {
                        case 200:
                            if (bean.getData() != null) {
                                MyPreferencesManager.putInt("patrolDataId", bean.getData().getPatrolDataId());
                            }
                            break;
                        // Logs the user out: clears the login flag, token and user id, then opens
                        // the login screen.
                        case 401:
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            MyPreferencesManager.putLogin(false);
                            MyPreferencesManager.putString("token", "");
                            MyPreferencesManager.putString("userId", "");
                            startActivity(intent);

                            break;
                        default:
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request discards the tracking state and saved distance, so the next
                // start begins empty. It calls mMyService, so the bind must have completed.
                mMyService.cleanScreen();
                mListPoint.clear();
                w1TempList.clear();
                w1Count = 0;
                weight2 = null;
                weight1 = new TraceLocation();
                aMapLocation = null;
                isFirst = true;
                MyPreferencesManager.putString("distance", "");
                hideDialog();
            }
        });

    }

    /**
     * Shows the progress dialog, then asks the server whether a patrol may start. On code 200 with
     * a true object it draws the areas and binds the service, leaving the dialog for later
     * callbacks to hide. On false it opens SureDialog instead.
     */
    public void setStartConstart() {
        showDialog();
        ZSFactory.getInstance().getApi().setStartConstart().enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ConStartBean bean = new Gson().fromJson(response.body(), ConStartBean.class);
                    if (bean.getCode() == 200) {
                        if (bean.isObject()) {
                            getAreaInfo();
                            startAlarm();
                        } else {
                            new SureDialog(getContext(), PatrolFragment.this, MyPreferencesManager.getInt("UserId", -1)).show();
                        }
                    } else if (bean.getCode() == 401) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        MyPreferencesManager.putLogin(false);
                        MyPreferencesManager.putString("token", "");
                        MyPreferencesManager.putString("userId", "");
                        startActivity(intent);
                        hideDialog();
                    } else {
                        hideDialog();
                    }
                } else {
                    hideDialog();
                    // A non-successful response and a network failure both show the same
                    // start-failed toast.
                    Toast.makeText(getContext(), "开始巡逻失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                Toast.makeText(getContext(), "开始巡逻失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Each batch handed to setUpdataPatrol is appended here; the arg1 3 message removes these
     * points from mListPoint.
     */
    private List<PatrolData.PatrolDataBean.LocusBean> locusBeans = new ArrayList<>();

    /**
     * t is mListPoint itself, so the host receives the live list. locusBeans keeps its current
     * items, which is what arg1 3 later removes.
     */
    public void setUpdataPatrol(List<PatrolData.PatrolDataBean.LocusBean> t) {
        activity.updatePatrol( t,distanceText);
        upTime1 = new Date().getTime();
        locusBeans.addAll(t);

    }
    private ImageView endimage;
    /**
     * Set when start succeeds; drawLines measures the 4-hour limit from it.
     */
    private long allTime = 0;
    /**
     * Record which of the two timed warnings has already been spoken.
     */
    private boolean isFirstSpeech = false;
    private boolean isSecondSpeech = false;
    /**
     * Multiplier for the next 5-km announcement.
     */
    private int speekCount = 1;
    /**
     * Shows the progress dialog and hands the points and km total to the host. end is true from
     * patrolEnd and false when init closes a patrol left open.
     */
    public void setEndPatrol(List<PatrolData.PatrolDataBean.LocusBean> t, String totalDistance, boolean end) {
        showDialog();
        activity.endPatrol(end,t,totalDistance);
    }
    private long endTime;


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The MapView keeps its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the service binding made in startAlarm.
        if (sc != null) {
            getActivity().unbindService(sc);
        }
        // Stops speech and frees the engine; nulling it makes setdistance's null check skip
        // speaking.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    /**
     * Root view of patrol_layout, read by init and returned from onCreateView.
     */
    private View inflate;

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the map along with the fragment; onResume resumes it.
        mMapView.onPause();
    }
}
