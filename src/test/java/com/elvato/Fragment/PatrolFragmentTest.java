/*
 * Drives PatrolFragment on HomepageActivity through whole patrols against a StubServer. Positions
 * enter through the LocationManager shadow as GPS fixes, and the bound LocationService is driven
 * by hand through its controller. Results are checked on the map, the panels, preferences, SQLite
 * and the server's store. open and logIn bring up a homepage, either with a stored token or
 * through LoginActivity. start taps the start button, starts the service and sends the first fix;
 * at and fix make each later position, DistrictGeocoder answers address lookups, and openElsewhere
 * leaves a patrol open over a second websocket.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.LoginActivityTest;
import com.elvato.Acitvity.ToastActivity;
import com.elvato.Await;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.ServerHost;
import com.elvato.Service.LocationService;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.SQLiteDbHelper;
import com.elvato.dialog.EndDialog;
import com.elvato.dialog.SureDialog;
import com.elvato.receive.ToastReceive;
import com.elvato.server.Store;
import com.elvato.server.StubServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patrol tab of HomepageActivity against the back-end stand-in, positions fed through the location shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PatrolFragmentTest.DistrictGeocoder.class)
public class PatrolFragmentTest {
    /** The device's geocoder: every position lies in 西湖区. */
    @Implements(Geocoder.class)
    public static class DistrictGeocoder {
        /**
         * Reporting the geocoder as present lets the app call getFromLocation rather than treat
         * geocoding as unavailable.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Whatever the coordinates and maxResults, one address with the sub-locality 西湖区 comes
            // back.
            Address address = new Address(Locale.CHINA);
            address.setSubLocality("西湖区");
            return Collections.singletonList(address);
        }
    }

    /** 20 m of latitude; the seeded area of 张三's organisation ends at 30.2800 to the north. */
    private static final double STEP = 0.00018;

    private StubServer server;
    private Application app;
    private ServiceController<LocationService> service;
    private ActivityController<HomepageActivity> home;
    private HomepageActivity activity;
    private PatrolFragment fragment;
    /**
     * Clock for the fixes in milliseconds; at advances it by 2 s before each fix, so fixes arrive
     * in time order with even gaps.
     */
    private long time = 1_700_000_000_000L;
    /**
     * Number of times start has run in this test; the service is created only on the first.
     */
    private int starts;

    @Before
    public void setUp() {
        server = ServerHost.started();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device: the service the fragment binds, a sound for its player, the district of every fix.
        service = Robolectric.buildService(LocationService.class);
        // Binding LocationService returns this controller's binder, so the fragment talks to the
        // same service instance the test starts and inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.get().onBind(new Intent()));
        // Every media source reports a one-hour duration (3,600,000 ms) and no preparation delay,
        // so the fragment's player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A later run: the stored login of 张三 opens the homepage. */
    private void open(String token) {
        // User id 1 must match the token the caller passes, e.g. server.tokenFor(1); "expired"
        // gives a token the server rejects.
        MyPreferencesManager.putString("token", token);
        MyPreferencesManager.putInt("UserId", 1);
        MyPreferencesManager.putLogin(true);
        home = Robolectric.buildActivity(HomepageActivity.class).setup();
        activity = home.get();
        fragment = (PatrolFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmelayout);
    }

    /** A first run: the homepage opens logged out, its 401 opens LoginActivity, and the login's intent comes back to this same homepage. */
    private void logIn(String phone) {
        home = Robolectric.buildActivity(HomepageActivity.class).setup();
        activity = home.get();
        fragment = (PatrolFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmelayout);
        // The homepage's first server call is refused and starts LoginActivity; started skips
        // anything else the homepage started before it.
        Await.until(() -> started(LoginActivity.class));
        LoginActivity login = LoginActivityTest.login(phone, "123456");
        // The intent LoginActivity started after logging in goes to the existing homepage through
        // newIntent, so no second homepage is built.
        home.newIntent(shadowOf(login).getNextStartedActivity());
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** HomepageActivity's tab bar (its own "linearlayout", around the tab buttons). */
    private int tabBar() {
        View v = activity.findViewById(R.id.home_patrol);
        // Walks up the parents to the view with id linearlayout; the fragment has its own view of
        // that id, which view(R.id.linearlayout) finds instead.
        while (v.getId() != R.id.linearlayout) {
            v = (View) v.getParent();
        }
        return v.getVisibility();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private AMap map() {
        return ((MapView) view(R.id.mapView)).getMap();
    }

    private Location at(double lat) {
        // Each position is 2 s after the previous one, and the elapsed-realtime stamp is the same
        // instant in nanoseconds. Longitude and speed stay fixed, so only latitude varies.
        time += 2000;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(120.1500);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1_000_000);
        l.setSpeed(1.5f);
        return l;
    }

    private void fix(double lat) {
        // The fix goes to whatever listeners are registered with the LocationManager, as a GPS
        // update would.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(lat));
    }

    /** Whether the app started the activity since the last look. */
    private boolean started(Class<?> type) {
        // Consumes started intents up to and including the first match, so a later call sees only
        // later starts; intents without a component are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** A patrol of 张三 left open on the server, as another device or a killed app leaves it. */
    private void openElsewhere() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        // The user id 1 is appended to the socket URL; this client only counts down on the first
        // message it receives.
        WebSocketClient other = new WebSocketClient(new URI(server.socketUrl() + 1)) {
            public void onOpen(ServerHandshake h) { }
            public void onMessage(String m) { answered.countDown(); }
            public void onClose(int c, String r, boolean remote) { }
            public void onError(Exception e) { }
        };
        other.connectBlocking();
        // Type 0 with one point inside the area leaves a patrol of user 1 open; the test waits up
        // to 10 s for the server's reply before closing.
        other.send("{\"type\":0,\"patrolData\":{\"locus\":[{\"latitude\":30.27,\"longitude\":120.15,\"inLimit\":1}]}}");
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        other.closeBlocking();
    }

    /** Taps 开始巡逻; the system starts the service the fragment asked for; the first fix starts the patrol. */
    private void start(double lat) {
        view(R.id.startimage).performClick();
        // Waits until the fragment has asked for LocationService; other started services are
        // consumed along the way.
        Await.until(() -> {
            Intent s = shadowOf(app).getNextStartedService();
            return s != null && s.getComponent().getClassName().equals(LocationService.class.getName());
        });
        // create runs once per test, and later patrols reuse the same service.
        if (++starts == 1) {
            service.create();
        }
        service.startCommand(0, starts);   // the fragment stays bound, so the service lives on between patrols
        // The first fix is sent only after the service reports success and the areas are drawn, so
        // it lands in a known area; the map panel then turns visible.
        Await.until(() -> service.get().isSuccess() && !map().getPolygons().isEmpty());
        fix(lat);
        Await.until(() -> view(R.id.fragmentmap).getVisibility() == View.VISIBLE);
    }

    private Store.Patrol newest(int user) {
        List<Store.Patrol> records = server.patrols(user);
        // Sorted by id, ascending, so the last record is the most recent patrol.
        records.sort((a, b) -> a.id - b.id);
        return records.get(records.size() - 1);
    }

    /** The fragment's live bindings to the location service. */
    private long bindings() {
        // Class names starting with PatrolFragment's name cover the fragment and any of its inner
        // or anonymous classes.
        return shadowOf(app).getBoundServiceConnections().stream().filter(c -> c.getClass().getName().startsWith(PatrolFragment.class.getName())).count();
    }

    private int drawn() {
        int n = 0;
        for (Polyline p : map().getPolylines()) {
            // Empty polylines left on the map are not counted.
            n += p.getPoints().isEmpty() ? 0 : 1;
        }
        return n;
    }

    @Test
    public void startDrawsTheAreasSendsTheFirstFixAndShowsThePanel() {
        logIn("13800000001");
        start(30.2700);

        assertEquals(1, map().getPolygons().size());
        assertEquals(1, map().getCircles().size());
        assertEquals(View.GONE, view(R.id.linearlayout).getVisibility());
        assertEquals(View.GONE, tabBar());
        assertEquals("开始巡逻", ShadowToast.getTextOfLatestToast());
        assertTrue(MyPreferencesManager.getNormal());
        // The server's open patrol must hold the first fix, 30.27, as its first track point.
        assertEquals(30.27, server.openPatrol(1).locus.get(0).latitude, 1e-9);
    }

    @Test
    public void trackingCountsTheDistanceInsideTheAreasOnlyAndLeavingIsNoticed() {
        logIn("13800000001");
        // Five fixes follow the start at 30.2790, running from 30.27918 to 30.27990, all south of
        // 30.2800; the test expects four lines and 0.08 km, four steps of 20 m.
        start(30.2790);
        for (int k = 1; k <= 5; k++) {
            fix(30.2790 + k * STEP);
        }
        Await.until(() -> text(R.id.text_km).equals("0.08km"));
        assertEquals(4, drawn());
        assertEquals("0.08", text(R.id.end_xunluo));
        assertEquals("0.08", MyPreferencesManager.getString("distance", ""));
        // Between uploads the pending track is kept in SQLite.
        SQLiteDbHelper helper = new SQLiteDbHelper(app);
        // The four pending points are stored as one JSON array.
        assertEquals(4, new com.google.gson.Gson().fromJson(helper.query(helper.getReadableDatabase()), List.class).size());

        // Started activities are cleared so the leaving notice is the next one.
        shadowOf(app).clearNextStartedActivities();
        // Fixes 6 and 7 lie at 30.28008 and 30.28026, past the area's northern edge; they are
        // drawn (six lines), but the distance stays 0.08 km and ToastActivity is started as the
        // notice.
        fix(30.2790 + 6 * STEP);
        fix(30.2790 + 7 * STEP);
        Await.until(() -> drawn() == 6);
        assertEquals("0.08km", text(R.id.text_km));
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(ToastActivity.class.getName(), notice.getComponent().getClassName());
        ToastActivity toast = Robolectric.buildActivity(ToastActivity.class, notice).setup().get();
        assertFalse(((TextView) toast.findViewById(R.id.show_time)).getText().toString().isEmpty());
        toast.findViewById(R.id.toast_active).performClick();
        // The notice's button closes that screen.
        assertTrue(toast.isFinishing());

        // three and a half hours in, the next fix brings the first spoken warning
        ReflectionHelpers.setField(fragment, "allTime", System.currentTimeMillis() - 211 * 60_000L);
        fix(30.2790 + 8 * STEP);
        Await.until(() -> "本次巡逻将在三十分钟后自动结束".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    }

    /** 李四 logs in on the open homepage: its socket and patrol data are his, and each patrol counts its own fixes. */
    @Test
    public void endSendsTheTrackClosesTheRecordAndResetsTheTab() {
        logIn("13800000002");
        // The homepage's socket must have moved to user 2's URL after the login, before the patrol
        // starts.
        Await.until(() -> ((WebSocketClient) ReflectionHelpers.getField(activity, "client")).getURI().toString().endsWith("userId=2"));
        start(30.2700);
        view(R.id.end).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EndDialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_msg).getVisibility());   // under 100 m
        // btn_neg only closes the dialog, so the patrol goes on; seven fixes 20 m apart then give
        // 0.12 km, six steps.
        dialog.findViewById(R.id.btn_neg).performClick();
        for (int k = 1; k <= 7; k++) {
            fix(30.2700 + k * STEP);
        }
        Await.until(() -> text(R.id.text_km).equals("0.12km"));

        view(R.id.end).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // At 120 m the short-distance line is hidden, and btn_pos ends the patrol.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_msg).getVisibility());
        dialog.findViewById(R.id.btn_pos).performClick();
        Await.until(() -> "巡逻已结束".equals(ShadowToast.getTextOfLatestToast()));

        // After ending, user 2 has no open patrol, and the newest record has an end time, 0.12 km
        // and five track points. The panels and tab bar are back, the map is empty, the patrol
        // flag is off, the stored distance is empty and LocationService has been stopped.
        assertNull(server.openPatrol(2));
        Store.Patrol closed = newest(2);
        assertNotNull(closed.etime);
        assertEquals(0.12, closed.totalDistance, 1e-9);
        assertEquals(5, closed.locus.size());
        assertEquals(View.VISIBLE, view(R.id.linearlayout).getVisibility());
        assertEquals(View.GONE, view(R.id.fragmentmap).getVisibility());
        assertEquals(View.VISIBLE, tabBar());
        assertTrue(map().getPolylines().isEmpty() && map().getPolygons().isEmpty());
        assertFalse(MyPreferencesManager.getNormal());
        assertEquals("", MyPreferencesManager.getString("distance", "0"));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The second start reuses the service: starts is 2, so only startCommand runs.
        start(30.2650);   // 700 m south of where the first ended
        for (int k = 1; k <= 8; k++) {
            fix(30.2650 + k * STEP);
        }
        // Eight fixes give seven lines and 0.14 km.
        Await.until(() -> drawn() == 7);
        assertEquals("0.14km", text(R.id.text_km));
        // A second patrol must not add a second binding.
        assertEquals(1, bindings());
        view(R.id.end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Await.until(() -> server.openPatrol(2) == null);
        assertEquals(0.14, newest(2).totalDistance, 1e-9);
        // Three records for user 2, counting the two patrols ended here.
        assertEquals(3, server.patrols(2).size());

        // leaving the homepage lets go of the service, the notice receiver, the socket and its reconnects
        home.destroy();
        // After destroy, no binding or ToastReceive registration is left, the socket closes, and
        // the handler holds no pending runnable.
        assertEquals(0, bindings());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof ToastReceive));
        Await.until(() -> ((WebSocketClient) ReflectionHelpers.getField(activity, "client")).isClosed());
        assertFalse(((Handler) ReflectionHelpers.getField(activity, "handler")).hasCallbacks(ReflectionHelpers.getField(activity, "runnable")));
    }

    @Test
    public void aStartTheBackEndFailsClosesTheDialog() throws Exception {
        open(server.tokenFor(1));
        // Port 0 lets the system pick a free port; every request gets a 500 with no body.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        broken.start();
        MyPreferencesManager.putString("SERVER_URL", "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        view(R.id.startimage).performClick();
        Await.until(() -> "开始巡逻失败".equals(ShadowToast.getTextOfLatestToast()));
        // The start request fails with the toast, and the dialog the start tap showed must be
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // stop(0) stops the server without waiting for open exchanges.
        broken.stop(0);
    }

    @Test
    public void aPatrolOpenElsewhereIsForceEndedFromSureDialog() throws Exception {
        // With a patrol already open for user 1, the start tap brings up SureDialog instead of
        // starting.
        openElsewhere();
        logIn("13800000001");
        view(R.id.startimage).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof SureDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Await.until(() -> "巡逻已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.openPatrol(1));
        // Force-ending leaves no open patrol on the server and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anExpiredLoginOpensLoginActivity() {
        open("expired");
        Await.until(() -> started(LoginActivity.class));   // HomepageActivity's user info
        // The start tap with the rejected token starts LoginActivity again and clears the login
        // flag.
        view(R.id.startimage).performClick();
        Await.until(() -> started(LoginActivity.class));
        assertFalse(MyPreferencesManager.getLogin());
    }

    @Test
    public void anInterruptedPatrolIsEndedWithItsStoredTrack() throws Exception {
        openElsewhere();
        // State as an interrupted run leaves it: patrol flag on, stored distance 0.35 and two
        // track points in SQLite, plus an open patrol on the server with one point.
        MyPreferencesManager.putNormal(true);
        MyPreferencesManager.putString("distance", "0.35");
        SQLiteDbHelper helper = new SQLiteDbHelper(app);
        helper.insert(helper.getWritableDatabase(), "[{\"latitude\":30.271,\"longitude\":120.15,\"inLimit\":1},{\"latitude\":30.272,\"longitude\":120.15,\"inLimit\":1}]");

        open(server.tokenFor(1));
        // Opening the homepage ends that patrol by itself. The closed record has the stored 0.35
        // km and 1 + 2 = 3 points, and SQLite is emptied.
        Await.until(() -> !MyPreferencesManager.getNormal());
        assertNull(server.openPatrol(1));
        Store.Patrol closed = newest(1);
        assertEquals(0.35, closed.totalDistance, 1e-9);
        assertEquals(3, closed.locus.size());
        assertEquals("", helper.query(helper.getReadableDatabase()));
    }

    @Test
    public void closeAndSwitchToggleTheMapPanelAndTheTabBar() {
        open(server.tokenFor(1));
        // close shows the end panel and the tab bar and hides the map panel; switchgg reverses all
        // three.
        view(R.id.close).performClick();
        assertEquals(View.VISIBLE, view(R.id.endlinearlayout).getVisibility());
        assertEquals(View.GONE, view(R.id.fragmentmap).getVisibility());
        assertEquals(View.VISIBLE, tabBar());

        view(R.id.switchgg).performClick();
        assertEquals(View.VISIBLE, view(R.id.fragmentmap).getVisibility());
        assertEquals(View.GONE, view(R.id.endlinearlayout).getVisibility());
        assertEquals(View.GONE, tabBar());
    }

    /** The track filter: a lone jump is not drawn; five fixes at the new place move the track there. */
    @Test
    public void aLoneJumpIsNotDrawnButFiveFixesThereMoveTheTrack() {
        open(server.tokenFor(1));
        // drawLines is called directly with true as its second argument, so no service or location
        // manager is involved.
        fragment.drawLines(new AMapLocation(at(30.2700)), true);
        fragment.drawLines(new AMapLocation(at(30.2700 + STEP)), true);
        assertEquals(1, drawn());
        // 30.2750 is about 535 m north of the previous fix (0.00482 degrees at 20 m per 0.00018),
        // and it adds no line.
        fragment.drawLines(new AMapLocation(at(30.2750)), true);
        assertEquals(1, drawn());
        // Four fixes about 5.5 m (0.00005 degrees) apart follow the jump, making five at the new
        // place: still one drawn line, but it now starts at or north of 30.2750.
        for (int k = 1; k <= 4; k++) {
            fragment.drawLines(new AMapLocation(at(30.2750 + k * 0.00005)), true);
        }
        assertEquals(1, drawn());
        assertTrue(map().getPolylines().get(map().getPolylines().size() - 1).getPoints().get(0).latitude >= 30.2750);
    }
}
