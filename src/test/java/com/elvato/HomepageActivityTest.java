/*
 * Tests the app's start against a StubServer that each test starts and stops. The tests cover
 * GuideActivity's policy dialog on a first run and its jump to HomepageActivity on later runs, and
 * switching between the four tabs. They also cover a login that is missing or has an unknown
 * token, the back key pressed twice, a permission refused for good, user info fetched once the
 * server answers, and a socket server that accepts but never replies. Screens are checked through
 * the intents Robolectric records; next() drains them and skips intents that have no component.
 * State passes through MyPreferencesManager: token, user id, login flag and server URLs are set
 * before an activity is built.
 */
package com.elvato;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.elvato.Acitvity.GuideActivity;
import com.elvato.Bean.PatrolData;
import com.elvato.Fragment.MyFragment;
import com.elvato.Fragment.PatrolFragment;
import com.elvato.Fragment.ReportFragment;
import com.elvato.Fragment.TaskFragment;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher's first and later runs, the four tabs, and a stale login. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ServerHost.started();
        // the user grants location and storage at the system prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drains recorded intents and returns the class name of the first one with a component.
     * Intents without a component are consumed and skipped, and null means none was left.
     */
    private static String next(android.app.Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsTheGuideAndThePolicyThenEntersTheApp() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.agreement).performClick();
        // The agreement link opens a details screen while the dialog stays open.
        assertEquals("com.elvato.Acitvity.IntriduceDetailActivity", next(guide));
        policy.findViewById(R.id.btn_pos).performClick();
        assertFalse(policy.isShowing());
        // Accepting closes the dialog, but the guide stays until start_in is tapped.
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.start_in).performClick();
        assertEquals(HomepageActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void decliningThePolicyClosesTheApp() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunsGoStraightToTheTabs() {
        // Running the homepage once sets the flag getUse reads. After that the guide forwards
        // straight to the homepage and finishes.
        Robolectric.buildActivity(HomepageActivity.class).setup();
        assertTrue(MyPreferencesManager.getUse());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(HomepageActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    /**
     * Runs pending transactions first, then checks the first fragment of the type. It is shown
     * only if present and not hidden; an absent fragment counts as not shown.
     */
    private static boolean shown(HomepageActivity home, Class<? extends Fragment> type) {
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return !fragment.isHidden();
            }
        }
        return false;
    }

    @Test
    public void eachTabOpensItsFragment() {
        // Token, user id and login flag are all stored before building, as the task tab requires a
        // login.
        MyPreferencesManager.putString("token", server.tokenFor(1));
        MyPreferencesManager.putInt("UserId", 1);
        MyPreferencesManager.putLogin(true);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        assertTrue(shown(home, PatrolFragment.class));
        home.findViewById(R.id.home_message).performClick();
        assertTrue(shown(home, ReportFragment.class));
        assertFalse(shown(home, PatrolFragment.class));
        home.findViewById(R.id.home_task).performClick();
        assertTrue(shown(home, TaskFragment.class));
        home.findViewById(R.id.home_my).performClick();
        assertTrue(shown(home, MyFragment.class));
        home.findViewById(R.id.home_patrol).performClick();
        assertTrue(shown(home, PatrolFragment.class));
    }

    @Test
    public void theTaskTabAsksForALoginWhenLoggedOut() {
        // A token is stored but putLogin is never called. The task tab then sends the user to
        // LoginActivity and stays hidden.
        MyPreferencesManager.putString("token", server.tokenFor(1));
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.findViewById(R.id.home_task).performClick();
        assertEquals("com.elvato.Acitvity.LoginActivity", next(home));
        assertFalse(shown(home, TaskFragment.class));
    }

    @Test
    public void anUnknownTokenLogsOutAndOpensTheLogin() {
        // The server does not know "stale", so the homepage's call with it is expected to log the
        // user out.
        MyPreferencesManager.putString("token", "stale");
        MyPreferencesManager.putLogin(true);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        Await.until(() -> !MyPreferencesManager.getLogin());
        assertEquals("com.elvato.Acitvity.LoginActivity", next(home));
        // The default "x" makes this fail if the key were removed rather than stored as an empty
        // value.
        assertEquals("", MyPreferencesManager.getString("token", "x"));
    }

    @Test
    public void onlyTheBackKeyTwiceLeavesTheApp() {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Two volume presses must not count toward leaving. Only two back presses in a row finish
        // the activity.
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume);
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume);
        assertFalse(home.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** Refused with "don't ask again" (the system shows no rationale): the homepage stops asking. */
    @Test
    public void aPermissionRefusedForGoodIsNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Permission results are delivered to the RxPermissions fragment directly, since a denial
        // in Robolectric produces no system reply.
        Fragment asking = home.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // The last request is kept to compare against after the denials.
        ShadowActivity.PermissionsRequest last = shadowOf(home).getLastRequestedPermission();
        for (int code = 1; code <= 2; code++) {   // the homepage's request and the patrol tab's
            asking.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The same request object means no new request was made after the two refusals.
        assertSame(last, shadowOf(home).getLastRequestedPermission());
    }

    /** The user info missed while the back end was unreachable is fetched once it answers: the patrol data needs it. */
    @Test
    public void userInfoMissedOfflineIsFetchedLater() throws Exception {
        MyPreferencesManager.putString("token", server.tokenFor(1));
        // Port 0 picks a free port. The socket is closed at once, so connections to that port are
        // refused while the homepage starts.
        try (ServerSocket closed = new ServerSocket(0)) {
            MyPreferencesManager.putString("SERVER_URL", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Pointing the URL at the live server only after setup means the first user-info call
        // fails and a later one has to succeed.
        MyPreferencesManager.putString("SERVER_URL", server.httpUrl());
        Await.until(() -> {
            // Each poll moves the clock 500 ms, so the homepage's retries can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ((PatrolData.PatrolDataBean) ReflectionHelpers.getField(home, "dataBean")).getUserId() == 1;
        });
    }

    /** A socket server that takes the connection and never answers holds up neither the homepage nor its reconnects. */
    @Test
    public void aSilentSocketServerHoldsUpNothing() throws Exception {
        // Binds the loopback address with a backlog of 50. The thread below counts each accepted
        // connection and closes it after 4 s without ever replying.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        AtomicInteger accepted = new AtomicInteger(), dropped = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = silent.accept();
                    accepted.incrementAndGet();
                    new Thread(() -> {
                        try {
                            Thread.sleep(4000);
                            s.close();
                            dropped.incrementAndGet();
                        } catch (Exception ignored) {
                        }
                    }).start();
                }
            } catch (Exception ignored) {
            }
        }).start();
        MyPreferencesManager.putString("SOCKET_URL", "ws://127.0.0.1:" + silent.getLocalPort() + "/websocket?userId=");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Nothing has been dropped yet when setup returns, so building the homepage did not wait
        // out the 4 s.
        assertEquals(0, dropped.get());
        // Waits for the server to drop the first connection and for the client read from the field
        // "client" to report itself closed.
        Await.until(() -> dropped.get() == 1 && ((org.java_websocket.client.WebSocketClient) ReflectionHelpers.getField(home, "client")).isClosed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the reconnect
        // Still one drop after a second, so the reconnect has not been held up by a second 4 s
        // wait.
        assertEquals(1, dropped.get());
        Await.until(() -> accepted.get() == 2);
        // Closing the server socket makes accept throw, which ends the accept thread.
        silent.close();
    }
}
