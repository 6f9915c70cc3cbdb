/*
 * Sets up Robolectric tests of HomepageActivity's report tab. Before each test, startServer starts
 * a StubServer, logs user 1 in through the preferences, clears the static geocoder addresses,
 * points external storage at the parent of TheValueOnAll.PICTURE_PARENT and grants the
 * permissions; stopServer stops the server afterwards. A test calls openTab first, because
 * adapter, list and row read the fragment it finds. fixAt fills the address list that the
 * Addresses shadow returns and then delivers a GPS fix, so the list is in place before any
 * listener geocodes.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvato.Adapter.ReportAdapter;
import com.elvato.Await;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.ServerHost;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.ZhuShouApplication;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomepageActivity's 上报 tab, a logged-in user, the back-end stand-in on 127.0.0.1. Positions go
 * in through the location shadow, addresses through {@link Addresses} (ShadowGeocoder keeps them
 * per Geocoder; the AMap stand-in makes its own).
 */
abstract class ReportTestBase {
    /**
     * Made in startServer and stopped in stopServer; logIn needs it running to get a token.
     */
    StubServer server;
    /**
     * Set only by openTab, so host, fragment and every helper that reads them need openTab to have
     * run.
     */
    ActivityController<HomepageActivity> host;
    ReportFragment fragment;

    @Implements(Geocoder.class)
    public static class Addresses {
        /**
         * Static, so every Geocoder sees the same list; startServer replaces it so addresses from
         * one test never reach the next.
         */
        static List<Address> list = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so code that checks first still goes on to
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a new list holding at most maxResults leading entries: three addresses and
            // maxResults 1 give only the first, and an empty list gives an empty result. Copying
            // detaches the result from the static list.
            return new ArrayList<>(list.subList(0, Math.min(maxResults, list.size())));
        }
    }

    @Before
    public void startServer() {
        server = ServerHost.started();
        logIn(1);
        // A static flag on the application is reset so a value left by an earlier test cannot
        // carry over.
        ZhuShouApplication.isrefresh = false;
        Addresses.list = new ArrayList<>();
        // The storage root is the parent of PICTURE_PARENT's own folder, so that folder sits
        // directly under the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(new File(TheValueOnAll.PICTURE_PARENT).getParentFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void logIn(int userId) {
        // The token comes from the running server, so calls the app makes with it are accepted as
        // this user.
        MyPreferencesManager.putString("token", server.tokenFor(userId));
        MyPreferencesManager.putInt("UserId", userId);
        MyPreferencesManager.putLogin(true);
    }

    /** Opens HomepageActivity's 上报 tab and waits for its first page. */
    void openTab(final int rows) {
        // setup() runs create, start and resume, so the home screen is live before its tab button
        // is clicked.
        host = Robolectric.buildActivity(HomepageActivity.class).setup();
        host.get().findViewById(R.id.home_message).performClick();
        // Runs the tab switch now, so the loop below finds the ReportFragment. If no
        // ReportFragment is found, fragment keeps its earlier value.
        host.get().getSupportFragmentManager().executePendingTransactions();
        for (android.support.v4.app.Fragment shown : host.get().getSupportFragmentManager().getFragments()) {
            if (shown instanceof ReportFragment) {
                fragment = (ReportFragment) shown;
            }
        }
        // Drops intents started while the screen opened, so later calls to next() see only what
        // the test started.
        shadowOf(host.get()).clearNextStartedActivities();
        waitRows(rows);
    }

    void waitRows(final int rows) {
        // Waits for an exact row count, then settle lays the rows out so row(position) can find
        // their view holders.
        Await.until(() -> adapter().getData().size() == rows);
        settle();
    }

    ReportAdapter adapter() {
        return (ReportAdapter) list().getAdapter();
    }

    RecyclerView list() {
        return (RecyclerView) fragment.getView().findViewById(R.id.report_new_recycle);
    }

    View row(int position) {
        // The view holder is null for a position that has not been laid out, so the position must
        // be on screen after settle.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the frames run, so that views are laid out. */
    static void settle() {
        // Moves the main looper's clock 200 ms forward and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The screen the activity started last, checked and built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next recorded intent; if none was started it is null and the line below
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from the same intent, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The place the next fix is taken at, with the addresses the geocoder knows there. */
    static void fixAt(double latitude, double longitude, Address... addresses) {
        // Set before the fix is delivered, because a listener may geocode as soon as it receives
        // the location.
        Addresses.list = new ArrayList<>(Arrays.asList(addresses));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current time, so it does not carry a zero time.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    static Address address(String line, String featureName, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setFeatureName(featureName);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /**
     * Creates missing parent folders and writes size zero bytes: size 4 gives a 4-byte file and
     * size 0 an empty one. It returns the same File so the call can be used inline.
     */
    static File file(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
