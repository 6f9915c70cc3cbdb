package com.elvato.Fragment;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.api.ZSFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/** HomepageActivity's task tab, logged in as 张三 against the stand-in. */
public final class TaskHost {
    public static ActivityController<HomepageActivity> home;

    public static TaskFragment taskTab() {
        // the user grants location and storage at the prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomepageActivity.class).setup().visible();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the battery-optimisation prompt HomepageActivity opens at start
        }
        home.get().findViewById(R.id.home_task).performClick();
        home.get().getSupportFragmentManager().executePendingTransactions();
        for (android.support.v4.app.Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                return (TaskFragment) fragment;
            }
        }
        throw new AssertionError("no task tab");
    }

    /** Runs the main looper and its clock until the condition holds. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 15 s");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a call and waits for the answer. */
    public static void call(Call<String> call) {
        final boolean[] done = {false};
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> r) {
                done[0] = true;
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                done[0] = true;
            }
        });
        until(() -> done[0]);
    }

    /** Waits until no request is out, then runs what their answers posted to the main thread. */
    public static void answered() {
        Map<String, Retrofit> hosts = ReflectionHelpers.getField(ZSFactory.getInstance(), "retrofitMap");
        until(() -> hosts.values().stream().allMatch(r -> ((OkHttpClient) r.callFactory()).dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a page (0 未完成任务, 1 已完成任务) and gives its list. */
    public static RecyclerView page(final TaskFragment tab, final int index) {
        tab.viewpager.setCurrentItem(index);
        until(() -> tab.getChildFragmentManager().getFragments().size() > index);
        return ((TaskItemFragment) tab.getChildFragmentManager().getFragments().get(index)).taskRecycle;
    }

    /** The row showing the address. */
    public static View row(final RecyclerView list, final String address) {
        final View[] row = {null};
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (address.equals(text(list.getChildAt(i), R.id.task_address))) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger drag by dy pixels. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A pull: the drag starts the spinner; Robolectric does not run its settle animation, which calls the listener, so that call is made here. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        drag(refresh, 600);
        if (!refresh.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
