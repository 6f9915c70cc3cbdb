/*
 * Runs the app's main screen, where four tabs switch between fragments that are added on first
 * use, and a WebSocket keyed by the stored user id carries patrol data. The patrol fragment calls
 * setStartPatrol, updatePatrol and endPatrol, which fill one shared PatrolData/PatrolDataBean pair
 * and send it as JSON. Server replies of type 1, -100 and 100 are routed back to that fragment. A
 * one-second handler loop reconnects a closed socket, and getUserInfo fills the user fields of the
 * shared bean, retrying after a network failure. onNewIntent posts this activity on EventBus so
 * that websocket() rebuilds the connection for the user now stored.
 */
package com.elvato;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Bean.InfoBean;
import com.elvato.Bean.PatrolData;
import com.elvato.Bean.SocketMessage;
import com.elvato.Fragment.MyFragment;
import com.elvato.Fragment.PatrolFragment;
import com.elvato.Fragment.ReportFragment;
import com.elvato.Fragment.TaskFragment;
import com.elvato.Utils.JWebSocketClient;
import com.elvato.Utils.LogTrack;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.api.ZSFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

public class HomepageActivity extends BaseWhriteActivity implements View.OnClickListener {
    private LinearLayout linearlayout;
    private RadioButton homePatrol;
    private RadioButton homeTask;
    private RadioButton homeMessage;
    private RadioButton homeMy;

    private PatrolFragment patrolfragment;
    private ReportFragment messageFragment;
    private TaskFragment taskFragment;
    private MyFragment myfragment;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press is
     * always more than 2000 ms after it.
     */
    private long firstTime;
    /**
     * Main-thread handler shared by the reconnect loop and the getUserInfo retries, so clearing it
     * in onDestroy stops both.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private JWebSocketClient client;
    /**
     * Socket address made of the stored base URL followed by the stored user id.
     */
    private String socketUrl;
    /**
     * One PatrolData wraps dataBean, so every setter on dataBean changes what the next
     * toJson(patrolData) sends.
     */
    private PatrolData patrolData;
    private PatrolData.PatrolDataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        LogTrack.e("xinge  " + MyPreferencesManager.getInt("UserId", -1));
        // With UserId 42 stored, the address is the stored base followed by "42"; with no stored
        // id the default -1 is used and the address ends in "-1".
        socketUrl = MyPreferencesManager.getString("SOCKET_URL", TheValueOnAll.SOCKET_URL) + MyPreferencesManager.getInt("UserId", -1);
        init();
        EventBus.getDefault().register(this);
        MyPreferencesManager.putUse(true);
        permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // Reconnect loop: each tick checks whether the socket has closed, reconnects it if so, and
        // then schedules itself again one second later, so it runs until onDestroy clears the
        // handler.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (client != null)
                    if (client.isClosed()) {
                        //重新连接（不阻塞主线程）
                        client.reconnect();
                        LogTrack.d("xinge  xingtiao");
                    }
                handler.postDelayed(this, 1000);
            }
        };
        // The first tick runs a second after onCreate, by which time the client below has been
        // created on the same thread.
        handler.postDelayed(runnable, 1000);
        // The beans must exist before getUserInfo, because its callback writes the user fields
        // into dataBean.
        patrolData = new PatrolData();
        dataBean = new PatrolData.PatrolDataBean();
        patrolData.setPatrolData(dataBean);
        getUserInfo();
        // Builds the list of storage permissions not yet granted and asks for them only when that
        // list is not empty, under request code 200.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(HomepageActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) {//有未授予的权限时申请
            ActivityCompat.requestPermissions(HomepageActivity.this,mPermissionList.toArray(new String[mPermissionList.size()]),200);
        }
        URI uri = URI.create(socketUrl);
        // Incoming messages are parsed as SocketMessage: type 1 confirms a patrol start, type -100
        // confirms an end and passes on the isStart flag saved by endPatrol, and type 100 asks the
        // patrol fragment to refresh its location.
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                LogTrack.d("xinge  message " + message);
                socketMessage = new Gson().fromJson(message,SocketMessage.class);
                if (socketMessage != null) {
                    if (socketMessage.getType() == 1) {
                        patrolfragment.startLocationSuccess();
                    } else if (socketMessage.getType() == -100) {
                        patrolfragment.endLocationSuccess(isStart);
                    } else if (socketMessage.getType() == 100) {
                        patrolfragment.updateLocation();
                    }
                }
            }
        };
        client.connect();
        // Runs after the socket is started, so the system settings screen can open without
        // delaying the connection.
        ignoreBatteryOptimization(this);
    }

    /**
     * On API 23 and up, opens the system request to exempt this package from battery optimization
     * unless it is already exempt; on older versions it does nothing.
     */
    public void ignoreBatteryOptimization(Activity activity) {

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean hasIgnored = false;
        // Build.VERSION.SDK_INT >= 23 才可以使用
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!hasIgnored) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        }

    }

    private void init() {
        linearlayout = findViewById(R.id.linearlayout);
        homePatrol = findViewById(R.id.home_patrol);
        homeMessage = findViewById(R.id.home_message);
        homeMy = findViewById(R.id.home_my);
        homeTask = findViewById(R.id.home_task);
        homeTask.setOnClickListener(this);
        homePatrol.setOnClickListener(this);
        homeMy.setOnClickListener(this);
        homeMessage.setOnClickListener(this);
        homePatrol.setChecked(true);
        // The patrol tab is checked and shown first, so the patrol fragment is created during
        // onCreate.
        setFragment(0);
        location();
    }

    /**
     * Requests fine location and both storage permissions through RxPermissions, which emits true
     * only when all of them are granted.
     */
    private void location() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new rx.Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // 被永久拒绝（不再询问）后系统不再弹窗，不再重复申请
                if (!aBoolean && (ActivityCompat.shouldShowRequestPermissionRationale(HomepageActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(HomepageActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    // Asks again while the system would still show the dialog for location or
                    // write storage; once both are permanently denied, neither check is true and
                    // the loop stops.
                    location();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_patrol://巡查
                setFragment(0);
                break;
            case R.id.home_task:
                // The task tab opens only for a logged-in user; otherwise the login screen is
                // started and the current tab stays visible.
                if (MyPreferencesManager.getLogin()) {
                    setFragment(2);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.home_message://任务上报
                setFragment(1);
                break;
            case R.id.home_my:
                setFragment(3);
                break;
        }
    }

    private void hintFragment(FragmentTransaction transaction) {
        if (patrolfragment != null) {
            transaction.hide(patrolfragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (myfragment != null) {
            transaction.hide(myfragment);
        }
    }

    /**
     * Keys other than back go straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While a patrol is running, back only shows a notice and does not start the exit
        // countdown.
        if (MyPreferencesManager.getNormal()) {
            Toast.makeText(this, "正在巡逻中...", Toast.LENGTH_SHORT).show();
        } else {
            long secondTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A press at time T more than 2000 ms after firstTime stores T and consumes the key; a
            // second press 1500 ms later is within the window and finishes the activity.
            if (secondTime - firstTime > 2000) {
                firstTime = secondTime;
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 登录后回到已打开的首页（singleTask）：按新用户重建 WebSocket 并重新获取用户信息
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Posting this instance matches the websocket(HomepageActivity) subscriber, which rebuilds
        // the socket for the newly stored user id.
        EventBus.getDefault().post(this);
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback on this handler, including the reconnect
        // loop and any queued getUserInfo retry.
        handler.removeCallbacksAndMessages(null);
        if (client != null) {
            client.close();
        }
    }

    // 重新建立 WebSocket 连接
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void websocket(HomepageActivity activity) {
        // The old client is closed and dropped before the new one is made, so the reconnect loop
        // only ever sees the socket built for the current user id.
        if (client != null) {
            client.close();
        }
        client = null;
        socketUrl = MyPreferencesManager.getString("SOCKET_URL", TheValueOnAll.SOCKET_URL) + MyPreferencesManager.getInt("UserId", -1);
        URI uri = URI.create(socketUrl);
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                LogTrack.d("xinge  message " + message);
                socketMessage = new Gson().fromJson(message,SocketMessage.class);
                if (socketMessage != null) {
                    if (socketMessage.getType() == 1) {
                        patrolfragment.startLocationSuccess();
                    } else if (socketMessage.getType() == -100) {
                        patrolfragment.endLocationSuccess(isStart);
                    } else if (socketMessage.getType() == 100) {
                        patrolfragment.updateLocation();
                    }
                }
            }
        };
        client.connect();
    }

    /**
     * Marks a new patrol (type 0, status 0, distance "0") with the given track points and sends
     * it; if the socket is not open, nothing is sent and nothing is queued.
     */
    public void setStartPatrol(List<PatrolData.PatrolDataBean.LocusBean> locusBeanList) {
        patrolData.setType(0);
        dataBean.setStatus(0);
        dataBean.setLocus(locusBeanList);
        dataBean.setTotalDistance("0");
        if (client != null) {
            if (client.isOpen()) {
                LogTrack.d("xinge  " + new Gson().toJson(patrolData));
                client.send(new Gson().toJson(patrolData));
            }
        }
    }

    /**
     * Sends the current track and total distance as a type 2 update; like the other senders, it
     * skips sending while the socket is closed or not yet created.
     */
    public void updatePatrol(List<PatrolData.PatrolDataBean.LocusBean> locusBeanList, String distance) {
        dataBean.setLocus(locusBeanList);
        dataBean.setTotalDistance(distance);
        patrolData.setType(2);
        if (client != null) {
            if (client.isOpen()) {
                LogTrack.d("xinge  " + new Gson().toJson(patrolData));
                client.send(new Gson().toJson(patrolData));
            }
        }
    }

    private boolean isStart;
    private SocketMessage socketMessage;
    String[] permissions;
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Sends the final track and distance as type -1 and stores isStartService for the server's
     * -100 reply to pass back to the patrol fragment.
     */
    public void endPatrol(boolean isStartService, List<PatrolData.PatrolDataBean.LocusBean> locusBeanList, String totalDistance) {
        dataBean.setLocus(locusBeanList);
        dataBean.setTotalDistance(totalDistance);
        patrolData.setType(-1);
        isStart = isStartService;
        if (client != null) {
            if (client.isOpen()) {
                LogTrack.d("xinge  " + new Gson().toJson(patrolData));
                client.send(new Gson().toJson(patrolData));
            }
        }
    }

    /**
     * Shows the tab at index 0 patrol, 1 report, 2 task or 3 my, creating and adding its fragment
     * to the container the first time; any other index only hides everything.
     */
    private void setFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // All existing fragments are hidden first, so only the chosen one is visible after the
        // commit.
        hintFragment(transaction);
        switch (index) {
            case 0:
                if (patrolfragment != null) {
                    transaction.show(patrolfragment);
                } else {
                    patrolfragment = new PatrolFragment();
                    patrolfragment.setActivity(this);
                    transaction.add(R.id.fragmelayout, patrolfragment);
                }
                // Set again on each visit to the patrol tab; the fragment uses it to show or hide
                // the bottom tab bar.
                patrolfragment.setFragmentCallback(new PatrolFragment.FragmentCallback() {
                    @Override
                    public void set(boolean ishint) {
                        if (ishint) {
                            linearlayout.setVisibility(View.VISIBLE);
                        } else {
                            linearlayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case 1:
                if (messageFragment != null) {
                    transaction.show(messageFragment);
                } else {
                    messageFragment = new ReportFragment();
                    transaction.add(R.id.fragmelayout, messageFragment);
                }
                break;
            case 2:
                if (taskFragment != null) {
                    transaction.show(taskFragment);
                } else {
                    taskFragment = new TaskFragment();
                    transaction.add(R.id.fragmelayout, taskFragment);
                }
                break;
            case 3:
                if (myfragment != null) {
                    transaction.show(myfragment);
                } else {
                    myfragment = new MyFragment();
                    transaction.add(R.id.fragmelayout, myfragment);
                }
                break;
        }
        // A single commit applies the hides plus the show or add together.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back sends the user to the home screen instead of closing the activity, so the socket and
     * the patrol keep running.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * Fetches the current user and copies id, department, organization and user name into dataBean
     * so that later patrol messages carry them.
     */
    public void getUserInfo() {
        ZSFactory.getInstance().getApi()
                .getUserInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Responses that are not successful at the HTTP level are ignored with no retry;
                // only network failures are retried.
                if (response.isSuccessful()) {
                    InfoBean infoBean = new Gson().fromJson(response.body(), InfoBean.class);
                    if (infoBean.getCode() == 200) {
                        if (infoBean.getObject() != null) {
                            dataBean.setUserId(infoBean.getObject().getId());
                            dataBean.setDepartId(infoBean.getObject().getDepartId());
                            dataBean.setOrgId(infoBean.getObject().getOrgId());
                            dataBean.setUserName(infoBean.getObject().getUserName());
                            // Re-attaches the same bean; patrolData already holds it, so this has
                            // no further effect on what is sent.
                            patrolData.setPatrolData(dataBean);
                        }
                    } else if (infoBean.getCode() == 401) {
                        // A 401 code clears the stored login, token and user id, then opens the
                        // login screen.
                        Intent intent = new Intent(HomepageActivity.this, LoginActivity.class);
                        MyPreferencesManager.putLogin(false);
                        MyPreferencesManager.putString("token", "");
                        MyPreferencesManager.putString("userId", "");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 巡逻数据需要用户信息：网络失败时稍后再取
                if (!isDestroyed()) {
                    // Retries every second until a call succeeds or the activity is destroyed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUserInfo();
                        }
                    }, 1000);
                }
            }
        });
    }
}
