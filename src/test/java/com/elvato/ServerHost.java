package com.elvato;

import android.os.Looper;
import android.view.View;

import com.elvato.Utils.MyPreferencesManager;
import com.elvato.server.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Tests against the back-end stand-in: an empty install pointed at it, or user 1 logged in there. */
public final class ServerHost {
    private ServerHost() {
    }

    /** Starts the stand-in on an empty install and stores its three addresses. */
    public static StubServer started() {
        StubServer server = StubServer.start();
        // a tap left pending by an earlier test would keep ButterKnife's debouncing shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // MyPreferencesManager keeps the first test's preferences object: start each test empty
        MyPreferencesManager.getMySharedPreferences().edit().clear().commit();
        MyPreferencesManager.putString("SERVER_URL", server.httpUrl());
        MyPreferencesManager.putString("SOCKET_URL", server.socketUrl());
        MyPreferencesManager.putString("INTRO_URL", server.introUrl());
        return server;
    }

    /** started(), with user 1's login stored (张三, 第一巡防中队). */
    public static StubServer loggedIn() {
        StubServer server = started();
        MyPreferencesManager.putString("token", server.tokenFor(1));
        MyPreferencesManager.putInt("UserId", 1);
        MyPreferencesManager.putLogin(true);
        return server;
    }

    /** The user starts a patrol at the point and reports km so far, over the patrol websocket. */
    public static void onPatrol(StubServer server, int userId, double lat, double lng, String km) throws Exception {
        final CountDownLatch answers = new CountDownLatch(2);
        WebSocketClient client = new WebSocketClient(new URI(server.socketUrl() + userId)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                answers.countDown();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connectBlocking(5, TimeUnit.SECONDS);
        String locus = "[{\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"inLimit\":1}]";
        client.send("{\"type\":0,\"patrolData\":{\"status\":0,\"totalDistance\":\"0\",\"locus\":" + locus + "}}");
        client.send("{\"type\":2,\"patrolData\":{\"status\":0,\"totalDistance\":\"" + km + "\",\"locus\":" + locus + "}}");
        answers.await(5, TimeUnit.SECONDS);
        client.closeBlocking();
    }

    /** A tap, then the main looper runs (ButterKnife's debouncing takes the next tap only after that). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
