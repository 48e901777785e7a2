// Stand-in for the app's backend server, which cannot be had: see the class comment below and README.md beside this file.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend server (the v3 API behind api/ApiServer, the question bank's
 * OkHttpNetUtil paths and its tiku service). It listens on localhost, serves the content of
 * data.json and keeps what the calls store (users, tokens, SMS codes, study logs and time, video
 * progress, ratings, exam scores, orders) in memory. Orders are never paid here.
 */
public class BackendServer {

    /** Envelope codes the app reads: -1 first login (unknown user), 1 failed face check. */
    static final int OK = 0;
    static final int ERR_FIRST_LOGIN = -1;
    static final int ERR_FACE = 1;
    static final int ERR_PASSWORD = 2;
    static final int ERR_USER_EXISTS = 3;
    static final int ERR_CODE = 4;
    static final int ERR_PARAM = 5;
    static final int ERR_NOT_PAID = 6;
    static final int ERR_NOT_FOUND = 404;
    static final int ERR_TOKEN = 401;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();
    private final JsonArray logs = new JsonArray();
    private final JsonArray exams = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private final JsonArray signs = new JsonArray();
    private final Map<String, JsonObject> videoProgress = new HashMap<>();
    private HttpServer http;
    private java.util.concurrent.ExecutorService workers;

    public BackendServer() {
        this(loadData());
    }

    public BackendServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer();
        server.start(port);
        System.out.println("Backend stand-in on " + server.baseUrl() + " (set key_server_url to this address)");
    }

    /** Starts listening on localhost; port 0 takes a free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        workers = Executors.newFixedThreadPool(4);
        http.setExecutor(workers);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            workers.shutdownNow();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL ending in "/", as key_server_url and the other clients' base settings take it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code issued to a phone (it stands for the text message the user reads). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The stored user record whose phone, ID card or user id matches, or null. */
    public synchronized JsonObject findUser(String loginname) {
        if (loginname == null) return null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (loginname.equals(str(u, "phone")) || loginname.equalsIgnoreCase(str(u, "idcard"))
                    || loginname.equals(str(u, "userid"))) {
                return u;
            }
        }
        return null;
    }

    static JsonObject loadData() {
        String path = System.getProperty("server.data");
        try {
            if (path != null) {
                return parse(Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8));
            }
            InputStream in = BackendServer.class.getResourceAsStream("/server/data.json");
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            for (String p : new String[]{"stubs/server/data.json", "target/filtered-src/server/data.json"}) {
                File f = new File(p);
                if (f.isFile()) {
                    return parse(Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        throw new IllegalStateException("data.json not found (set -Dserver.data=<path>)");
    }

    private static JsonObject parse(Reader reader) throws IOException {
        try (Reader r = reader) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: method, path without the leading "/", parameters from query and body, caller. */
    static class Req {
        String method;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        JsonObject user;

        String p(String name) {
            return params.get(name);
        }

        int i(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer that stops the call: its code and message go into the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A raw answer (a file download) instead of the JSON envelope. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);
        req.path = path;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String type = req.headers.getOrDefault("content-type", "");
            if (type.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement el = JsonParser.parseString(text);
                    if (el.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            req.params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    parseForm(text, req.params);
                }
            } else {
                parseForm(text, req.params);
            }
        }
        Object answer;
        int status = 200;
        synchronized (this) {
            try {
                Object result = route(req);
                answer = result instanceof Raw ? result : envelope(OK, "ok", result);
            } catch (Fail f) {
                answer = envelope(f.code, f.getMessage(), null);
                if (f.code == ERR_NOT_FOUND) status = 404;
            } catch (RuntimeException e) {
                answer = envelope(500, "服务器错误: " + e, null);
                status = 500;
            }
        }
        byte[] out;
        String type;
        if (answer instanceof Raw) {
            out = ((Raw) answer).bytes;
            type = ((Raw) answer).type;
        } else {
            out = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The envelope every client here reads: errcode/errmsg (api/ResponseBodyConverter), code (the
     * question bank's raw JSON checks), and the payload under both result and data.
     */
    private JsonObject envelope(int code, String msg, Object payload) {
        JsonObject o = new JsonObject();
        JsonElement p = payload == null ? null : absolute(payload instanceof JsonElement ? ((JsonElement) payload).deepCopy() : gson.toJsonTree(payload));
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.addProperty("success", code == OK);
        o.add("result", p);
        o.add("data", p);
        return o;
    }

    /** The data names the files it serves by their path (files/...); answers carry them as URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue()));
        }
        return e;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- routing

    private Object route(Req r) {
        String key = r.method + " " + r.path;
        switch (key) {
            // account
            case "POST v3/user/login": return login(r);
            case "POST v3/user/register": return register(r);
            case "POST v3/user/sms": return sendSms(r);
            case "POST v3/user/smsVerify": return verifySms(r);
            case "PUT v3/user/resetpwd": return resetPwd(r);
            case "PUT v3/user/findpwd": return findPwd(r);
            case "PUT v3/user/password": return changePwd(auth(r));
            case "POST v3/user/logout": auth(r); tokens.remove(token(r)); return "退出成功";
            case "POST v3/user/disable": return disable(auth(r));
            case "GET v3/user/info":
            case "GET v3/user/auth":
            case "PUT v3/user/sync": return userView(auth(r).user, token(r));
            case "PUT v3/user/info": return editInfo(auth(r));
            case "GET v3/user/licence": return myCourses(auth(r));
            case "POST v3/user/licence": return addLicence(auth(r));
            case "PUT v3/user/active": return activate(auth(r));
            case "POST v3/user/scanCode": return scanCode(auth(r));
            case "POST v3/user/collection": return collection(auth(r));
            case "POST v3/user/cert": return cert(auth(r));
            case "GET v3/user/notice": return userNotices(auth(r));
            case "GET v3/user/getPayStatus": return payStatus(auth(r));
            case "GET v3/user/getStatus": return reviewStatus(auth(r));
            case "GET v3/user/isFinish": return isFinish(auth(r));
            case "GET v3/user/getVersion": return data.get("version");
            case "POST v2/platform/sync": auth(r); return "同步成功";
            // content
            case "GET v3/course/getLicenceList": return licences(r);
            case "GET v3/region/list": return regions();
            case "GET v3/course/rule": return rule(r);
            case "GET v3/ad/rule": return data.get("ad_rule");
            case "GET v3/confirm/getAlertContent": return data.get("alert");
            case "GET v3/content/ad": return banners(r);
            case "GET v3/course/getSubjectList": return subjects(r);
            case "GET v3/course/getCourseFrame": return courseFrame(optAuth(r));
            case "GET v3/course/price": return price(r);
            case "GET v3/video/psign": return psign(r);
            case "POST v3/video/score": return comment(auth(r));
            case "GET v3/information/getType": return data.get("news_types");
            case "GET v3/information/getInformation": return news(r);
            case "POST v3/activity/books": return bookTitles();
            case "POST v3/activity/books/content": return bookContent(r);
            // study
            case "POST v3/daily/handler":
            case "POST v3/user/verify": return dailyHandler(auth(r));
            case "POST v3/course/ciRecoder": return recordStudy(auth(r));
            case "GET v3/daily/list": return studyLogs(auth(r));
            case "GET v3/daily/remove": return removeLog(auth(r));
            case "GET v3/daily/review": return review(auth(r));
            case "POST v3/daily/sign": return sign(auth(r));
            case "GET v3/study/progress": return progress(auth(r));
            // exams and questions
            case "GET v3/question/randlist": return randomQuestions(r);
            case "GET v3/exam/template": return template(r);
            case "POST v3/exam/submit": return submitExam(auth(r));
            case "GET v3/exam/maxscore": return maxScore(auth(r));
            case "GET v3/tiku/taglist": return tags(r);
            // orders (never paid here)
            case "POST v3/order/create": return createOrder(auth(r));
            case "GET v3/order/list": return orderList(auth(r));
            case "PUT v3/order/confirm": return confirmOrder(r);
            case "POST v3/order/pay": return reportPay(r);
            case "POST v3/order/phone": return phoneOrder(r);
            default:
                break;
        }
        if (r.path.equals("api/getExamInfo")) return examInfo(r);
        if (r.path.equals("question/info")) return questionVideo(r);
        if (r.path.equals("api/study/download/rizhi") || r.path.equals("api/study/download/rizhiSD")) return studyLogPdfUrl(r);
        if (r.path.equals("api/user/download/baoming")) return registrationForm(r);
        if (r.path.startsWith("files/rizhi_")) return studyLogPdf(r.path.substring("files/rizhi_".length()).replace(".pdf", ""));
        if (r.path.startsWith("files/baoming_")) return registrationPdf(r.path.substring("files/baoming_".length()).replace(".pdf", ""));
        if (r.path.startsWith("files/cert_")) return certificatePdf(r.path.substring("files/cert_".length()).replace(".pdf", ""));
        if (r.path.startsWith("files/img/")) return solidPng(r.path.substring("files/img/".length()));
        if (r.path.equals("chexuetang.apk")) return apk();
        if (r.path.equals("v1/jiangxi/review")) return jxReview(r);
        if (r.method.equals("GET") && r.path.contains("download/")) return download(r);
        if (r.method.equals("GET") && r.path.startsWith("v3/video/related/")) {
            return relatedVideos(r.path.substring("v3/video/related/".length()));
        }
        if (r.method.equals("GET") && r.path.startsWith("v3/video/")) {
            return videoDetail(optAuth(r), r.path.substring("v3/video/".length()));
        }
        Object byName = byMethodName(r);
        if (byName != null) return byName;
        throw new Fail(ERR_NOT_FOUND, "no such endpoint: " + key);
    }

    /**
     * The question bank's tiku service (TiKuApi) and the SDK's service (ApiService) are answered on
     * any path whose last segment is the service method's name, e.g. tiku/newVipStatus or
     * fly/listProduct.
     */
    private Object byMethodName(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (name) {
            // question bank (RetrofitFactory2)
            case "upgrade":
            case "upDataLocalQuestion": return upgrade(r);
            case "noticeList": return data.get("notices");
            case "hasYiDu": return "ok";
            case "newVipStatus": return vipStatus(r);
            case "getExamQuestion2": return examRules(r);
            case "getQuestionInfo": return questionInfo(r);
            case "getTagList": return tags(r);
            case "getVipPriceList": return data.get("vip_products");
            case "newVipPay": return vipPay(r);
            case "vipQuery": return vipQuery(r);
            case "vipBind2":
            case "bindVip": return bindOrders(r);
            case "orderList": return vipOrders(r, false);
            case "sendCode": return sendSms(r) != null;
            case "verifyCode": checkCode(r.p("phone"), r.p("code")); return true;
            case "feedback": return feedback(r);
            // SDK (cxtsdk service)
            case "bind": return bindPhone(r);
            case "listAuthority": return pack(new JsonArray());
            case "checkAuthority": return authority(r);
            case "listProduct": return products();
            case "wxPay":
            case "aliPay": return sdkPay(r, name.equals("wxPay"));
            case "checkOrderStatus": return orderStatus(r);
            case "listPayOrder": return pack(vipOrders(r, true));
            case "clickPayButton": return true;
            case "getTikuVersion": return tikuVersion(r);
            case "fly": return flySwitches();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- auth

    private String token(Req r) {
        String t = r.headers.get("token");
        if (t == null) t = r.headers.get("ut");
        if (t == null) {
            String a = r.headers.get("authorization");
            if (a != null) t = a.startsWith("Bearer ") ? a.substring(7) : a;
        }
        if (t == null) t = r.p("token");
        return t;
    }

    /** The caller must carry a token that a log-in issued. */
    private Req auth(Req r) {
        String t = token(r);
        String userid = t == null ? null : tokens.get(t);
        JsonObject u = userid == null ? null : findUser(userid);
        if (u == null || u.has("disabled")) throw new Fail(ERR_TOKEN, "登录已过期，请重新登录");
        r.user = u;
        return r;
    }

    private Req optAuth(Req r) {
        String t = token(r);
        if (t != null && tokens.containsKey(t)) r.user = findUser(tokens.get(t));
        return r;
    }

    private String newToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, str(u, "userid"));
        return t;
    }

    private JsonObject userView(JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("courses");
        v.addProperty("token", token);
        return v;
    }

    // ---------------------------------------------------------------- account

    private Object login(Req r) {
        JsonObject u = findUser(r.p("loginname"));
        if (u == null || u.has("disabled")) throw new Fail(ERR_FIRST_LOGIN, "用户不存在，请先注册");
        if ("2".equals(r.p("type"))) {
            checkCode(str(u, "phone"), r.p("code"));
        } else if (!passwordMatches(str(u, "password"), r.p("password"))) {
            throw new Fail(ERR_PASSWORD, "账号或密码错误");
        }
        return userView(u, newToken(u));
    }

    /**
     * The log-in screen sends the password through the app's util.EncryptionUtil; the stored one is
     * plain (registration and resets send it plain). Both forms are accepted.
     */
    static boolean passwordMatches(String stored, String given) {
        if (stored == null || given == null) return false;
        if (stored.equals(given)) return true;
        try {
            Class<?> c = Class.forName("cn.com.brivonia.chexuetang.util.EncryptionUtil");
            Object enc = c.getMethod("encrypt", String.class).invoke(null, stored);
            return given.equals(enc);
        } catch (ReflectiveOperationException | LinkageError e) {
            return false;
        }
    }

    private Object register(Req r) {
        String idcard = need(r, "idcard");
        String phone = need(r, "phone");
        String pwd = need(r, "password");
        if (findUser(idcard) != null || findUser(phone) != null) throw new Fail(ERR_USER_EXISTS, "用户已存在");
        JsonObject u = new JsonObject();
        int max = 10000;
        for (JsonElement e : data.getAsJsonArray("users")) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "userid")));
        u.addProperty("userid", String.valueOf(max + 1));
        u.addProperty("phone", phone);
        u.addProperty("password", pwd);
        u.addProperty("idcard", idcard);
        u.addProperty("real_name", r.p("realname"));
        u.addProperty("province_id", r.i("province_id", 0));
        u.addProperty("city_id", r.i("city_id", 0));
        u.addProperty("city_name", regionName(r.i("city_id", 0)));
        u.addProperty("licence_id", r.i("licence_id", 0));
        u.addProperty("licence_name", licenceName(r.i("licence_id", 0)));
        u.addProperty("licence_title", r.p("licence_title"));
        u.addProperty("term", r.i("term", 1));
        u.addProperty("cata_id", r.i("licence_id", 0));
        u.addProperty("register_type", r.i("register_type", 2));
        u.addProperty("register_ip", r.p("register_ip"));
        u.addProperty("register_time", (int) (System.currentTimeMillis() / 1000));
        u.addProperty("is_pay", 0);
        u.addProperty("user_source", "1");
        data.getAsJsonArray("users").add(u);
        return userView(u, newToken(u));
    }

    private Object sendSms(Req r) {
        String phone = need(r, "phone");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // No text message is sent here: the six-digit code, 000000 to 999999, only goes to
        // standard output and into smsCodes, where lastSmsCode reads it and checkCode matches it.
        System.out.println("[sms] " + phone + " <- " + code);
        // Asked with an ID card for the new-user screen: tell it the account exists (it then resets).
        String idcard = r.p("idcard");
        if ("1".equals(r.p("type")) && idcard != null && !idcard.isEmpty() && findUser(idcard) != null) {
            throw new Fail(ERR_USER_EXISTS, "该用户已存在，验证码已发送");
        }
        return "验证码已发送";
    }

    /** A code checked here lets the phone set a new password once (findpwd sends no code). */
    private Object verifySms(Req r) {
        String phone = need(r, "phone");
        checkCode(phone, r.p("code"));
        verifiedPhones.add(phone);
        return "验证成功";
    }

    /** A code is good once: a match uses it up. */
    private void checkCode(String phone, String code) {
        String issued = phone == null ? null : smsCodes.get(phone);
        if (issued == null || !issued.equals(code)) throw new Fail(ERR_CODE, "验证码错误");
        smsCodes.remove(phone);
    }

    private Object resetPwd(Req r) {
        String phone = need(r, "phone");
        checkCode(phone, r.p("code"));
        JsonObject u = findUser(r.p("idcard"));
        if (u == null) u = findUser(phone);
        if (u == null) throw new Fail(ERR_FIRST_LOGIN, "用户不存在，请先注册");
        u.addProperty("password", need(r, "newpwd"));
        u.addProperty("phone", phone);
        return userView(u, newToken(u));
    }

    /** The forgot-password screen sends no code: the phone must have passed smsVerify just before. */
    private Object findPwd(Req r) {
        String phone = need(r, "phone");
        JsonObject u = findUser(phone);
        if (u == null) throw new Fail(ERR_FIRST_LOGIN, "用户不存在，请先注册");
        String pwd = need(r, "newpwd");
        if (!verifiedPhones.remove(phone)) throw new Fail(ERR_CODE, "请先验证手机号");
        u.addProperty("password", pwd);
        return "密码修改成功";
    }

    private Object changePwd(Req r) {
        String old = r.p("old_password") != null ? r.p("old_password") : r.p("oldpwd");
        if (old != null && !passwordMatches(str(r.user, "password"), old)) throw new Fail(ERR_PASSWORD, "原密码错误");
        String pwd = r.p("newpwd") != null ? r.p("newpwd") : need(r, "password");
        r.user.addProperty("password", pwd);
        return "密码修改成功";
    }

    private Object disable(Req r) {
        r.user.addProperty("disabled", true);
        tokens.values().removeIf(id -> id.equals(str(r.user, "userid")));
        return "账号已注销";
    }

    private Object editInfo(Req r) {
        if (r.p("licence_id") != null) {
            switchLicence(r.user, r.i("licence_id", 0), r.p("licence_title"), r.i("term", 1));
        } else if (r.p("licence_title") != null) {
            r.user.addProperty("licence_title", r.p("licence_title"));
            courseOf(r.user, intOf(r.user, "licence_id")).addProperty("licence_title", r.p("licence_title"));
        }
        for (String k : new String[]{"study_no", "real_name", "nick_name", "address", "avatar", "birthday"}) {
            if (r.p(k) != null) r.user.addProperty(k, r.p(k));
        }
        for (String k : new String[]{"sex", "province_id", "city_id"}) {
            if (r.p(k) != null) r.user.addProperty(k, r.i(k, 0));
        }
        if (r.p("city_id") != null) r.user.addProperty("city_name", regionName(r.i("city_id", 0)));
        return userView(r.user, token(r));
    }

    /** The user's courses: the licences added, each with its title and term. */
    private JsonArray coursesOf(JsonObject u) {
        if (!u.has("courses")) {
            JsonArray list = new JsonArray();
            if (intOf(u, "licence_id") != 0) list.add(course(intOf(u, "licence_id"), str(u, "licence_title"), Math.max(1, intOf(u, "term"))));
            u.add("courses", list);
        }
        return u.getAsJsonArray("courses");
    }

    private static JsonObject course(int lic, String title, int term) {
        JsonObject c = new JsonObject();
        c.addProperty("licence_id", lic);
        c.addProperty("licence_title", title);
        c.addProperty("term", term);
        return c;
    }

    private JsonObject courseOf(JsonObject u, int lic) {
        for (JsonElement e : coursesOf(u)) if (intOf(e.getAsJsonObject(), "licence_id") == lic) return e.getAsJsonObject();
        return null;
    }

    /** Adds a course to the user's list; the current licence changes only through user/info. */
    private Object addLicence(Req r) {
        int id = r.i("licence_id", 0);
        if (licenceName(id) == null) throw new Fail(ERR_PARAM, "没有该课程");
        if (courseOf(r.user, id) != null) throw new Fail(ERR_PARAM, "您已添加该课程");
        coursesOf(r.user).add(course(id, r.p("licence_title"), r.i("term", 1)));
        return "添加成功";
    }

    /** A guest account is activated on a licence: the course is added and becomes the current one. */
    private Object activate(Req r) {
        int id = r.i("licence_id", 0);
        if (licenceName(id) == null) throw new Fail(ERR_PARAM, "没有该课程");
        if (courseOf(r.user, id) == null) coursesOf(r.user).add(course(id, r.p("licence_title"), r.i("term", 1)));
        switchLicence(r.user, id, r.p("licence_title"), r.i("term", 1));
        return "激活成功";
    }

    private void switchLicence(JsonObject u, int id, String title, int term) {
        if (courseOf(u, id) == null) throw new Fail(ERR_PARAM, "请先添加该课程");
        courseOf(u, id).addProperty("licence_title", title);
        courseOf(u, id).addProperty("term", term);
        u.addProperty("licence_id", id);
        u.addProperty("licence_name", licenceName(id));
        u.addProperty("cata_id", id);
        u.addProperty("licence_title", title);
        u.addProperty("term", term);
    }

    /** My courses, grouped under their parent category, with the study time each holds. */
    private Object myCourses(Req r) {
        String userid = str(r.user, "userid");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : coursesOf(r.user)) {
            JsonObject c = e.getAsJsonObject();
            int lic = intOf(c, "licence_id");
            int term = Math.max(1, intOf(c, "term"));
            int total = 0, studied = 0;
            for (int subject : subjectIds(lic)) {
                total += subjectDuration(lic, subject);
                studied += studiedSeconds(userid, subject, false);
            }
            JsonObject t = new JsonObject();
            t.addProperty("studied_period", studied / PERIOD);
            t.addProperty("total_period", total / PERIOD);
            t.addProperty("show_period", periods(studied) + "/" + periods(total));
            t.addProperty("start_date", "2024-01-01");
            t.addProperty("end_date", "2026-12-31");
            t.addProperty("is_study", studied > 0 ? 1 : 0);
            t.addProperty("is_pay", lic == intOf(r.user, "licence_id") ? intOf(r.user, "is_pay") : 0);
            t.addProperty("term", term);
            JsonArray terms = new JsonArray();
            terms.add(t);
            JsonObject child = new JsonObject();
            child.addProperty("licence_name", licenceName(lic));
            child.addProperty("licence_id", lic);
            child.addProperty("licence_title", str(c, "licence_title"));
            child.addProperty("address", str(r.user, "address"));
            child.addProperty("currterm", term);
            child.add("term", terms);
            groups.computeIfAbsent(parentName(lic), k -> new JsonArray()).add(child);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject parent = new JsonObject();
            parent.addProperty("parent_name", g.getKey());
            parent.add("data", g.getValue());
            list.add(parent);
        }
        return list;
    }

    /** One 学时 is 45 minutes ("8学时（等于360分钟）" in the app's review page). */
    static final int PERIOD = 45 * 60;

    /** Seconds as 学时, with one decimal when not whole: 10800 gives "4", 7200 gives "2.7". */
    static String periods(int seconds) {
        String s = String.format(Locale.ROOT, "%.1f", Math.round(seconds * 10.0 / PERIOD) / 10.0);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private Object scanCode(Req r) {
        String code = need(r, "code");
        // type 1 binds a permission code; none is issued here, so none can be bound.
        if ("1".equals(r.p("type"))) throw new Fail(ERR_PARAM, "无效的授权码");
        r.user.addProperty("qr_code", code);
        return "绑定成功";
    }

    private Object collection(Req r) {
        String image = r.p("image");
        if (image == null || image.isEmpty()) throw new Fail(ERR_FACE, "照片为空");
        // The photo is neither stored nor analysed here: only a hash of its text goes into a
        // made-up path under photo/, which no route of this server serves, and is_collection is
        // set to 1.
        String url = "photo/" + str(r.user, "userid") + "_" + Integer.toHexString(image.hashCode()) + ".jpg";
        r.user.addProperty("checkphoto", url);
        r.user.addProperty("is_collection", 1);
        return url;
    }

    private Object cert(Req r) {
        int needed = 0;
        JsonObject subs = subjectsOf(intOf(r.user, "licence_id"));
        if (subs != null) for (JsonElement s : subs.getAsJsonArray("subject_list")) needed += intOf(s.getAsJsonObject(), "duration");
        if (needed == 0 || studiedSeconds(str(r.user, "userid"), 0, false) < needed) throw new Fail(ERR_PARAM, "学时未完成，无法生成结训证书");
        return baseUrl() + "files/cert_" + str(r.user, "userid") + ".pdf";
    }

    /** The user's notices and replies, as the JSON text the notice screen parses: {data: [{replyContent}]}. */
    private Object userNotices(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("user_notices")) {
            if (str(e.getAsJsonObject(), "userid").equals(str(r.user, "userid"))) list.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o.toString();
    }

    private Object payStatus(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("is_pay", intOf(r.user, "is_pay"));
        return o;
    }

    /** Review status: 2 (synced) once a finished study log exists for the subject, else 0. */
    private Object reviewStatus(Req r) {
        int subject = r.i("subject_id", 0);
        int status = 0;
        for (JsonObject l : logsOf(str(r.user, "userid"))) {
            if ((subject == 0 || intOf(l, "subject_id") == subject) && intOf(l, "is_finished") == 1) status = 2;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private Object isFinish(Req r) {
        int subject = r.i("subject_id", 0);
        int need = subjectDuration(intOf(r.user, "licence_id"), subject);
        return studiedSeconds(str(r.user, "userid"), subject, false) >= need && need > 0 ? "1" : "0";
    }

    // ---------------------------------------------------------------- content

    private Object licences(Req r) {
        int parent = r.i("parent_id", -1);
        if (parent < 0) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("licences")) {
                if (intOf(e.getAsJsonObject(), "licence_id") != 233) out.add(e);
            }
            return out;
        }
        for (JsonElement e : data.getAsJsonArray("licences")) {
            if (intOf(e.getAsJsonObject(), "licence_id") == parent) return e.getAsJsonObject().get("children");
        }
        return new JsonArray();
    }

    /** Provinces with their cities, under children and under cityList (the older picker's key). */
    private Object regions() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("cityList", p.get("children"));
            out.add(p);
        }
        return out;
    }

    private Object rule(Req r) {
        JsonObject rule = data.getAsJsonObject("rule").deepCopy();
        int lic = r.i("licence_id", 0);
        JsonArray limits = new JsonArray();
        JsonObject subs = subjectsOf(lic);
        if (subs != null) {
            for (JsonElement s : subs.getAsJsonArray("subject_list")) {
                JsonObject l = new JsonObject();
                l.addProperty("subject_id", intOf(s.getAsJsonObject(), "subject_id"));
                l.addProperty("duration", intOf(s.getAsJsonObject(), "duration"));
                limits.add(l);
            }
        }
        rule.add("exam_subject_duration", limits);
        return rule;
    }

    private Object banners(Req r) {
        int id = r.i("id", 100);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            if (intOf(e.getAsJsonObject(), "id") == id) out.add(e);
        }
        return out;
    }

    private Object subjects(Req r) {
        int lic = r.i("licence_id", 0);
        JsonObject subs = subjectsOf(lic);
        if (subs == null) throw new Fail(ERR_PARAM, "没有该课程");
        JsonObject o = subs.deepCopy();
        o.addProperty("licence_id", lic);
        return o;
    }

    /**
     * One path, several shapes, as the callers parse it: a study licence with subject_id gives the
     * chapter tree with this user's progress (VideoResultJson), without it its chapters' video
     * lists (DiResultModel, the QR zone); a video licence gives its subjects' video lists
     * (DiResultModel), or with subject_id that one subject, whose fields are also at the top
     * (DiResultOneSubjectModel and DiTitleModel).
     */
    private Object courseFrame(Req r) {
        int lic = r.i("licence_id", 0);
        int subject = r.i("subject_id", 0);
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "licence_id") == lic && (subject == 0 || intOf(c, "subject_id") == subject)) chapters.add(c);
        }
        if (!chapters.isEmpty() && subject != 0) return studyFrame(r, chapters);
        JsonArray titles = new JsonArray();
        int videos = 0;
        for (JsonObject c : chapters) {
            JsonObject t = new JsonObject();
            t.addProperty("subject_id", intOf(c, "subject_id"));
            t.addProperty("name", str(c, "name"));
            JsonArray list = new JsonArray();
            for (JsonElement se : c.getAsJsonArray("children")) {
                for (JsonElement ve : se.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject v = ve.getAsJsonObject().deepCopy();
                    v.addProperty("name", str(v, "course_name"));
                    list.add(v);
                }
            }
            t.add("course_list", list);
            titles.add(t);
            videos += list.size();
        }
        for (JsonElement e : data.getAsJsonArray("discover")) {
            JsonObject t = e.getAsJsonObject();
            if (intOf(t, "licence_id") == lic && (subject == 0 || intOf(t, "subject_id") == subject)) {
                titles.add(t);
                videos += t.getAsJsonArray("course_list").size();
            }
        }
        if (titles.size() == 0) throw new Fail(ERR_PARAM, "没有该课程");
        JsonObject o = new JsonObject();
        o.addProperty("cata_id", lic);
        o.addProperty("period", 0);
        o.addProperty("video_num", videos);
        o.addProperty("is_pay", r.user == null ? 0 : intOf(r.user, "is_pay"));
        if (subject != 0) {
            JsonObject one = titles.get(0).getAsJsonObject();
            o.add("course", one);
            for (Map.Entry<String, JsonElement> e : one.entrySet()) o.add(e.getKey(), e.getValue());
        } else {
            o.add("course", titles);
        }
        return o;
    }

    private Object studyFrame(Req r, List<JsonObject> chapters) {
        String userid = r.user == null ? null : str(r.user, "userid");
        JsonArray list = new JsonArray();
        JsonObject last = null;
        long lastTime = -1;
        int period = 0;
        for (JsonObject c : chapters) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("name", str(c, "name"));
            chapter.addProperty("subject_id", intOf(c, "subject_id"));
            JsonArray sections = new JsonArray();
            int done = 0, total = 0;
            for (JsonElement se : c.getAsJsonArray("children")) {
                JsonObject s = se.getAsJsonObject();
                JsonObject section = new JsonObject();
                section.addProperty("chapter_id", intOf(s, "chapter_id"));
                section.addProperty("course_name", str(s, "course_name"));
                JsonArray vids = new JsonArray();
                int sDone = 0;
                for (JsonElement ve : s.getAsJsonArray("children")) {
                    JsonObject v = ve.getAsJsonObject().deepCopy();
                    JsonObject pr = userid == null ? null : videoProgress.get(userid + ":" + intOf(v, "video_id"));
                    v.addProperty("point", pr == null ? 0 : intOf(pr, "point"));
                    v.addProperty("is_finish", pr == null ? 0 : intOf(pr, "is_finish"));
                    if (pr != null && intOf(pr, "is_finish") == 1) sDone++;
                    if (pr != null && pr.get("time").getAsLong() > lastTime) {
                        lastTime = pr.get("time").getAsLong();
                        last = v;
                    }
                    period += intOf(v, "period");
                    vids.add(v);
                }
                section.addProperty("progress", sDone);
                section.addProperty("total", vids.size());
                section.add("children", vids);
                sections.add(section);
                done += sDone;
                total += vids.size();
            }
            chapter.addProperty("progress", done);
            chapter.addProperty("total", total);
            chapter.add("children", sections);
            list.add(chapter);
        }
        if (last == null) {
            last = list.get(0).getAsJsonObject().getAsJsonArray("children").get(0).getAsJsonObject()
                    .getAsJsonArray("children").get(0).getAsJsonObject();
        }
        JsonObject course = new JsonObject();
        course.add("course_list", list);
        course.add("last_video", last);
        course.addProperty("period", period);
        JsonObject o = new JsonObject();
        o.add("course", course);
        o.add("rule", (JsonElement) rule(r));
        o.addProperty("rule_content", str(data.getAsJsonObject("rule"), "rule_content"));
        o.addProperty("try_watch", r.user != null && intOf(r.user, "is_pay") >= 2 ? 0 : 1);
        return o;
    }

    private Object price(Req r) {
        int lic = r.i("licence_id", 0);
        JsonObject prices = data.getAsJsonObject("prices");
        if (!prices.has(String.valueOf(lic))) throw new Fail(ERR_PARAM, "没有该课程");
        int fen = prices.get(String.valueOf(lic)).getAsInt();
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private Object psign(Req r) {
        String fileid = need(r, "fileid");
        JsonObject o = new JsonObject();
        o.addProperty("file_id", fileid);
        o.addProperty("appid", 1);
        o.addProperty("psign", "psign-" + Integer.toHexString((fileid + ":" + (System.currentTimeMillis() / 3600000)).hashCode()));
        return o;
    }

    /** A rating (1-5 stars) with its text; one per user and video, kept and listed in the detail. */
    private Object comment(Req r) {
        int video = r.i("video_id", 0);
        int score = r.i("scoreid", 0);
        String content = r.p("content") == null ? "" : r.p("content").trim();
        // a rating of 1 to 5 once per user and video; a comment without one (score 0) needs text
        if (video == 0 || score < 0 || score > 5 || (score == 0 && content.isEmpty())) throw new Fail(ERR_PARAM, "请先打分");
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (score > 0 && intOf(c, "scoreid") > 0 && intOf(c, "video_id") == video
                    && str(r.user, "userid").equals(str(c, "userid"))) throw new Fail(ERR_PARAM, "您已评价过该视频");
        }
        JsonObject c = new JsonObject();
        c.addProperty("video_id", video);
        c.addProperty("userid", str(r.user, "userid"));
        c.addProperty("scoreid", score);
        c.addProperty("content", r.p("content") == null ? "" : r.p("content"));
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        data.getAsJsonArray("comments").add(c);
        return c;
    }

    private Object videoDetail(Req r, String id) {
        int video;
        try {
            video = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new Fail(ERR_NOT_FOUND, "视频不存在");
        }
        JsonObject plays = data.getAsJsonObject("playtimes");
        int playtimes = plays.has(id) ? plays.get(id).getAsInt() : 0;
        plays.addProperty(id, playtimes + 1);
        JsonArray list = new JsonArray();
        int mine = 0;
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "video_id") != video) continue;
            list.add(c);
            if (r.user != null && str(r.user, "userid").equals(str(c, "userid"))) mine = Math.max(mine, intOf(c, "scoreid"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("video_id", video);
        o.addProperty("scoreid", mine);
        o.addProperty("scoretimes", list.size());
        o.addProperty("playtimes", playtimes + 1);
        o.add("comments", list);
        return o;
    }

    private Object relatedVideos(String id) {
        for (JsonElement e : data.getAsJsonArray("discover")) {
            JsonArray list = e.getAsJsonObject().getAsJsonArray("course_list");
            for (JsonElement v : list) {
                if (String.valueOf(intOf(v.getAsJsonObject(), "video_id")).equals(id)) {
                    JsonArray out = new JsonArray();
                    for (JsonElement o : list) if (o != v) out.add(o);
                    return out;
                }
            }
        }
        throw new Fail(ERR_NOT_FOUND, "视频不存在");
    }

    private Object news(Req r) {
        int type = r.i("type_id", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (type == 0 || intOf(e.getAsJsonObject(), "type_id") == type) out.add(e);
        }
        return out;
    }

    private Object bookTitles() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("books")) out.add(str(e.getAsJsonObject(), "title"));
        return out;
    }

    private Object bookContent(Req r) {
        String title = r.p("title");
        int index = r.i("index", -1);
        JsonArray books = data.getAsJsonArray("books");
        for (int i = 0; i < books.size(); i++) {
            JsonObject b = books.get(i).getAsJsonObject();
            if (i == index || str(b, "title").equals(title)) return b.get("content");
        }
        throw new Fail(ERR_NOT_FOUND, "没有该书");
    }

    // ---------------------------------------------------------------- study

    private List<JsonObject> logsOf(String userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : logs) {
            if (userid.equals(str(e.getAsJsonObject(), "userid"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject log(String userid, String uuid) {
        for (JsonObject l : logsOf(userid)) if (str(l, "uuid").equals(uuid)) return l;
        return null;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** Seconds submitted by the user, for one subject (0 = all), today only or overall. */
    private int studiedSeconds(String userid, int subject, boolean todayOnly) {
        int sum = 0;
        String day = today();
        for (JsonObject l : logsOf(userid)) {
            if (subject != 0 && intOf(l, "subject_id") != subject) continue;
            if (todayOnly && !day.equals(str(l, "day"))) continue;
            sum += intOf(l, "duration");
        }
        return sum;
    }

    /**
     * One step of the e-log with a face photo: start opens a log, process and end keep it going
     * and end closes it. A step without a photo, or a photo check before any photo was collected,
     * fails the face check.
     */
    private Object dailyHandler(Req r) {
        String step = r.p("step") == null ? "start" : r.p("step");
        String image = r.p("image") != null ? r.p("image") : r.p("content");
        if (image == null || image.isEmpty()) throw new Fail(ERR_FACE, "人脸识别失败，请重新拍照");
        // a photo check (verify_type 1) compares with the photo the user collected before
        if (r.i("verify_type", 1) == 1 && intOf(r.user, "is_collection") != 1) throw new Fail(ERR_FACE, "请先采集照片");
        String userid = str(r.user, "userid");
        int subject = r.i("subject_id", 0);
        JsonObject l;
        if (step.startsWith("start") || step.equals("login") || r.p("uuid") == null || r.p("uuid").isEmpty()) {
            int max = data.getAsJsonObject("rule").get("daily_max_duration").getAsInt();
            if (studiedSeconds(userid, 0, true) >= max) throw new Fail(ERR_PARAM, "今日学习时长已达上限");
            l = new JsonObject();
            l.addProperty("uuid", UUID.randomUUID().toString());
            l.addProperty("userid", userid);
            l.addProperty("subject_id", subject);
            l.addProperty("term", r.i("term", 1));
            l.addProperty("day", today());
            l.addProperty("starttime", now());
            l.addProperty("endtime", "");
            l.addProperty("duration", 0);
            l.addProperty("status", 0);
            l.addProperty("is_finished", 0);
            l.addProperty("stage", 1);
            l.addProperty("error_msg", "");
            l.addProperty("is_exam_duration", r.i("is_exam_duration", 0));
            l.addProperty("course_id", r.p("course_id"));
            logs.add(l);
        } else {
            l = log(userid, r.p("uuid"));
            if (l == null) throw new Fail(ERR_PARAM, "学习日志不存在");
            if (intOf(l, "is_finished") == 1) throw new Fail(ERR_PARAM, "学习日志已结束");
            boolean end = step.startsWith("end") || step.equals("logout");
            l.addProperty("stage", end ? 3 : 2);
            if (end) {
                // signed out: valid with study time in it, else invalid with its reason
                l.addProperty("endtime", now());
                l.addProperty("is_finished", 1);
                l.addProperty("status", intOf(l, "duration") > 0 ? 1 : -1);
                if (intOf(l, "duration") == 0) {
                    l.addProperty("stage", -1);
                    l.addProperty("error_msg", "无有效学时");
                }
            }
        }
        return startModel(userid, l);
    }

    private JsonObject startModel(String userid, JsonObject l) {
        int max = data.getAsJsonObject("rule").get("daily_max_duration").getAsInt();
        int today = studiedSeconds(userid, 0, true);
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(l, "uuid"));
        o.addProperty("duration", today);
        o.addProperty("remain_duration", Math.max(0, max - today));
        return o;
    }

    /**
     * Study time from the player or the exam-hours timer, counted into an open log of a paying
     * user, capped by the daily limit; the video's point and finish are kept.
     */
    private Object recordStudy(Req r) {
        String userid = str(r.user, "userid");
        if (intOf(r.user, "is_pay") < 2) throw new Fail(ERR_NOT_PAID, "未购买课程，学时不计");
        JsonObject l = log(userid, need(r, "uuid"));
        if (l == null) throw new Fail(ERR_PARAM, "学习日志不存在");
        if (intOf(l, "is_finished") == 1) throw new Fail(ERR_PARAM, "学习日志已结束");
        int secs = r.i("timer_duration", 0);
        if (secs < 1) throw new Fail(ERR_PARAM, "学时异常");
        long s = r.i("s_time", 0), e = r.i("e_time", 0);
        if (s > 0 && e > 0 && secs > e - s + 1) secs = (int) (e - s + 1);
        int max = data.getAsJsonObject("rule").get("daily_max_duration").getAsInt();
        secs = Math.min(secs, Math.max(0, max - studiedSeconds(userid, 0, true)));
        l.addProperty("duration", intOf(l, "duration") + secs);
        int video = r.i("video_id", 0);
        if (video > 0) {
            String key = userid + ":" + video;
            JsonObject pr = videoProgress.get(key);
            if (pr == null) {
                pr = new JsonObject();
                pr.addProperty("point", 0);
                pr.addProperty("is_finish", 0);
                videoProgress.put(key, pr);
            }
            pr.addProperty("point", Math.max(intOf(pr, "point"), r.i("point", 0)));
            if (intOf(pr, "is_finish") != 1) pr.addProperty("is_finish", r.i("is_finish", 2));
            pr.addProperty("time", System.nanoTime());
        }
        return String.valueOf(studiedSeconds(userid, r.i("subject_id", 0), false));
    }

    /** The e-log, newest first: status 0 while open (is_finished 0), then 1 valid or -1 invalid. */
    private Object studyLogs(Req r) {
        int subject = r.i("subject_id", 0);
        JsonArray out = new JsonArray();
        List<JsonObject> all = logsOf(str(r.user, "userid"));
        for (int i = all.size() - 1; i >= 0; i--) {
            if (subject == 0 || intOf(all.get(i), "subject_id") == subject) out.add(all.get(i));
        }
        return out;
    }

    private Object removeLog(Req r) {
        JsonObject l = log(str(r.user, "userid"), need(r, "uuid"));
        if (l == null) throw new Fail(ERR_PARAM, "学习日志不存在");
        if (intOf(l, "duration") > 0) throw new Fail(ERR_PARAM, "有效日志不能删除");
        logs.remove(l);
        return "删除成功";
    }

    /** The review sheet: each subject's need against what the user studied. */
    private Object review(Req r) {
        JsonObject conf = data.getAsJsonObject("review");
        JsonObject o = new JsonObject();
        int[] subjects = subjectIds(intOf(r.user, "licence_id"));
        String[] keys = {"subject1", "subject4"};
        for (int i = 0; i < keys.length; i++) {
            int need = intOf(conf.getAsJsonObject(keys[i]), "need");
            int valid = i < subjects.length ? studiedSeconds(str(r.user, "userid"), subjects[i], false) : 0;
            JsonObject s = new JsonObject();
            s.addProperty("status", valid >= need ? 1 : 0);
            s.addProperty("success", valid >= need ? "1" : "0");
            s.addProperty("valid", String.valueOf(valid / 60));
            s.addProperty("need", String.valueOf(need / 60));
            s.addProperty("append", String.valueOf(Math.max(0, need - valid) / 60));
            o.add(keys[i], s);
        }
        return o;
    }

    private Object sign(Req r) {
        JsonObject s = new JsonObject();
        s.addProperty("userid", str(r.user, "userid"));
        s.addProperty("uuid", r.p("uuid"));
        s.addProperty("sign_type", r.p("sign_type"));
        s.addProperty("sign_info", r.p("sign_info"));
        s.addProperty("time", now());
        signs.add(s);
        return "签到成功";
    }

    /** StudyProgressModel: required, studied, today's and today's valid seconds per subject. */
    private Object progress(Req r) {
        String userid = str(r.user, "userid");
        int lic = r.i("licence_id", intOf(r.user, "licence_id"));
        JsonArray finish = new JsonArray(), need = new JsonArray(), daily = new JsonArray(), valid = new JsonArray(), pct = new JsonArray();
        for (int subject : subjectIds(lic)) {
            int req = subjectDuration(lic, subject);
            int done = studiedSeconds(userid, subject, false);
            int today = studiedSeconds(userid, subject, true);
            finish.add(pair("duration", subject, done));
            need.add(pair("duration", subject, req));
            daily.add(pair("duration", subject, today));
            valid.add(pair("duration", subject, today));
            JsonObject p = new JsonObject();
            p.addProperty("subject", subject);
            p.addProperty("progress", req == 0 ? 0 : Math.min(100.0, Math.round(done * 10000.0 / req) / 100.0));
            pct.add(p);
        }
        JsonObject d = new JsonObject();
        d.add("finish_duration", finish);
        d.add("subject_duration", need);
        d.add("daily_study_duration", daily);
        d.add("daily_validate_duration", valid);
        d.add("daily_finish_progress", pct);
        JsonObject o = new JsonObject();
        o.add("duration", d);
        o.add("daily_study_duration", daily);
        return o;
    }

    private static JsonObject pair(String field, int subject, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("subject", subject);
        o.addProperty(field, value);
        return o;
    }

    // ---------------------------------------------------------------- questions and exams

    private List<JsonObject> questionsOf(int lic, int subject) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if ((lic == 0 || intOf(q, "licence_id") == lic) && (subject == 0 || intOf(q, "subject_id") == subject)) out.add(q);
        }
        return out;
    }

    private Object randomQuestions(Req r) {
        List<JsonObject> pool = questionsOf(r.i("licence_id", 0), r.i("subject_id", 0));
        int amount = Math.min(r.i("amount", 1), pool.size());
        JsonArray out = new JsonArray();
        List<JsonObject> left = new ArrayList<>(pool);
        for (int i = 0; i < amount; i++) out.add(left.remove(random.nextInt(left.size())));
        return out;
    }

    private JsonObject templateOf(int lic, int subject) {
        for (JsonElement e : data.getAsJsonArray("exam_templates")) {
            JsonObject t = e.getAsJsonObject();
            if ((lic == 0 || intOf(t, "licence_id") == lic) && intOf(t, "subject_id") == subject) return t;
        }
        return null;
    }

    private Object template(Req r) {
        JsonObject t = templateOf(r.i("licence_id", 0), r.i("subject_id", 0));
        if (t == null) throw new Fail(ERR_NOT_FOUND, "没有该科目的考试");
        return t;
    }

    /** Stores the score; a pass is judged against the subject's template, not taken on trust. */
    private Object submitExam(Req r) {
        int lic = r.i("licence_id", intOf(r.user, "licence_id"));
        int subject = r.i("subject_id", 0);
        int score = r.i("score", -1);
        if (subject == 0 || score < 0 || score > 100) throw new Fail(ERR_PARAM, "成绩异常");
        JsonObject t = templateOf(lic, subject);
        double pass = t == null ? 90 : t.get("pass_score").getAsDouble();
        JsonObject e = new JsonObject();
        e.addProperty("userid", str(r.user, "userid"));
        e.addProperty("licence_id", lic);
        e.addProperty("subject_id", subject);
        e.addProperty("score", score);
        e.addProperty("is_pass", score >= pass ? 1 : 0);
        e.addProperty("paper_id", r.p("paper_id"));
        e.addProperty("start_time", r.p("start_time"));
        e.addProperty("end_time", r.p("end_time"));
        e.addProperty("answers", r.p("answers"));
        exams.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("score", score);
        o.addProperty("is_pass", score >= pass ? 1 : 0);
        return o;
    }

    private Object maxScore(Req r) {
        int lic = r.i("licence_id", 0), subject = r.i("subject_id", 0);
        int best = -1, times = 0;
        for (JsonElement el : exams) {
            JsonObject e = el.getAsJsonObject();
            if (!str(r.user, "userid").equals(str(e, "userid"))) continue;
            if ((lic != 0 && intOf(e, "licence_id") != lic) || (subject != 0 && intOf(e, "subject_id") != subject)) continue;
            best = Math.max(best, intOf(e, "score"));
            times++;
        }
        JsonObject t = templateOf(lic, subject);
        double pass = t == null ? 90 : t.get("pass_score").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("max_score", Math.max(best, 0));
        o.addProperty("score", Math.max(best, 0));
        o.addProperty("times", times);
        o.addProperty("is_pass", best >= 0 && best >= pass ? 1 : 0);
        return o;
    }

    private Object tags(Req r) {
        int lic = r.i("licence_id", 0), subject = r.i("subject_id", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("question_tags")) {
            JsonObject t = e.getAsJsonObject();
            if ((lic == 0 || intOf(t, "licence_id") == lic) && (subject == 0 || intOf(t, "subject_id") == subject)) out.add(t);
        }
        return out;
    }

    /**
     * The question bank's upgrade package: every question of the licence when the client's
     * version is older than the bank's, none when it is current.
     */
    private Object upgrade(Req r) {
        JsonObject v = data.getAsJsonObject("question_bank_version");
        JsonObject o = new JsonObject();
        o.addProperty("version", str(v, "version"));
        o.addProperty("region_name", str(v, "region_name"));
        o.addProperty("region_num", intOf(v, "region_num"));
        JsonArray list = new JsonArray();
        String have = r.p("version");
        if (have == null || have.compareTo(str(v, "version")) < 0) {
            for (JsonObject q : questionsOf(r.i("licence_id", 0), 0)) list.add(q);
        }
        o.add("list", list);
        JsonArray templates = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("exam_templates")) {
            if (r.i("licence_id", 0) == 0 || intOf(e.getAsJsonObject(), "licence_id") == r.i("licence_id", 0)) templates.add(e);
        }
        o.add("template_list", templates);
        return o;
    }

    /**
     * The downloadable bank (any GET path with download/ in it, e.g. download/&lt;key&gt;): a zip
     * holding questions.json and question.sql (also as cxt_question.sql), one INSERT line per
     * question for the bank import, for the licence asked (licence_id or tiku; all when none).
     */
    private static final List<String> NUMERIC_COLUMNS = java.util.Arrays.asList("question_id", "question_type", "image_type",
            "difficulty", "licence_id", "subject_id", "chapter_id", "sub_chapter_id", "course_id", "sort", "province_id", "city_id");

    private Object download(Req r) {
        JsonArray list = new JsonArray();
        StringBuilder sql = new StringBuilder();
        String[] cols = {"question_id", "question_type", "title", "items", "image_url", "image_type", "answer", "analysis", "skill",
                "difficulty", "tags", "licence_id", "subject_id", "chapter_id", "chapter_name", "sub_chapter_id", "sub_chapter_name",
                "course_id", "course_name", "sort", "province_id", "city_id"};
        for (JsonObject q : questionsOf(r.i("licence_id", r.i("tiku", 0)), 0)) {
            list.add(q);
            StringBuilder values = new StringBuilder();
            for (String c : cols) {
                JsonElement v = q.get(c);
                if (values.length() > 0) values.append(',');
                if (NUMERIC_COLUMNS.contains(c)) {
                    values.append(intOf(q, c));
                } else {
                    String text = v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    values.append('\'').append(text.replace("'", "''").replace("\n", " ")).append('\'');
                }
            }
            sql.append("INSERT INTO cxt_question (").append(String.join(",", cols)).append(") VALUES (").append(values).append(");\n");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("questions.json"));
            zip.write(gson.toJson(list).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            // the SDK reads question.sql, the question bank module cxt_question.sql
            for (String name : new String[] {"question.sql", "cxt_question.sql"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(sql.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("application/zip", bos.toByteArray());
    }

    private Object examRules(Req r) {
        JsonObject t = templateOf(r.i("licence_id", 0), r.i("subject_id", 0));
        if (t == null) throw new Fail(ERR_NOT_FOUND, "没有该科目的考试");
        JsonObject o = t.deepCopy();
        JsonArray ids = new JsonArray();
        for (JsonObject q : questionsOf(r.i("licence_id", 0), r.i("subject_id", 0))) ids.add(intOf(q, "question_id"));
        o.add("question_ids", ids);
        return o;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject newOrder(String userid, int lic) {
        JsonObject prices = data.getAsJsonObject("prices");
        if (!prices.has(String.valueOf(lic))) throw new Fail(ERR_PARAM, "该课程暂不可购买");
        JsonObject o = new JsonObject();
        o.addProperty("userid", userid);
        o.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", orders.size() + 1));
        o.addProperty("licence_id", lic);
        o.addProperty("licence_name", licenceName(lic));
        o.addProperty("licence_title", licenceName(lic));
        o.addProperty("total_fee", prices.get(String.valueOf(lic)).getAsInt());
        o.addProperty("description", licenceName(lic) + "课程");
        o.addProperty("valid_time", "一年");
        o.addProperty("create_time", now());
        o.addProperty("status", 0);
        JsonArray types = new JsonArray();
        for (int t = 1; t <= 2; t++) {
            JsonObject p = new JsonObject();
            p.addProperty("paytype", t);
            p.addProperty("mid", t);
            types.add(p);
        }
        o.add("paytype", types);
        orders.add(o);
        return o;
    }

    private Object createOrder(Req r) {
        return newOrder(str(r.user, "userid"), r.i("licence_id", intOf(r.user, "licence_id")));
    }

    private JsonObject order(String userid, String no) {
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "out_trade_no").equals(no) && (userid == null || userid.equals(str(o, "userid")))) return o;
        }
        return null;
    }

    private Object orderList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : orders) {
            if (str(r.user, "userid").equals(str(e.getAsJsonObject(), "userid"))) out.add(e);
        }
        return out;
    }

    /**
     * The payment request for the chosen channel; no payment channel is reachable from here. The
     * question bank confirms orders made by phone without a log-in, so the order number suffices.
     */
    private Object confirmOrder(Req r) {
        JsonObject o = order(null, need(r, "out_trade_no"));
        if (o == null) throw new Fail(ERR_NOT_FOUND, "订单不存在");
        int type = r.i("paytype", 1);
        if (type != 1 && type != 2) throw new Fail(ERR_PARAM, "不支持的支付方式");
        o.addProperty("pay_type", type);
        if (type == 1) return weChatPayload(str(o, "out_trade_no"));
        // This Alipay string carries only the order number and the amount, with no app_id or sign,
        // so the Alipay SDK cannot take it as a real order. A total_fee of 12800 fen gives
        // "total_amount=128.0".
        return "out_trade_no=" + str(o, "out_trade_no") + "&total_amount=" + intOf(o, "total_fee") / 100.0;
    }

    /** What a WeChat client needs to start paying an order, as a JSON string. */
    private String weChatPayload(String outTradeNo) {
        JsonObject wx = new JsonObject();
        // appid, partnerid and sign stay empty and prepayid is only the order number, so a WeChat
        // client given this payload has no merchant or signature to pay against.
        wx.addProperty("appid", "");
        wx.addProperty("partnerid", "");
        wx.addProperty("prepayid", outTradeNo);
        wx.addProperty("noncestr", Long.toHexString(random.nextLong()));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("sign", "");
        return wx.toString();
    }

    /** The client reports a payment; no payment is ever confirmed here, so the order stays unpaid. */
    private Object reportPay(Req r) {
        JsonObject o = order(null, need(r, "out_trade_no"));
        if (o == null) throw new Fail(ERR_NOT_FOUND, "订单不存在");
        throw new Fail(ERR_NOT_PAID, "订单未支付");
    }

    /** The question bank's course purchase by phone: an unpaid order for that phone's user. */
    private Object phoneOrder(Req r) {
        checkCode(need(r, "phone"), r.p("code"));
        JsonObject u = findUser(r.p("phone"));
        int lic = r.i("producttype", r.i("licence_id", 0));
        JsonObject o = newOrder(u == null ? "phone:" + r.p("phone") : str(u, "userid"), lic);
        JsonObject res = new JsonObject();
        res.addProperty("is_pay", 0);
        res.addProperty("out_trade_no", str(o, "out_trade_no"));
        return res;
    }

    /** VIP state per subject: status 0, none of the users in the data is VIP. */
    private Object vipStatus(Req r) {
        JsonArray out = new JsonArray();
        JsonObject u = findUser(r.p("phone") != null && !r.p("phone").isEmpty() ? r.p("phone") : r.p("idcard"));
        for (int subject : subjectIds(r.i("licence_id", 0))) {
            JsonObject v = new JsonObject();
            v.addProperty("subject_id", subject);
            v.addProperty("status", u != null && intOf(u, "is_vip") == 1 ? 1 : 0);
            v.addProperty("start_time", "");
            v.addProperty("expire_time", "");
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- question bank and SDK services

    private final JsonArray vipOrders = new JsonArray();
    private final JsonArray feedbacks = new JsonArray();

    private JsonObject questionById(int id) {
        for (JsonElement e : data.getAsJsonArray("questions")) {
            if (intOf(e.getAsJsonObject(), "question_id") == id) return e.getAsJsonObject();
        }
        throw new Fail(ERR_NOT_FOUND, "试题不存在");
    }

    /** QuestionModel: the question with its options as itemList and as a JSON string. */
    private Object questionInfo(Req r) {
        JsonObject q = questionById(r.i("question_id", 0)).deepCopy();
        JsonArray items = q.getAsJsonArray("items");
        q.add("itemList", items);
        q.addProperty("items", items.toString());
        return q;
    }

    /** A VIP purchase: an order that waits for a payment that never comes here. */
    private Object vipPay(Req r) {
        int type = r.i("vip_type", 0);
        JsonObject product = null;
        for (JsonElement e : data.getAsJsonArray("vip_products")) {
            if (intOf(e.getAsJsonObject(), "vip_type") == type) product = e.getAsJsonObject();
        }
        if (product == null) throw new Fail(ERR_PARAM, "没有该商品");
        JsonObject o = new JsonObject();
        o.addProperty("out_trade_no", "V" + System.currentTimeMillis() + vipOrders.size());
        o.addProperty("device_id", r.p("device_id"));
        o.addProperty("phone", r.p("phone"));
        o.addProperty("user_id", r.p("user_id"));
        o.addProperty("vip_type", type);
        o.addProperty("licence_id", r.i("licence_id", 0));
        o.addProperty("productIdentify", "vip_" + type);
        o.addProperty("title", str(product, "name"));
        o.addProperty("money", product.get("price").getAsDouble());
        o.addProperty("pay_type", r.i("pay_type", 1));
        o.addProperty("create_time", now());
        o.addProperty("create_ms", System.currentTimeMillis());
        o.addProperty("end_time", "");
        o.addProperty("status", 0);
        vipOrders.add(o);
        JsonObject res = new JsonObject();
        res.addProperty("out_trade_no", str(o, "out_trade_no"));
        // pay_type 2 is Alipay's order string, any other WeChat's JSON
        res.addProperty("payload", r.i("pay_type", 1) == 2
                ? "out_trade_no=" + str(o, "out_trade_no") + "&total_amount=" + str(o, "money")
                : weChatPayload(str(o, "out_trade_no")));
        res.addProperty("status", 0);
        return res;
    }

    private JsonObject vipOrder(String no) {
        for (JsonElement e : vipOrders) if (str(e.getAsJsonObject(), "out_trade_no").equals(no)) return e.getAsJsonObject();
        return null;
    }

    private Object vipQuery(Req r) {
        JsonObject o = vipOrder(need(r, "out_trade_no"));
        if (o == null) throw new Fail(ERR_NOT_FOUND, "订单不存在");
        JsonObject res = new JsonObject();
        res.addProperty("out_trade_no", str(o, "out_trade_no"));
        res.addProperty("status", intOf(o, "status"));
        return res;
    }

    /** Binding orders to an account: only paid orders bind, and none is paid here. */
    private Object bindOrders(Req r) {
        String nos = r.p("out_trade_no") != null ? r.p("out_trade_no") : need(r, "orderNos");
        for (String no : nos.split(",")) {
            JsonObject o = vipOrder(no.trim());
            if (o == null) throw new Fail(ERR_NOT_FOUND, "订单不存在");
            if (intOf(o, "status") != 1) return false;
            if (r.p("phone") != null) o.addProperty("phone", r.p("phone"));
        }
        return true;
    }

    /** The VIP orders of a device, phone or ID card; as the SDK's Order items when sdk is set. */
    private JsonArray vipOrders(Req r, boolean sdk) {
        JsonArray out = new JsonArray();
        for (JsonElement e : vipOrders) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = (r.p("device_id") != null && r.p("device_id").equals(str(o, "device_id")))
                    || (r.p("phone") != null && r.p("phone").equals(str(o, "phone")))
                    || (token(r) != null && token(r).equals(str(o, "token")));
            if (!mine) continue;
            if (!sdk) {
                out.add(o);
                continue;
            }
            JsonObject i = new JsonObject();
            i.addProperty("orderNo", str(o, "out_trade_no"));
            i.addProperty("createTime", o.get("create_ms").getAsLong());
            i.addProperty("duration", 365);
            i.addProperty("payCent", (int) Math.round(o.get("money").getAsDouble() * 100));
            i.addProperty("payMode", intOf(o, "pay_type") == 2 ? "ALIPAY" : "WECHAT");
            i.addProperty("payTime", 0L);
            i.addProperty("productTitle", str(o, "title"));
            i.addProperty("productDescription", str(o, "title"));
            out.add(i);
        }
        return out;
    }

    private Object feedback(Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("content", need(r, "content"));
        f.addProperty("contact", r.p("contact") != null ? r.p("contact") : r.p("phone"));
        f.addProperty("question_id", r.p("question_id"));
        f.addProperty("time", now());
        feedbacks.add(f);
        return true;
    }

    /** The SDK's phone binding: the SMS code must match; the answer carries a session token. */
    private Object bindPhone(Req r) {
        String phone = need(r, "phone");
        checkCode(phone, r.p("code"));
        String t = UUID.randomUUID().toString().replace("-", "");
        JsonObject u = findUser(phone);
        tokens.put(t, u == null ? "phone:" + phone : str(u, "userid"));
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        o.addProperty("phone", phone);
        return o;
    }

    private static JsonObject pack(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("itemList", items);
        return o;
    }

    /** No authority is ever granted here: it comes back without a validity period. */
    private Object authority(Req r) {
        JsonObject a = new JsonObject();
        a.addProperty("authority", need(r, "authority"));
        a.addProperty("durationDays", 0);
        a.addProperty("startTime", 0);
        a.addProperty("expireTime", 0);
        a.addProperty("startTimeStr", "");
        a.addProperty("expireTimeStr", "");
        return a;
    }

    private Object products() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("vip_products")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("productIdentify", "vip_" + intOf(v, "vip_type"));
            p.addProperty("title", str(v, "name"));
            p.addProperty("description", str(v, "name"));
            p.addProperty("duration", 365);
            p.addProperty("priceCent", (int) Math.round(v.get("price").getAsDouble() * 100));
            p.addProperty("originPriceCent", (int) Math.round(v.get("original_price").getAsDouble() * 100));
            p.addProperty("payStatus", "NEED_PAY");
            p.addProperty("payTime", 0L);
            p.add("itemList", new JsonArray());
            items.add(p);
        }
        return pack(items);
    }

    private Object sdkPay(Req r, boolean wx) {
        String ids = need(r, "productIdentities");
        JsonObject product = null;
        for (JsonElement e : data.getAsJsonArray("vip_products")) {
            if (ids.split(",")[0].trim().equals("vip_" + intOf(e.getAsJsonObject(), "vip_type"))) product = e.getAsJsonObject();
        }
        if (product == null) throw new Fail(ERR_PARAM, "没有该商品");
        Req inner = new Req();
        inner.params.put("vip_type", String.valueOf(intOf(product, "vip_type")));
        inner.params.put("pay_type", wx ? "1" : "2");
        inner.params.put("licence_id", r.p("tiku"));
        JsonObject res = (JsonObject) vipPay(inner);
        JsonObject o = vipOrder(str(res, "out_trade_no"));
        o.addProperty("token", token(r));
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", str(res, "out_trade_no"));
        pay.addProperty("productIdentities", ids);
        if (wx) {
            JsonObject info = new JsonObject();
            info.addProperty("prepayid", str(res, "out_trade_no"));
            info.addProperty("mwebUrl", "");
            pay.addProperty("payInfo", info.toString());
        } else {
            pay.addProperty("payInfo", str(res, "payload"));
        }
        return pay;
    }

    private Object orderStatus(Req r) {
        boolean paid = true;
        for (String no : need(r, "orderNo").split(",")) {
            JsonObject o = vipOrder(no.trim());
            if (o == null) throw new Fail(ERR_NOT_FOUND, "订单不存在");
            paid &= intOf(o, "status") == 1;
        }
        JsonObject s = new JsonObject();
        s.addProperty("paid", paid);
        s.addProperty("setUserInfo", false);
        return s;
    }

    private Object tikuVersion(Req r) {
        int version = intOf(data.getAsJsonObject("question_bank_version"), "region_num");
        int have = r.i("userTikuVersion", 0);
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("downloadSuccess", !questionsOf(r.i("tiku", 0), 0).isEmpty());
        v.addProperty("message", have >= version ? "题库已是最新" : "有新的题库");
        return v;
    }

    private Object flySwitches() {
        JsonObject o = new JsonObject();
        o.addProperty("weCanFly", "fly"); // "fly": practice and exams are open in the SDK
        o.addProperty("showVipEntrance", true);
        return o;
    }

    /** The old exam-count check (MainActivity): its own flat JSON, no VIP for anyone here. */
    private Object examInfo(Req r) {
        JsonObject u = findUser(r.p("user_id"));
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("code", ERR_NOT_FOUND);
            o.addProperty("msg", "用户不存在");
        } else {
            int times = 0;
            for (JsonElement e : exams) if (str(u, "userid").equals(str(e.getAsJsonObject(), "userid"))) times++;
            o.addProperty("code", OK);
            o.addProperty("msg", "ok");
            o.addProperty("is_pay", intOf(u, "is_pay"));
            o.addProperty("exam_num", times);
        }
        return rawJson(o);
    }

    private static Raw rawJson(JsonObject o) {
        return new Raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A question's explanation video (AnswerFragment): flat {version_num, data}, data being the
     * question as a JSON string with file_id, appid and psign, or empty when it has no video.
     */
    private Object questionVideo(Req r) {
        JsonObject q = (JsonObject) questionInfo(r);
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("version_num", str(data.getAsJsonObject("question_bank_version"), "version"));
        if (str(q, "file_id").isEmpty()) {
            o.addProperty("data", "");
        } else {
            Req inner = new Req();
            inner.params.put("fileid", str(q, "file_id"));
            JsonObject sign = (JsonObject) psign(inner);
            q.addProperty("appid", intOf(sign, "appid"));
            q.addProperty("psign", str(sign, "psign"));
            o.addProperty("data", q.toString());
        }
        return rawJson(o);
    }

    /** The study-log PDF link: {code, msg, result = url}; there is a log only after study time. */
    private Object studyLogPdfUrl(Req r) {
        JsonObject u = findUser(r.p("user_id"));
        JsonObject o = new JsonObject();
        if (u == null || studiedSeconds(str(u, "userid"), 0, false) == 0) {
            o.addProperty("code", ERR_PARAM);
            o.addProperty("msg", "暂无学习日志");
        } else {
            o.addProperty("code", OK);
            o.addProperty("msg", "ok");
            o.addProperty("result", baseUrl() + "files/rizhi_" + str(u, "userid") + ".pdf");
        }
        return rawJson(o);
    }

    /** The registration form link: {code, message, url}, for a known user only. */
    private Object registrationForm(Req r) {
        JsonObject u = findUser(r.p("user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("code", u == null ? ERR_NOT_FOUND : OK);
        o.addProperty("message", u == null ? "用户不存在" : "ok");
        o.addProperty("url", u == null ? "" : baseUrl() + "files/baoming_" + str(u, "userid") + ".pdf");
        return rawJson(o);
    }

    /** A one-page PDF listing the user's study logs (dates and seconds, plain ASCII). */
    private Object studyLogPdf(String userid) {
        if (findUser(userid) == null) throw new Fail(ERR_NOT_FOUND, "用户不存在");
        List<String> lines = new ArrayList<>();
        lines.add("Study log of user " + userid);
        for (JsonObject l : logsOf(userid)) {
            lines.add(str(l, "starttime") + " - " + str(l, "endtime") + "  subject " + intOf(l, "subject_id") + "  " + intOf(l, "duration") + " s");
        }
        return pdf(lines);
    }

    /** The registration form as a one-page PDF (the ASCII fields of the user). */
    private Object registrationPdf(String userid) {
        JsonObject u = findUser(userid);
        if (u == null) throw new Fail(ERR_NOT_FOUND, "用户不存在");
        List<String> lines = new ArrayList<>();
        lines.add("Registration form");
        lines.add("User id: " + userid);
        lines.add("ID card: " + str(u, "idcard"));
        lines.add("Phone: " + str(u, "phone"));
        lines.add("Licence: " + intOf(u, "licence_id") + " " + str(u, "licence_title"));
        return pdf(lines);
    }

    /** The training certificate as a one-page PDF (user, licence and the seconds studied). */
    private Object certificatePdf(String userid) {
        JsonObject u = findUser(userid);
        if (u == null) throw new Fail(ERR_NOT_FOUND, "用户不存在");
        List<String> lines = new ArrayList<>();
        lines.add("Training certificate");
        lines.add("User id: " + userid);
        lines.add("Licence: " + intOf(u, "licence_id"));
        lines.add("Studied: " + studiedSeconds(userid, 0, false) + " s");
        return pdf(lines);
    }

    /**
     * A plain solid picture (book pages, banners, covers): files/img/RRGGBB_WxH.png, colour and size
     * from its name, which the data gives.
     */
    private static Raw solidPng(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9A-Fa-f]{6})_(\\d{1,4})x(\\d{1,4})\\.png").matcher(name);
        if (!m.matches()) throw new Fail(ERR_NOT_FOUND, "图片不存在");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(Integer.parseInt(m.group(1), 16)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", bos.toByteArray());
    }

    /** The app's update package (a small zip holding the version data), as the update service downloads it. */
    private Object apk() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(data.get("version").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The body is a zip holding only version.json, with no manifest or code, so the Android
        // package installer cannot install it even though the content type names an APK.
        return new Raw("application/vnd.android.package-archive", bos.toByteArray());
    }

    private static Raw pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            text.append("(").append(line.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Raw("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The review sheet of the older page: part1/part4 under result, from the studied time. */
    private Object jxReview(Req r) {
        JsonObject u = findUser(r.p("user_id"));
        if (u == null) throw new Fail(ERR_NOT_FOUND, "用户不存在");
        Req inner = new Req();
        inner.user = u;
        JsonObject review = (JsonObject) review(inner);
        JsonObject res = new JsonObject();
        String[][] parts = {{"part1", "subject1"}, {"part4", "subject4"}};
        for (String[] p : parts) {
            JsonObject s = review.getAsJsonObject(p[1]);
            JsonObject o = new JsonObject();
            o.addProperty("status", intOf(s, "status"));
            o.addProperty("success", str(s, "success"));
            o.addProperty("valid", str(s, "valid"));
            o.addProperty("learned", str(s, "valid"));
            o.addProperty("remain", str(s, "append"));
            o.addProperty("total", str(s, "need"));
            res.add(p[0], o);
        }
        return res;
    }

    // ---------------------------------------------------------------- data helpers

    private JsonObject subjectsOf(int lic) {
        JsonObject subs = data.getAsJsonObject("subjects");
        return subs.has(String.valueOf(lic)) ? subs.getAsJsonObject(String.valueOf(lic)) : null;
    }

    private int[] subjectIds(int lic) {
        JsonObject subs = subjectsOf(lic);
        if (subs == null) return new int[0];
        JsonArray list = subs.getAsJsonArray("subject_list");
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = intOf(list.get(i).getAsJsonObject(), "subject_id");
        return ids;
    }

    private int subjectDuration(int lic, int subject) {
        JsonObject subs = subjectsOf(lic);
        if (subs == null) return 0;
        for (JsonElement s : subs.getAsJsonArray("subject_list")) {
            if (intOf(s.getAsJsonObject(), "subject_id") == subject) return intOf(s.getAsJsonObject(), "duration");
        }
        return 0;
    }

    private JsonObject licence(int id, JsonArray list) {
        for (JsonElement e : list) {
            JsonObject l = e.getAsJsonObject();
            if (intOf(l, "licence_id") == id) return l;
            if (l.has("children")) {
                JsonObject c = licence(id, l.getAsJsonArray("children"));
                if (c != null) return c;
            }
        }
        return null;
    }

    private String licenceName(int id) {
        JsonObject l = licence(id, data.getAsJsonArray("licences"));
        if (l != null) return str(l, "licence_name");
        JsonObject subs = subjectsOf(id);
        return subs == null ? null : str(subs, "course_name");
    }

    private String parentName(int id) {
        JsonObject l = licence(id, data.getAsJsonArray("licences"));
        JsonObject p = l == null ? null : licence(intOf(l, "parent_id"), data.getAsJsonArray("licences"));
        return p == null ? "" : str(p, "licence_name");
    }

    private String regionName(int id) {
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject p = e.getAsJsonObject();
            if (intOf(p, "id") == id) return str(p, "name");
            for (JsonElement c : p.getAsJsonArray("children")) {
                if (intOf(c.getAsJsonObject(), "id") == id) return str(c.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static String need(Req r, String name) {
        String v = r.p(name);
        if (v == null || v.trim().isEmpty()) throw new Fail(ERR_PARAM, "缺少参数 " + name);
        return v.trim();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return (int) p.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
