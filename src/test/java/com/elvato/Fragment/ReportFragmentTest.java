/*
 * Drives the report tab end to end through Robolectric against the test server: paging and
 * pull-to-refresh of the list, video and picture reports from capture to the stored record, the
 * user's own reports, the detail screen, remarks and the image pager. Each test opens the tab
 * first, then taps views and feeds activity results the way the camera, the album picker or the
 * map app would. Because the server answers on other threads, the tests wait with Await.until or
 * waitRows before they assert. The fields and helpers used here, such as fragment, host, server,
 * openTab, next and settle, come from ReportTestBase.
 */
package com.elvato.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elvato.Acitvity.ImagePageActivity;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.MineReportActivity;
import com.elvato.Acitvity.PelpolReportDetailActivity;
import com.elvato.Acitvity.ReportImageActivity;
import com.elvato.Acitvity.ReportVideoActivity;
import com.elvato.Adapter.ReportAdapter;
import com.elvato.Await;
import com.elvato.Bean.ReportListBean;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.api.ZSFactory;
import com.elvato.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the 上报 tab, each from the tab, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportTestBase.Addresses.class)
public class ReportFragmentTest extends ReportTestBase {

    /**
     * Reads the text of the list row at this position straight from the adapter data, so it does
     * not depend on whether that row has been laid out yet.
     */
    private String content(int position) {
        return adapter().getData().get(position).getContent();
    }

    @Test
    public void listPagesRefreshesAndLoadsTheNextPageAtTheBottom() {
        // Nine extra reports put more rows on the server than the first request returns, so
        // reaching row index 10 needs a second page.
        for (int i = 0; i < 9; i++) {
            send("巡查记录" + i);
        }
        openTab(10);
        NestedScrollView scroll = (NestedScrollView) fragment.getView().findViewById(R.id.scroll_view);
        // The child's height minus the viewport's height is the largest scroll offset, so this
        // scrolls to the very bottom, where the next page is requested.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitRows(11);
        assertEquals("有人在湖边违规垂钓", content(10));

        send("新的上报");
        scroll.scrollTo(0, 0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.temp_refresh);
        // There is no real drag gesture, so this calls the layout's private listener directly, as
        // a pull-down would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Runs the main-looper tasks queued over one second, so the reload's posted callbacks
        // reach the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitRows(10);
        assertTrue(adapter().getData().stream().anyMatch(r -> "新的上报".equals(r.getContent())));
        // The refresh indicator has to be switched off again once the reload has answered.
        assertTrue(!refresh.isRefreshing());

        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        host.pause().stop().destroy();   // the tab is left before that reload answers
        // This idle lets the reload's late answer arrive after the host is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TaskHost.answered();
    }

    /**
     * Publishes a report straight through the API and blocks until either callback runs, so the
     * next step sees the new server state.
     */
    private void send(String text) {
        // A one-element array, because the anonymous callback can only capture a final variable
        // but still has to flip the flag.
        final boolean[] done = {false};
        RequestBody report = RequestBody.create(MediaType.parse("text/plain"), "{\"type\":\"pic\",\"addr\":\"西湖\",\"content\":\"" + text + "\"}");
        ZSFactory.getInstance().getApi().publishReport(report, null, null).enqueue(new retrofit2.Callback<String>() {
            public void onResponse(retrofit2.Call<String> c, retrofit2.Response<String> r) { done[0] = true; }
            public void onFailure(retrofit2.Call<String> c, Throwable t) { done[0] = true; }
        });
        Await.until(() -> done[0]);
    }

    @Test
    public void videoReportIsRecordedLocatedSentAndListed() throws Exception {
        openTab(2);
        fragment.getView().findViewById(R.id.report_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        // Taking a video starts the camera for a result, and the output file's name is read from
        // that intent.
        ShadowActivity.IntentForResult capture = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Clears the camera intent so that the later peek can only see the screen started after
        // the recording.
        shadowOf(host.get()).clearNextStartedActivities();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the file the camera would have written, under the same last path segment inside
        // PICTURE_PARENT, because the result carries no data and the fragment reads that file.
        file(new File(TheValueOnAll.PICTURE_PARENT, output.getLastPathSegment()), 2048);
        shadowOf(host.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);   // the camera wrote EXTRA_OUTPUT, no data
        Await.until(() -> shadowOf(host.get()).peekNextStartedActivity() != null);

        // With no place name, the street address is the one expected on the video screen.
        fixAt(30.2450, 120.1550, address("杭州市西湖区南山路1号", null, 30.2450, 120.1550));
        ReportVideoActivity video = next(host.get(), ReportVideoActivity.class);
        Await.until(() -> "杭州市西湖区南山路1号".equals(text(video, R.id.item_address)));
        // Ticking the urgent box is why emergency comes back as 1 and not 0.
        click(video, R.id.image_emergent);
        ((EditText) video.findViewById(R.id.image_content)).setText("湖边护栏松动");
        click(video, R.id.report_set);
        Await.until(video::isFinishing);

        // The fourth stored report is the one just sent. The rules test shows that one send brings
        // the store to four.
        Store.Report sent = server.reports().get(3);
        // The latitude is stored as text with its trailing zero gone: 30.2450 becomes "30.245".
        assertEquals(Arrays.asList("video", "湖边护栏松动", "杭州市西湖区南山路1号", 1, "30.245"),
                Arrays.asList(sent.type, sent.content, sent.addr, sent.emergency, sent.lat));
        // Pausing and resuming makes the tab load its list again, and the new report is then
        // expected on top.
        host.pause().resume();
        waitRows(3);
        assertEquals("湖边护栏松动", content(0));
    }

    @Test
    public void pictureReportTakesAlbumAndCameraPicturesAndIsListed() throws Exception {
        openTab(2);
        // This address has a place name, and the place name, not the street, is what the picture
        // screen shows.
        fixAt(30.2590, 120.1640, address("杭州市西湖区环城北路", "西湖文化广场", 30.2590, 120.1640));
        fragment.getView().findViewById(R.id.report_picture).performClick();
        ReportImageActivity image = next(host.get(), ReportImageActivity.class);
        Await.until(() -> "西湖文化广场".equals(text(image, R.id.item_address)));

        File album = file(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"), 512);
        // The album result hands back chosen paths in the "select_result" string list, here just
        // the one cache file.
        addPicture(image, R.id.choosePhoto).receiveResult(shadowOf(image).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(album.getPath()))));
        ShadowActivity.IntentForResult camera = addPicture(image, R.id.takePhoto).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        file(new File(TheValueOnAll.PICTURE_PARENT, output.getLastPathSegment()), 512);
        shadowOf(image).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Three cells mean the two added pictures plus the add cell that always sits last.
        assertEquals(3, ((GridView) image.findViewById(R.id.picture_grid)).getAdapter().getCount());

        ((EditText) image.findViewById(R.id.image_content)).setText("广场井盖缺失");
        click(image, R.id.report_set);
        Await.until(image::isFinishing);
        Store.Report sent = server.reports().get(3);
        // The two pictures arrive on the server as two image URLs.
        assertEquals(Arrays.asList("pic", "广场井盖缺失", "西湖文化广场", 2), Arrays.asList(sent.type, sent.content, sent.addr, sent.imgUrl.size()));
        host.pause().resume();
        waitRows(3);
        assertEquals("广场井盖缺失", content(0));
    }

    /** Taps the add cell, then the photo sheet's row. */
    private ShadowActivity addPicture(ReportImageActivity image, int row) {
        GridView grid = (GridView) image.findViewById(R.id.picture_grid);
        // The add cell is the grid's last item, so its index is count minus one.
        int add = grid.getAdapter().getCount() - 1;
        // The item click needs a real view, so the adapter builds one for that position.
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        // The shadow is returned so that the caller can read the picker or camera intent that the
        // tap started.
        return shadowOf(image);
    }

    @Test
    public void myReportsListOnlyTheUsersOwn() {
        openTab(2);
        fragment.getView().findViewById(R.id.mine_report).performClick();
        MineReportActivity mine = next(host.get(), MineReportActivity.class);
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.recyclerview);
        // Only one row comes back, although the other tests list more reports.
        Await.until(() -> rows.getAdapter().getItemCount() == 1);
        ReportListBean.ObjectBean.RecordsBean only = ((ReportAdapter) rows.getAdapter()).getData().get(0);
        assertEquals(Arrays.asList(1, "张三"), Arrays.asList(only.getId(), only.getUserName()));
        // Settles layout so that a view holder exists for position 0 before it is clicked.
        settle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.report_item).performClick();
        // The detail screen gets the report's id as the "id" extra.
        assertEquals(1, next(mine, PelpolReportDetailActivity.class).getIntent().getIntExtra("id", -1));
    }

    private PelpolReportDetailActivity openDetail(int position, String text) {
        row(position).findViewById(R.id.report_item).performClick();
        PelpolReportDetailActivity detail = next(host.get(), PelpolReportDetailActivity.class);
        // The detail screen fills its content after its own request, so matching this text shows
        // the request has answered.
        Await.until(() -> text.equals(text(detail, R.id.item_content)));
        settle();
        return detail;
    }

    @Test
    public void detailShowsTheReportAndItsAddressOpensTheMapApp() {
        // Installing this package makes the map sheet offer that app. The rules test shows the
        // case with no map app installed.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        openTab(2);
        PelpolReportDetailActivity detail = openDetail(0, "路边树枝断落，影响通行");
        assertEquals("杭州市西湖区北山街12号 张三 5小时内", text(detail, R.id.item_address) + " " + text(detail, R.id.item_name) + " " + text(detail, R.id.report_time));
        assertEquals(View.GONE, detail.findViewById(R.id.emergent).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_image_one).getVisibility());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.remark_recycle)).getAdapter().getItemCount());

        click(detail, R.id.item_address);
        Dialog maps = ShadowDialog.getLatestDialog();
        // The row for a map app that is not installed stays hidden.
        assertEquals(View.GONE, maps.findViewById(R.id.map_baidu).getVisibility());
        maps.findViewById(R.id.map_gaode).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "com.autonavi.minimap"), Arrays.asList(open.getAction(), open.getPackage()));
        // The coordinates are put into the map intent with four decimals.
        assertTrue(open.getDataString().contains("lat=30.2620&lon=120.1480"));
    }

    @Test
    public void remarksGoFromTheRowAndTheDetailAndAskForLoginOn401() {
        openTab(2);
        row(0).findViewById(R.id.remark_icon).performClick();
        // The popup's row reveals the remark input inside the list row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remark_pop_linear).performClick();
        settle();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.remark_linear).getVisibility());
        row(0).findViewById(R.id.add_remark).performClick();
        // An empty remark is refused with a toast before any request is sent.
        assertEquals("请填写备注内容", ShadowToast.getTextOfLatestToast());
        ((EditText) row(0).findViewById(R.id.content_remark)).setText("已通知环卫处理");
        row(0).findViewById(R.id.add_remark).performClick();
        // The row started with one remark, so two means the new one was saved and reloaded.
        Await.until(() -> adapter().getData().get(0).getRemarks().size() == 2);
        settle();
        assertEquals("共有2条备注", text(row(0), R.id.remark_count));

        PelpolReportDetailActivity detail = openDetail(1, "有人在湖边违规垂钓");
        EditText input = (EditText) detail.findViewById(R.id.content_remark);
        input.setText("已劝离");
        click(detail, R.id.add_remark);
        RecyclerView remarks = (RecyclerView) detail.findViewById(R.id.remark_recycle);
        Await.until(() -> remarks.getAdapter() != null && remarks.getAdapter().getItemCount() == 1);
        // A saved remark also clears the detail screen's input.
        assertEquals(Arrays.asList("已通知环卫处理", "已劝离", ""),
                Arrays.asList(server.remarks(0, 1).get(1).remark, server.remarks(0, 2).get(0).remark, input.getText().toString()));

        // The test expects the server to answer this token with 401, and that answer must open the
        // login screen.
        MyPreferencesManager.putString("token", "expired");
        input.setText("再看看");
        click(detail, R.id.add_remark);
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureOpensInTheImagePager() {
        openTab(2);
        PelpolReportDetailActivity detail = openDetail(0, "路边树枝断落，影响通行");
        click(detail, R.id.item_image_one);
        ImagePageActivity page = next(detail, ImagePageActivity.class);
        List<String> paths = page.getIntent().getStringArrayListExtra("pathlist");
        // The pager gets one path and index 0, which is the picture that was tapped.
        assertEquals(Arrays.asList(1, 0), Arrays.asList(paths.size(), page.getIntent().getIntExtra("number", -1)));
        // Image paths are given to the pager as full URLs on the test server.
        assertTrue(paths.get(0).startsWith(server.httpUrl()));
    }
}
