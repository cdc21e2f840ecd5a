// Stand-in for the app's backend server: keeps its state in memory, loads its catalogue from a JSON data file.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Serves the app's endpoints under any base path (the request path is matched by its ending). Every JSON
 * reply has "code" ("200" = ok) and "message". Tokens are checked as the app's callers compute them:
 * MD5 (lowercase hex, UTF-8) of the listed fields joined, plus the member's current signKey (cleared on
 * logout). Public lists: activity/listActivity, whisper/listWhisper and product/listProduct sign with the
 * userId's key ("" for no member), comment/list signs whisperId alone.
 * In the data file a createTime starting with "today " is given today's date.
 */
public final class BackendServer {
    static final String AUTH_FAIL = "验证失败,请重新登录";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] ROUTES = {"project/info", "projectInfo", "logistics", "download", "member/regist",
            "member/login", "member/invite/loginout", "member/invite/addAddress", "activity/listActivity",
            "activity/joinActivity", "whisper/listWhisper", "whisper/create", "comment/list", "comment/create",
            "product/listProduct", "serial/listOrder", "serial/confirmReceived", "record/recharge",
            "record/createWithdraw", "record/getDetail", "recommend/create", "recommend/getRecommendedInfo",
            "recommend/getInfo"};

    // ---- the data file's shape (Gson reads it straight into these) ----
    static class Data {
        Map<String, Object> project = new LinkedHashMap<>();
        Map<String, String> pages = new HashMap<>();
        Map<String, Express> express = new HashMap<>();
        List<Act> activities = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Whisper> whispers = new ArrayList<>();
    }
    static class Express { String name; List<String> steps = new ArrayList<>(); }
    static class Act { String activityId, title, content, type; List<String> pictures = new ArrayList<>(); List<Join> joins = new ArrayList<>(); }
    static class Join { String userId, createTime; }
    static class Product { String name, img; }
    static class Member {
        String id, phone, password, name = "", address = "", signKey = "";
        List<Order> orders = new ArrayList<>();
        List<Rec> records = new ArrayList<>();
        List<Recommend> recommends = new ArrayList<>();
    }
    static class Order { String idStr, createTime, sendTime, status, expressId, expressType; }
    static class Rec { String recordId, type, createTime, alipayAccount, accountName; double amount; boolean success; }
    static class Recommend { String recommendedName, recommendedPhone, region, createTime; }
    static class Whisper { String whisperId, userId, content, createTime; List<Comment> comments = new ArrayList<>(); }
    static class Comment { String userId, content, createTime; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final File dir;
    private final Data d;
    private final Map<String, Map<String, String>> last = new HashMap<>();
    private long seq = 1000;

    private BackendServer(HttpServer http, File dataFile) throws IOException {
        this.http = http;
        this.dir = dataFile.getAbsoluteFile().getParentFile();
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        d = gson.fromJson(text.replace("\"today ", "\"" + LocalDate.now() + " "), Data.class);
        for (Member m : d.members) for (Rec r : m.records) if (r.recordId == null) r.recordId = String.valueOf(++seq);
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer s = new BackendServer(http, dataFile);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The fields of the last request to route, as the app sent them. */
    public synchronized Map<String, String> last(String route) { return last.get(route); }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            String lower = path.toLowerCase(Locale.ROOT);
            if (path.contains("img/") || lower.endsWith(".png") || lower.endsWith(".jpg")) { image(ex, path); return; }
            Map<String, String> p = params(ex);
            for (String r : ROUTES) {
                if (path.endsWith("/" + r) || path.equals(r)) {
                    last.put(r, p);
                    if (r.equals("projectInfo")) html(ex, page(d.pages.get(p.get("type"))));
                    else if (r.equals("download")) html(ex, page(d.pages.get("download")));
                    else if (r.equals("logistics")) html(ex, logistics(p.get("type"), p.get("postid")));
                    else send(ex, 200, "application/json; charset=utf-8", gson.toJson(api(r, p)));
                    return;
                }
            }
            send(ex, 404, "application/json; charset=utf-8", gson.toJson(reply("404", "接口不存在")));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(reply("9999", "服务器错误: " + e)));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static void html(HttpExchange ex, String page) throws IOException {
        if (page == null) send(ex, 404, "text/html; charset=utf-8", page("<p>404 页面不存在</p>"));
        else send(ex, 200, "text/html; charset=utf-8", page);
    }

    private static String page(String body) {
        return body == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private void image(HttpExchange ex, String path) throws IOException {
        String rel = path.contains("img/") ? path.substring(path.lastIndexOf("img/")) : path.substring(path.lastIndexOf('/') + 1);
        File f = new File(dir, rel);
        if (!f.isFile() && !rel.startsWith("img/")) f = new File(dir, "img/" + rel);
        String name = f.getName().toLowerCase(Locale.ROOT);
        if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)
                || !(name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
            send(ex, 404, "text/plain; charset=utf-8", "no such image: " + rel);
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    // ---- helpers ----
    static Map<String, Object> reply(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> ok(String message) { return reply("200", message); }

    /** A "获取成功" reply that carries the value under key. */
    static Map<String, Object> found(String key, Object value) {
        Map<String, Object> r = ok("获取成功");
        r.put(key, value);
        return r;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static String str(String s) { return s == null ? "" : s; }

    private String nextId() { return String.valueOf(++seq); }

    private Member byId(String id) {
        for (Member m : d.members) if (m.id.equals(id)) return m;
        return null;
    }

    private Member byPhone(String phone) {
        for (Member m : d.members) if (m.phone.equals(phone)) return m;
        return null;
    }

    /** True when p's token is md5 of the named fields' values joined, then the key. */
    private static boolean signed(Map<String, String> p, String key, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) sb.append(str(p.get(f)));
        return md5(sb.append(str(key)).toString()).equals(p.get("token"));
    }

    /** The signKey of the member named by userId, "" for no member. */
    private String key(Map<String, String> p) {
        Member m = byId(p.get("userId"));
        return m == null ? "" : m.signKey;
    }

    /** The logged-in member named by userId whose token over the fields (plus his signKey) matches, else null. */
    private Member auth(Map<String, String> p, String... fields) {
        Member m = byId(p.get("userId"));
        return m != null && !m.signKey.isEmpty() && signed(p, m.signKey, fields) ? m : null;
    }

    private String nick(String userId) {
        Member m = byId(userId);
        if (m == null) return "匿名";
        return !m.name.isEmpty() ? m.name : m.phone.substring(0, 3) + "****" + m.phone.substring(m.phone.length() - 4);
    }

    private static double balance(Member m) {
        double b = 0;
        for (Rec r : m.records) if (r.success) b += r.type.equals("WITHDRAW") ? -r.amount : r.amount;
        return b;
    }

    private boolean isVip(String phone) {
        Member m = byPhone(phone);
        if (m != null) for (Rec r : m.records) if (r.success && r.type.equals("RECHARGE")) return true;
        return false;
    }

    /** Newest first: by createTime descending, later-added first among equal times. */
    private static <T> List<T> newest(List<T> in, java.util.function.Function<T, String> time) {
        List<T> l = new ArrayList<>(in);
        Collections.reverse(l);
        l.sort((a, b) -> str(time.apply(b)).compareTo(str(time.apply(a))));
        return l;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defSize) {
        int no = num(p.get("pageNo"), 1), size = num(p.get("pageSize"), defSize);
        int from = Math.max(0, (no - 1) * size);
        return from >= all.size() || size <= 0 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    private static double amount(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return Double.NaN; }
    }

    private String logistics(String type, String postid) {
        for (Member m : d.members)
            for (Order o : m.orders)
                if (o.expressId != null && o.expressId.equals(postid) && str(o.expressType).equals(type)) {
                    Express e = d.express.get(type);
                    StringBuilder sb = new StringBuilder("<h3>").append(e == null || e.name == null ? type : e.name)
                            .append("</h3><p>运单号: ").append(postid).append("</p><p>订单号: ").append(o.idStr)
                            .append("</p><ul><li>").append(str(o.sendTime)).append(" 已发货</li>");
                    if (e != null) for (String s : e.steps) sb.append("<li>").append(s).append("</li>");
                    if ("RECIEVED".equals(o.status)) sb.append("<li>已签收</li>");
                    return page(sb.append("</ul>").toString());
                }
        return null;
    }

    // ---- the JSON endpoints ----
    private Map<String, Object> api(String route, Map<String, String> p) {
        Map<String, Object> r;
        switch (route) {
            case "project/info": {
                r = ok("获取成功");
                r.putAll(d.project);
                return r;
            }
            case "member/regist": {
                String phone = str(p.get("phone")).trim(), pass = str(p.get("password")), rec = str(p.get("recommendId")).trim();
                if (phone.isEmpty() || pass.isEmpty()) return reply("400", "手机号和密码不能为空");
                if (byPhone(phone) != null) return reply("400", "该手机号已注册");
                Member recommender = rec.isEmpty() ? null : byPhone(rec);
                if (!rec.isEmpty() && recommender == null) return reply("400", "推荐人不存在");
                Member m = new Member();
                m.id = nextId();
                m.phone = phone;
                m.password = pass;
                m.name = str(p.get("name"));
                d.members.add(m);
                if (recommender != null && recommender.recommends.stream().noneMatch(x -> phone.equals(x.recommendedPhone)))
                    recommend(recommender, m.name.isEmpty() ? phone : m.name, phone, "");
                r = ok("注册成功");
                r.put("id", m.id);
                return r;
            }
            case "member/login": {
                Member m = byPhone(str(p.get("phone")).trim());
                if (m == null || !m.password.equals(p.get("password"))) return reply("400", "手机号或密码错误");
                m.signKey = UUID.randomUUID().toString().replace("-", "");
                r = ok("登录成功");
                r.put("id", m.id);
                r.put("mobile", m.phone);
                r.put("signKey", m.signKey);
                r.put("name", m.name);
                r.put("address", m.address);
                return r;
            }
            case "activity/listActivity": {
                if (!signed(p, key(p), "userId")) return reply("500", AUTH_FAIL);
                List<Object> list = new ArrayList<>();
                for (Act a : d.activities) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("activityId", a.activityId);
                    o.put("title", a.title);
                    o.put("content", a.content);
                    o.put("type", a.type);
                    List<Object> pics = new ArrayList<>();
                    for (String u : a.pictures) pics.add(Collections.singletonMap("url", u));
                    o.put("pictures", pics);
                    List<Object> joins = new ArrayList<>();
                    for (Join j : a.joins) {
                        Map<String, Object> jo = new LinkedHashMap<>();
                        jo.put("name", nick(j.userId));
                        jo.put("createTime", j.createTime);
                        joins.add(jo);
                    }
                    o.put("joins", joins);
                    list.add(o);
                }
                return found("activitys", list);
            }
            case "whisper/listWhisper": {
                if (!signed(p, key(p), "pageNo", "pageSize")) return reply("500", AUTH_FAIL);
                List<Object> list = new ArrayList<>();
                for (Whisper w : page(newest(d.whispers, x -> x.createTime), p, 15)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("whisperId", w.whisperId);
                    o.put("content", w.content);
                    o.put("createTime", w.createTime);
                    o.put("nick", nick(w.userId));
                    list.add(o);
                }
                return found("whispers", list);
            }
            case "comment/list": {
                if (!signed(p, "", "whisperId")) return reply("500", AUTH_FAIL);
                Whisper w = whisper(p.get("whisperId"));
                if (w == null) return reply("404", "该秘密不存在");
                List<Object> list = new ArrayList<>();
                for (Comment c : newest(w.comments, x -> x.createTime)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("userNick", nick(c.userId));
                    o.put("content", c.content);
                    o.put("createTime", c.createTime);
                    list.add(o);
                }
                return found("comments", list);
            }
            case "product/listProduct": {
                if (!signed(p, key(p), "userId", "pageNo", "pageSize")) return reply("500", AUTH_FAIL);
                List<Object> list = new ArrayList<>();
                for (Product x : page(d.products, p, 10)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("name", x.name);
                    o.put("url", "img/" + x.img);
                    list.add(o);
                }
                return found("products", list);
            }
            default:
                return member(route, p);
        }
    }

    private static void recommend(Member by, String name, String phone, String region) {
        Recommend x = new Recommend();
        x.recommendedName = name;
        x.recommendedPhone = phone;
        x.region = region;
        x.createTime = now();
        by.recommends.add(x);
    }

    private Whisper whisper(String id) {
        for (Whisper w : d.whispers) if (w.whisperId.equals(id)) return w;
        return null;
    }

    /** The endpoints of a logged-in member: each checks its caller's token first. */
    private Map<String, Object> member(String route, Map<String, String> p) {
        Map<String, Object> r;
        String[] fields;
        switch (route) {
            case "member/invite/addAddress": fields = new String[]{"userId", "address", "name"}; break;
            case "activity/joinActivity": fields = new String[]{"userId", "activityId"}; break;
            case "whisper/create": fields = new String[]{"userId", "content"}; break;
            case "comment/create": fields = new String[]{"userId", "whisperId", "content"}; break;
            case "serial/confirmReceived": fields = new String[]{"userId", "serialNumberId"}; break;
            case "record/recharge": fields = new String[]{"userId", "amount"}; break;
            case "record/createWithdraw": fields = new String[]{"userId", "alipayAccount", "accountName", "amount"}; break;
            case "recommend/create": fields = new String[]{"userId", "recommendedName", "recommendedPhone", "region"}; break;
            default: fields = new String[]{"userId"};
        }
        Member m = auth(p, fields);
        if (m == null) return reply("500", AUTH_FAIL);
        switch (route) {
            case "member/invite/loginout":
                m.signKey = "";
                return ok("退出成功");
            case "member/invite/addAddress": {
                String name = str(p.get("name")).trim(), address = str(p.get("address")).trim();
                if (name.isEmpty() || address.isEmpty()) return reply("400", "姓名和地址不能为空");
                m.name = name;
                m.address = address;
                return ok("设置成功");
            }
            case "activity/joinActivity": {
                Act a = null;
                for (Act x : d.activities) if (x.activityId.equals(p.get("activityId"))) a = x;
                if (a == null) return reply("404", "活动不存在");
                if ("NOTICE".equals(a.type)) return reply("400", "公告无需参加");
                if (a.joins.stream().anyMatch(j -> m.id.equals(j.userId))) return reply("400", "您已参加过该活动");
                if (balance(m) <= 0) return reply("8002", "余额不足");
                Join j = new Join();
                j.userId = m.id;
                j.createTime = now();
                a.joins.add(j);
                return ok("参加成功");
            }
            case "whisper/create":
            case "comment/create": {
                String content = str(p.get("content")).trim();
                Whisper w = route.equals("comment/create") ? whisper(p.get("whisperId")) : null;
                if (content.isEmpty()) return reply("400", "内容不能为空");
                if (route.equals("comment/create") && w == null) return reply("404", "该秘密不存在");
                if (balance(m) <= 0) return reply("8002", "余额不足");
                if (w == null) {
                    w = new Whisper();
                    w.whisperId = nextId();
                    w.userId = m.id;
                    w.content = content;
                    w.createTime = now();
                    d.whispers.add(w);
                    r = ok("发表成功");
                    r.put("whisperId", w.whisperId);
                    return r;
                }
                Comment c = new Comment();
                c.userId = m.id;
                c.content = content;
                c.createTime = now();
                w.comments.add(c);
                return ok("评论成功");
            }
            case "serial/listOrder": {
                List<Object> list = new ArrayList<>();
                for (Order o : newest(m.orders, x -> x.createTime)) {
                    Map<String, Object> x = new LinkedHashMap<>();
                    x.put("idStr", o.idStr);
                    x.put("usderId", m.id);
                    x.put("createTime", o.createTime);
                    x.put("sendTime", str(o.sendTime));
                    x.put("status", o.status);
                    x.put("expressId", o.expressId);
                    x.put("expressType", o.expressType);
                    list.add(x);
                }
                return found("orders", list);
            }
            case "serial/confirmReceived": {
                for (Order o : m.orders) {
                    if (!o.idStr.equals(p.get("serialNumberId"))) continue;
                    if ("RECIEVED".equals(o.status)) return reply("400", "该订单已签收");
                    if (!"SENDING".equals(o.status) && !"SELF_SERVICE".equals(o.status)) return reply("400", "该订单尚未发货");
                    o.status = "RECIEVED";
                    return ok("确认成功");
                }
                return reply("404", "订单不存在");
            }
            case "record/recharge":
            case "record/createWithdraw": {
                double amount = amount(p.get("amount"));
                if (!(amount > 0)) return reply("400", "金额不正确");
                boolean withdraw = route.equals("record/createWithdraw");
                if (withdraw && amount > balance(m) + 1e-9) return reply("8002", "余额不足");
                Rec x = new Rec();
                x.recordId = nextId();
                x.type = withdraw ? "WITHDRAW" : "RECHARGE";
                x.amount = amount;
                x.success = withdraw;
                x.createTime = now();
                x.alipayAccount = p.get("alipayAccount");
                x.accountName = p.get("accountName");
                m.records.add(x);
                r = ok(withdraw ? "提现申请已提交" : "充值订单已创建");
                r.put("recordId", x.recordId);
                return r;
            }
            case "record/getDetail": {
                List<Object> list = new ArrayList<>();
                for (Rec x : newest(m.records, y -> y.createTime)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("recordId", x.recordId);
                    o.put("type", x.type);
                    o.put("amount", money(x.amount));
                    o.put("success", x.success);
                    o.put("createTime", x.createTime);
                    list.add(o);
                }
                return found("records", list);
            }
            case "recommend/create": {
                String name = str(p.get("recommendedName")).trim(), phone = str(p.get("recommendedPhone")).trim();
                if (name.isEmpty() || phone.isEmpty()) return reply("400", "姓名和电话不能为空");
                if (m.recommends.stream().anyMatch(x -> phone.equals(x.recommendedPhone))) return reply("400", "您已推荐过该手机号");
                if (balance(m) <= 0) return reply("8002", "余额不足");
                recommend(m, name, phone, str(p.get("region")));
                return ok("推荐成功");
            }
            case "recommend/getRecommendedInfo": {
                List<Object> list = new ArrayList<>();
                for (Recommend x : newest(m.recommends, y -> y.createTime)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("recommendedName", x.recommendedName);
                    o.put("recommendedPhone", x.recommendedPhone);
                    o.put("region", str(x.region));
                    o.put("createTime", x.createTime);
                    o.put("isVip", isVip(x.recommendedPhone));
                    list.add(o);
                }
                return found("users", list);
            }
            case "recommend/getInfo": {
                int vip = 0;
                for (Recommend x : m.recommends) if (isVip(x.recommendedPhone)) vip++;
                double all = 0, today = 0;
                String day = LocalDate.now().toString();
                for (Rec x : m.records)
                    if (x.type.equals("REWARD")) {
                        all += x.amount;
                        if (str(x.createTime).startsWith(day)) today += x.amount;
                    }
                r = ok("获取成功");
                r.put("countNum", String.valueOf(m.recommends.size()));
                r.put("countVipNum", String.valueOf(vip));
                r.put("countReward", money(all));
                r.put("todayReward", money(today));
                r.put("balance", money(balance(m)));
                return r;
            }
            default:
                return reply("404", "接口不存在");
        }
    }
}
