/*
 * Exercises the rows of HomepageActivity's 我的 tab against a StubServer. row builds the homepage
 * lazily, once per test, taps a row, checks which activity it started and builds that activity
 * from the intent. Each test then drives that screen and checks the result in three places: the
 * views, the toasts and preferences, and the data the server stored. setUp takes the server from
 * ServerHost.loggedIn and grants the permissions; tearDown stops the server.
 */
package com.elvato.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.elvato.Acitvity.AgreementActivity;
import com.elvato.Acitvity.CancellationActivity;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.PatroldataActivity;
import com.elvato.Acitvity.PengantarActivity;
import com.elvato.Acitvity.PersonalActivity;
import com.elvato.Acitvity.ResetPassWordActivity;
import com.elvato.Acitvity.RoadMapActivity;
import com.elvato.Acitvity.UserfeedbackActivity;
import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elvato.ServerHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab: its header and each row's screen doing its call, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private StubServer server;
    /**
     * Homepage shared by every row call within one test; setting it to null makes the next row
     * call build a fresh one.
     */
    private Activity host;

    @Before
    public void setUp() {
        server = ServerHost.loggedIn();
        // HomepageActivity asks for these again until they are granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a row of HomepageActivity's 我的 tab; returns the screen it starts, built and running. */
    private <T extends Activity> T row(int rowId, Class<T> screen) {
        if (host == null) {
            host = Robolectric.buildActivity(HomepageActivity.class).setup().get();
            click(host.findViewById(R.id.home_my));
            // Drains every intent the homepage started during setup, so the next
            // getNextStartedActivity returns only what the row tap starts.
            while (shadowOf(host).getNextStartedActivity() != null) {
                // what the homepage itself started (battery settings) is not the row's
            }
        }
        click(host.findViewById(rowId));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the screen gets any extras the row put in it.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheUserOrALoginTap() {
        // This row call mainly builds the homepage; the header name arrives from the server later,
        // hence the wait.
        row(R.id.my_personal, PersonalActivity.class);
        Await.until(() -> "张三".equals(text(host, R.id.user_name)));

        // With the login flag off and host cleared, the next row call builds a new homepage whose
        // header shows the login label and whose my_head tap starts LoginActivity.
        MyPreferencesManager.putLogin(false);
        host = null;
        row(R.id.my_head, LoginActivity.class);
        assertEquals("登录", text(host, R.id.user_name));
    }

    @Test
    public void patrolDataListsThePatrolsAndARowDrawsItsRoute() {
        PatroldataActivity data = row(R.id.my_patrol_data, PatroldataActivity.class);
        RecyclerView list = data.findViewById(R.id.recyclerview);
        // The wait covers both the list, which needs at least two patrols, and the yearly total,
        // which must end in km.
        Await.until(() -> list.getAdapter().getItemCount() >= 2 && text(data, R.id.year_data).endsWith("km"));
        // RecyclerView creates no child views until it is laid out, so a 480-pixel-wide layout is
        // forced before getChildAt(0) is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        click(list.getChildAt(0).findViewById(R.id.recycle_item));
        Intent road = shadowOf(data).getNextStartedActivity();
        assertEquals(RoadMapActivity.class.getName(), road.getComponent().getClassName());

        RoadMapActivity map = Robolectric.buildActivity(RoadMapActivity.class, road).setup().get();
        MapView mapView = map.findViewById(R.id.mapView);
        Await.until(() -> mapView.getMap().getPolylines().size() == 1);
        // The patrol id the row put in the intent picks the server's record; its track must be
        // drawn as one line with the same number of points.
        int id = road.getIntExtra("id", -1);
        int points = server.patrols(1).stream().filter(p -> p.id == id).findFirst().get().locus.size();
        assertEquals(points, mapView.getMap().getPolylines().get(0).getPoints().size());

        // a pull-down with no network ends its spinner
        MyPreferencesManager.putString("SERVER_URL", "http://127.0.0.1:1/");
        // Port 1 on the loopback address has no listener here, so the reload fails; the spinner is
        // switched on by hand, and reduction must switch it off again.
        SwipeRefreshLayout refresh = data.findViewById(R.id.temp_refresh);
        refresh.setRefreshing(true);
        data.reduction();
        Await.until(() -> !refresh.isRefreshing());
    }

    @Test
    public void passwordChangeChecksTheRulesThenLogsOut() {
        ResetPassWordActivity reset = row(R.id.my_reset_pass, ResetPassWordActivity.class);
        ((EditText) reset.findViewById(R.id.old_pass)).setText("123456");
        ((EditText) reset.findViewById(R.id.new_pass)).setText("654321");
        ((EditText) reset.findViewById(R.id.reply_pass)).setText("654321");
        click(reset.findViewById(R.id.sure_pass));
        // The all-digit password is refused on the device, so the toast is there at once, with no
        // wait.
        assertEquals("密码不可以为纯数字", ShadowToast.getTextOfLatestToast());

        ((EditText) reset.findViewById(R.id.old_pass)).setText("000000");
        ((EditText) reset.findViewById(R.id.new_pass)).setText("abc123");
        ((EditText) reset.findViewById(R.id.reply_pass)).setText("abc123");
        // The new password now passes the local rule, so the request goes out; the server refuses
        // the old one and its toast arrives asynchronously.
        click(reset.findViewById(R.id.sure_pass));
        Await.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reset.findViewById(R.id.old_pass)).setText("123456");
        // Only the old field changes; the new and repeat fields still hold abc123 from the
        // previous try.
        click(reset.findViewById(R.id.sure_pass));
        // Success logs out: the login flag is cleared, and the token is stored as empty rather
        // than removed, since the "?" default does not come back. LoginActivity is started, the
        // server holds abc123 and the screen finishes.
        Await.until(() -> !MyPreferencesManager.getLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", MyPreferencesManager.getString("token", "?"));
        assertEquals("abc123", server.user("13800000001").password);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void feedbackIsSentAndToldWithAToast() {
        UserfeedbackActivity feedback = row(R.id.my_feedback, UserfeedbackActivity.class);
        // Empty content is caught before any request.
        click(feedback.findViewById(R.id.tvProt));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit)).setText("定位偶尔不准");
        String token = MyPreferencesManager.getString("token", "");
        // The token is swapped for one the server rejects, then restored; the screen must stay
        // open after the expiry toast and finish only after a send succeeds.
        MyPreferencesManager.putString("token", "expired");
        click(feedback.findViewById(R.id.tvProt));
        Await.until(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        MyPreferencesManager.putString("token", token);
        click(feedback.findViewById(R.id.tvProt));
        Await.until(feedback::isFinishing);
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        // The first feedback the server stored carries the typed text in its content field.
        assertEquals("定位偶尔不准", server.feedbacks().get(0).fields.get("content"));
    }

    @Test
    public void aboutAgreementsAndCancellationShowTheirPages() {
        PengantarActivity about = row(R.id.my_about, PengantarActivity.class);
        assertEquals("关于", text(about, R.id.title));
        click(about.findViewById(R.id.phone));
        // The phone line starts an ACTION_DIAL intent, not a call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());

        AgreementActivity privacy = row(R.id.my_privacy, AgreementActivity.class);
        assertEquals("隐私政策", text(privacy, R.id.title));
        // Both agreement rows open AgreementActivity; what tells them apart is the page each
        // loads, introUrl plus its own file name.
        assertEquals(server.introUrl() + "secret_xy.html", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        AgreementActivity agreement = row(R.id.my_agreement, AgreementActivity.class);
        assertEquals(server.introUrl() + "user_xy.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        assertEquals("账户注销", text(row(R.id.my_cancellation, CancellationActivity.class), R.id.title));
    }

    @Test
    public void signOutWaitsForThePatrolToEndThenLogsOut() {
        // This row call only builds the homepage on the 我的 tab.
        row(R.id.my_personal, PersonalActivity.class);
        // With the patrol flag set, confirming sign-out must refuse with a toast and keep the
        // login.
        MyPreferencesManager.putNormal(true);
        click(host.findViewById(R.id.my_sign_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertEquals("请结束巡逻", ShadowToast.getTextOfLatestToast());
        assertTrue(MyPreferencesManager.getLogin());

        MyPreferencesManager.putNormal(false);
        click(host.findViewById(R.id.my_sign_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // With the flag off, confirming logs out: the token is stored as empty and the homepage
        // starts LoginActivity.
        assertFalse(MyPreferencesManager.getLogin());
        assertEquals("", MyPreferencesManager.getString("token", "?"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
