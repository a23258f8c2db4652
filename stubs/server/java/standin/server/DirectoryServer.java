// Stand-in for the directory's web service (host directories.example), which can't be had: answers the app's
// /Interface/* calls, the /Web/* pages, /Images/*.png and /Upload/* from the data it keeps, a fresh copy of
// stubs/server/seed.json. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DirectoryServer {
    static final String BASE = "http://directories.example/";
    // 公司列表行的字段（GetUserInfoList.DataBean / CommpanyBean.DataBean / Collect）
    static final String[] ROW = {"i_ui_identifier", "nvc_company_name", "nvc_brand_name", "main_products",
            "nvc_address", "i_member_number", "is_extension", "dt_update_time"};
    // 需要登录用户的接口
    static final List<String> NEEDS_USER = Arrays.asList("GetCollectCount", "GetCollectInfoList", "CancelCollect",
            "GetFeedBackList", "CreateFeedBack", "GetLatestActivityList", "EditPersonInfo", "EditEnterpriseInfo",
            "EditPeisonMobile", "ChangePassword");

    public final JSONObject db;
    private final HttpServer server;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();

    public DirectoryServer(int port) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8),
                Feature.OrderedField);
        uploads = Files.createTempDirectory("standin-upload");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        new DirectoryServer(port).start();
        System.out.println("stand-in directory service on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, p, files);
            // 代理请求带绝对地址 http://directories.example/Interface/Login，按路径分发
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            synchronized (db) {
                if (path.startsWith("/Interface/")) {
                    send(ex, 200, "application/json; charset=utf-8", api(name, p, files).getBytes(UTF_8));
                } else if (path.startsWith("/Web/")) {
                    page(ex, name, p);
                } else if (path.startsWith("/Images/") && name.endsWith(".png")) {
                    send(ex, 200, "image/png", png(name));
                } else if (path.startsWith("/Upload/") && Files.isRegularFile(uploads.resolve(name))) {
                    send(ex, 200, "audio/mpeg", Files.readAllBytes(uploads.resolve(name)));
                } else {
                    html(ex, 404, "未找到", "<p>页面不存在</p>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
        }
    }

    // ---------------------------------------------------------------- 接口

    private String api(String name, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        JSONObject u = null;
        if (p.containsKey("i_bu_identifier")) {
            u = user(p.get("i_bu_identifier"), p.get("ChangePassword".equals(name) ? "old_password" : "password"));
            if (u == null) {
                return fail("ChangePassword".equals(name) ? "原密码错误" : "用户验证失败，请重新登录");
            }
        } else if (NEEDS_USER.contains(name)) {
            return fail("请先登录");
        }
        switch (name) {
            case "GetCeramicProductArea":
                return ok("获取成功", db.getJSONArray("areas"));
            case "GetTypeRecommendDataList": {
                JSONArray list = new JSONArray();
                for (JSONObject r : table("rankings")) {
                    list.add(pick(r, "i_trm_identifier", "nvc_title"));
                }
                return ok("获取成功", list);
            }
            case "GetTypeRecomendCompanyList": {
                JSONObject r = find("rankings", "i_trm_identifier", p.get("i_trm_identifier"));
                if (r == null) {
                    return fail("排行榜不存在");
                }
                JSONArray list = new JSONArray();
                for (Object o : r.getJSONArray("list")) {
                    JSONObject e = (JSONObject) o;
                    JSONObject c = find("companies", "i_ui_identifier", e.getString("i_ui_identifier"));
                    if (c != null) {
                        JSONObject row = pick(c, "i_ui_identifier", "nvc_company_name", "main_products");
                        row.put("f_data", e.getString("f_data"));
                        list.add(row);
                    }
                }
                JSONObject data = pick(r, "nvc_title", "dataName");
                data.put("CompanyList", list);
                return ok("获取成功", data);
            }
            case "GetRecomendCompanyList": {
                JSONArray list = new JSONArray();
                for (JSONObject c : table("companies")) {
                    if (c.getBooleanValue("recommend")) {
                        list.add(pick(c, ROW));
                    }
                }
                return ok("获取成功", list);
            }
            case "GetUserInfoList":
                return companies(p);
            case "GetGoodsSecond": {
                // 一级分类按编号或名称
                String gf = p.get("i_gf_identifier");
                JSONObject cat = find("categories", "i_gf_identifier", gf);
                if (cat == null) {
                    cat = find("categories", "nvc_goods_first_name", gf);
                }
                if (cat == null) {
                    return fail("没有该产品分类");
                }
                JSONArray list = new JSONArray();
                for (JSONObject g : table("goods")) {
                    if (g.getIntValue("i_gf_identifier") == cat.getIntValue("i_gf_identifier")) {
                        list.add(g);
                    }
                }
                return ok("获取成功", list);
            }
            case "GetBrandInfoList":
                return ok("获取成功", db.getJSONArray("brands"));
            case "Login": {
                JSONObject l = find("users", "nvc_mobile", p.get("nvc_mobile"));
                if (l == null || !matches(l, p.get("password"))) {
                    return fail("手机号或密码错误");
                }
                return ok("登录成功", one(l));
            }
            case "GetPhoneVerificationCode": {
                String mobile = p.get("nvc_mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return fail("手机号码格式不正确");
                }
                boolean known = find("users", "nvc_mobile", mobile) != null;
                if ("1".equals(p.get("type")) && known) {
                    return fail("该手机号已注册");
                }
                if ("2".equals(p.get("type")) && !known) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                db.getJSONObject("codes").put(mobile, code);
                // 短信网关的替身：把号码和验证码打印出来
                System.out.println("SMS to " + mobile + ": " + code);
                return ok("验证码已发送", "");
            }
            case "ResetPassword": {
                JSONObject r = find("users", "nvc_mobile", p.get("nvc_mobile"));
                if (r == null) {
                    return fail("该手机号未注册");
                }
                if (empty(p.get("password"))) {
                    return fail("请输入新密码");
                }
                if (!takeCode(p.get("nvc_mobile"), p.get("Vcode"))) {
                    return fail("验证码错误");
                }
                r.put("nvc_password_md5", md5(p.get("password")));
                return ok("密码重置成功", one(r));
            }
            case "ChangePassword":
                if (empty(p.get("password"))) {
                    return fail("请输入新密码");
                }
                u.put("nvc_password_md5", md5(p.get("password")));
                return ok("密码修改成功", one(u));
            case "EditPersonInfo":
                if (empty(p.get("nvc_name"))) {
                    return fail("请输入姓名");
                }
                u.put("name", p.get("nvc_name"));
                u.put("compName", p.getOrDefault("nvc_belong_company", ""));
                return ok("保存成功", one(u));
            case "EditEnterpriseInfo": {
                if (u.getIntValue("userType") != 2) {
                    return fail("不是企业用户");
                }
                JSONObject c = find("companies", "i_ui_identifier", u.getString("i_ui_identifier"));
                for (String k : new String[]{"i_cti_identifier", "i_mm_identifier", "i_p_identifier", "i_c_identifier", "i_co_identifier"}) {
                    u.put(k, num(p.get(k), u.getIntValue(k)));
                    if (c != null) {
                        c.put(k, u.getIntValue(k));
                    }
                }
                u.put("nvc_postcode", p.getOrDefault("nvc_postcode", ""));
                u.put("nvc_address", p.getOrDefault("nvc_address", ""));
                if (c != null) {
                    // 企业用户的资料也改到它的企业条目上
                    c.put("nvc_address", u.getString("nvc_address"));
                    c.put("dt_update_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                }
                return ok("保存成功", one(u));
            }
            case "EditPeisonMobile": {
                String mobile = p.get("nvc_mobile");
                JSONObject other = find("users", "nvc_mobile", mobile);
                if (other != null && other != u) {
                    return fail("该手机号已注册");
                }
                if (!takeCode(mobile, p.get("Vcode"))) {
                    return fail("验证码错误");
                }
                u.put("nvc_mobile", mobile);
                return ok("手机号修改成功", one(u));
            }
            case "GetCollectCount": {
                int n = 0;
                for (JSONObject c : table("collects")) {
                    if (c.getIntValue("i_bu_identifier") == u.getIntValue("i_bu_identifier")) {
                        n++;
                    }
                }
                return ok("获取成功", String.valueOf(n));
            }
            case "GetCollectInfoList": {
                JSONArray list = new JSONArray();
                for (JSONObject c : table("collects")) {
                    JSONObject co = find("companies", "i_ui_identifier", c.getString("i_ui_identifier"));
                    if (c.getIntValue("i_bu_identifier") == u.getIntValue("i_bu_identifier") && co != null) {
                        JSONObject row = pick(c, "i_ci_identifier");
                        row.putAll(pick(co, ROW));
                        list.add(row);
                    }
                }
                return ok("获取成功", list);
            }
            case "CancelCollect": {
                JSONObject c = find("collects", "i_ci_identifier", p.get("i_ci_identifier"));
                if (c == null || c.getIntValue("i_bu_identifier") != u.getIntValue("i_bu_identifier")) {
                    return fail("该收藏不存在");
                }
                db.getJSONArray("collects").remove(c);
                return ok("取消收藏成功", "");
            }
            case "GetFeedBackList": {
                JSONArray list = new JSONArray();
                for (JSONObject f : table("feedbacks")) {
                    if (f.getIntValue("i_bu_identifier") == u.getIntValue("i_bu_identifier")) {
                        list.add(f);
                    }
                }
                return ok("获取成功", list);
            }
            case "CreateFeedBack": {
                int id = nextId("feedbacks", "i_fb_identifier");
                boolean voice = "true".equals(p.get("is_voice"));
                String content = p.getOrDefault("nvc_opinion_content", "").trim();
                if (voice) {
                    byte[] file = files.get("upname");
                    if (file == null || file.length == 0) {
                        return fail("没有收到语音");
                    }
                    // 语音文件留在临时文件夹，地址作为反馈内容
                    String fileName = "voice_" + id + ".mp3";
                    Files.write(uploads.resolve(fileName), file);
                    content = BASE + "Upload/" + fileName;
                } else if (content.isEmpty()) {
                    return fail("请输入反馈内容");
                }
                JSONObject f = new JSONObject(true);
                f.put("i_fb_identifier", id);
                f.put("i_bu_identifier", u.getIntValue("i_bu_identifier"));
                f.put("nvc_opinion_content", content);
                f.put("nvc_source", p.getOrDefault("nvc_source", ""));
                f.put("is_voice", voice);
                f.put("i_call_duration", voice ? num(p.get("i_call_duration"), 1) : 0);
                f.put("dt_upload_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                f.put("is_reply", false);
                db.getJSONArray("feedbacks").add(f);
                return ok("提交成功", f);
            }
            case "GetLatestActivityList":
                return ok("获取成功", db.getJSONArray("events"));
            case "AddAskJoin": {
                if (empty(p.get("nvc_company_name")) || empty(p.get("nvc_name")) || empty(p.get("nvc_mobile"))) {
                    return fail("请填写完整的入驻信息");
                }
                JSONObject j = new JSONObject(true);
                j.put("nvc_company_name", p.get("nvc_company_name"));
                j.put("nvc_name", p.get("nvc_name"));
                j.put("nvc_mobile", p.get("nvc_mobile"));
                j.put("dt_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                db.getJSONArray("joins").add(j);
                return ok("提交成功，我们会尽快与您联系", j);
            }
            case "DynamicTitle":
            case "RecruitmentTitle": {
                boolean job = "RecruitmentTitle".equals(name);
                JSONObject a = job ? find("jobs", "i_ri_identifier", p.get("i_ri_identifier"))
                        : find("articles", "i_cd_identifier", p.get("i_cd_identifier"));
                if (a == null) {
                    return fail(job ? "招聘信息不存在" : "动态信息不存在");
                }
                return ok("获取成功", pick(a, "title"));
            }
            default:
                return fail("接口不存在");
        }
    }

    /** GetUserInfoList：按关键字和各筛选条件（空、"0" 为不限）过滤，再分页 */
    private String companies(Map<String, String> p) {
        String kw = p.getOrDefault("KeyWord", "").trim();
        Map<String, String> gfOf = new HashMap<>();
        for (JSONObject g : table("goods")) {
            gfOf.put(g.getString("i_gs_identifier"), g.getString("i_gf_identifier"));
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject c : table("companies")) {
            boolean ok = kw.isEmpty() || c.getString("nvc_company_name").contains(kw)
                    || c.getString("main_products").contains(kw) || c.getString("nvc_address").contains(kw);
            for (String k : new String[]{"i_cti_identifier", "i_mm_identifier", "i_p_identifier", "i_c_identifier",
                    "i_co_identifier", "i_bi_identifier"}) {
                ok &= any(p.get(k)) || p.get(k).equals(c.getString(k));
            }
            boolean gs = any(p.get("i_gs_identifier"));
            boolean gf = any(p.get("i_gf_identifier"));
            for (Object g : c.getJSONArray("goods")) {
                gs |= String.valueOf(g).equals(p.get("i_gs_identifier"));
                gf |= String.valueOf(gfOf.get(String.valueOf(g))).equals(p.get("i_gf_identifier"));
            }
            if (ok && gs && gf) {
                hits.add(c);
            }
        }
        int size = Math.max(1, num(p.get("PageSize"), 10));
        int from = Math.max(0, (num(p.get("CurrentPage"), 1) - 1) * size);
        JSONArray data = new JSONArray();
        for (int i = from; i < hits.size() && i < from + size; i++) {
            data.add(pick(hits.get(i), ROW));
        }
        JSONObject o = new JSONObject(true);
        o.put("status", "success");
        o.put("Msg", hits.isEmpty() ? "暂无数据" : "获取成功");
        o.put("tatalCount", hits.size());
        o.put("isEnd", from + size >= hits.size());
        o.put("data", data);
        return o.toJSONString();
    }

    // ---------------------------------------------------------------- 页面

    private void page(HttpExchange ex, String name, Map<String, String> p) throws IOException {
        switch (name) {
            case "Index": {
                JSONObject c = find("companies", "i_ui_identifier", p.get("i_ui_identifier"));
                if (c == null) {
                    html(ex, 404, "企业不存在", "<p>企业不存在</p>");
                    return;
                }
                String id = c.getString("i_ui_identifier");
                StringBuilder b = new StringBuilder();
                b.append("<h1>").append(esc(c.getString("nvc_company_name"))).append("</h1>")
                        .append("<p>品牌：").append(esc(c.getString("nvc_brand_name"))).append("</p>")
                        .append("<p>主营产品：").append(esc(c.getString("main_products"))).append("</p>")
                        .append("<p>地址：").append(esc(c.getString("nvc_address"))).append("</p>")
                        .append("<p>电话：<a href=\"tel:").append(c.getString("tel")).append("\">")
                        .append(c.getString("tel")).append("</a></p><h2>企业动态</h2><ul>");
                for (JSONObject a : table("articles")) {
                    if (a.getString("i_ui_identifier").equals(id)) {
                        b.append("<li><a href=\"").append(BASE).append("Web/InformationContent?i_cd_identifier=")
                                .append(a.getString("i_cd_identifier")).append("\">").append(esc(a.getString("title"))).append("</a></li>");
                    }
                }
                b.append("</ul><h2>招聘信息</h2><ul>");
                for (JSONObject a : table("jobs")) {
                    if (a.getString("i_ui_identifier").equals(id)) {
                        b.append("<li><a href=\"").append(BASE).append("Web/RecruitInfoContent?i_ri_identifier=")
                                .append(a.getString("i_ri_identifier")).append("\">").append(esc(a.getString("title"))).append("</a></li>");
                    }
                }
                b.append("</ul><p><a href=\"").append(BASE).append("Web/Collect?i_ui_identifier=").append(id).append("\">收藏该企业</a></p>");
                html(ex, 200, c.getString("nvc_company_name"), b.toString());
                return;
            }
            case "Collect": {
                // 登录用户由 app 设置的 Cookie 给出：CeramicDirectoryInfo=UserID=1&Pw=<md5>
                JSONObject c = find("companies", "i_ui_identifier", p.get("i_ui_identifier"));
                JSONObject u = cookieUser(ex);
                String msg;
                if (c == null) {
                    msg = "企业不存在";
                } else if (u == null) {
                    msg = "请先登录";
                } else {
                    msg = "已收藏";
                    boolean has = false;
                    for (JSONObject f : table("collects")) {
                        has |= f.getIntValue("i_bu_identifier") == u.getIntValue("i_bu_identifier")
                                && f.getIntValue("i_ui_identifier") == c.getIntValue("i_ui_identifier");
                    }
                    if (!has) {
                        JSONObject f = new JSONObject(true);
                        f.put("i_ci_identifier", nextId("collects", "i_ci_identifier"));
                        f.put("i_bu_identifier", u.getIntValue("i_bu_identifier"));
                        f.put("i_ui_identifier", c.getIntValue("i_ui_identifier"));
                        db.getJSONArray("collects").add(f);
                        msg = "收藏成功";
                    }
                }
                html(ex, 200, msg, "<p>" + msg + "</p>");
                return;
            }
            case "InformationContent":
            case "RecruitInfoContent": {
                boolean job = "RecruitInfoContent".equals(name);
                JSONObject a = job ? find("jobs", "i_ri_identifier", p.get("i_ri_identifier"))
                        : find("articles", "i_cd_identifier", p.get("i_cd_identifier"));
                if (a == null) {
                    html(ex, 404, "内容不存在", "<p>内容不存在</p>");
                    return;
                }
                JSONObject c = find("companies", "i_ui_identifier", a.getString("i_ui_identifier"));
                html(ex, 200, a.getString("title"), "<h1>" + esc(a.getString("title")) + "</h1><p>"
                        + (c == null ? "" : esc(c.getString("nvc_company_name"))) + "</p><p>" + esc(a.getString("content")) + "</p>");
                return;
            }
            case "activehome": {
                JSONObject e = find("events", "i_la_identifier", p.get("i_la_identifier"));
                if (e == null) {
                    html(ex, 404, "活动不存在", "<p>活动不存在</p>");
                    return;
                }
                html(ex, 200, e.getString("nvc_activity_title"), "<h1>" + esc(e.getString("nvc_activity_title"))
                        + "</h1><img src=\"" + e.getString("nvc_activity_image") + "\">");
                return;
            }
            case "AppDownload":
                html(ex, 200, "陶瓷名录", "<img src=\"" + BASE + "Images/Logo_tcml.png\"><h1>陶瓷名录</h1>"
                        + "<p>随时随地，查询陶瓷企业</p>");
                return;
            default:
                html(ex, 404, "未找到", "<p>页面不存在</p>");
        }
    }

    private JSONObject cookieUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("CeramicDirectoryInfo=")) {
                    Map<String, String> m = new HashMap<>();
                    parseQuery(part.substring("CeramicDirectoryInfo=".length()), m);
                    return user(m.get("UserID"), m.get("Pw"));
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 帮助方法

    private JSONObject user(String id, String password) {
        JSONObject u = find("users", "i_bu_identifier", id);
        return u != null && matches(u, password) ? u : null;
    }

    /** 密码为 app 保存的小写 MD5，或明文 */
    private static boolean matches(JSONObject u, String password) {
        String md5 = u.getString("nvc_password_md5");
        return password != null && (password.equals(md5) || md5(password).equals(md5));
    }

    private boolean takeCode(String mobile, String code) {
        JSONObject codes = db.getJSONObject("codes");
        if (mobile == null || code == null || !code.equals(codes.getString(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private List<JSONObject> table(String name) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : db.getJSONArray(name)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private JSONObject find(String table, String key, String value) {
        for (JSONObject r : table(table)) {
            if (value != null && value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.getIntValue(key));
        }
        return max + 1;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (from.containsKey(k)) {
                o.put(k, from.get(k));
            }
        }
        return o;
    }

    private static JSONArray one(JSONObject user) {
        JSONArray a = new JSONArray();
        a.add(user);
        return a;
    }

    private static String ok(String msg, Object data) {
        return answer("success", msg, data);
    }

    private static String fail(String msg) {
        return answer("fail", msg, "");
    }

    private static String answer(String status, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("Msg", msg);
        o.put("data", data);
        return o.toJSONString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** 筛选值为空或 "0" 时不限 */
    private static boolean any(String s) {
        return empty(s) || "0".equals(s.trim());
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        if (ex.getRequestURI().getRawQuery() != null) {
            parseQuery(ex.getRequestURI().getRawQuery(), p);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
        } else if (body.length > 0) {
            parseQuery(new String(body, UTF_8), p);
        }
    }

    private static void parseQuery(String q, Map<String, String> p) {
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
    }

    /** multipart/form-data：文本字段进 p，文件字段（带 filename）进 files */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher m = namePattern.matcher(head);
            if (m.find()) {
                byte[] bytes = value.getBytes(ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(m.group(1), bytes);
                } else {
                    p.put(m.group(1), new String(bytes, UTF_8));
                }
            }
        }
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 一张纯色 32x32 的 PNG，颜色由文件名决定 */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        byte[] rgb = {(byte) (64 + (h & 0x7f)), (byte) (64 + ((h >> 8) & 0x7f)), (byte) (64 + ((h >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(32).putInt(32).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
