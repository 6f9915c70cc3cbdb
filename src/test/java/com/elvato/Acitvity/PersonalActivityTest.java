/*
 * Tests the avatar change in PersonalActivity. Each test taps the avatar, picks a choice in the
 * sheet, and hands results back through shadowOf(activity).receiveResult. It then waits for the
 * success toast and compares the server's headIcon for user "13800000001" before and after. The
 * camera test writes the crop output itself. The album test empties the picture folder first and
 * runs the real UCropActivity on the crop intent, so its result comes from uCrop.
 */
package com.elvato.Acitvity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.R;
import com.elvato.Utils.TheValueOnAll;
import com.elvato.server.StubServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.elvato.ServerHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息: the avatar is taken or chosen, cropped with uCrop and sent with updateIcon. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // A server with a login, so the activity can load the profile and send updateIcon.
        server = ServerHost.loggedIn();
        // PICTURE_PARENT was fixed by the first test's storage: the FileProvider must find it again
        ShadowEnvironment.setExternalStorageDirectory(new File(TheValueOnAll.PICTURE_PARENT).getParentFile().toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps 拍照 or 从相册选择 in the sheet the avatar opens; returns the intent it started for a result. */
    private static Intent sheet(PersonalActivity activity, int item) {
        // The tap on the avatar opens a dialog, so getLatestDialog in the next step is that sheet.
        click(activity.findViewById(R.id.head_image));
        click(ShadowDialog.getLatestDialog().findViewById(item));
        // getNextStartedActivityForResult removes the intent from the queue, so each call returns
        // the next request the activity made.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPhotoIsCroppedAndBecomesTheAvatar() throws Exception {
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Waiting for the loaded name makes sure the profile answer has arrived before headIcon is
        // read as the starting value.
        Await.until(() -> "张三".equals(((TextView) activity.findViewById(R.id.user_name)).getText().toString()));
        String before = server.user("13800000001").headIcon;

        Intent camera = sheet(activity, R.id.takePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Null data with RESULT_OK is what a camera gives when it wrote to EXTRA_OUTPUT, so the
        // activity must use its own output URI, which the next assertion checks is passed to uCrop
        // as input.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // No crop screen runs here, so a 20×20 JPEG is written to the cache to be the cropped
        // picture the activity then uploads.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // The upload is asynchronous, so the test polls for the toast rather than checking it at
        // once.
        Await.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(before, server.user("13800000001").headIcon);
    }

    /** A fresh install has no picture folder yet: the album's picture is cropped by uCrop itself and sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAFreshInstallAnAlbumPictureIsCroppedAndUploaded() throws Exception {
        File folder = new File(TheValueOnAll.PICTURE_PARENT);
        File[] old = folder.listFiles();
        // Files go first because a folder that still holds files is not deleted; listFiles gives
        // null when the folder is already absent, which the loop guards.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        folder.delete();
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(album)) {
            // A 400×300 picture gives uCrop a real image to load and crop.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        String before = server.user("13800000001").headIcon;

        Intent selector = sheet(activity, R.id.choosePhoto);
        // The picker's answer is a "select_result" string list holding the one album path.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(album.getPath()))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The real UCropActivity is built from the crop intent and made visible, so its view lays
        // out and loads the input.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().visible().get();
        UCropView view = cropper.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The image loads asynchronously, and the crop action needs a drawable in place first.
        Await.until(() -> view.getCropImageView().getDrawable() != null);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // Cropping writes its output off the main thread, then finishes the activity; its result
        // intent is only complete then.
        Await.until(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Await.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(before, server.user("13800000001").headIcon);
    }
}
