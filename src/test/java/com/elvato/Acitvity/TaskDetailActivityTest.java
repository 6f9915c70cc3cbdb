/*
 * Opens TaskDetailActivity through the "taskid" extra and checks it against the StubServer, on a
 * 1600dp-high screen configuration. open() waits until the status text arrives. The tests cover
 * task 2's fields, lists and navigation intent, destroying the activity before its answer is
 * handled, and task 1's return and receive actions. The last test checks that an added remark is
 * trimmed, stored and listed.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.elvato.R;
import com.elvato.ServerHost;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.elvato.ServerHost.click;
import static com.elvato.Fragment.TaskHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task detail (row tap, "taskid") against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TaskDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ServerHost.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TaskDetailActivity open(String taskId) {
        final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskid", taskId)).setup().visible().get();
        // The status text is set when the detail answer is shown, so a non-empty status means the
        // screen is filled.
        until(() -> detail.taskStatus.getText().length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheTaskWithParticipantsReportsRemarksAndNavigation() {
        TaskDetailActivity detail = open("2");
        assertEquals("杭州市上城区湖滨路", detail.itemAddress.getText().toString());
        assertEquals("执行中", detail.taskStatus.getText().toString());
        assertEquals(View.VISIBLE, detail.itemImageOne.getVisibility());
        assertEquals(1, detail.personRecycle.getAdapter().getItemCount());
        assertEquals(1, detail.taskSituation.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.linearRemark.getVisibility());
        assertEquals(1, detail.remarkRecycle.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.receivedLinear.getVisibility());
        // A task already in progress shows the received area and hides the receive buttons.
        assertEquals(View.GONE, detail.receiveLinear.getVisibility());

        click(detail.taskDaohang);   // no map app: nothing opens
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Once the package that the navigation code checks for is installed, the button starts an
        // intent for it.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(detail.getPackageManager()).installPackage(amap);
        click(detail.taskDaohang);
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The URI carries the task's latitude and longitude.
        assertEquals("androidamap://navi?sourceApplication=巡防助手&lat=30.2610&lon=120.1630&dev=1&style=2",
                navi.getData().toString());
    }

    @Test
    public void leavingBeforeTheDetailArrivesIsQuiet() throws InterruptedException {
        ActivityController<TaskDetailActivity> gone = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskid", "2")).create();
        // Polls up to 500 × 10 ms for the answer to be posted to the main looper, then destroys
        // the activity before the looper runs it; running it with idle() must not throw.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);   // the answer waits on the main thread
        gone.destroy();
        shadowOf(getMainLooper()).idle();
        assertTrue(gone.get().isDestroyed());
    }

    @Test
    public void receiveAndReturnInTheDetail() {
        TaskDetailActivity detail = open("1");
        assertEquals("待接收", detail.taskStatus.getText().toString());
        assertEquals(View.VISIBLE, detail.receiveLinear.getVisibility());
        // A task waiting to be received shows the receive area and hides the execution area.
        assertEquals(View.GONE, detail.taskZhixingLinear.getVisibility());
        click(detail.taskReback);
        Intent reback = shadowOf(detail).getNextStartedActivity();
        assertEquals(RebackTaskActivity.class.getName(), reback.getComponent().getClassName());
        // Returning the task passes its id to RebackTaskActivity.
        assertEquals("1", reback.getStringExtra("id"));

        click(detail.taskReceive);
        until(() -> "执行中".equals(detail.taskStatus.getText().toString()));
        // After receiving, the server holds status 1 for the task, matching the status text now
        // shown.
        assertEquals(1, (int) server.taskStatus(1));
        assertEquals(View.VISIBLE, detail.receivedLinear.getVisibility());
        assertEquals(View.GONE, detail.receiveLinear.getVisibility());
    }

    @Test
    public void remarkInTheDetailIsStoredAndShown() {
        TaskDetailActivity detail = open("1");
        click(detail.addRemark);
        // An empty remark is refused with a toast and sends nothing.
        assertEquals("请填写备注内容", ShadowToast.getTextOfLatestToast());
        detail.contentRemark.setText("  已到达断桥  ");
        click(detail.addRemark);
        // The task had one remark, so a second row means the new one was added.
        until(() -> detail.remarkRecycle.getAdapter().getItemCount() == 2);
        // The surrounding spaces were trimmed before the remark was stored.
        assertEquals("已到达断桥", server.remarks(1, 1).get(1).remark);
        // The input is cleared after a successful send.
        assertEquals("", detail.contentRemark.getText().toString());
    }
}
