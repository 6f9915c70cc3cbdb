/*
 * Drives MapLocationActivity under Robolectric against a StubServer that ServerHost starts with a
 * login, after ServerHost.onPatrol has put id 2 on patrol at the given point with "1.5" as its
 * distance. The single test waits for the AMap to show one marker and checks the marker's title
 * and latitude. It then fires the map's marker-click listener and reads the right-hand panel's
 * fields. Last, it sends a touch to the activity and expects the panel hidden again.
 */
package com.elvato.Acitvity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.R;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ServerHost.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void peopleOnPatrolAreMarkersAndATapShowsThatPersonsPanel() throws Exception {
        ServerHost.onPatrol(server, 2, 30.2705, 120.1512, "1.5");
        MapLocationActivity activity = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        // Markers arrive after an asynchronous server answer, so reading the list at once could
        // find it empty; Await.until polls until exactly one is there.
        Await.until(() -> map.getMapScreenMarkers().size() == 1);

        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals("李四", marker.getTitle());
        assertEquals(30.2705, marker.getPosition().latitude, 1e-9);
        View panel = activity.findViewById(R.id.ll_right_view);
        assertEquals(View.GONE, panel.getVisibility());

        // The listener is called directly, because nothing taps the map view under Robolectric;
        // this is the same path a real marker tap takes.
        map.getOnMarkerClickListener().onMarkerClick(marker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("李四", text(activity, R.id.tvName));
        assertEquals("13800000002", text(activity, R.id.tvPhone));
        assertEquals("第一巡防中队", text(activity, R.id.tvPosition));
        assertEquals("西湖区巡防大队", text(activity, R.id.tvCompany));
        // The "1.5" passed to onPatrol comes back unchanged as the kilometre figure.
        assertEquals("1.5", text(activity, R.id.tvKM));

        long now = SystemClock.uptimeMillis();
        // A fresh ACTION_DOWN at (100, 100) with equal down and event times, routed through the
        // activity's dispatchTouchEvent, is enough to hide the open panel.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static String text(MapLocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
