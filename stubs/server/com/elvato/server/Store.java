/*
 * Keeps an in-memory imitation of the back end. seed() fills the lists from JSON, turns relative
 * times such as "-3h" into timestamps and builds a small PNG for each seeded file; after that,
 * each handler reads or changes those lists for one request. Handlers with a User parameter act
 * for that user, and userByToken maps an issued token back to one. Tokens, SMS codes, verified
 * phones, uploads, feedback and applications live only in transient fields and start empty. New
 * users, reports, tasks and patrols get the highest existing id plus one. A patrol goes through
 * open, track and close, driven by patrolFrame for socket frames or by the wx start and update
 * handlers.
 */
package com.elvato.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the app's REST back end's data and rules (see {@link StubServer}): the in-memory
 * state, seeded from seed.json beside this class, and every answer, computed from that state and
 * what the app sent. Answers are maps in the app's envelope {code, msg, object} with the field
 * names the com.elvato.Bean getters read. Callers hold the lock on this object.
 */
public class Store {
    public static class User { public int id, orgId, departId, roleId; public String phone, password, userName, headIcon, mac; }
    public static class Org { public int id; public String orgCode, orgName, areaCode; }
    public static class Depart { public int id, orgId; public String departName; }
    public static class Role { public int id; public String roleName; }
    /** A node of the province / city / district tree (getArea). */
    public static class Place { public int id, parentId; public String areaName, areaCode; }
    /** An organisation's patrol area: polygons as [lng, lat] paths and circle fences. */
    public static class Area { public int orgId; public List<List<List<Double>>> polygons = new ArrayList<>(); public List<Circle> circles = new ArrayList<>(); }
    public static class Circle { public List<Double> center; public double radius; }
    /** taskStatus: -1 refused, 0 to receive, 1 in hand, 2 done, 3 done late. */
    public static class Task {
        public int taskId, orgId, emergency, taskStatus;
        public String taskName, addr, lat, lng, createTime, etime, type = "pic", videoUrl, refuseReason;
        public List<String> img = new ArrayList<>();
        public List<Integer> joins = new ArrayList<>();
        public List<Back> backs = new ArrayList<>();
    }
    /** A report back on a task (publishTask). */
    public static class Back { public int userId, status; public String content, createTime, type, videoUrl; public List<String> imgUrl = new ArrayList<>(); }
    /** status 0 not yet looked at, 1 looked at; dispatched once sendOrder made a task of it. */
    public static class Report {
        public int id, userId, emergency, status;
        public boolean dispatched;
        public String addr, content, createTime, type, videoUrl, lng, lat;
        public List<String> imgUrl = new ArrayList<>();
    }
    /** A remark on a report (type 0) or a task (type 1) with that id. */
    public static class Remark { public int id, type, userId; public String remark, createTime; }
    /** A patrol record; etime null while it is open. totalDistance in km. */
    public static class Patrol { public int id, userId; public String stime, etime; public double totalDistance; public List<Point> locus = new ArrayList<>(); }
    public static class Point { public double latitude, longitude; public int inLimit; }
    public static class Notice { public int id; public String title, content, createTime; public Set<Integer> readBy = new HashSet<>(); }
    /** A feedback or an application (appley), with the fields sent. */
    public static class Note { public int userId; public String createTime; public Map<String, String> fields = new LinkedHashMap<>(); }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new Gson();

    List<Org> orgs;
    List<Depart> departs;
    List<Role> roles;
    List<User> users;
    List<Place> places;
    List<Area> areas;
    List<Task> tasks;
    List<Report> reports;
    List<Remark> remarks;
    List<Patrol> patrols;
    List<Notice> notices;
    Map<String, String> files;
    Map<String, String> intro;

    transient String base;
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<String, String> smsCodes = new HashMap<>();
    transient Set<String> verified = new HashSet<>();
    transient List<Note> feedbacks = new ArrayList<>();
    transient List<Note> applications = new ArrayList<>();
    transient Random random = new Random();

    /** Reads seed.json from the class path; seeded times are resolved against now. */
    static Store seed(String base) throws IOException {
        Store s;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            s = GSON.fromJson(in, Store.class);
        }
        s.base = base;
        for (Map.Entry<String, String> e : s.files.entrySet()) {
            s.uploads.put(e.getKey(), png(Integer.parseInt(e.getValue().substring(1), 16)));
        }
        for (Task t : s.tasks) {
            t.createTime = at(t.createTime);
            t.etime = at(t.etime);
            for (Back b : t.backs) b.createTime = at(b.createTime);
        }
        for (Report r : s.reports) r.createTime = at(r.createTime);
        for (Remark r : s.remarks) r.createTime = at(r.createTime);
        for (Notice n : s.notices) n.createTime = at(n.createTime);
        for (Patrol p : s.patrols) {
            p.stime = at(p.stime);
            p.etime = at(p.etime);
            p.totalDistance = km(p.locus);
        }
        return s;
    }

    // ---- envelopes and small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object object) {
        return m("code", 200, "msg", "操作成功", "object", object);
    }

    static Map<String, Object> done(String msg) {
        return m("code", 200, "msg", msg);
    }

    static Map<String, Object> fail(int code, String msg) {
        return m("code", code, "msg", msg);
    }

    /** The answer to an unknown token; ResetPassWordActivity reads "status", the rest "code". */
    static Map<String, Object> unauthorized() {
        return m("code", 401, "status", 401, "msg", "登录已过期，请重新登录");
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "-3h", "+1d", "-40m" relative to now; anything else is kept as written. */
    static String at(String t) {
        if (t == null || !t.matches("[-+]\\d+[mhd]")) return t;
        long n = Long.parseLong(t.substring(0, t.length() - 1).replace("+", ""));
        char unit = t.charAt(t.length() - 1);
        LocalDateTime when = unit == 'm' ? LocalDateTime.now().plusMinutes(n)
                : unit == 'h' ? LocalDateTime.now().plusHours(n) : LocalDateTime.now().plusDays(n);
        return when.format(TIME);
    }

    static LocalDate day(String time) {
        return LocalDateTime.parse(time, TIME).toLocalDate();
    }

    /** Whether the time falls in the current period: "day", "week", "month", "year" or "all". */
    static boolean in(String time, String period) {
        LocalDate d = day(time), today = LocalDate.now();
        switch (period) {
            case "day": return d.equals(today);
            case "week": return d.with(DayOfWeek.MONDAY).equals(today.with(DayOfWeek.MONDAY));
            case "month": return d.getYear() == today.getYear() && d.getMonthValue() == today.getMonthValue();
            case "year": return d.getYear() == today.getYear();
            default: return true;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Length in km of the segments that start on an in-limit point, as PatrolFragment counts. */
    static double km(List<Point> locus) {
        double metres = 0;
        for (int i = 0; i + 1 < locus.size(); i++) {
            Point a = locus.get(i), b = locus.get(i + 1);
            if (a.inLimit != 1) continue;
            double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
            metres += 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
        return round(metres / 1000);
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The {pages, total, current, size, records} page of a list; current counts from 1. */
    static Map<String, Object> page(List<?> all, int current, int size) {
        size = size > 0 ? size : 10;
        current = Math.max(current, 1);
        int from = Math.min((current - 1) * size, all.size());
        return m("records", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))),
                "total", all.size(), "size", size, "current", current, "pages", (all.size() + size - 1) / size);
    }

    String url(String name) {
        return name == null || name.startsWith("http") ? name : base + "/files/" + name;
    }

    List<String> urls(List<String> names) {
        return names.stream().map(this::url).collect(Collectors.toList());
    }

    /** Keeps an upload and returns its name under /files/. */
    String save(StubServer.Part part) {
        String name = (uploads.size() + 1) + "_" + (part.filename == null ? "upload" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        uploads.put(name, part.data);
        return name;
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    User userByPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    Org org(int id) {
        return orgs.stream().filter(o -> o.id == id).findFirst().orElse(null);
    }

    Depart depart(int id) {
        return departs.stream().filter(d -> d.id == id).findFirst().orElse(null);
    }

    Task task(int id) {
        return tasks.stream().filter(t -> t.taskId == id).findFirst().orElse(null);
    }

    Report report(int id) {
        return reports.stream().filter(r -> r.id == id).findFirst().orElse(null);
    }

    Patrol openPatrol(int userId) {
        return patrols.stream().filter(p -> p.userId == userId && p.etime == null).findFirst().orElse(null);
    }

    List<User> orgUsers(User u) {
        return users.stream().filter(o -> o.orgId == u.orgId).collect(Collectors.toList());
    }

    String name(int userId) {
        User u = user(userId);
        return u == null ? "" : u.userName;
    }

    // ---- account

    Map<String, Object> login(StubServer.Req r) {
        User u = userByPhone(r.p("username"));
        if (u == null || !u.password.equals(r.p("password"))) return m("code", 400, "msg", "账号或密码错误", "object", null);
        if (!empty(r.p("mac"))) u.mac = r.p("mac");
        String token = issueToken(u);
        return m("code", 200, "msg", "登录成功",
                "access_token", token, "token_type", "bearer", "expires_in", 43199, "user_id", u.id, "userName", u.userName,
                "object", m("access_token", token, "token_type", "bearer", "userId", u.id, "userName", u.userName));
    }

    Map<String, Object> isRegistered(StubServer.Req r) {
        String mac = r.p("mac");
        return ok(!empty(mac) && users.stream().anyMatch(u -> mac.equals(u.mac)));
    }

    /** getCode: the body is the bare phone number (or {"phone": …}); the code goes to the log. */
    Map<String, Object> sendCode(StubServer.Req r) {
        String phone = new String(r.body, StandardCharsets.UTF_8).trim();
        if (phone.startsWith("{")) phone = GSON.fromJson(phone, JsonObject.class).get("phone").getAsString();
        phone = phone.replace("\"", "");
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] 短信验证码 " + phone + ": " + code);
        return done("验证码已发送");
    }

    Map<String, Object> verifyCode(StubServer.Req r) {
        String phone = r.p("phone");
        if (phone == null || !smsCodes.containsKey(phone) || !smsCodes.get(phone).equals(r.p("code"))) return fail(400, "验证码错误");
        verified.add(phone);
        return done("验证成功");
    }

    /** Both registrations; the official-account one sends no organisation. */
    Map<String, Object> register(StubServer.Req r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(400, "手机号格式错误");
        if (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(r.p("code"))) return fail(400, "验证码错误");
        if (userByPhone(phone) != null) return fail(400, "该手机号已注册");
        if (empty(r.p("password"))) return fail(400, "请输入密码");
        User u = new User();
        if (r.q.containsKey("orgCode")) {
            Org org = orgs.stream().filter(o -> o.orgCode.equals(r.p("orgCode"))).findFirst().orElse(null);
            if (org == null) return fail(400, "组织编码不存在");
            Depart d = depart(toInt(r.p("departId"), -1));
            if (d == null || d.orgId != org.id) return fail(400, "请选择部门");
            if (roles.stream().noneMatch(x -> x.id == toInt(r.p("roleId"), -1))) return fail(400, "请选择角色");
            u.orgId = org.id;
            u.departId = d.id;
            u.roleId = toInt(r.p("roleId"), -1);
        }
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.phone = phone;
        u.password = r.p("password");
        u.userName = empty(r.p("userName")) ? phone : r.p("userName");
        u.mac = r.p("mac");
        users.add(u);
        smsCodes.remove(phone);
        return done("注册成功");
    }

    Map<String, Object> forgetPassword(StubServer.Req r) {
        User u = userByPhone(r.p("phone"));
        if (u == null) return fail(400, "该手机号未注册");
        if (!verified.remove(u.phone)) return fail(400, "请先验证手机号");
        if (empty(r.p("password"))) return fail(400, "请输入密码");
        u.password = r.p("password");
        return done("密码已重置");
    }

    Map<String, Object> changePassword(User u, StubServer.Req r) {
        if (!u.password.equals(r.p("oldPassword"))) return m("status", 400, "code", 400, "msg", "原密码错误");
        if (empty(r.p("newPassword"))) return m("status", 400, "code", 400, "msg", "请输入新密码");
        u.password = r.p("newPassword");
        return m("status", 200, "code", 200, "msg", "密码修改成功");
    }

    Map<String, Object> userInfo(User u) {
        Org org = org(u.orgId);
        Depart d = depart(u.departId);
        Role role = roles.stream().filter(x -> x.id == u.roleId).findFirst().orElse(null);
        return ok(m("id", u.id, "userName", u.userName, "phone", u.phone, "headIcon", url(u.headIcon),
                "orgId", u.orgId, "orgName", org == null ? null : org.orgName, "departId", u.departId,
                "departName", d == null ? null : d.departName, "roleId", u.roleId, "roleName", role == null ? null : role.roleName));
    }

    Map<String, Object> changeIcon(User u, StubServer.Req r) {
        if (r.files.isEmpty()) return fail(400, "请选择头像");
        u.headIcon = save(r.files.get(0));
        return m("code", 200, "msg", "头像修改成功", "object", url(u.headIcon));
    }

    Map<String, Object> company(StubServer.Req r) {
        String code = r.p("code");
        return ok(empty(code) ? new ArrayList<>() : orgs.stream()
                .filter(o -> o.orgCode.startsWith(code) || o.areaCode.startsWith(code))
                .map(o -> m("id", o.id, "orgCode", o.orgCode, "orgName", o.orgName)).collect(Collectors.toList()));
    }

    Map<String, Object> departRole(StubServer.Req r) {
        Org org = orgs.stream().filter(o -> o.orgCode.equals(r.p("orgCode"))).findFirst().orElse(null);
        if (org == null) return fail(400, "组织不存在");
        return ok(m("departList", departs.stream().filter(d -> d.orgId == org.id).map(d -> m("id", d.id, "departName", d.departName)).collect(Collectors.toList()),
                "roleList", roles.stream().map(x -> m("id", x.id, "roleName", x.roleName)).collect(Collectors.toList())));
    }

    Map<String, Object> places(StubServer.Req r) {
        int parent = toInt(r.p("id"), 0);
        return ok(places.stream().filter(p -> p.parentId == parent)
                .map(p -> m("id", p.id, "areaName", p.areaName, "areaCode", p.areaCode)).collect(Collectors.toList()));
    }

    Map<String, Object> note(List<Note> into, User u, StubServer.Req r, String required, String msg) {
        if (empty(r.p(required))) return fail(400, "内容不能为空");
        Note n = new Note();
        n.userId = u == null ? 0 : u.id;
        n.createTime = now();
        n.fields.putAll(r.q);
        into.add(n);
        return done(msg);
    }

    Map<String, Object> txtList(StubServer.Req r) {
        List<Object> records = Arrays.asList(
                m("id", 1, "title", "隐私政策", "html", base + "/intro/secret_xy.html"),
                m("id", 2, "title", "用户协议", "html", base + "/intro/user_xy.html"));
        return ok(page(records, 1, 10));
    }

    Object noticeView(Notice n, User u) {
        return m("id", n.id, "title", n.title, "content", n.content, "createTime", n.createTime, "status", n.readBy.contains(u.id) ? 1 : 0);
    }

    Map<String, Object> notices(User u, StubServer.Req r) {
        List<Object> all = notices.stream().sorted(Comparator.comparing((Notice n) -> n.createTime).reversed())
                .map(n -> noticeView(n, u)).collect(Collectors.toList());
        return ok(page(all, r.i("current", 1), r.i("size", 10)));
    }

    Map<String, Object> notice(User u, StubServer.Req r) {
        Notice n = notices.stream().filter(x -> x.id == r.i("id", -1)).findFirst().orElse(null);
        if (n == null) return fail(400, "消息不存在");
        n.readBy.add(u.id);
        return ok(noticeView(n, u));
    }

    // ---- tasks

    List<Object> remarksOf(int type, int id) {
        return remarks.stream().filter(x -> x.type == type && x.id == id)
                .sorted(Comparator.comparing((Remark x) -> x.createTime).reversed())
                .map(x -> m("remark", x.remark, "createTime", x.createTime, "userName", name(x.userId)))
                .collect(Collectors.toList());
    }

    Object taskView(Task t) {
        return m("taskId", t.taskId, "taskName", t.taskName, "addr", t.addr, "lat", t.lat, "lng", t.lng,
                "createTime", t.createTime, "etime", t.etime, "emergency", t.emergency, "taskStatus", t.taskStatus,
                "refuseReason", t.refuseReason, "type", t.type, "img", urls(t.img), "imgUrl", urls(t.img), "videoUrl", url(t.videoUrl),
                "joins", t.joins.stream().map(this::user).filter(x -> x != null)
                        .map(x -> m("userId", x.id, "userName", x.userName, "headIcon", url(x.headIcon))).collect(Collectors.toList()),
                "backs", t.backs.stream().map(b -> m("userName", name(b.userId), "content", b.content, "createTime", b.createTime,
                        "status", b.status, "type", b.type, "imgUrl", urls(b.imgUrl), "videoUrl", url(b.videoUrl))).collect(Collectors.toList()),
                "remarks", remarksOf(1, t.taskId));
    }

    /** The user's tasks; status 0 = not finished (to receive, in hand), any other = finished or refused. */
    Map<String, Object> taskList(User u, StubServer.Req r) {
        String status = r.p("status");
        Predicate<Task> open = t -> t.taskStatus == 0 || t.taskStatus == 1;
        List<Object> list = tasks.stream().filter(t -> t.joins.contains(u.id))
                .filter(t -> status == null || (toInt(status, 0) == 0) == open.test(t))
                .sorted(Comparator.comparing((Task t) -> t.createTime).reversed())
                .map(this::taskView).collect(Collectors.toList());
        return ok(page(list, r.i("current", 1), r.i("size", 10)));
    }

    Map<String, Object> taskDetail(StubServer.Req r) {
        Task t = task(toInt(r.p("taskId"), -1));
        return t == null ? fail(400, "任务不存在") : ok(taskView(t));
    }

    Map<String, Object> dealStatus(User u, StubServer.Req r) {
        Task t = task(toInt(r.p("id"), -1));
        int status = r.i("status", -9);
        if (t == null) return fail(400, "任务不存在");
        if (status < -1 || status > 3) return fail(400, "任务状态错误");
        t.taskStatus = status;
        if (status == -1) t.refuseReason = r.p("refuseReason");
        return done("操作成功");
    }

    /** publishTask: the report back is kept on the task and its status becomes the task's (2 after etime = 3). */
    Map<String, Object> taskReport(User u, StubServer.Req r) {
        Task t = task(toInt(r.p("taskId"), -1));
        if (t == null) return fail(400, "任务不存在");
        if (empty(r.p("content"))) return fail(400, "请填写汇报内容");
        Back b = new Back();
        b.userId = u.id;
        b.content = r.p("content");
        b.createTime = now();
        b.status = r.i("status", 1);
        for (StubServer.Part p : r.files) {
            if ("video".equals(p.name)) b.videoUrl = save(p);
            else b.imgUrl.add(save(p));
        }
        b.type = b.videoUrl != null ? "video" : empty(r.p("type")) ? "pic" : r.p("type");
        t.backs.add(b);
        t.taskStatus = b.status == 2 && t.etime != null && t.etime.compareTo(b.createTime) < 0 ? 3 : b.status;
        return done("汇报成功");
    }

    // ---- reports

    /** textEmergency: NewReportAdapter shows the value as text (普通 / 紧急); the others read 0 / 1. */
    Object reportView(Report x, boolean textEmergency) {
        User u = user(x.userId);
        return m("id", x.id, "userId", x.userId, "userName", u == null ? "" : u.userName, "headIcon", u == null ? null : url(u.headIcon),
                "addr", x.addr, "content", x.content, "createTime", x.createTime, "lat", x.lat, "lng", x.lng,
                "emergency", textEmergency ? (x.emergency == 1 ? "紧急" : "普通") : x.emergency,
                "status", x.status, "type", x.type, "imgUrl", urls(x.imgUrl), "videoUrl", url(x.videoUrl),
                "remarks", remarksOf(0, x.id));
    }

    Map<String, Object> reportPage(Predicate<Report> which, boolean textEmergency, StubServer.Req r) {
        List<Object> list = reports.stream().filter(which).sorted(Comparator.comparing((Report x) -> x.createTime).reversed())
                .map(x -> reportView(x, textEmergency)).collect(Collectors.toList());
        return ok(page(list, r.i("current", 1), r.i("size", 10)));
    }

    Map<String, Object> ownReports(User u, StubServer.Req r) {
        return reportPage(x -> x.userId == u.id, false, r);
    }

    Map<String, Object> departReports(User u, StubServer.Req r) {
        return reportPage(x -> user(x.userId) != null && user(x.userId).departId == u.departId, false, r);
    }

    /** type 0 = not yet dispatched, 1 = dispatched, 2 = all, in the user's organisation. */
    Map<String, Object> managerReports(User u, StubServer.Req r) {
        int type = r.i("type", 2);
        return reportPage(x -> user(x.userId) != null && user(x.userId).orgId == u.orgId
                && (type == 2 || x.dispatched == (type == 1)), true, r);
    }

    /** Opening someone else's report marks it looked at. */
    Map<String, Object> reportDetail(User u, StubServer.Req r) {
        Report x = report(r.i("id", -1));
        if (x == null) return fail(400, "上报不存在");
        if (x.userId != u.id) x.status = 1;
        return ok(reportView(x, false));
    }

    /** publishReport: part "patrolReport" = {type, lng, lat, emergency, content, addr}, "img" parts or a "video" part. */
    Map<String, Object> publishReport(User u, StubServer.Req r) {
        if (empty(r.p("patrolReport"))) return fail(400, "上报内容不能为空");
        JsonObject json = GSON.fromJson(r.p("patrolReport"), JsonObject.class);
        Report x = new Report();
        x.id = reports.stream().mapToInt(y -> y.id).max().orElse(0) + 1;
        x.userId = u.id;
        x.createTime = now();
        x.content = json.has("content") ? json.get("content").getAsString() : "";
        x.addr = json.has("addr") ? json.get("addr").getAsString() : "";
        x.lat = json.has("lat") ? json.get("lat").getAsString() : null;
        x.lng = json.has("lng") ? json.get("lng").getAsString() : null;
        x.emergency = json.has("emergency") ? toInt(json.get("emergency").getAsString(), 0) : 0;
        for (StubServer.Part p : r.files) {
            if ("video".equals(p.name)) x.videoUrl = save(p);
            else x.imgUrl.add(save(p));
        }
        x.type = x.videoUrl != null ? "video" : json.has("type") ? json.get("type").getAsString() : "pic";
        reports.add(x);
        return done("上报成功");
    }

    /** addRemark: JSON {id, remark, type: 0 report / 1 task}. */
    Map<String, Object> addRemark(User u, StubServer.Req r) {
        Remark x = GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), Remark.class);
        if (x == null || empty(x.remark)) return fail(400, "请填写备注内容");
        if (x.type == 0 ? report(x.id) == null : x.type != 1 || task(x.id) == null) return fail(400, "备注对象不存在");
        x.userId = u.id;
        x.createTime = now();
        remarks.add(x);
        return done("备注成功");
    }

    Map<String, Object> choiceDepartment(User u) {
        return ok(departs.stream().filter(d -> d.orgId == u.orgId).map(d -> m("id", d.id, "name", d.departName)).collect(Collectors.toList()));
    }

    Map<String, Object> choicePeople(StubServer.Req r) {
        int depart = r.i("departId", -1);
        return ok(users.stream().filter(x -> x.departId == depart).map(x -> m("id", x.id, "name", x.userName)).collect(Collectors.toList()));
    }

    /** sendOrder: JSON {reportId, etime, userIdList, remark} makes a task of the report for those people. */
    Map<String, Object> sendOrder(User u, StubServer.Req r) {
        JsonObject json = GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), JsonObject.class);
        Report x = json == null || !json.has("reportId") ? null : report(json.get("reportId").getAsInt());
        if (x == null) return fail(400, "上报不存在");
        List<Integer> people = json.has("userIdList") ? GSON.fromJson(json.get("userIdList"), new TypeToken<List<Integer>>() { }.getType()) : null;
        if (people == null || people.isEmpty()) return fail(400, "请选择执行者");
        Task t = new Task();
        t.taskId = tasks.stream().mapToInt(y -> y.taskId).max().orElse(0) + 1;
        t.orgId = u.orgId;
        t.taskName = x.content;
        t.addr = x.addr;
        t.lat = x.lat;
        t.lng = x.lng;
        t.emergency = x.emergency;
        t.type = x.type;
        t.img.addAll(x.imgUrl);
        t.videoUrl = x.videoUrl;
        t.createTime = now();
        String etime = json.has("etime") ? json.get("etime").getAsString() : "";
        t.etime = etime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") ? etime + ":00" : null;
        t.joins.addAll(people);
        tasks.add(t);
        String remark = json.has("remark") ? json.get("remark").getAsString() : "";
        if (!empty(remark)) {
            Remark note = new Remark();
            note.id = t.taskId;
            note.type = 1;
            note.userId = u.id;
            note.remark = remark;
            note.createTime = t.createTime;
            remarks.add(note);
        }
        x.dispatched = true;
        x.status = 1;
        return done("派单成功");
    }

    // ---- patrols

    Patrol open(int userId) {
        Patrol p = new Patrol();
        p.id = patrols.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        p.userId = userId;
        p.stime = now();
        patrols.add(p);
        return p;
    }

    /** Closes the patrol; one under 0.1 km is dropped (EndDialog: 不会记入数据). */
    void close(Patrol p, String totalDistance) {
        track(p, null, totalDistance);
        p.etime = now();
        if (p.totalDistance < 0.1) patrols.remove(p);
    }

    /** Adds the points; the total is the app's running km figure, else the points' own length. */
    void track(Patrol p, List<Point> points, String totalDistance) {
        if (points != null) points.stream().filter(x -> x != null).forEach(p.locus::add);
        double sent = -1;
        try {
            sent = Double.parseDouble(totalDistance);
        } catch (RuntimeException ignored) {
        }
        p.totalDistance = sent >= 0 ? round(sent) : km(p.locus);
    }

    /** A websocket PatrolData frame; returns the SocketMessage type to answer, or null for none. */
    Integer patrolFrame(int userId, int type, List<Point> points, String totalDistance) {
        if (user(userId) == null) return null;
        Patrol p = openPatrol(userId);
        if (type == 0) {
            if (p != null) close(p, null);
            track(open(userId), points, "0");
            return 1;
        } else if (type == 2) {
            track(p != null ? p : open(userId), points, totalDistance);
            return 100;
        } else if (type == -1) {
            if (p != null) {
                track(p, points, totalDistance);
                close(p, totalDistance);
            }
            return -100;
        }
        return null;
    }

    Map<String, Object> canStart(User u) {
        return ok(openPatrol(u.id) == null);
    }

    /** wx/patrolwx/start: form token and record (the locus JSON); answers {status, msg, data:{patrolDataId}}. */
    Map<String, Object> wxStart(StubServer.Req r) {
        User u = userByToken(r.p("token"));
        if (u == null) return unauthorized();
        Patrol old = openPatrol(u.id);
        if (old != null) close(old, null);
        Patrol p = open(u.id);
        track(p, points(r.p("record")), "0");
        return m("status", 200, "msg", "开始巡逻", "data", m("patrolDataId", p.id));
    }

    Map<String, Object> wxUpdate(StubServer.Req r) {
        User u = userByToken(r.p("token"));
        if (u == null) return unauthorized();
        Patrol p = patrols.stream().filter(x -> x.id == r.i("patrolDataId", -1) && x.userId == u.id && x.etime == null).findFirst().orElse(null);
        if (p == null) return m("status", 400, "msg", "巡逻记录不存在");
        track(p, points(r.p("record")), null);
        close(p, r.p("totalDistance"));
        return m("status", 200, "msg", "巡逻已结束");
    }

    static List<Point> points(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<List<Point>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    List<Patrol> patrolsOf(Collection<Integer> userIds, String period) {
        return patrols.stream().filter(p -> userIds.contains(p.userId) && in(p.stime, period)).collect(Collectors.toList());
    }

    static double sum(List<Patrol> list) {
        return round(list.stream().mapToDouble(p -> p.totalDistance).sum());
    }

    Map<String, Object> ownPatrols(User u, StubServer.Req r) {
        List<Object> list = patrols.stream().filter(p -> p.userId == u.id)
                .sorted(Comparator.comparing((Patrol p) -> p.stime).reversed())
                .map(p -> m("id", p.id, "stime", p.stime, "etime", p.etime, "totalDistance", p.totalDistance))
                .collect(Collectors.toList());
        return ok(page(list, r.i("current", 1), r.i("size", 10)));
    }

    Map<String, Object> ownSummary(User u) {
        List<Integer> me = Arrays.asList(u.id);
        return ok(m("currentDayDistance", sum(patrolsOf(me, "day")), "currentWeekDistance", sum(patrolsOf(me, "week")),
                "currentMonthDistance", sum(patrolsOf(me, "month")), "currentYearDistance", sum(patrolsOf(me, "year"))));
    }

    /** getData2: one patrol with its route. */
    Map<String, Object> patrolDetail(StubServer.Req r) {
        Patrol p = patrols.stream().filter(x -> x.id == r.i("id", -1)).findFirst().orElse(null);
        if (p == null) return fail(400, "巡逻记录不存在");
        return ok(m("id", p.id, "userId", p.userId, "userName", name(p.userId), "stime", p.stime, "etime", p.etime,
                "totalDistance", p.totalDistance, "locus", p.locus));
    }

    /** getAppFence: the organisation's areas as AreaBean reads them. */
    Map<String, Object> fences(User u) {
        return ok(m("datalist", areas.stream().filter(a -> a.orgId == u.orgId).map(a -> m(
                "polyVO", a.polygons.stream().map(path -> m("paths", path)).collect(Collectors.toList()),
                "cycleVO", a.circles.stream().map(c -> m("center", c.center, "radius", c.radius)).collect(Collectors.toList())))
                .collect(Collectors.toList())));
    }

    // ---- statistics, over the user's organisation

    List<Integer> orgIds(User u) {
        return orgUsers(u).stream().map(x -> x.id).collect(Collectors.toList());
    }

    Map<String, Object> attendance(User u) {
        List<Integer> ids = orgIds(u);
        long real = patrolsOf(ids, "day").stream().map(p -> p.userId).distinct().count();
        return ok(m("should", ids.size(), "real", real));
    }

    Map<String, Object> indexLive(User u) {
        List<Object> live = new ArrayList<>();
        for (User x : orgUsers(u)) {
            Patrol p = openPatrol(x.id);
            if (p == null) continue;
            Point last = p.locus.isEmpty() ? null : p.locus.get(p.locus.size() - 1);
            Org org = org(x.orgId);
            Depart d = depart(x.departId);
            live.add(m("userId", x.id, "username", x.userName, "phone", x.phone, "headIcon", url(x.headIcon),
                    "departName", d == null ? "" : d.departName, "orgName", org == null ? "" : org.orgName,
                    "totalDistance", String.valueOf(p.totalDistance), "lat", last == null ? 0 : last.latitude, "lng", last == null ? 0 : last.longitude));
        }
        return ok(m("liveNum", live.size(), "distance", sum(patrolsOf(orgIds(u), "day")), "livePeople", live));
    }

    /** The last seven days (people on patrol and km per day) and the totals. */
    Map<String, Object> distance(User u) {
        List<Integer> ids = orgIds(u);
        List<Object> people = new ArrayList<>(), km = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(i);
            List<Patrol> that = patrols.stream().filter(p -> ids.contains(p.userId) && day(p.stime).equals(d)).collect(Collectors.toList());
            people.add(m("date", d.toString(), "people", that.stream().map(p -> p.userId).distinct().count()));
            km.add(m("date", d.toString(), "distance", sum(that)));
        }
        return ok(m("peopleList", people, "distanceList", km, "distance", sum(patrolsOf(ids, "all")),
                "week", sum(patrolsOf(ids, "week")), "month", sum(patrolsOf(ids, "month")), "year", sum(patrolsOf(ids, "year"))));
    }

    /** Distance and report rankings for today, this week, month and year. */
    Map<String, Object> rank(User u) {
        List<Object> distance = new ArrayList<>(), report = new ArrayList<>();
        for (String period : Arrays.asList("day", "week", "month", "year")) {
            distance.add(m("data", orgUsers(u).stream()
                    .map(x -> m("name", x.userName, "distance", sum(patrolsOf(Arrays.asList(x.id), period))))
                    .sorted(Comparator.comparing((Map<String, Object> e) -> (Double) e.get("distance")).reversed())
                    .collect(Collectors.toList())));
            report.add(m("data", orgUsers(u).stream()
                    .map(x -> m("name", x.userName, "report", (int) reports.stream().filter(y -> y.userId == x.id && in(y.createTime, period)).count()))
                    .sorted(Comparator.comparing((Map<String, Object> e) -> (Integer) e.get("report")).reversed())
                    .collect(Collectors.toList())));
        }
        return ok(m("distance", distance, "report", report));
    }

    Map<String, Object> reportInfo(User u) {
        List<Integer> ids = orgIds(u);
        Map<String, Object> counts = new LinkedHashMap<>();
        for (String period : Arrays.asList("day", "week", "month", "year", "all")) {
            counts.put(period.equals("day") ? "today" : period.equals("all") ? "total" : period,
                    (int) reports.stream().filter(x -> ids.contains(x.userId) && in(x.createTime, period)).count());
        }
        return ok(counts);
    }

    /** Task counts created today and in all: todo / complete, and split normal (n) and urgent (e). */
    Map<String, Object> taskInfo(User u) {
        List<Object> info = new ArrayList<>();
        for (String period : Arrays.asList("day", "all")) {
            List<Task> list = tasks.stream().filter(t -> t.orgId == u.orgId && in(t.createTime, period)).collect(Collectors.toList());
            Predicate<Task> todo = t -> t.taskStatus == 0 || t.taskStatus == 1, complete = t -> t.taskStatus >= 2;
            info.add(m("taskCount", m("todo", count(list, todo), "complete", count(list, complete),
                    "n0", count(list, todo.and(t -> t.emergency != 1)), "n1", count(list, complete.and(t -> t.emergency != 1)),
                    "e0", count(list, todo.and(t -> t.emergency == 1)), "e1", count(list, complete.and(t -> t.emergency == 1)))));
        }
        return ok(m("taskInfo", info));
    }

    static int count(List<Task> list, Predicate<Task> which) {
        return (int) list.stream().filter(which).count();
    }

    /** A solid-colour 48×48 PNG, for the seeded pictures. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 48; y++) {
                z.write(0);
                for (int x = 0; x < 48; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
