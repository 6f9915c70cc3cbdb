/*
 * Drives LocationService two ways: fixes handed straight to its AMap listener show what reaches
 * the drawLocation callback, and fixes simulated through the Android LocationManager after a start
 * command show the isInner state and the wake lock. Each test has a fresh stub back end, with its
 * address and user 1's token stored before the service is created. The callback records only the
 * type of each fix it gets, in order.
 */
package com.elvato.Service;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.elvato.Await;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The location service's rules: which fixes it passes on, and inside/outside from the area fences. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private StubServer server;
    private ServiceController<LocationService> controller;
    private LocationService service;
    /**
     * The type argument of each drawLocation call, in arrival order; the assertions compare the
     * whole sequence.
     */
    private final List<Integer> types = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        MyPreferencesManager.putString("SERVER_URL", server.httpUrl());
        MyPreferencesManager.putString("token", server.tokenFor(1));
        controller = Robolectric.buildService(LocationService.class).create();
        service = controller.get();
        service.setdrawLocation((location, type) -> types.add(type));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a GPS fix at longitude 120.1500, where 0.0010 of latitude is about 111 m. The time is
     * in milliseconds from the start of the test track and sets both wall-clock and elapsed time,
     * the latter in nanoseconds (2000 ms gives 2,000,000,000 ns).
     */
    private static Location at(double lat, long time, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(120.1500);
        l.setTime(1_700_000_000_000L + time);
        l.setElapsedRealtimeNanos(time * 1_000_000);
        l.setSpeed(speed);
        return l;
    }

    /** Started again with no screen bound (the system's restart): fixes have no one to go to, and one wake lock is held at a time. */
    @Test
    public void aServiceWithNoScreenTakesFixesAndHoldsOneWakeLock() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A second service, separate from the one in setUp and given no drawLocation callback.
        ServiceController<LocationService> alone = Robolectric.buildService(LocationService.class).create();
        alone.startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(30.2700, 0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The second start must release the lock that the first start took.
        alone.startCommand(0, 2);
        assertFalse(first.isHeld());
        alone.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aFixIsPassedOnOnlyWhenMovingAndWithin34MetresASecond() {
        // Traced against the last fix passed on: the first goes through as type 1, and the
        // standing one (speed 0) is dropped. From 30.2700 to 30.2720 is about 222 m, which in 4 s
        // is about 55 m/s, so that fix is dropped; the same 222 m over 8 s is about 28 m/s, under
        // 34, so it goes through as type 0.
        service.mLocationListener.onLocationChanged(new AMapLocation(at(30.2700, 0, 1)));
        service.mLocationListener.onLocationChanged(new AMapLocation(at(30.2702, 2000, 0)));   // standing
        service.mLocationListener.onLocationChanged(new AMapLocation(at(30.2720, 4000, 1)));   // 222 m in 4 s
        service.mLocationListener.onLocationChanged(new AMapLocation(at(30.2720, 8000, 1)));   // 222 m in 8 s
        assertEquals(Arrays.asList(1, 0), types);
    }

    @Test
    public void theFencesTellWhenThePatrolLeavesAndReentersTheArea() {
        controller.startCommand(0, 1);
        // Fixes are simulated only after isSuccess turns true.
        Await.until(service::isSuccess);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(at(30.2796, 0, 1));
        // 0.0002 of latitude in 2 s is about 11 m/s, so both fixes are passed on and both lie
        // inside the area.
        shadowOf(manager).simulateLocation(at(30.2798, 2000, 1));
        Await.until(() -> types.size() == 2 && service.isInner());
        shadowOf(manager).simulateLocation(at(30.2802, 4000, 1));    // north of the area's edge at 30.2800
        Await.until(() -> !service.isInner());
        shadowOf(manager).simulateLocation(at(30.2798, 6000, 1));
        Await.until(service::isInner);
    }
}
