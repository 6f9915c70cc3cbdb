/*
 * Tests ReportActivity for task "2". The activity is built in setUp with storage rooted at the
 * app's media folder's parent and with storage and camera permissions granted. The helpers cover
 * the grid's add cell (the item "1" in the last position), the sheet's choices, and the picker's
 * answer, which is a "select_result" path list. The last helper submits and returns the newest
 * back stored on the server's task 2. The tests cover pictures, videos checked by their registered
 * duration, and the nine-picture limit of the grid.
 */
package com.elvato.Acitvity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.elvato.R;
import com.elvato.ServerHost;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.ZhuShouApplication;
import com.elvato.server.Store;
import com.elvato.server.StubServer;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.elvato.ServerHost.click;
import static com.elvato.Fragment.TaskHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report back on task 2 (执行中) with ReportActivity ("id"), against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private StubServer server;
    /**
     * The storage root set in setUp; file() writes under its DCIM folder.
     */
    private File root;
    private ReportActivity report;

    @Before
    public void setUp() {
        server = ServerHost.loggedIn();
        // the app keeps its media folder from the first start; the device's storage is that folder's parent
        root = new File(TheValueOnAll.TEMP_PARENT).getParentFile();
        // The folder is created before it becomes the external storage directory, so files can be
        // written under it.
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Granted up front, so the activity's checks for these permissions report them as given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Made visible so the picture grid lays out its child views, which the delete taps need.
        report = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("id", "2")).setup().visible().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a 20×20 PNG under DCIM and registers videoMillis as its duration for the shadow
     * MediaMetadataRetriever; picture tests pass 0. Video tests use the same PNG bytes, so the
     * duration check sees only the registered value.
     */
    private File file(String name, int videoMillis) throws IOException {
        File file = new File(root, "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + videoMillis);
        return file;
    }

    /** Taps the grid's add cell and then a choice of the sheet; returns what the choice started. */
    private ShadowActivity.IntentForResult add(int choice) {
        // The add cell is always the grid's last item while fewer than nine pictures are held.
        assertEquals("1", report.pictureGrid.getAdapter().getItem(report.pictureGrid.getCount() - 1));
        report.pictureGrid.performItemClick(null, report.pictureGrid.getCount() - 1, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(choice).performClick();
        // Choosing an item must close the sheet.
        assertFalse(sheet.isShowing());
        return shadowOf(report).getNextStartedActivityForResult();
    }

    private void pick(ShadowActivity.IntentForResult picker, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getAbsolutePath());
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /**
     * Enters the text, submits, and waits for the activity to finish; the stored back is then the
     * last one in task 2's list.
     */
    private Store.Back sent(String text) {
        report.imageContent.setText(text);
        click(report.reportSet);
        until(report::isFinishing);
        Store.Task task = server.task(2);
        return task.backs.get(task.backs.size() - 1);
    }

    /** Under the start's graphics mode too: pictures are decoded natively. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportBackWithPicturesIsStoredAndShownInTheDetail() throws IOException {
        report.imageContent.setText("   ");   // blank text is not sent
        click(report.reportSet);
        assertFalse(report.isFinishing());
        ShadowActivity.IntentForResult picker = add(R.id.choosePhoto);
        // Picture selection uses request code 18 and allows up to 9 when the grid is empty.
        assertEquals(18, picker.requestCode);
        assertEquals(9, picker.intent.getIntExtra("max_select_count", 0));
        File a = file("a.png", 0), broken = new File(root, "DCIM/broken.png");
        // Three bytes that decode as no picture.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});   // no picture: neither listed nor sent
        pick(picker, broken, a, file("b.png", 0));
        // Picked broken, a and b: the broken file is dropped, leaving a, b and the add cell, so 3.
        assertEquals(3, report.pictureGrid.getCount());
        until(() -> report.pictureGrid.getChildCount() == 3);
        // Deleting the first child removes a, leaving b and the add cell.
        report.pictureGrid.getChildAt(0).findViewById(R.id.picture_delete).performClick();
        assertEquals(2, report.pictureGrid.getCount());
        // Marking the task complete is what makes the stored back's status 2.
        click(report.taskCompleteDetail);

        Store.Back back = sent("已清理完毕");
        assertEquals("已清理完毕", back.content);
        assertEquals(2, back.status);
        assertEquals("pic", back.type);
        assertEquals(1, back.imgUrl.size());
        // Only b was left, and the stored URL keeps its name as the suffix.
        assertTrue(back.imgUrl.get(0).endsWith("_b.png"));
        // Task 2 already held one back before this report, so there are 2 now.
        assertEquals(2, server.task(2).backs.size());
        assertTrue(ZhuShouApplication.isrefresh);

        final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskid", "2")).setup().get();
        until(() -> "已完成".equals(detail.taskStatus.getText().toString()));
        // The detail reloads from the server and lists both backs.
        assertEquals(2, detail.taskSituation.getAdapter().getItemCount());
    }

    @Test
    public void videoUnderTenSecondsReplacesThePicturesAndIsSent() throws IOException {
        ShadowActivity.IntentForResult picker = add(R.id.chooseVideo);
        // Video selection uses request code 17 with TYPE_ 2.
        assertEquals(17, picker.requestCode);
        assertEquals(2, picker.intent.getIntExtra("TYPE_", 0));
        // 9900 ms is under the ten-second limit, so the video is accepted.
        pick(picker, file("clip.mp4", 9900));
        until(() -> report.jiecaoView.getVisibility() == View.VISIBLE);
        // An accepted video replaces the picture grid with the video player view.
        assertEquals(View.GONE, report.pictureGrid.getVisibility());

        Store.Back back = sent("现场视频");
        assertEquals("video", back.type);
        assertTrue(back.videoUrl.endsWith(".mp4"));
        // Without taskCompleteDetail, the task keeps status 1.
        assertEquals(1, (int) server.taskStatus(2));
    }

    @Test
    public void videoOfTenSecondsIsRefusedAndTheCameraIsHeldToTen() throws IOException {
        // 10400 ms is over the limit: the video is refused and the grid stays.
        pick(add(R.id.chooseVideo), file("long.mp4", 10400));
        assertEquals("视频限制时长10秒", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, report.pictureGrid.getVisibility());

        ShadowActivity.IntentForResult camera = add(R.id.playVideo);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The camera intent limits recordings to 10 seconds.
        assertEquals(10, camera.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes 1024 bytes under PICTURE_PARENT with the output URI's file name, so a file exists
        // where the recording would be saved.
        try (FileOutputStream out = new FileOutputStream(new File(TheValueOnAll.PICTURE_PARENT, output.getLastPathSegment()))) {
            out.write(new byte[1024]);
        }
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(output));
        until(() -> report.jiecaoView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theGridHoldsNinePicturesAndItsAddCellOnlyBelowNine() throws IOException {
        File[] eight = new File[8];
        for (int i = 0; i < 8; i++) eight[i] = file(i + ".png", 0);
        // Eight pictures plus the add cell give nine grid items.
        pick(add(R.id.choosePhoto), eight);
        assertEquals(9, report.pictureGrid.getCount());   // eight and the add cell

        ShadowActivity.IntentForResult camera = add(R.id.playPhoto);   // the ninth by camera, cropped by uCrop
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Null data: the activity uses its own capture URI and passes it on to uCrop.
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File ninth = file("ninth.png", 0);
        // Moves a real PNG to uCrop's output path, because no crop screen runs here.
        assertTrue(ninth.renameTo(new File(cropped.getPath())));
        shadowOf(report).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // Nine pictures fill the grid, so the add cell "1" is removed and the count stays 9.
        assertEquals(9, report.pictureGrid.getCount());
        assertFalse(report.PathList.contains("1"));

        until(() -> report.pictureGrid.getChildCount() == 9);
        report.pictureGrid.getChildAt(8).findViewById(R.id.picture_delete).performClick();
        // Deleting the ninth picture brings the add cell back at position 8.
        assertEquals("1", report.pictureGrid.getAdapter().getItem(8));
        // The picker then allows only 9 − 8 = 1 more.
        assertEquals(1, add(R.id.choosePhoto).intent.getIntExtra("max_select_count", 0));
    }
}
