package com.elvato;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvato.Acitvity.GuideActivity;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertEquals("com.elvato.Acitvity.IntriduceDetailActivity", next(guide));
        policy.findViewById(R.id.btn_pos).performClick();
        assertFalse(policy.isShowing());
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
        Robolectric.buildActivity(HomepageActivity.class).setup();
        assertTrue(MyPreferencesManager.getUse());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(HomepageActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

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
        MyPreferencesManager.putString("token", server.tokenFor(1));
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.findViewById(R.id.home_task).performClick();
        assertEquals("com.elvato.Acitvity.LoginActivity", next(home));
        assertFalse(shown(home, TaskFragment.class));
    }

    @Test
    public void anUnknownTokenLogsOutAndOpensTheLogin() {
        MyPreferencesManager.putString("token", "stale");
        MyPreferencesManager.putLogin(true);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        Await.until(() -> !MyPreferencesManager.getLogin());
        assertEquals("com.elvato.Acitvity.LoginActivity", next(home));
        assertEquals("", MyPreferencesManager.getString("token", "x"));
    }
}
