/*
 * Serves the app's calls from one in-memory Store: handle() serves files/ and intro/ paths
 * straight from the store, and for any other path looks up the route, parses query, form and
 * multipart input into a Req, and resolves the bearer token before calling the Store answer.
 * Websocket frames reach Store.patrolFrame through Socket.onMessage. HTTP threads, websocket
 * callbacks and the test accessors all lock on the store object. The constructor registers the
 * routes and waits up to ten seconds for the websocket to start before it starts HTTP.
 */
package com.elvato.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the app's back end, which cannot be had here: the REST API behind ZSApi (HTTP on
 * the JDK's com.sun.net.httpserver), the patrol websocket /websocket?userId=N (Java-WebSocket) and
 * the two intro pages under /intro/, on 127.0.0.1 at ports chosen at start. The state is in
 * memory (see {@link Store}), fresh from seed.json at each start; seeded login 13800000001 / 123456.
 * <p>
 * Every ZSApi call is answered HTTP 200 with the envelope the beans read; an unknown bearer token
 * gets {"code":401,"status":401,…} (the callers test the body's code inside isSuccessful()).
 * Uploaded files are kept and served under /files/. The SMS code of getCode is printed to
 * System.out (no SMS gateway exists). Websocket frames are Gson PatrolData: type 0 opens a patrol
 * record (answer {"type":1}), 2 adds the locus and running km (100), -1 closes it (-100).
 * <p>
 * Run alone: {@code mvn -q -o test-compile exec:java -Dexec.mainClass=com.elvato.server.StubServer
 * -Dexec.classpathScope=test}.
 */
public class StubServer {

    /** A request as the answers read it: query, form and text parts in q, file parts in files. */
    public static class Req {
        final Map<String, String> q = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        byte[] body;

        String p(String name) {
            return q.get(name);
        }

        int i(String name, int fallback) {
            return q.get(name) == null ? fallback : Store.toInt(q.get(name), fallback);
        }
    }

    public static class Part {
        String name, filename;
        byte[] data;
    }

    private interface Answer {
        Object answer(Store.User user, Req r);
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Answer> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server-http");
        t.setDaemon(true);
        return t;
    });
    private final Socket socket;

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = Store.seed(httpUrl());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        routes();
        socket = new Socket();
        socket.setReuseAddr(true);
        socket.setDaemon(true);
        socket.start();
        if (!socket.started.await(10, TimeUnit.SECONDS) || socket.getPort() == 0) throw new IOException("websocket did not start");
        http.start();
    }

    /** Starts HTTP and websocket on 127.0.0.1 at free ports, with fresh state from seed.json. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** e.g. "http://127.0.0.1:PORT": ZSFactory's base URL (preference "SERVER_URL"). */
    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** "ws://127.0.0.1:PORT2/websocket?userId=" (preference "SOCKET_URL"). */
    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/websocket?userId=";
    }

    /** "http://127.0.0.1:PORT/intro/" holding secret_xy.html and user_xy.html (preference "INTRO_URL"). */
    public String introUrl() {
        return httpUrl() + "/intro/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[StubServer] SERVER_URL " + server.httpUrl());
        System.out.println("[StubServer] SOCKET_URL " + server.socketUrl());
        System.out.println("[StubServer] INTRO_URL  " + server.introUrl());
        System.out.println("[StubServer] login 13800000001 / 123456; Ctrl-C stops");
        new CountDownLatch(1).await();
    }

    // ---- read-only accessors for tests (the Store objects are live: read them, don't change them)

    /** The last SMS code getCode made for the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** A token for the user, as a login would give (for tests that skip the login screen). */
    public String tokenFor(int userId) {
        synchronized (store) {
            return store.issueToken(store.user(userId));
        }
    }

    public Store.User user(String phone) {
        synchronized (store) {
            return store.userByPhone(phone);
        }
    }

    public Store.Task task(int taskId) {
        synchronized (store) {
            return store.task(taskId);
        }
    }

    /** The task's status (-1 refused, 0 to receive, 1 in hand, 2 done, 3 done late), or null. */
    public Integer taskStatus(int taskId) {
        Store.Task t = task(taskId);
        return t == null ? null : t.taskStatus;
    }

    public List<Store.Report> reports() {
        synchronized (store) {
            return Collections.unmodifiableList(new ArrayList<>(store.reports));
        }
    }

    /** Remarks on a report (type 0) or a task (type 1). */
    public List<Store.Remark> remarks(int type, int id) {
        synchronized (store) {
            return store.remarks.stream().filter(x -> x.type == type && x.id == id).collect(Collectors.toList());
        }
    }

    /** The user's patrol records, open and closed, oldest first. */
    public List<Store.Patrol> patrols(int userId) {
        synchronized (store) {
            return store.patrols.stream().filter(p -> p.userId == userId).collect(Collectors.toList());
        }
    }

    public Store.Patrol openPatrol(int userId) {
        synchronized (store) {
            return store.openPatrol(userId);
        }
    }

    public List<Store.Note> feedbacks() {
        synchronized (store) {
            return Collections.unmodifiableList(new ArrayList<>(store.feedbacks));
        }
    }

    // ---- routes: every ZSApi path; "open" ones need no bearer token

    private void open(String path, Function<Req, Object> answer) {
        routes.put(path, (u, r) -> answer.apply(r));
        openPaths.add(path);
    }

    private void auth(String path, Answer answer) {
        routes.put(path, answer);
    }

    private void routes() {
        Store s = store;
        open("platform/oauth/token", s::login);
        open("joint/app/front-user/isRegistered", s::isRegistered);
        open("platform/platform/front-user/register", s::register);
        open("wx/loginwx/signin", s::register);
        open("platform/platform/front-user/queryCompany", s::company);
        open("platform/platform/front-user/queryDepartRole", s::departRole);
        open("notice/sms/verifyCodeForApp", s::sendCode);
        open("notice/sms/verifyCode", s::verifyCode);
        open("notice/sms/changePasswordApp", s::forgetPassword);
        open("joint/app/real-area/queryArea", s::places);
        open("platform/platform/sys-intro/txtList", s::txtList);
        open("joint/app/front-user/introUrl", r -> Store.ok(introUrl() + "secret_xy.html"));
        open("platform/platform/sys-user/applyCompany", r -> s.note(s.applications, null, r, "unitName", "申请已提交"));
        open("wx/patrolwx/start", s::wxStart);
        open("wx/patrolwx/update", s::wxUpdate);
        auth("joint/app/front-user/changePassword", s::changePassword);
        auth("joint/app/front-user/feedback", (u, r) -> s.note(s.feedbacks, u, r, "content", "反馈成功"));
        auth("joint/app/patrol-user/userInfo", (u, r) -> s.userInfo(u));
        auth("joint/app/patrol-user/changeIcon", s::changeIcon);
        auth("joint/app/sys-public-notice/ownNoticeList", s::notices);
        auth("joint/app/sys-public-notice/ownNoticeDetail", s::notice);
        auth("joint/app/patrol-task/taskList", s::taskList);
        auth("joint/app/patrol-task/taskDetail", (u, r) -> s.taskDetail(r));
        auth("joint/app/patrol-task/ownTaskStatusChange", s::dealStatus);
        auth("joint/app/patrol-task-back/taskReport", s::taskReport);
        auth("joint/app/patrol-report/reportToTheLeadship", s::publishReport);
        auth("joint/app/patrol-report/reportToTheLeadshipListByOwn", s::ownReports);
        auth("joint/app/patrol-report/reportToTheLeadshipListByDepart", s::departReports);
        auth("joint/app/patrol-report/managerReportList", s::managerReports);
        auth("joint/app/patrol-report/reportDetail", s::reportDetail);
        auth("joint/app/patrol-report/choiceDepartment", (u, r) -> s.choiceDepartment(u));
        auth("joint/app/patrol-report/choicePeople", (u, r) -> s.choicePeople(r));
        auth("joint/app/patrol-report/sendOrder", s::sendOrder);
        auth("platform/platform/operate-remark/addRemark", s::addRemark);
        auth("joint/app/patrol-data/canStart", (u, r) -> s.canStart(u));
        auth("joint/app/patrol-data/ownPatrolList", s::ownPatrols);
        auth("joint/app/patrol-data/ownPatrolSummary", (u, r) -> s.ownSummary(u));
        auth("platform/platform/patrol-data/getData2", (u, r) -> s.patrolDetail(r));
        auth("joint/app/patrol-area/getAppFence", (u, r) -> s.fences(u));
        auth("joint/app/statistics/attendance", (u, r) -> s.attendance(u));
        auth("joint/app/statistics/indexLive", (u, r) -> s.indexLive(u));
        auth("joint/app/statistics/distance", (u, r) -> s.distance(u));
        auth("joint/app/statistics/rank", (u, r) -> s.rank(u));
        auth("joint/app/statistics/reportInfo", (u, r) -> s.reportInfo(u));
        auth("joint/app/statistics/taskInfo", (u, r) -> s.taskInfo(u));
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/") || path.startsWith("intro/")) {
                byte[] data;
                synchronized (store) {
                    String name = path.substring(6);
                    data = path.startsWith("files/") ? store.uploads.get(name)
                            : store.intro.containsKey(name) ? store.intro.get(name).getBytes(StandardCharsets.UTF_8) : null;
                }
                send(ex, data == null ? 404 : 200, type(path), data == null ? "not found".getBytes(StandardCharsets.UTF_8) : data);
                return;
            }
            Answer route = routes.get(path);
            Object answer;
            if (route == null) {
                answer = Store.fail(404, "没有这个接口: " + path);
            } else {
                Req r = request(ex, body);
                synchronized (store) {
                    Store.User u = store.userByToken(bearer(ex.getRequestHeaders().getFirst("Authorization")));
                    answer = u == null && !openPaths.contains(path) ? Store.unauthorized() : route.answer(u, r);
                }
            }
            send(ex, route == null ? 404 : 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", GSON.toJson(Store.fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "Bearer <token>" or "Bearer<token>" (the app's first form had no space). */
    static String bearer(String header) {
        return header == null || !header.startsWith("Bearer") ? null : header.substring(6).trim();
    }

    private static Req request(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        Req r = new Req();
        r.body = body;
        form(ex.getRequestURI().getRawQuery(), r.q);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.q);
        } else if (type.startsWith("multipart/")) {
            for (Part p : multipart(body, type)) {
                if (p.filename == null) r.q.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                else r.files.add(p);
            }
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        List<Part> parts = new ArrayList<>();
        if (!b.find()) return parts;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attribute(head, "name");
            p.filename = attribute(head, "filename");
            p.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(p);
            at = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- websocket

    private class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Socket() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String d = handshake.getResourceDescriptor();
            Matcher m = Pattern.compile("[?&]userId=(-?\\d+)").matcher(d);
            if (!d.startsWith("/websocket")) {
                conn.close(1008, "unknown path");
            } else {
                conn.setAttachment(m.find() ? Integer.parseInt(m.group(1)) : -1);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject frame = GSON.fromJson(message, JsonObject.class);
            JsonObject data = frame.has("patrolData") && frame.get("patrolData").isJsonObject() ? frame.getAsJsonObject("patrolData") : new JsonObject();
            int userId = conn.<Integer>getAttachment();
            if (userId < 0 && data.has("userId")) userId = data.get("userId").getAsInt();
            List<Store.Point> points = data.has("locus") ? GSON.fromJson(data.get("locus"), new TypeToken<List<Store.Point>>() { }.getType()) : null;
            String distance = data.has("totalDistance") ? data.get("totalDistance").getAsString() : null;
            Integer answer;
            synchronized (store) {
                answer = store.patrolFrame(userId, frame.has("type") ? frame.get("type").getAsInt() : 0, points, distance);
            }
            if (answer != null) conn.send("{\"type\":" + answer + "}");
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
            started.countDown();
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
