/*
 * Robolectric tests drive DistributeLeafletsActivity for report id 1 against a StubServer from
 * ServerHost.loggedIn. They pick a time, a department and people, type a requirement and submit,
 * then read back what the stub stored. setUp waits until the report text has loaded, and tearDown
 * stops the stub. tapRow waits for a dialog of a given class to show rows, then clicks one by
 * name. answerWithout points SERVER_URL at a missing path for one tap, so that request gets a 404
 * with no body.
 */
package com.elvato.Acitvity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.elvato.Await;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.dialog.ChioceDialog;
import com.elvato.dialog.CustomDatePicker;
import com.elvato.dialog.MultipleChioceDialog;
import com.elvato.server.StubServer;
import com.elvato.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.elvato.ServerHost.click;
import static com.elvato.ServerHost.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DistributeLeafletsActivityTest {
    private StubServer server;
    private DistributeLeafletsActivity activity;

    @Before
    public void setUp() {
        // The stub comes from ServerHost.loggedIn and must be stopped in tearDown, or the next
        // test starts against a running one.
        server = loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributeLeafletsActivity.class).putExtra("id", 1);
        activity = Robolectric.buildActivity(DistributeLeafletsActivity.class, intent).setup().get();
        // The content arrives after setup returns, so the assertions would read an empty field
        // without this poll.
        Await.until(() -> !text(R.id.item_content).isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReportIsDispatchedToTheChosenPeopleByTheDeadline() {
        assertEquals("路边树枝断落，影响通行", text(R.id.item_content));
        assertEquals("杭州市西湖区北山街12号", text(R.id.tvStartAddress));
        // The map's camera is centred on the report's latitude, compared to within 1e-9.
        assertEquals(30.262, ((MapView) activity.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-9);

        click(activity.findViewById(R.id.rlTimeData));
        CustomDatePicker picker = (CustomDatePicker) ShadowDialog.getLatestDialog();
        // Confirming the picker without changing it gives today at 00:00, as the next assertion
        // shows.
        click(picker.findViewById(R.id.tv_confirm));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + " 00:00", text(R.id.tvTimeData));

        click(activity.findViewById(R.id.tvChoiceDepartment));
        tapRow(ChioceDialog.class, "第一巡防中队");
        assertEquals("第一巡防中队", text(R.id.tvChoiceDepartment));

        click(activity.findViewById(R.id.llPeople));
        // 李四 is ticked before 张三; the dialog still returns them in list order.
        tapRow(MultipleChioceDialog.class, "李四");
        tapRow(MultipleChioceDialog.class, "张三");
        // The latest dialog is still the people dialog, so this is its own sure button, not the
        // activity's.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        // The order of the taps is reversed here, because the dialog reports in list order.
        assertEquals("张三,李四", text(R.id.tvPeople));

        ((EditText) activity.findViewById(R.id.edRequirement)).setText("请尽快清理断枝");
        click(activity.findViewById(R.id.tvSure));
        // A successful dispatch finishes the activity; the test polls for that before it reads the
        // stub.
        Await.until(() -> activity.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.reports().get(0).dispatched);
        Store.Task task = server.task(6);
        assertEquals("路边树枝断落，影响通行", task.taskName);
        // The two chosen people come back in the same list order as the names shown at 619.
        assertEquals(Arrays.asList(1, 2), task.joins);
        // The stored deadline has seconds added to the shown time.
        assertEquals(today + " 00:00:00", task.etime);
        // The remark is stored under report 1 and task 6.
        assertEquals("请尽快清理断枝", server.remarks(1, 6).get(0).remark);
    }

    @Test
    public void theChecksRunInOrderTimeDepartmentPeople() {
        click(activity.findViewById(R.id.llPeople));
        // Opening the people list needs a department first, so this warns and opens no dialog.
        assertEquals("请先选择部门", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.tvSure));
        // Submitting checks the time before the department.
        assertEquals("请先选择执行时间", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.rlTimeData));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        click(activity.findViewById(R.id.tvSure));
        assertEquals("请先选择部门", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.tvChoiceDepartment));
        tapRow(ChioceDialog.class, "第二巡防中队");
        click(activity.findViewById(R.id.tvSure));
        // With time and department set, the last check is the people.
        assertEquals("请先选择执行者", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        // None of the failed checks reach the server, so the report stays undispatched.
        assertFalse(server.reports().get(0).dispatched);
    }

    @Test
    public void anAnswerWithoutBodyLeavesTheScreenOpenAndDispatchFails() {
        click(activity.findViewById(R.id.rlTimeData));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The department list request gets no body; the second tap, with the address restored,
        // loads the rows.
        answerWithout(R.id.tvChoiceDepartment);
        click(activity.findViewById(R.id.tvChoiceDepartment));
        tapRow(ChioceDialog.class, "第一巡防中队");
        answerWithout(R.id.llPeople);
        click(activity.findViewById(R.id.llPeople));
        tapRow(MultipleChioceDialog.class, "张三");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        // The submit itself gets no body, which gives 派单失败 while the screen stays open.
        answerWithout(R.id.tvSure);
        assertEquals("派单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(server.reports().get(0).dispatched);
    }

    /** Taps that view while the back end answers 404 (no body), waits for the answer, then restores the address. */
    private void answerWithout(int view) {
        MyPreferencesManager.putString("SERVER_URL", server.httpUrl() + "/missing/");
        click(activity.findViewById(view));
        // The request counts as answered once the latest dialog is no longer showing.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restores the address, so later taps reach the stub's real paths.
        MyPreferencesManager.putString("SERVER_URL", server.httpUrl());
    }

    /** Waits for the dialog of that kind to show, then taps its row with that name. */
    private static void tapRow(Class<? extends Dialog> kind, String name) {
        // All three conditions are needed: the right class, because an earlier dialog may still be
        // the latest one; showing; and rows already laid out.
        Await.until(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler)).getChildCount() > 0);
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // Only laid-out children are searched, so a row scrolled out of view ends in the
        // AssertionError below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.organize_name)).getText().toString())) {
                click(row.findViewById(R.id.pop_linear));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String text(int id) {
        // Reads a TextView of the activity under test as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
