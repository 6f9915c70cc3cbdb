/*
 * Tests the task tab against StubServer through the TaskHost helpers. Each test logs in through
 * ServerHost.loggedIn and stops the server afterwards. Most tests open the tab with taskTab,
 * choose page 0 (open) or 1 (done) with page, find a row by its address text with row, then act
 * and poll with until. Results are checked in the views, in the intents recorded from the home
 * activity and in the task data the server holds. The last test bypasses the server: it feeds
 * ReportTaskAdapter one record for each status and checks text, colour, actions and age.
 */
package com.elvato.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvato.Acitvity.ImagePageActivity;
import com.elvato.Acitvity.RebackTaskActivity;
import com.elvato.Acitvity.ReportActivity;
import com.elvato.Acitvity.TaskDetailActivity;
import com.elvato.Adapter.ReportTaskAdapter;
import com.elvato.Bean.TaskBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.ServerHost;
import com.elvato.api.ZSFactory;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.elvato.Fragment.TaskHost.home;
import static com.elvato.Fragment.TaskHost.page;
import static com.elvato.Fragment.TaskHost.row;
import static com.elvato.Fragment.TaskHost.text;
import static com.elvato.Fragment.TaskHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 任务 tab: the two lists and what each row offers, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TaskFragmentTest {
    /**
     * Rows are found by address text, so these strings must match the tasks the server starts
     * with.
     */
    private static final String BRIDGE = "杭州市西湖区北山街断桥";   // task 1: 待接收, 2 pictures, 1 remark
    private static final String BIKES = "杭州市上城区湖滨路";        // task 2: 执行中, 1 picture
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
    public void listsShowTheTasksByStatusWithTheirFields() {
        // TaskHost.taskTab stores the activity controller in TaskHost.home, which started() and
        // the pause and resume below read.
        TaskFragment tab = TaskHost.taskTab();
        assertEquals("未完成任务", tab.xTablayout.getTabAt(0).getText());
        RecyclerView open = page(tab, 0);
        View bridge = row(open, BRIDGE);
        assertEquals("5小时内", text(bridge, R.id.task_time));
        // The title goes into the row's WebView as HTML, so the test matches the loaded data: a
        // span holding the urgency label, then the title.
        assertTrue(shadowOf((WebView) bridge.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .matches("<span .*>紧急</span>断桥周边游客秩序巡查"));
        assertEquals("待接收", text(bridge, R.id.status_text));
        assertEquals("共有1条备注", text(bridge, R.id.remark_count));
        assertEquals(2, ((RecyclerView) bridge.findViewById(R.id.item_recycle_second)).getAdapter().getItemCount());
        // Two tasks are expected on each page, 2 open and 2 done.
        assertEquals(2, open.getAdapter().getItemCount());

        RecyclerView done = page(tab, 1);
        assertEquals("已拒绝", text(row(done, "杭州市西湖区保俶路"), R.id.status_text));
        assertEquals("已完成", text(row(done, "杭州市西湖区曙光路"), R.id.status_text));
        assertEquals(2, done.getAdapter().getItemCount());
    }

    @Test
    public void pullRefreshesAndTheBottomLoadsTheNextPageUntilAll() throws Exception {
        // Each sendOrder call adds one task for user 1, so the open list grows from 2 tasks to 22.
        for (int i = 0; i < 20; i++) {   // twenty more tasks for 张三, as a manager's 派单 makes them
            TaskHost.call(ZSFactory.getInstance().getApi().sendOrder(RequestBody.create(MediaType.parse("application/json"),
                    "{\"reportId\":1,\"userIdList\":[1],\"remark\":\"\"}")));
        }
        final RecyclerView open = page(TaskHost.taskTab(), 0);
        // The first load holds 10 rows, so the list pages by 10: 22 tasks come as 10, 10 and then
        // 2.
        until(() -> open.getAdapter().getItemCount() == 10);
        open.scrollToPosition(9);
        // Waits until the list is at its bottom, because only a drag from the end asks for more.
        until(() -> !open.canScrollVertically(1));
        // A negative dy moves the finger up, which scrolls further down from the end.
        TaskHost.drag(open, -2000);
        until(() -> open.getAdapter().getItemCount() == 20);
        // Waits until no request is running before the count is checked, so a second page load
        // that was still running would show up here.
        TaskHost.answered();
        assertEquals(20, open.getAdapter().getItemCount());   // a drag at the end asks for one page
        open.scrollToPosition(19);
        TaskHost.drag(open, -2000);
        until(() -> open.getAdapter().getItemCount() == 22);
        TaskHost.drag(open, -2000);
        // A drag past the last page asks once more and gets the toast instead of rows; the count
        // stays at 22.
        until(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, open.getAdapter().getItemCount());

        row(open, BRIDGE).findViewById(R.id.task_receive).performClick();   // 接收 on page 3 reloads page 1
        until(() -> open.getAdapter().getItemCount() == 10);
        TaskHost.drag(open, -2000);
        until(() -> open.getAdapter().getItemCount() == 20);
        // Sets task 1 to status 2 directly on the server, so the refresh below has to fetch it
        // again to show the change.
        TaskHost.call(ZSFactory.getInstance().getApi().dealStatus("1", 2, ""));
        open.scrollToPosition(0);
        // The pull only starts a refresh from the top of the list.
        until(() -> !open.canScrollVertically(-1));
        TaskHost.pull((SwipeRefreshLayout) open.getParent());
        until(() -> open.getAdapter().getItemCount() == 10);   // back to page 1, task 1 now finished
    }

    @Test
    public void answersArrivingWithoutTheViewAreDropped() throws Exception {
        // Puts the page-0 instance into the state the pager gives it before it adds the page, with
        // its visible hint false.
        TaskItemFragment.getInstance(0).setUserVisibleHint(false);   // as the pager does before it adds the page
        TaskHost.answered();
        RecyclerView open = page(TaskHost.taskTab(), 0);
        // The first page is expected to show the two open tasks.
        until(() -> open.getAdapter().getItemCount() == 2);
        TaskHost.pull((SwipeRefreshLayout) open.getParent());   // its reload starts a second later
        // Destroys the home activity while the delayed reload started by the pull is still
        // waiting.
        home.pause().stop().destroy();
        // Moving the clock a second forward lets that reload start after the view is gone.
        // answered then waits for its reply, and the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TaskHost.answered();
    }

    /**
     * Takes the next intent recorded on the home activity and fails unless it opens the given
     * screen. It throws if nothing was started.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void receiveInTheRowStoresStatusOne() {
        final RecyclerView open = page(TaskHost.taskTab(), 0);
        row(open, BRIDGE).findViewById(R.id.task_receive).performClick();
        // Polls until the row's status text changes, because the click only sends a request.
        until(() -> "执行中".equals(text(row(open, BRIDGE), R.id.status_text)));
        // Status 1 is what the server keeps for an accepted task.
        assertEquals(1, (int) server.taskStatus(1));
    }

    @Test
    public void returnSendsTheReasonAsARefusal() {
        TaskFragment tab = TaskHost.taskTab();
        row(page(tab, 0), BRIDGE).findViewById(R.id.task_reback).performClick();
        // The task id travels as the string extra "id".
        Intent intent = started(RebackTaskActivity.class);
        assertEquals("1", intent.getStringExtra("id"));

        RebackTaskActivity reback = Robolectric.buildActivity(RebackTaskActivity.class, intent).setup().get();
        reback.findViewById(R.id.reback_set).performClick();
        // With an empty reason the screen shows a toast and does not finish.
        assertEquals("请填写退回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reback.findViewById(R.id.reback_content)).setText("不在本人巡防区域");
        reback.findViewById(R.id.reback_set).performClick();
        // The screen finishes once the reason has been sent. After that the server holds status -1
        // and keeps the text as the refuse reason.
        until(reback::isFinishing);
        assertEquals(-1, (int) server.taskStatus(1));
        assertEquals("不在本人巡防区域", server.task(1).refuseReason);

        // A pause and resume of the home activity comes before the done page is checked. The
        // refused task is expected there with 已拒绝.
        home.pause().resume();
        assertEquals("已拒绝", text(row(page(tab, 1), BRIDGE), R.id.status_text));
    }

    @Test
    public void remarkInTheRowIsStoredAndCounted() {
        final RecyclerView open = page(TaskHost.taskTab(), 0);
        row(open, BRIDGE).findViewById(R.id.remark_icon).performClick();
        // The remark icon opens a PopupWindow, and tapping its entry shows the remark box in the
        // row.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.remark_pop_linear).performClick();
        until(() -> row(open, BRIDGE).findViewById(R.id.remark_linear).getVisibility() == View.VISIBLE);
        View bridge = row(open, BRIDGE);
        bridge.findViewById(R.id.add_remark).performClick();
        // An empty remark shows a toast and sends nothing; the count stays at one.
        assertEquals("请填写备注内容", ShadowToast.getTextOfLatestToast());
        ((EditText) bridge.findViewById(R.id.content_remark)).setText("已联系景区保安");
        bridge.findViewById(R.id.add_remark).performClick();
        // Polls for the new count because adding a remark goes through the server first.
        until(() -> "共有2条备注".equals(text(row(open, BRIDGE), R.id.remark_count)));
        // remarks(1, 1) lists task 1's remarks from user 1, and index 1 is the one just added
        // after the single earlier remark.
        assertEquals("已联系景区保安", server.remarks(1, 1).get(1).remark);
    }

    @Test
    public void rowOpensTheDetailTheReportAndThePicture() {
        RecyclerView open = page(TaskHost.taskTab(), 0);
        View bikes = row(open, BIKES);
        bikes.findViewById(R.id.item_linear).performClick();
        // Each screen receives the task id as a string extra: "taskid" for the detail and "id" for
        // the report.
        assertEquals("2", started(TaskDetailActivity.class).getStringExtra("taskid"));
        bikes.findViewById(R.id.task_report).performClick();
        assertEquals("2", started(ReportActivity.class).getStringExtra("id"));

        bikes.findViewById(R.id.item_image_one).performClick();
        // The picture path is passed as a full URL on the server, inside the "pathlist" list
        // extra.
        assertEquals(server.httpUrl() + "/files/task3.png", started(ImagePageActivity.class).getStringArrayListExtra("pathlist").get(0));
        final RecyclerView grid = row(open, BRIDGE).findViewById(R.id.item_recycle_second);
        // Waits for both pictures of task 1 to be laid out in the row's inner grid before tapping
        // the second one.
        until(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.publish_pic).performClick();
        ImagePageActivity viewer = Robolectric.buildActivity(ImagePageActivity.class, started(ImagePageActivity.class)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the picture that was tapped: index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
        pager.findViewById(R.id.img_plan).performClick();   // a tap on the picture closes the viewer
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void rowsShowEachStatusAndAgeWithItsColourAndActions() {
        // Indexed by status + 1; each age also has one extra minute subtracted below. For example,
        // status 1 is 7 h 1 min old and is expected to read 12小时前, and status 2 is 13 h 1 min old
        // and is expected to show its date.
        int[] hoursAgo = {0, 3, 7, 13, 0};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<TaskBean.ObjectBean.RecordsBean> records = new ArrayList<>();
        for (int status = -1; status <= 3; status++) {
            TaskBean.ObjectBean.RecordsBean record = new TaskBean.ObjectBean.RecordsBean();
            // Ids run from "9" for status -1 to "13" for status 3; addresses run from "addr-1" to
            // "addr3".
            record.setTaskId(String.valueOf(status + 10));
            record.setAddr("addr" + status);
            record.setTaskStatus(status);
            record.setCreateTime(format.format(new Date(System.currentTimeMillis() - hoursAgo[status + 1] * 3600000L - 60000)));
            records.add(record);
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // No AddRemark is passed, because the rows are only read and never clicked.
        ReportTaskAdapter adapter = new ReportTaskAdapter((AddRemark) null);
        list.setAdapter(adapter);
        adapter.setNewData(records);
        String[] texts = {"已拒绝", "待接收", "执行中", "已完成", "超时完成"};
        String[] colours = {"#ED5A5A", "#1162FB", "#22BC28", "#989DA7", "#EE7931"};
        // For status 2 the expected text is the yyyy-MM-dd part of its own creation time, so the
        // check holds on any day.
        String[] ages = {"1小时内", "5小时内", "12小时前", records.get(3).getCreateTime().substring(0, 10), "1小时内"};
        for (int status = -1; status <= 3; status++) {
            View row = row(list, "addr" + status);
            TextView text = row.findViewById(R.id.status_text);
            assertEquals(texts[status + 1], text.getText().toString());
            assertEquals(Color.parseColor(colours[status + 1]), text.getCurrentTextColor());
            // Receive actions are expected only at status 0 and report actions only at status 1;
            // every other status hides both.
            assertEquals(status == 0, row.findViewById(R.id.receive_linear).getVisibility() == View.VISIBLE);
            assertEquals(status == 1, row.findViewById(R.id.report_linear).getVisibility() == View.VISIBLE);
            assertEquals(ages[status + 1], text(row, R.id.task_time));
        }
    }
}
