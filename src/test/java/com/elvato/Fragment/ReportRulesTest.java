/*
 * Checks the limits and refusals the report screens rely on, and the results the screens pass to
 * one another. These are the empty-department view, the ten-second video limit, the need for an
 * address or a picture before sending, the address picker's result, an empty department choice,
 * and the urgent mark on the detail screen. Some tests go through the tab and the shared
 * ReportTestBase helpers. Others build one activity on its own with Robolectric and drive it
 * alone.
 */
package com.elvato.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListView;

import com.elvato.Acitvity.LocationActivity;
import com.elvato.Acitvity.PelpolReportDetailActivity;
import com.elvato.Acitvity.ReportImageActivity;
import com.elvato.Acitvity.ReportVideoActivity;
import com.elvato.Adapter.DepartmentAdapter;
import com.elvato.Await;
import com.elvato.Bean.DepartmentListBean;
import com.elvato.R;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the report jobs rest on: limits, refusals and the answers between the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportTestBase.Addresses.class)
public class ReportRulesTest extends ReportTestBase {

    @Test
    public void aDepartmentWithoutReportsShowsTheEmptyView() {
        // Logs in as a user whose department has no reports. The list then holds a single
        // placeholder row.
        logIn(4);
        openTab(0);
        Await.until(() -> adapter().getItemCount() == 1);
        settle();
        assertEquals("暂无上报", text(row(0), R.id.empty_text));
    }

    /**
     * Picks a video from the gallery and gives it a set duration through the metadata shadow,
     * because the fragment reads the length from the metadata.
     */
    private void pickVideo(String name, String millis) throws Exception {
        fragment.getView().findViewById(R.id.report_video).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host.get()).getNextStartedActivityForResult();
        // Choosing from the gallery starts the picker with TYPE_ set to 2.
        assertEquals(2, pick.intent.getIntExtra("TYPE_", 0));
        // Clears the picker intent so that the test can later check whether an upload screen was
        // started.
        shadowOf(host.get()).clearNextStartedActivities();
        File video = file(new File(host.get().getCacheDir(), name), 1024);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        shadowOf(host.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(video.getPath()))));
    }

    @Test
    public void aPickedVideoMustBeUnderTenSeconds() throws Exception {
        openTab(2);
        // Exactly 10000 ms is already refused, while 9999 ms passes.
        pickVideo("long.mp4", "10000");
        assertEquals("视频限制时长10秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        pickVideo("short.mp4", "9999");
        Await.until(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent upload = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ReportVideoActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets a path inside PICTURE_PARENT, not the cache path that was picked.
        assertEquals(new File(TheValueOnAll.PICTURE_PARENT).getPath(), new File(upload.getStringExtra("video")).getParent());
    }

    @Test
    public void aVideoReportNeedsAnAddressAndTakesThePickedOne() throws Exception {
        File clip = file(new File(TheValueOnAll.PICTURE_PARENT, "clip.mp4"), 1024);
        ReportVideoActivity video = Robolectric.buildActivity(ReportVideoActivity.class,
                new Intent().putExtra("video", clip.getPath())).setup().get();
        // Sending before any address is known is refused with a toast.
        click(video, R.id.report_set);
        assertEquals("请重新获取位置信息", ShadowToast.getTextOfLatestToast());

        click(video, R.id.item_address);
        ShadowActivity.IntentForResult pick = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The device fix is not used directly. The chosen entry in the list is what supplies the
        // coordinates.
        fixAt(30.2500, 120.1600, address("杭州市西湖区湖滨路", null, 30.2510, 120.1610),
                address("杭州市上城区延安路", null, 30.2530, 120.1630));
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick.intent).setup().get();
        ListView addresses = (ListView) picker.findViewById(R.id.address_list);
        Await.until(() -> addresses.getAdapter().getCount() == 2);
        // Picking the second address answers with result code 1000 and that address.
        addresses.performItemClick(null, 1, 1);
        assertEquals(1000, shadowOf(picker).getResultCode());
        // Passes the picker's result code and data back to the video screen, as the system would.
        shadowOf(video).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("杭州市上城区延安路", text(video, R.id.item_address));

        click(video, R.id.report_set);
        Await.until(() -> server.reports().size() == 4);
        Store.Report sent = server.reports().get(3);
        // The sent coordinates are those of the picked address, 30.2530 giving "30.253", not the
        // device fix. Nothing was ticked, so emergency is 0.
        assertEquals(Arrays.asList("杭州市上城区延安路", "30.253", "120.163", 0), Arrays.asList(sent.addr, sent.lat, sent.lng, sent.emergency));
    }

    @Test
    public void aDepartmentChoiceWithNoneTickedIsEmpty() {
        DepartmentAdapter departments = new DepartmentAdapter(RuntimeEnvironment.getApplication());
        departments.setNewData(new ArrayList<>(Arrays.asList(new DepartmentListBean.ObjectDTO())));
        // An entry that was never ticked gives an empty choice string.
        assertEquals("", departments.getChoice());
    }

    @Test
    public void aPictureReportNeedsAPicture() {
        ReportImageActivity image = Robolectric.buildActivity(ReportImageActivity.class).setup().get();
        click(image, R.id.report_set);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUrgentDetailShowsItsMarkAndWithoutAMapAppTheAddressSaysSo() {
        openTab(2);
        row(1).findViewById(R.id.report_item).performClick();
        PelpolReportDetailActivity detail = next(host.get(), PelpolReportDetailActivity.class);
        Await.until(() -> "有人在湖边违规垂钓".equals(text(detail, R.id.item_content)));
        // This row is urgent and has a third image row.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(detail.findViewById(R.id.emergent).getVisibility(),
                detail.findViewById(R.id.item_recycle_third).getVisibility()));
        click(detail, R.id.item_address);
        // With no map app installed, tapping the address only shows a toast.
        assertEquals("未检测到可用地图", ShadowToast.getTextOfLatestToast());
    }
}
