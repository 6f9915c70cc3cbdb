/*
 * Tests registration in OrganizationApplyActivity and RegisterApplyActivity against a StubServer
 * started without a login. The first screen takes the phone number, the SMS code the server stored
 * for it, and a password, then starts the second screen. That intent is used to build the second
 * screen, where an organisation number, a department and a role are chosen from lists. Submitting
 * finishes both screens, and LoginActivityTest.login then signs in with the new account. The other
 * tests check the first screen's validation toasts and that the department list follows the
 * organisation number typed.
 */
package com.elvato.Acitvity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elvato.ServerHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration in its two steps, then a login with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = ServerHost.started();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lays out a RecyclerView (in a dialog or a list that just got data) and taps its first row's view. */
    private static void tapFirstRow(RecyclerView recycler, int viewId) {
        // A RecyclerView that was never measured and laid out has no child views; measuring it 480
        // px wide and at most 800 px high, then laying it out, creates the rows so getChildAt(0)
        // finds the first one.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 480, recycler.getMeasuredHeight());
        click(recycler.getChildAt(0).findViewById(viewId));
    }

    @Test
    public void aNewUserRegistersAndThenLogsIn() {
        OrganizationApplyActivity first = Robolectric.buildActivity(OrganizationApplyActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.number)).setText("13900000009");
        click(first.findViewById(R.id.receive_code));
        // Both conditions are polled: the server has stored a code for the number, and the success
        // toast shows the answer reached the screen.
        Await.until(() -> server.smsCode("13900000009") != null && "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) first.findViewById(R.id.code)).setText(server.smsCode("13900000009"));
        ((EditText) first.findViewById(R.id.password)).setText("abc123");
        click(first.findViewById(R.id.register_button));
        // The started intent carries what the first screen passes on, so the second screen is
        // built from it.
        Intent next = shadowOf(first).getNextStartedActivity();

        RegisterApplyActivity second = Robolectric.buildActivity(RegisterApplyActivity.class, next).setup().visible().get();
        RecyclerView orgs = second.findViewById(R.id.organize_recycle);
        ((TextView) second.findViewById(R.id.number)).setText("3301");
        // Typing the prefix "3301" makes matches load asynchronously; the list becomes visible
        // once they arrive.
        Await.until(() -> orgs.getVisibility() == View.VISIBLE);
        tapFirstRow(orgs, R.id.item);
        // The row fills in the full organisation number, which the department lookup then uses.
        assertEquals("330106001", ((TextView) second.findViewById(R.id.number)).getText().toString());

        click(second.findViewById(R.id.code));
        // The department list is fetched before its dialog shows, so the test waits for a showing
        // dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapFirstRow(ShadowDialog.getLatestDialog().findViewById(R.id.pop_recycle), R.id.pop_linear);
        assertEquals("第一巡防中队", ((TextView) second.findViewById(R.id.code)).getText().toString());
        // On this screen the view with id password opens the role dialog and shows the chosen
        // role.
        click(second.findViewById(R.id.password));
        Dialog roles = ShadowDialog.getLatestDialog();
        tapFirstRow(roles.findViewById(R.id.pop_recycle), R.id.pop_linear);
        assertEquals("巡防队员", ((TextView) second.findViewById(R.id.password)).getText().toString());
        ((EditText) second.findViewById(R.id.user_name)).setText("赵六");
        click(second.findViewById(R.id.register_button));
        Await.until(second::isFinishing);
        // Submitting the second screen also finishes the first, so the user does not return to it.
        assertTrue(first.isFinishing());

        LoginActivityTest.login("13900000009", "abc123");
        assertTrue(MyPreferencesManager.getLogin());
        assertEquals("赵六", MyPreferencesManager.getString("username", ""));
    }

    @Test
    public void theFirstScreenTellsWhatIsMissing() {
        OrganizationApplyActivity first = Robolectric.buildActivity(OrganizationApplyActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.number)).setText("1390000");
        click(first.findViewById(R.id.receive_code));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        click(first.findViewById(R.id.register_button));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) first.findViewById(R.id.number)).setText("13900000009");
        click(first.findViewById(R.id.register_button));
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.code)).setText("1234");
        click(first.findViewById(R.id.register_button));
        assertEquals("请填写至少6位的密码", ShadowToast.getTextOfLatestToast());
        // None of the failed submits started the second screen.
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        click(first.findViewById(R.id.setVisible));
        // The setVisible toggle switches the password field to visible text input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) first.findViewById(R.id.password)).getInputType());
    }

    @Test
    public void theDepartmentsAreThoseOfTheOrganisationNowTyped() {
        // Built without an intent: the department lookup needs only the typed organisation number.
        RegisterApplyActivity second = Robolectric.buildActivity(RegisterApplyActivity.class).setup().visible().get();
        TextView number = second.findViewById(R.id.number);
        number.setText("999");
        click(second.findViewById(R.id.code));
        // An unknown number "999" is answered with the no-such-organisation toast instead of a
        // dialog.
        Await.until(() -> "组织不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The two organisations have different first departments, so each click must fetch the
        // list for the number typed now, not reuse the previous one.
        for (String[] org : new String[][]{{"330106001", "第一巡防中队"}, {"330102001", "综合巡防中队"}}) {
            number.setText(org[0]);
            click(second.findViewById(R.id.code));
            Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tapFirstRow(ShadowDialog.getLatestDialog().findViewById(R.id.pop_recycle), R.id.pop_linear);
            assertEquals(org[1], ((TextView) second.findViewById(R.id.code)).getText().toString());
        }
    }
}
