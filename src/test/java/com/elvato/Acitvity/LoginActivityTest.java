/*
 * Robolectric tests of LoginActivity against a StubServer from ServerHost.started. They cover a
 * login from the homepage task tab, a wrong password, empty fields and the registration and
 * agreement links. The login helpers type both fields, clear old toasts, tap 登录, and wait until
 * the activity finishes or a toast appears. The public static overload can be called from other
 * tests that need a logged-in state.
 */
package com.elvato.Acitvity;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.elvato.Await;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.ServerHost;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.elvato.ServerHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh stub, which tearDown stops.
        server = ServerHost.started();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the phone and password, taps 登录 and waits for the answer. */
    public static LoginActivity login(String phone, String password) {
        // Builds a new LoginActivity with no starting intent.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
    }

    private static LoginActivity login(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // Clears old toasts so the wait below reacts only to a toast raised by this tap.
        ShadowToast.reset();
        click(activity.findViewById(R.id.login_button));
        // Both outcomes end the wait: success finishes the activity and a refusal shows a toast.
        Await.until(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void loginFromTheTaskTabStoresTheUserAndReturnsToTheHomepage() {
        // Location and storage permissions are granted before the homepage is built, so it starts
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Empties the queue of started activities, so the next read returns the one the task tab
        // starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the battery settings the homepage opens first
        }
        click(home.findViewById(R.id.home_task));
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        // The login screen is built from the intent the tab started, so any extras it carries
        // reach the activity.
        LoginActivity activity = login(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), "13800000001", "123456");

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Success returns to the homepage.
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyPreferencesManager.getLogin());
        // The stub's user 13800000001 is stored as id 1 with name 张三, along with a non-empty
        // token.
        assertEquals(1, MyPreferencesManager.getInt("UserId", -1));
        assertEquals("张三", MyPreferencesManager.getString("username", ""));
        assertFalse(MyPreferencesManager.getString("token", "").isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity activity = login("13800000001", "654321");

        // The toast shows the server's own refusal message.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(MyPreferencesManager.getLogin());
        // A refusal starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreToldBeforeAnyCall() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the phone prompt comes first and the password prompt only after
        // a phone is typed.
        click(activity.findViewById(R.id.login_button));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone)).setText("13800000001");
        click(activity.findViewById(R.id.login_button));
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLinksOpenRegistrationAndTheAgreements() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.register));
        assertEquals(OrganizationApplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.privacy));
        // The privacy link passes type 1; the agreement link opens AgreementActivity with type 2.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        click(activity.findViewById(R.id.agreement));
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(2, agreement.getIntExtra("type", 0));
    }
}
