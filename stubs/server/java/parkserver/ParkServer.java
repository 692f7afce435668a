// Stand-in for the parking back end the project doesn't have: HTTP front, users, setup and CRUD resources.
package parkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * In-memory stand-in for the car-park back end the app talks to: every call is a POST of a form
 * body to {@code /park/api/...}, every reply HTTP 200 with a JSON object {@code {success, message,
 * code, date, data}}. Binds 127.0.0.1 only.
 *
 * <p>Start: {@code ParkServer <port> user=<account>:<password> [userName=<name>] [userRole=1|10|11]
 * [park=<park name>] [version=<V1.2.3>] [versionPath=<download url>]} (port 0 = any free port).
 *
 * <p>Outside the app's API, for the lot's cameras: {@code POST /park/api/sim/plate} with
 * {@code deviceId, cardNo} (optional {@code time=yyyy-MM-dd HH:mm[:ss]}, {@code carType}) files an
 * entry or exit at the lane whose camera is that device.
 */
public final class ParkServer {
    static final String API = "/park/api";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final Map<String, String> ROLES = codes("1", "财务", "10", "中央收费员", "11", "岗亭收费员");
    static final Map<String, String> USER_STATES = codes("1", "启用", "2", "禁用");
    static final Map<String, String> CARD_STATES = codes("0", "启用", "1", "禁用");
    static final Map<String, String> DEVICE_TYPES = codes("1", "相机设备", "2", "显示设备");
    static final Map<String, String> PASS_TYPES = codes("0", "入口", "1", "出口");
    static final Map<String, String> RULE_TYPES = codes("1", "标准收费", "2", "按次收费", "3", "预收费", "4", "按时段收费");
    static final Map<String, String> VENUE_RULE_TYPES = codes("1", "按时段收费", "2", "标准收费", "3", "按次收费");
    static final Map<String, String> PASS_MODES = codes("0", "一进一出（标准）", "1", "一进一出");
    static final Map<String, String> GATE_MODES = codes("0", "临时车确定开闸", "1", "全部确定开闸", "2", "全部自动开闸");
    static final Map<String, String> YES_NO = codes("0", "否", "1", "是");
    static final Map<String, String> CAR_TYPES = codes("0", "摩托车", "1", "小车", "2", "中车", "3", "大车");
    static final Map<String, String> COUPON_TYPES = codes("0", "按金额（单位元）", "1", "按次", "2", "按时间（单位小时）");

    /** A request the server turns down: answered {@code success:false} with this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message, null, false, false);
        }
    }

    final Store users = new Store("userId", "userName", "userPhone", "account", "passWord", "roleId", "remark", "status");
    final Store booths = new Store("gid", "name", "code");
    final Store devices = new Store("gid", "name", "groupType", "ip", "port");
    final Store venues = new Store("gid", "name", "totalCount", "overCount", "ruleType", "ruleTypeName");
    final Store lanes = new Store("gid", "name", "pavilionId", "passType", "deviceId", "deviceViewId", "ruleType",
            "passMode", "parkType", "isCharge", "isOrder");
    final Store rules = new Store("gid", "name", "maxMoney", "exceedTime", "isExceedPrice", "carType", "type",
            "num1", "price1", "num2", "price2", "detailType", "price3", "starttime4", "endtime4", "price4");
    final Store monthly = new Store("gid", "carType", "month", "money");
    final Store coupons = new Store("gid", "type", "name", "count");
    final Store roster = new Store("gid", "plate", "name", "phone", "address", "enableTime", "overdueTime",
            "timeSegEnable", "parentId", "status");
    final Map<String, String> setup = new LinkedHashMap<>();
    final Passing passing = new Passing(this);

    private final Map<String, String> tokens = new HashMap<>();   // login token -> userId
    private String onDuty;                                        // userId of the operator on duty
    private final Map<String, Function<Form, Map<String, Object>>> routes = new HashMap<>();
    private final Map<String, String> settings;
    private final int port;
    private final Object lock = new Object();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer http;

    public ParkServer(int port, Map<String, String> settings) {
        this.port = port;
        this.settings = new LinkedHashMap<>(settings);
        String user = this.settings.getOrDefault("user", "");
        int colon = user.indexOf(':');
        if (colon <= 0 || colon == user.length() - 1)
            throw new IllegalArgumentException("setting user=<account>:<password> is required");
        configure();
        String account = user.substring(0, colon);
        Map<String, String> first = new LinkedHashMap<>();
        first.put("userName", this.settings.getOrDefault("userName", account));
        first.put("userPhone", "");
        first.put("account", account);
        first.put("passWord", user.substring(colon + 1));
        first.put("roleId", this.settings.getOrDefault("userRole", "1"));
        first.put("remark", "");
        first.put("status", "1");
        users.insert(first, fmt(now()));
        setup.put("parkId", "1");
        setup.put("name", this.settings.getOrDefault("park", ""));
        setup.put("remark", "");
        routes();
    }

    public void start() {
        synchronized (this) {
            if (http != null) return;
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            http.createContext("/", this::serve);
            http.start();
        }
    }

    public void stop() {
        synchronized (this) {
            if (http != null) http.stop(0);
            http = null;
        }
    }

    public synchronized int getPort() {
        return http != null ? http.getAddress().getPort() : port;
    }

    public static void main(String[] args) {
        String usage = "usage: ParkServer <port> user=<account>:<password> [userName=<name>] [userRole=1|10|11]"
                + " [park=<park name>] [version=<version>] [versionPath=<download url>]";
        Map<String, String> settings = new LinkedHashMap<>();
        ParkServer server;
        try {
            if (args.length < 1) throw new IllegalArgumentException("port missing");
            for (int i = 1; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                if (eq <= 0) throw new IllegalArgumentException("not key=value: " + args[i]);
                settings.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
            server = new ParkServer(Integer.parseInt(args[0]), settings);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage() + "\n" + usage);
            System.exit(2);
            return;
        }
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("ParkServer listening on http://127.0.0.1:" + server.getPort());
    }

    // ------------------------------------------------------------------ resources

    private void configure() {
        users.created = "createDate";
        users.modified = "modifyDate";
        users.defaults.put("roleId", "1");
        users.defaults.put("status", "1");
        users.defaults.put("modifyDate", "");                       // shown as "last login"
        users.prepare = (u, orig) -> {
            require(u, "account", "请输入账号");
            require(u, "passWord", "请输入密码");
            oneOf(u, "status", USER_STATES, "状态错误");
            for (Map<String, String> o : users.all())
                if (o != orig && o.get("account").equals(u.get("account"))) throw new Refused("账号已存在");
        };
        users.names = (u, out) -> out.put("roleName", ROLES.getOrDefault(u.get("roleId"), ""));
        users.inUse = u -> u.get("userId").equals(onDuty) ? "不能删除当前值班人员" : null;
        users.deleted = u -> tokens.values().removeIf(u.get("userId")::equals);

        booths.prepare = (b, orig) -> require(b, "name", "请输入岗亭名称");
        booths.inUse = b -> usedByLane("pavilionId", b) ? "该岗亭下还有通道，不能删除" : null;

        devices.prepare = (d, orig) -> {
            require(d, "name", "请输入设备名称");
            oneOf(d, "groupType", DEVICE_TYPES, "请选择设备类型");
        };
        devices.names = (d, out) -> out.put("groupTypeName", DEVICE_TYPES.get(d.get("groupType")));
        devices.inUse = d -> usedByLane("deviceId", d) || usedByLane("deviceViewId", d) ? "该设备已绑定通道，不能删除" : null;

        venues.prepare = (v, orig) -> {
            require(v, "name", "请输入车场名称");
            if (v.get("ruleTypeName").isEmpty()) v.put("ruleTypeName", VENUE_RULE_TYPES.getOrDefault(v.get("ruleType"), ""));
            if (orig == null && v.get("overCount").isEmpty()) v.put("overCount", v.get("totalCount"));
        };
        venues.inUse = v -> usedByLane("parkType", v) ? "该车场下还有通道，不能删除" : null;

        lanes.prepare = (l, orig) -> {
            require(l, "name", "请输入通道名称");
            if (booths.get(l.get("pavilionId")) == null) throw new Refused("请选择所属岗亭");
            oneOf(l, "passType", PASS_TYPES, "请选择通道类型");
            Map<String, String> camera = devices.get(l.get("deviceId"));
            if (camera == null || !"1".equals(camera.get("groupType"))) throw new Refused("请选择相机设备");
            for (Map<String, String> o : lanes.all())
                if (o != orig && o.get("deviceId").equals(l.get("deviceId")))
                    throw new Refused("该相机已绑定通道：" + o.get("name"));
            oneOf(l, "ruleType", RULE_TYPES, "请选择计费类型");
            oneOf(l, "passMode", PASS_MODES, "请选择进出模式");
            if (venues.get(l.get("parkType")) == null) throw new Refused("请选择所属车场");
            oneOf(l, "isCharge", GATE_MODES, "请选择开闸方式");
            oneOf(l, "isOrder", YES_NO, "请选择是否生成订单");
        };
        lanes.names = (l, out) -> {
            out.put("pavilionName", nameOf(booths, l.get("pavilionId")));
            out.put("passTypeName", PASS_TYPES.getOrDefault(l.get("passType"), ""));
            out.put("deviceName", nameOf(devices, l.get("deviceId")));
            out.put("deviceViewName", nameOf(devices, l.get("deviceViewId")));
            out.put("ruleTypeName", RULE_TYPES.getOrDefault(l.get("ruleType"), ""));
            out.put("passModeName", PASS_MODES.getOrDefault(l.get("passMode"), ""));
            out.put("parkTypeName", nameOf(venues, l.get("parkType")));
            out.put("isChargeName", GATE_MODES.getOrDefault(l.get("isCharge"), ""));
            out.put("isOrderName", YES_NO.getOrDefault(l.get("isOrder"), ""));
        };

        rules.prepare = (r, orig) -> {
            require(r, "name", "请输入规则名称");
            oneOf(r, "type", RULE_TYPES, "请选择收费类型");
            if (!"1".equals(r.get("isExceedPrice"))) r.put("isExceedPrice", "0");   // "-1" = box never touched
            if (!CAR_TYPES.containsKey(r.get("carType"))) r.put("carType", "-1");     // any car type
        };
        rules.names = (r, out) -> {
            out.put("typeName", RULE_TYPES.get(r.get("type")));
            out.put("carTypeName", CAR_TYPES.getOrDefault(r.get("carType"), "不限"));
            out.put("parkId", setup.get("parkId"));
        };

        monthly.prepare = (m, orig) -> {
            oneOf(m, "carType", CAR_TYPES, "请选择车辆类型");
            require(m, "month", "请输入月数");
            require(m, "money", "请输入金额");
        };
        monthly.names = (m, out) -> out.put("carTypeName", CAR_TYPES.get(m.get("carType")));

        coupons.prepare = (c, orig) -> {
            oneOf(c, "type", COUPON_TYPES, "请选择优惠券类型");
            require(c, "name", "请输入优惠券名称");
            require(c, "count", "请输入优惠额度");
        };
        coupons.names = (c, out) -> out.put("typeName", COUPON_TYPES.get(c.get("type")));

        roster.defaults.put("status", "0");
        roster.prepare = (c, orig) -> {
            require(c, "plate", "请输入车牌号");
            oneOf(c, "status", CARD_STATES, "状态错误");
            if (!"1".equals(c.get("timeSegEnable"))) c.put("timeSegEnable", "0");
            String parent = c.get("parentId");
            if (blank(parent) || "null".equals(parent)) {                 // the edit form always sends it empty
                c.put("parentId", orig == null ? "" : orig.get("parentId"));
            } else {
                Map<String, String> main = roster.get(parent);
                if (main == null || !blank(main.get("parentId")) || main == orig) throw new Refused("主卡不存在");
            }
        };
        roster.names = (c, out) -> {
            out.put("parentId", blank(c.get("parentId")) ? null : c.get("parentId"));
            out.put("viceCount", String.valueOf(roster.all().stream().filter(x -> c.get("gid").equals(x.get("parentId"))).count()));
        };
        roster.deleted = c -> roster.all().stream().filter(x -> c.get("gid").equals(x.get("parentId")))
                .forEach(x -> roster.remove(x.get("gid")));
    }

    private void routes() {
        route("/login", this::login);
        route("/login/reLogin", this::reLogin);
        crud("/user", "/user/queryUserList", users);
        crud("/pavilion", "/pavilion", booths);
        crud("/device", "/device", devices);
        crud("/parkVenue", "/parkVenue", venues);
        crud("/pass", "/pass", lanes);
        crud("/rule", "/rule", rules);
        crud("/monthly", "/monthly", monthly);
        crud("/discount", "/discount", coupons);
        crud("/carRoster", "/carRoster", roster);
        route("/carRoster", f -> {
            String q = f.opt("searchName");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : roster.all())
                if (q == null || contains(c.get("plate"), q) || contains(c.get("name"), q)) rows.add(c);
            return list(roster, rows, f);
        });
        route("/setup/view", f -> ok("查询成功", new LinkedHashMap<>(setup)));
        route("/setup/edit", f -> {
            String id = f.opt("parkId");
            if (id != null && !id.equals(setup.get("parkId"))) throw new Refused("记录不存在");
            for (String k : List.of("name", "remark")) if (f.containsKey(k)) setup.put(k, f.get(k));
            setup.put("modifydate", fmt(now()));
            return ok("配置成功", new LinkedHashMap<>(setup));
        });
        route("/device/noCarNoOpen", passing::noCarNoOpen);
        route("/device/openDoor", passing::openDoor);
        route("/index/querySleepCarList", passing::sleepList);
        route("/index/queryLineList", passing::lineList);
        route("/index/queryHistoryList", passing::historyList);
        route("/index/changeSurePass", passing::changeSurePass);
        route("/index/payPass", f -> passing.pay(f, false));
        route("/index/specialPass", f -> passing.pay(f, true));
        route("/index/cancelPass", passing::cancel);
        route("/sim/plate", passing::plate);
        routes.put("/community/api/version", this::version);
    }

    private void route(String path, Function<Form, Map<String, Object>> handler) {
        routes.put(API + path, handler);
    }

    private void crud(String base, String listPath, Store s) {
        route(listPath, f -> list(s, s.all(), f));
        route(base + "/add", f -> ok("添加成功", s.show(s.add(f, fmt(now())))));
        route(base + "/edit", f -> ok("修改成功", s.show(s.edit(f, fmt(now())))));
        route(base + "/delete", f -> {
            s.delete(f.opt("id"));
            return ok("删除成功", null);
        });
    }

    private Map<String, Object> list(Store s, List<Map<String, String>> rows, Form f) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", s.show(page(rows, f)));
        data.put("total", String.valueOf(rows.size()));
        return ok("查询成功", data);
    }

    // ------------------------------------------------------------------ operators

    private Map<String, Object> login(Form f) {
        Map<String, String> u = userByAccount(f.opt("account"));
        if (u == null || !u.get("passWord").equals(f.get("password"))) throw new Refused("用户名或密码错误");
        if ("2".equals(u.get("status"))) throw new Refused("该账号已被禁用");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("userId"));
        onDuty = u.get("userId");
        u.put("modifyDate", fmt(now()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("ip", f.ip);
        data.put("user", publicUser(u));
        return ok("登录成功", data);
    }

    /** Shift handover: the operator on duty confirms with the old password, the incoming one with theirs. */
    private Map<String, Object> reLogin(Form f) {
        Map<String, String> out = operator(f);
        if (out == null) throw new Refused("请先登录");
        if (!out.get("passWord").equals(f.get("oldPassword"))) throw new Refused("原密码错误");
        if (f.opt("account") == null) throw new Refused("请选择接班人员");
        Map<String, String> in = userByAccount(f.opt("account"));
        if (in == null) throw new Refused("接班人员不存在");
        if (!in.get("passWord").equals(f.get("password"))) throw new Refused("接班人员密码错误");
        if ("2".equals(in.get("status"))) throw new Refused("该账号已被禁用");
        tokens.replaceAll((t, id) -> id.equals(out.get("userId")) ? in.get("userId") : id);   // the app keeps its token
        onDuty = in.get("userId");
        in.put("modifyDate", fmt(now()));
        return ok("交接班成功", publicUser(in));
    }

    /** The operator a request acts for: its token's user, else the one on duty. */
    Map<String, String> operator(Form f) {
        String id = f.token != null && tokens.containsKey(f.token) ? tokens.get(f.token) : onDuty;
        return users.get(id);
    }

    private Map<String, String> userByAccount(String account) {
        for (Map<String, String> u : users.all()) if (u.get("account").equals(account)) return u;
        return null;
    }

    private Map<String, Object> publicUser(Map<String, String> u) {
        Map<String, Object> out = users.show(u);
        out.remove("passWord");
        return out;
    }

    private Map<String, Object> version(Form f) {
        String v = settings.get("version");
        if (blank(v)) return ok("当前已是最新版本", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", v);
        data.put("path", settings.getOrDefault("versionPath", ""));
        return ok("查询成功", data);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, Object> reply;
            synchronized (lock) {
                try {
                    Form f = new Form();
                    f.parse(ex.getRequestURI().getRawQuery());
                    f.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    f.ip = ex.getRemoteAddress().getAddress().getHostAddress();
                    f.token = token(ex.getRequestHeaders());
                    String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
                    Function<Form, Map<String, Object>> handler = routes.get(path);
                    reply = handler == null ? fail("接口不存在: " + path) : handler.apply(f);
                } catch (Refused e) {
                    reply = fail(e.getMessage());
                } catch (RuntimeException e) {
                    reply = fail("服务器内部错误: " + e);
                }
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static String token(Headers h) {
        String t = h.getFirst("token");
        if (blank(t)) t = h.getFirst("Authorization");
        if (blank(t)) return null;
        return t.startsWith("Bearer ") ? t.substring(7).trim() : t.trim();
    }

    static Map<String, Object> ok(String message, Object data) {
        return reply(true, message, data);
    }

    static Map<String, Object> fail(String message) {
        return reply(false, message, null);
    }

    private static Map<String, Object> reply(boolean success, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("message", message);
        r.put("code", success ? 200 : 500);
        r.put("date", fmt(now()));
        r.put("data", data);
        return r;
    }

    /** Rows {@code (page-1)*rows .. page*rows-1} when the request pages, otherwise all. */
    static <T> List<T> page(List<T> all, Form f) {
        if (f.opt("page") == null && f.opt("rows") == null) return all;
        int page = Math.max(1, integer(f.opt("page"), 1)), rows = integer(f.opt("rows"), 30);
        if (rows <= 0) return all;
        long from = (long) (page - 1) * rows;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + rows));
    }

    // ------------------------------------------------------------------ helpers

    /** A code table ("1" -> label); unlike Map.of it answers lookups of null. */
    private static Map<String, String> codes(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return Collections.unmodifiableMap(m);
    }

    static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    static String fmt(LocalDateTime t) {
        return t.format(TIME);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null if none of these. */
    static LocalDateTime parse(String s) {
        if (blank(s)) return null;
        s = s.trim();
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s, TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean contains(String text, String part) {
        return text != null && text.toUpperCase().contains(part.toUpperCase());
    }

    private static int integer(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void require(Map<String, String> rec, String field, String message) {
        if (blank(rec.get(field))) throw new Refused(message);
    }

    private static void oneOf(Map<String, String> rec, String field, Map<String, String> codes, String message) {
        if (!codes.containsKey(rec.get(field))) throw new Refused(message);
    }

    private static String nameOf(Store s, String id) {
        Map<String, String> rec = s.get(id);
        return rec == null ? "" : rec.get("name");
    }

    private boolean usedByLane(String field, Map<String, String> rec) {
        return lanes.all().stream().anyMatch(l -> rec.get("gid").equals(l.get(field)));
    }
}
