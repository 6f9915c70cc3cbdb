/*
 * Runs the app's start-up path from first launch against a local StubServer. Preferences point the
 * app at the server, then GuideActivity is built, its policy dialog is accepted and its start
 * button tapped. From there, follow builds each activity that the previous one started, using its
 * intent. show captures each screen: it prints the visible text of a view tree, which collect
 * gathers, and draws the tree into a numbered PNG, with count setting the file order. The server
 * is stopped in a finally block, so a failing step still frees it.
 */
package com.elvato;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvato.Acitvity.GuideActivity;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app in its host here: starts the back-end stand-in, points the app at it,
 * launches the launcher as Android would and follows the screens that start, printing each one's
 * visible text and writing it as a PNG under target/screens/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Output directory, relative to the working directory; start creates it before the first
     * capture.
     */
    private final File dir = new File("target/screens");
    /**
     * Number of screens captured so far; show pre-increments it, so the first file is named 01-….
     */
    private int count;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // the user grants location and storage at the system prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // Written before any activity is built, so the screens read the local server's
            // addresses when they start.
            MyPreferencesManager.putString("SERVER_URL", server.httpUrl());
            MyPreferencesManager.putString("SOCKET_URL", server.socketUrl());
            MyPreferencesManager.putString("INTRO_URL", server.introUrl());
            dir.mkdirs();

            Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
            show("guide", guide);
            // The policy dialog is the latest one GuideActivity showed during setup; it is
            // captured before btn_pos accepts it.
            Dialog policy = ShadowDialog.getLatestDialog();
            show("policy", policy.getWindow().getDecorView());
            policy.findViewById(R.id.btn_pos).performClick();
            // Robolectric only records a started intent and does not launch it, so follow builds
            // the next screen.
            guide.findViewById(R.id.start_in).performClick();

            Activity home = follow(guide);
            // The condition is already true, so this just idles the main looper once and runs what
            // the new screen posted.
            Await.until(() -> true);
            show("home-patrol", home);
            int[] tabs = {R.id.home_message, R.id.home_task, R.id.home_my};
            String[] names = {"home-report", "home-task", "home-my"};
            for (int i = 0; i < tabs.length; i++) {
                home.findViewById(tabs[i]).performClick();
                Await.until(() -> true);
                // The pause lets answers on background threads arrive; the second idle runs the
                // callbacks they posted to the main looper.
                Thread.sleep(300);
                Await.until(() -> true);
                show(names[i], home);
            }
            // May be null when the tab taps started nothing with an explicit component.
            Activity next = follow(home);
            if (next != null) {
                show("after-tabs", next);
            }
        } finally {
            server.stop();
        }
    }

    /** Builds the activity that the given one started last, as Android would. */
    private Activity follow(Activity from) {
        Intent intent;
        // Intents without a component, such as implicit ones, are skipped; once the queue is empty
        // the method returns null.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                return null;
            }
        } while (intent.getComponent() == null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the new activity sees its extras; it is then taken
            // through create, start and resume and made visible.
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void show(String name, Activity activity) throws Exception {
        // The label gains the class name for the printout, e.g. "guide (GuideActivity)", while the
        // file name keeps only the first word.
        show(name + " (" + activity.getClass().getSimpleName() + ")", activity.getWindow().getDecorView());
    }

    private void show(String name, View root) throws Exception {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + name + " ==" + text);
        // Width is forced exactly and height is only a ceiling, so a dialog's decor view measures
        // to its content; e.g. 360 dp at xhdpi's density of 2 gives 720 px.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // createBitmap rejects a zero size, so a view that laid out empty still gives a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // e.g. a third capture labelled "home-task (HomepageActivity)" is written as
        // 03-home-task.png.
        String file = String.format("%02d-%s.png", ++count, name.split(" ")[0]);
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees add
        // no text.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are included;
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        // Depth first in child order, so the printed lines follow the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
