/*
 * Exercises ZhuShouApplication's singleton and its list of tracked activities, the
 * MyPreferencesManager flags, and the loading dialog that BaseWhriteActivity and BaseFragment show
 * and hide. The dialog tests read the shown NetWorkDialog through ShadowDialog, hide it from a
 * plain thread and poll with Await until the change shows. They then repeat the calls after the
 * host is finishing or destroyed, to check that nothing is shown and nothing throws.
 */
package com.elvato;

import android.app.Activity;

import com.elvato.Fragment.BaseFragment;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.NetWorkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZhuShouApplicationTest {

    @Test
    public void storedFlagsRoundTripThroughTheApplicationsInit() {
        assertSame(RuntimeEnvironment.getApplication(), ZhuShouApplication.getInstance());
        MyPreferencesManager.putLogin(true);
        MyPreferencesManager.putNormal(true);
        MyPreferencesManager.putRecovery(false);
        MyPreferencesManager.putString("token", "t1");
        MyPreferencesManager.putInt("UserId", 7);
        assertTrue(MyPreferencesManager.getLogin());
        assertTrue(MyPreferencesManager.getNormal());
        assertFalse(MyPreferencesManager.getRecovery());
        assertEquals("t1", MyPreferencesManager.getString("token", ""));
        assertEquals(7, MyPreferencesManager.getInt("UserId", -1));
        // Overwriting a flag is read back at once, not the first value stored.
        MyPreferencesManager.putLogin(false);
        assertFalse(MyPreferencesManager.getLogin());
    }

    @Test
    public void finishActivityClosesOnlyTheTrackedActivities() {
        Activity kept = Robolectric.buildActivity(BaseWhriteActivity.class).setup().get();
        Activity tracked = Robolectric.buildActivity(BaseWhriteActivity.class).setup().get();
        ZhuShouApplication.getInstance().addActivity(kept);
        ZhuShouApplication.getInstance().addActivity(tracked);
        // Removing an activity takes it off the list without finishing it, so finishActivity then
        // reaches only the one still tracked.
        ZhuShouApplication.getInstance().removeActivity(kept);
        ZhuShouApplication.getInstance().finishActivity();
        assertTrue(tracked.isFinishing());
        assertFalse(kept.isFinishing());
    }

    @Test
    public void loadingDialogShowsAndHidesFromAnyThreadAndNotWhenFinishing() throws Exception {
        ActivityController<BaseWhriteActivity> controller = Robolectric.buildActivity(BaseWhriteActivity.class).setup();
        final BaseWhriteActivity activity = controller.get();
        activity.showDialog();
        NetWorkDialog dialog = (NetWorkDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // hideDialog runs off the main thread here; the join makes sure it has returned before
        // polling starts.
        Thread worker = new Thread(activity::hideDialog);
        worker.start();
        worker.join();
        Await.until(() -> !dialog.isShowing());
        // A second hide on a dialog that is already hidden must pass without error.
        activity.hideDialog();
        activity.finish();
        // Once the activity is finishing, showDialog leaves the dialog hidden.
        activity.showDialog();
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void fragmentLoadingDialogIsSafeAfterItsViewIsGone() throws Exception {
        ActivityController<BaseWhriteActivity> controller = Robolectric.buildActivity(BaseWhriteActivity.class).setup();
        BaseFragment fragment = new BaseFragment();
        // Added by tag with commitNow, so the fragment is attached before showDialog runs.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        fragment.showDialog();
        // Polls, because the dialog may appear only after the main looper runs.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof NetWorkDialog && ShadowDialog.getLatestDialog().isShowing());
        NetWorkDialog dialog = (NetWorkDialog) ShadowDialog.getLatestDialog();
        Thread worker = new Thread(fragment::hideDialog);
        worker.start();
        worker.join();
        Await.until(() -> !dialog.isShowing());
        controller.pause().stop().destroy();
        // After destroy the fragment's view is gone; both calls must return quietly and the dialog
        // must stay hidden.
        fragment.showDialog();
        fragment.hideDialog();
        Await.until(() -> !dialog.isShowing());
    }
}
