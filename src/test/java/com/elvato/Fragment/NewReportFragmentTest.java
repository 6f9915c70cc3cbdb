/*
 * Tests NewReportFragment inside a bare AppCompatActivity against a StubServer, which setUp fills
 * with ten extra reports through the app's own API. open adds the fragment and returns its list.
 * rows counts the adapter's data, and the paging and tab checks compare that count. The tests
 * cover paging, tab switches, row taps, the video sheet, the map choice and a refused remark.
 * Gestures are simulated with drag and its two callers, tab and pullUp.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.PelpolReportDetailActivity;
import com.elvato.Acitvity.ReportVideoActivity;
import com.elvato.Adapter.NewReportAdapter;
import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.VideoDialog2;
import com.elvato.dialog.reasonAialog;
import com.elvato.server.StubServer;
import com.donkingliang.imageselector.ImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** NewReportFragment hosted in an activity, as its code implies (a support fragment of the report list kind). */
@RunWith(RobolectricTestRunner.class)
public class NewReportFragmentTest {
    private StubServer server;
    private AppCompatActivity host;
    private NewReportFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = ServerHost.loggedIn();
        // ButterKnife's debouncing listeners share this static flag: a click turns it off until a
        // task posted to the main looper turns it back on. It is set on here so a value left over
        // from earlier does not swallow the first clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The capture file lies under TheValueOnAll.PICTURE_PARENT, fixed by the first test's storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(TheValueOnAll.PICTURE_PARENT).getParentFile().toPath());
        // Each request runs synchronously through execute, so all ten exist on the server before
        // the fragment loads; e.g. the third has the content 积水第3处.
        for (int i = 1; i <= 10; i++) {
            String report = "{\"type\":\"pic\",\"lng\":\"120.15\",\"lat\":\"30.27\",\"emergency\":\"0\",\"content\":\"积水第" + i + "处\",\"addr\":\"杭州市西湖区\"}";
            ZSFactory.getInstance().getApi().publishReport(RequestBody.create(MediaType.parse("application/json"), report), null, null).execute();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        fragment = new NewReportFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (RecyclerView) fragment.getView().findViewById(R.id.report_new_recycle);
    }

    private static int rows(RecyclerView list) {
        // Counts loaded items, not rows on screen, so it grows with each page fetched.
        return ((NewReportAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void theTabsListReportsWithTheTotalAndTheNextPageComesOnAPullUp() {
        RecyclerView list = open();
        // 待派单: the seeded 1 and 2 and the ten new ones, ten a page.
        Await.until(() -> rows(list) == 10);
        // The total shows all 12 reports while the list holds only the first page.
        assertEquals("12", text(R.id.tv_Number));
        // Scrolling to the last loaded row and idling puts the list at its end before the pull-up.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(fragment.getView().findViewById(R.id.temp_refresh));
        Await.until(() -> rows(list) == 12);

        // The tvYP tab must list one report with the seeded content, while the total stays 12.
        tab(R.id.tvYP, list, 1);
        assertEquals("路灯损坏，夜间照明不足", ((NewReportAdapter) list.getAdapter()).getData().get(0).getContent());
        assertEquals("12", text(R.id.tv_Number));
        tab(R.id.tvALL, list, 10);

        // Row 0 opens the report detail with that report's id in the "id" extra.
        list.getChildAt(0).findViewById(R.id.report_item).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(PelpolReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((NewReportAdapter) list.getAdapter()).getData().get(0).getId(), detail.getIntExtra("id", -1));
    }

    @Test
    public void theVideoSheetTheMapChoiceAndARemarkRefusedWith401() throws Exception {
        // With a package of this name installed, the map-choice dialog shows its map_gaode row and
        // hides map_baidu.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView list = open();
        Await.until(() -> rows(list) == 10);

        list.getChildAt(0).findViewById(R.id.item_address).performClick();
        reasonAialog maps = (reasonAialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, maps.findViewById(R.id.map_gaode).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.map_baidu).getVisibility());
        maps.dismiss();

        click(R.id.report_video);
        VideoDialog2 sheet = (VideoDialog2) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("TYPE_", 0));
        click(R.id.report_video);
        ((VideoDialog2) ShadowDialog.getLatestDialog()).findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The capture request is cleared from the queue, so the next started activity is the one
        // the result leads to.
        shadowOf(host).clearNextStartedActivities();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file is created where the capture Uri points, under PICTURE_PARENT, so the result
        // handler finds the video as if the camera had written it.
        new File(TheValueOnAll.PICTURE_PARENT, output.getLastPathSegment()).createNewFile();
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);   // the camera wrote EXTRA_OUTPUT, no data
        // The next activity is awaited rather than read at once, so posted work can run first.
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ReportVideoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // An expired token makes the remark request come back with 401.
        MyPreferencesManager.putString("token", "expired");
        list.getChildAt(0).findViewById(R.id.remark_icon).performClick();
        // The remark icon opens a popup window; tapping its entry reveals the row's remark editor
        // once the looper idles.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remark_pop_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.remark_linear).getVisibility());
        ((EditText) row.findViewById(R.id.content_remark)).setText("已安排人员处理");
        // Toasts are reset so the wait below sees only the toast the remark request causes.
        ShadowToast.reset();
        row.findViewById(R.id.add_remark).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器返回 401 从新登陆", ShadowToast.getTextOfLatestToast());
        // The 401 also sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerAfterTheViewIsGoneIsDropped() {
        open();
        fragment.onRefresh(null);   // a pull-down, as the layout passes it on
        // The fragment is removed while its refresh is still outstanding; the test has no
        // assertion and passes when nothing here throws.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        TaskHost.answered();
    }

    /**
     * A tab tap, then pull-downs until its list shows: the SmartRefreshLayout stand-in's autoRefresh
     * calls onRefresh at once, before onClick sets the tab's type (the library calls it once the
     * header has opened), so the tap itself reloads the previous tab.
     */
    private void tab(int id, RecyclerView list, int rows) {
        click(id);
        View layout = fragment.getView().findViewById(R.id.temp_refresh);
        // Each poll that does not yet see the expected count scrolls to the top and drags from 100
        // down to 600. That pull-down reloads with the tab's type now set; Await repeats it every
        // 20 ms for up to 10 s.
        Await.until(() -> {
            if (rows(list) == rows) {
                return true;
            }
            list.scrollToPosition(0);
            drag(layout, 100, 600);
            return false;
        });
    }

    /** A finger drags the list up from its end and lets go. */
    private static void pullUp(View layout) {
        // The same gesture as a pull-down, run from 600 up to 100.
        drag(layout, 600, 100);
    }

    private static void drag(View layout, int from, int to) {
        // All events share the down time t, and each move is stamped one millisecond per pixel
        // travelled; x stays at the middle of the layout.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // 40-pixel steps, the first half a step from the start: 600 to 100 moves at 580, 540, …
        // 140, 100, thirteen moves in all, then lifts at t+500.
        int step = from > to ? -40 : 40;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int y = from + step / 2; from > to ? y >= to : y <= to; y += step) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - from), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(to - from), MotionEvent.ACTION_UP, x, to, 0));
    }

    private void click(int id) {
        ServerHost.click(fragment.getView().findViewById(id));
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
