/*
 * Runs ZSFactory's Retrofit API against StubServer on a fresh install made by ServerHost.started,
 * setting the token preference per test. answer enqueues a call, waits for the callback and parses
 * the text into a bean, so each test reads the code field of the JSON reply.
 */
package com.elvato.api;

import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.InfoBean;
import com.elvato.Bean.LoginBean;
import com.elvato.Bean.TaskBean;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** ZSFactory's own API against the back-end stand-in started on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ZSFactoryServerTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = ServerHost.started();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A one-slot array lets the anonymous callback hand back the text; it stays null until a
     * callback runs, which is what Await polls for.
     */
    private static <T> T answer(Call<String> call, Class<T> type) {
        final String[] body = {null};
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> r) {
                // A non-2xx status or a failure becomes plain text that Gson cannot read as a
                // bean, so the test stops at fromJson rather than at an assertion. The refusals
                // below therefore come back as HTTP successes, with their codes in the JSON.
                body[0] = r.isSuccessful() ? r.body() : "HTTP " + r.code();
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                body[0] = "failed " + t;
            }
        });
        Await.until(() -> body[0] != null);
        return new Gson().fromJson(body[0], type);
    }

    private static LoginBean login(String password) {
        return answer(ZSFactory.getInstance().getApi().login("13800000001", password, "password", "app", "server", "app", "1", "1", ""), LoginBean.class);
    }

    @Test
    public void loginGivesATokenThatLaterCallsSend() {
        LoginBean login = login("123456");
        assertEquals(200, login.getCode());
        // getUserInfo sends the token read from this preference.
        MyPreferencesManager.putString("token", login.getObject().getAccess_token());

        InfoBean info = answer(ZSFactory.getInstance().getApi().getUserInfo(), InfoBean.class);
        assertEquals(200, info.getCode());
        assertEquals(login.getObject().getUserId(), info.getObject().getId());
        assertEquals("张三", info.getObject().getUserName());
    }

    @Test
    public void wrongPasswordAndUnknownTokenAreRefused() {
        assertEquals(400, login("654321").getCode());
        MyPreferencesManager.putString("token", "not-a-token");
        assertEquals(401, answer(ZSFactory.getInstance().getApi().getUserInfo(), InfoBean.class).getCode());
    }

    @Test
    public void receivedTaskShowsInTheNextList() {
        MyPreferencesManager.putString("token", server.tokenFor(1));
        // Receiving task 1 sets its status to 1; the list call and server.taskStatus check the
        // change from both sides.
        assertEquals(200, answer(ZSFactory.getInstance().getApi().dealStatus("1", 1, ""), CodeBean.class).getCode());

        TaskBean open = answer(ZSFactory.getInstance().getApi().getTaskList(1, 10, 0), TaskBean.class);
        // get() throws if task 1 is not among the returned records.
        TaskBean.ObjectBean.RecordsBean task = open.getObject().getRecords().stream()
                .filter(t -> "1".equals(t.getTaskId())).findFirst().get();
        assertEquals(1, task.getTaskStatus());
        assertEquals(Integer.valueOf(1), server.taskStatus(1));
    }
}
