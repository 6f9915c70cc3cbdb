/*
 * Points ZSFactory at a JDK HttpServer on an ephemeral local port and logs each request's
 * Authorization header and the client's source port. Equal ports mean one kept-alive connection,
 * which shows whether getApi() and getApi(listener) each reuse their own HTTP client. The upload
 * listener's (written, total) reports go to progress.
 */
package com.elvato.api;

import com.elvato.Await;
import com.elvato.Utils.MyPreferencesManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** ZSFactory against a tiny local server that records what each request carried and from which port. */
@RunWith(RobolectricTestRunner.class)
public class ZSFactoryTest {

    private HttpServer server;
    private final List<String> auth = new ArrayList<>();
    private final List<Integer> ports = new ArrayList<>();
    private final List<long[]> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for SERVER_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Draining the body before answering lets an upload finish writing, so its progress
            // reaches the total.
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read() != -1) ;
            }
            // Inside the lambda, this is the test instance, so the lists share one lock across
            // exchanges.
            synchronized (this) {
                auth.add(exchange.getRequestHeaders().getFirst("Authorization"));
                ports.add(exchange.getRemoteAddress().getPort());
            }
            byte[] body = "{\"code\":200}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        MyPreferencesManager.putString("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort());
        MyPreferencesManager.putString("token", "tk1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void call(Call<String> call) {
        final boolean[] done = {false};
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> r) {
                done[0] = true;
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                throw new AssertionError(t);
            }
        });
        // Waits for onResponse, so the assertions read the logs only after each call has been
        // answered.
        Await.until(() -> done[0]);
    }

    @Test
    public void plainAndUploadClientsAreKeptApartAndEachReused() {
        OnUploadListener listener = (written, total) -> progress.add(new long[]{written, total});
        call(ZSFactory.getInstance().getApi().feedback("一"));
        call(ZSFactory.getInstance().getApi(listener).feedback("二二二"));
        call(ZSFactory.getInstance().getApi().feedback("三"));
        call(ZSFactory.getInstance().getApi(listener).feedback("四"));

        assertEquals("Bearer tk1", auth.get(0));
        // Calls 0 and 2 use getApi() and calls 1 and 3 use getApi(listener). Each pair arriving
        // from one port shows a reused connection, and the different ports between the pairs show
        // separate clients.
        assertEquals(ports.get(0), ports.get(2));
        assertEquals(ports.get(1), ports.get(3));
        assertNotEquals(ports.get(0), ports.get(1));
        // only the two upload calls reported, each ending with all of its body written
        long[] last = progress.get(progress.size() - 1);
        assertTrue(last[0] > 0);
        assertEquals(last[1], last[0]);
        // Exactly two entries reached written == total, one for each upload call.
        assertEquals(2, progress.stream().filter(p -> p[0] == p[1]).count());
    }

    @Test
    public void uploadClientPassesBodilessRequestsWithoutProgress() {
        call(ZSFactory.getInstance().getApi((written, total) -> progress.add(new long[]{written, total})).getUserInfo());
        // The GET reached the server once and, having no body, gave the listener nothing to
        // report.
        assertEquals(1, auth.size());
        assertTrue(progress.isEmpty());
    }
}
