package com.elvato.Fragment;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The task tab as HomepageActivity hosts it (a support fragment added to the activity), logged in as user 1 against the stand-in. */
public final class TaskHost {
    private TaskHost() {
    }

    public static StubServer loggedIn() {
        StubServer server = StubServer.start();
        MyPreferencesManager.putString("SERVER_URL", server.httpUrl());
        MyPreferencesManager.putString("SOCKET_URL", server.socketUrl());
        MyPreferencesManager.putString("INTRO_URL", server.introUrl());
        MyPreferencesManager.putString("token", server.tokenFor(1));
        MyPreferencesManager.putInt("UserId", 1);
        MyPreferencesManager.putLogin(true);
        return server;
    }

    public static TaskFragment taskTab() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        TaskFragment tab = new TaskFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list of the page now shown (0 未完成任务, 1 已完成任务). */
    public static RecyclerView page(final TaskFragment tab, final int index) {
        tab.viewpager.setCurrentItem(index);
        until(() -> tab.getChildFragmentManager().getFragments().size() > index);
        return ((TaskItemFragment) tab.getChildFragmentManager().getFragments().get(index)).taskRecycle;
    }

    /** The row whose task name contains the text (the name is drawn by a WebView, so the rows are matched by address). */
    public static View row(final RecyclerView list, final String address) {
        until(() -> find(list, address) != null);
        return find(list, address);
    }

    private static View find(RecyclerView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (address.equals(((TextView) row.findViewById(R.id.task_address)).getText().toString())) return row;
        }
        return null;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
