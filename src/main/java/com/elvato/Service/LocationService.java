/*
 * Runs a long-lived foreground location tracker. It requests high-accuracy fixes every 2000 ms,
 * filters each one against the last accepted fix, and hands accepted fixes to a callback
 * registered through setdrawLocation. Fence outlines fetched by getAreaInfo become geofences, and
 * broadcastReceiver counts their broadcasts into the flag that isInner reports. onStartCommand
 * moves the service to the foreground, holds a partial wake lock, schedules a repeating alarm, and
 * starts and binds GuardServeice. The location callback, the fence receiver and the start/stop
 * methods share count, geocount, privLocation and isDate.
 */
package com.elvato.Service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.elvato.Bean.AreaBean;
import com.elvato.HomepageActivity;
import com.elvato.IMyAidlInterface;
import com.elvato.R;
import com.elvato.Utils.CustomLngLat;
import com.elvato.Utils.MapDistance;
import com.elvato.Utils.NotificationUtils;
import com.elvato.api.ZSFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationService extends Service {

    /**
     * Last accepted fix. The listener measures each new fix's distance and elapsed time against
     * it, and null means the next valid fix is reported as a first fix.
     */
    private AMapLocation privLocation;

    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    public AMapLocationClient mLocationClient = null;
    Notification notification = null;
    /**
     * Result of the most recent geofence creation report, read through isSuccess().
     */
    private boolean isSuccess=false;

    private MediaPlayer mMediaPlayer;
    private Message message;
    /**
     * Callback that receives filtered fixes; while it is null, onLocationChanged ignores every
     * fix.
     */
    private getdrawLocation location;
    /**
     * Distance from privLocation to the latest fix, written by drawDistance and read straight
     * after it in the location listener.
     */
    private double distance;
    private IntentFilter intentFilter;
    /**
     * True while geocount is positive, as kept by broadcastReceiver, and exposed through
     * isInner().
     */
    private boolean inner = false;
    public final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    private GeoFenceClient fenceClient;
    /**
     * Set once a code-200 area response has been processed. While it is false, each delivered fix
     * requests the area data again, and stopMusic clears it after removing the fences.
     */
    private boolean isDate = false;
    /**
     * Running balance of fence events with status 1 minus those with status 2, reset to zero by
     * startMusic.
     */
    private int geocount = 0;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    private MyBinder mybinder = new MyBinder();

    /**
     * Keeps GuardServeice paired with this service: on disconnect it is started and bound again
     * with this same connection.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 守护服务断开后重新启动并绑定
            startService(new Intent(LocationService.this, GuardServeice.class));
            bindService(new Intent(LocationService.this, GuardServeice.class), connection,
                    Context.BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMyAidlInterface.Stub.asInterface(service);
        }

    };

    /**
     * Binder returned by onBind. Local clients call getService() to reach this instance directly,
     * while getServiceName() answers over the AIDL interface with this class's name.
     */
    public class MyBinder extends IMyAidlInterface.Stub {

        public LocationService getService() {
            return LocationService.this;
        }

        @Override
        public String getServiceName() throws RemoteException {
            return LocationService.class.getName();
        }

    }

    /**
     * Every addGeoFence call reports here, so isSuccess reflects only the last fence created, true
     * when its error code is 0.
     */
    GeoFenceListener listener=new GeoFenceListener() {
        @Override
        public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String arg2) {
            if (errorCode==0){
                isSuccess=true;
            }else {
                isSuccess=false;
            }
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also admits connectivity broadcasts; they fail this check and are
            // ignored.
            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt("event");
                // count stays 0 until a fix after the first has been accepted, so before that only
                // status 1 is counted and status 2 is ignored. Example: with count 0, a status 1
                // event makes geocount 1 and inner true; once count is positive, a status 2 event
                // brings geocount to 0 and inner to false.
                if (count > 0) {
                    if (status == 1) {
                        geocount++;
                    } else if (status == 2) {
                        geocount--;
                    }

                    if (geocount > 0) {
                        inner = true;

                    } else {
                        inner = false;
                    }
                }else{
                    if(status==1){
                        geocount++;
                        inner = true;
                    }
                }
            }
        }

    };

    /**
     * Static helpers that start or stop this service by explicit intent from any Context; starting
     * it again reaches onStartCommand on the existing instance.
     */
    public static void toLiveService(Context context) {
        // 启动service
        Intent intent = new Intent(context, LocationService.class);
        context.startService(intent);
    }

    public static void tostopService(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        context.stopService(intent);
    }

    // 获取唤醒锁，保持CPU运行
    public void setScreen() {
        // 再次启动时先释放上一次的唤醒锁，只持有一个
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The partial wake lock keeps the CPU running with the screen off. It is tagged with this
        // class's canonical name and stays held until cleanScreen releases it.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass()
                .getCanonicalName());
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    // 释放唤醒锁
    public void cleanScreen() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        // Clearing the reference makes the next valid fix go to the callback as a first fix with
        // type 1.
        if (privLocation != null) {
            privLocation = null;
        }
    }

    /**
     * Must run before startMusic, whose thread plays only a non-null player; the player loops
     * until stopMusic stops it.
     */
    public void initPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer = null; // 清空
        }
        // 加载声音资源，create第一参数为Context，第2个参数为资源ID
        mMediaPlayer = MediaPlayer.create(getApplicationContext(),
                R.raw.no_notice);
        // 设置是否需要循环
        mMediaPlayer.setLooping(true);
    }

    // 播放音频
    public void startMusic() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        }).start();
        // Resetting both counters puts the fence receiver back into its start-up mode, where only
        // status 1 events count until a fix is accepted again.
        count = 0;
        geocount=0;
    }

    public boolean isSuccess(){
        return isSuccess;
    }

    /**
     * Leaves the foreground and removes its notification, stops fixes and removes every added
     * fence.
     */
    public void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        stopForeground(true);
        if(mLocationClient!=null){
            mLocationClient.disableBackgroundLocation(true);
            mLocationClient.stopLocation();
        }
        fenceClient.removeGeoFence();
        // With isDate false, the next delivered fix fetches the area data again and rebuilds the
        // fences just removed.
        isDate = false;
    }

    /**
     * Runs once per instance before onStartCommand, so the location client, fence client and
     * receiver exist before any start request uses them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        message = new Message();
        message.what = 0;
        init();
    }

    private void init() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(this);
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位模式为高精度模式

        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        mLocationOption.setNeedAddress(true);

        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        // 设置是否开启缓存
        mLocationOption.setLocationCacheEnable(false);

        // 启动定位
        mLocationClient.startLocation();

        // enqueue returns at once. The response handler uses fenceClient, so it relies on the
        // response arriving after the assignment below.
        getAreaInfo();

        fenceClient = new GeoFenceClient(getApplicationContext());
        // Fence events arrive as broadcasts with this action, handled by the receiver registered
        // below; activating both IN and OUT makes fences report both transitions.
        fenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        fenceClient.setGeoFenceListener(listener);
        fenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);

        intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(GEOFENCE_BROADCAST_ACTION);
        // From Android 13 the receiver is registered as not exported; earlier versions instead
        // require senders to hold the package's GEOFENCE_EVENT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter,
                    getPackageName() + ".permission.GEOFENCE_EVENT", null);
        }
    }

    public boolean isInner() {
        return inner;
    }

    /**
     * Each start request restarts fixes, re-enters the foreground, replaces the wake lock, and
     * starts and binds the guard service again. START_STICKY asks the system to recreate the
     * service after it is killed; in that case no callback is set until a client calls
     * setdrawLocation.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLocationClient.startLocation();
        showCXBRunning();
        setScreen();
        //启动并绑定守护服务
        startService(new Intent(this, GuardServeice.class));
        bindService(new Intent(this, GuardServeice.class), connection,
                Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    /**
     * 生命周期销毁方法
     */
    @Override
    public void onDestroy() {
        // Teardown order: fixes stop, the notification goes, the wake lock is released and the
        // receiver unregistered, then playback starts and a new start of this service is
        // requested.
        super.onDestroy();
        if (mLocationClient != null) {
            // 终止定位
            mLocationClient.stopLocation();
        }
        stopForeground(true);
        mLocationClient.disableBackgroundLocation(true);
        cleanScreen();
        unregisterReceiver(broadcastReceiver);
        startMusic();
        Intent intent = new Intent(this, LocationService.class);
        startService(intent);

        super.onDestroy();
    }

    /**
     * 绑定器
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mybinder;
    }

    /**
     * 显示服务运行更新
     */
    public void showCXBRunning() {
        /**
         * 闹铃广播
         */
        Intent intent = new Intent("LOCATION_CLOCK");
        // Request code 0 with the same action yields the same PendingIntent on each call, so a
        // repeated call replaces the earlier alarm rather than adding one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Fires LOCATION_CLOCK now and then every 5000 ms, waking the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                5000, sender);

        //以前台服务方式运行
        startForeground(110, buildNotification());
    }
    private NotificationUtils mNotificationUtils;
    /** 前台通知的渠道名称 */
    private String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /** 通知管理器 */
    private NotificationManager notificationManager = null;
    /**
     * 通知的样式
     */
    private Notification buildNotification() {
        // Builds the foreground notification, which opens HomepageActivity when tapped.
        Notification.Builder builder = null;
        Notification notification = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(notificationManager==null){
                notificationManager= (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Using the package name as the channel id means every call targets one channel;
            // creating an existing channel again does not add a second one.
            String channelId = getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // 设置提示灯
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            // 显示角标
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        // 设置通知栏点击意图
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                HomepageActivity.class), 0);
        builder.setContentIntent(contentIntent)
                // 设置下拉列表中的图标(大图标)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.icon_logo_qidong))
                .setContentTitle("巡防助手")
                // 设置小图标
                .setSmallIcon(R.mipmap.icon_logo_qidong)
                .setContentText("定位服务正在运行中...")
                .setWhen(System.currentTimeMillis());
        // builder.build() exists only from Jelly Bean on; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    /**
     * Number of fixes accepted after the first one; the fence receiver treats 0 as its start-up
     * state.
     */
    private int count = 0;

    /**
     * The first valid fix goes to the callback with type 1. Each later fix is accepted with type 0
     * only if it lies less than 34 times the elapsed seconds from privLocation and reports a speed
     * above 0. Rejected fixes leave privLocation unchanged, so the allowed distance grows with the
     * gap. Example: a previous fix at time 1000000 and a new one at 1004000 give 4 seconds and a
     * limit of 136; a distance of 50 with speed 1.2 is accepted, and count rises by one.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Without a client's callback (a service started again by the system) there is no one
            // to pass fixes to.
            if (location != null && LocationService.this.location != null) {
                // Until the area data has been processed, every fix triggers another request.
                if (!isDate) {
                    getAreaInfo();
                }
                if (location.getErrorCode() == 0) {
                    if(privLocation == null){
                        LocationService.this.location.get(location, 1);
                        privLocation = location;
                    }else{
                        drawDistance(location);
                        // getTime() is in milliseconds, so dividing by 1000 gives elapsed seconds,
                        // which BigDecimal keeps exact.
                        BigDecimal time = new BigDecimal(location.getTime()).subtract
                                (new BigDecimal(privLocation.getTime())).divide(new BigDecimal
                                (1000));

                        if (distance < time.multiply(new
                                BigDecimal(34)).doubleValue() && location.getSpeed() > 0) {
                            LocationService.this.location.get(location, 0);
                            privLocation = location;
                            count++;
                        }
                    }
                } else {
                    // A non-zero error code is shown as a short toast with the location detail and
                    // leaves privLocation and count untouched.
                    Toast.makeText(getApplication(), location.getLocationDetail(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Stores the straight-line distance between privLocation and the given fix in distance; with
     * no previous fix it leaves distance unchanged.
     */
    public void drawDistance(AMapLocation location) {
        if (null == privLocation) {
            return;
        }
        distance = MapDistance.calculateLineDistance(new CustomLngLat(privLocation.getLatitude(), privLocation
                .getLongitude()), new CustomLngLat(location.getLatitude(), location.getLongitude()));

    }

    /**
     * Stops fixes and removes all fences but, unlike stopMusic, keeps the foreground notification
     * and leaves isDate set.
     */
    public void StopLoction() {
        mLocationClient.stopLocation();
        mLocationClient.disableBackgroundLocation(true);
        fenceClient.removeGeoFence();
    }

    /**
     * Callback contract: type 1 marks the first fix after start or cleanScreen, and type 0 marks a
     * later fix that passed the filter.
     */
    public interface getdrawLocation {
        void get(AMapLocation location, int type);
    }

    /**
     * Until a callback is set here, onLocationChanged drops every fix and makes no area-data
     * retry.
     */
    public void setdrawLocation(getdrawLocation location) {
        this.location = location;
    }

    /**
     * Adds one geofence per polygon and per circle in each datalist entry; with an empty or
     * missing datalist it adds a single fence from the area string instead. All fences share the
     * custom id "0000000".
     */
    public void getAreaInfo() {
        Call<String> call = ZSFactory.getInstance().getApi().getAreaInfo();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {//返回成功
                        Gson gson = new Gson();
                        final AreaBean dataBean = gson.fromJson(response.body(), AreaBean.class);
                        // Only code 200 marks the data as loaded. A failed request, another code,
                        // or any exception while parsing leaves isDate false, so a later fix
                        // retries.
                        if (dataBean.getCode() == 200) {
                            if (dataBean.getObject() != null) {
                                if (dataBean.getObject().getDatalist() != null && dataBean.getObject().getDatalist().size() > 0) {
                                    for (int i = 0; i < dataBean.getObject().getDatalist().size(); i++) {
                                        if (dataBean.getObject().getDatalist().get(i).getPolyVO() != null && dataBean.getObject().getDatalist().get(i).getPolyVO().size() > 0) {
                                            for (int j = 0; j < dataBean.getObject().getDatalist().get(i).getPolyVO().size(); j++) {
                                                if (dataBean.getObject().getDatalist().get(i).getPolyVO().get(j) != null && dataBean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().size() > 0) {
                                                    List<DPoint> list = new ArrayList<DPoint>();
                                                    for (int k = 0; k < dataBean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().size(); k++) {
                                                        DPoint dPoint = new DPoint();
                                                        // Each path point is a [longitude, latitude] pair;
                                                        // polygons with no points are skipped.
                                                        dPoint.setLongitude(dataBean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().get(k).get(0));
                                                        dPoint.setLatitude(dataBean.getObject().getDatalist().get(i).getPolyVO().get(j).getPaths().get(k).get(1));
                                                        list.add(dPoint);
                                                    }
                                                    fenceClient.addGeoFence(list, "0000000");
                                                }
                                            }
                                        }
                                        if (dataBean.getObject().getDatalist().get(i).getCycleVO() != null && dataBean.getObject().getDatalist().get(i).getCycleVO().size() > 0) {

                                            for (int j = 0; j < dataBean.getObject().getDatalist().get(i).getCycleVO().size(); j++) {
                                                if (dataBean.getObject().getDatalist().get(i).getCycleVO().get(j) != null) {

                                                    // The center uses the same [longitude, latitude]
                                                    // order, so index 1 goes to the latitude argument
                                                    // and index 0 to the longitude argument of DPoint.
                                                    DPoint dPoint = new DPoint(dataBean.getObject().getDatalist().get(i).getCycleVO().get(j).getCenter().get(1), dataBean.getObject().getDatalist().get(i).getCycleVO().get(j).getCenter().get(0));
                                                    fenceClient.addGeoFence(dPoint, (float) dataBean.getObject().getDatalist().get(i).getCycleVO().get(j).getRadius(), "0000000");
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    fenceClient.addGeoFence(dataBean.getObject().getArea(), "0000000");
                                }

                            }
                            // Set even when getObject() is null and no fence was added.
                            isDate = true;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Failures leave isDate false, so the next delivered fix requests the data again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

}
