/*
 * Each test starts its own BackendServer, drives its endpoints through call() and asserts on the
 * JSON errcode and result fields of the replies. call() sends an optional JSON body and the token
 * header, and parses the reply even when the HTTP status is an error. Calls that need a session
 * first log in with the fixture account through login(). The errcodes checked are the server's
 * own: 401 for a missing, forged or logged-out token, 2 for a wrong password, 4 for a wrong or
 * spent SMS code, and 5 or 6 for writes it refuses.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in backend over HTTP on localhost: its rules, not its canned content. */
public class BackendServerTest {

    /**
     * PHONE and IDCARD name the same account: its password is reset through PHONE and then used to
     * log in with IDCARD.
     */
    private static final String PHONE = "13800000001";
    private static final String IDCARD = "110101199001011237";
    private static final String PASSWORD = "Study@2024";

    /**
     * A new server for each test, so tokens, SMS codes, logs and orders from one test are not seen
     * by another.
     */
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        server = new BackendServer();
        // Paths are appended to baseUrl() with no leading slash, so every call goes to the port
        // this instance is bound to.
        server.start(0);
    }

    @After
    public void tearDown() {
        // Stopping after each test lets the next setUp bind a new server without the old one still
        // listening.
        server.stop();
    }

    private JsonObject call(String method, String path, String token, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The session travels in a header named "token", not in Authorization.
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // For a status of 400 or more, HttpURLConnection's getInputStream throws, so the error
        // body is read instead; either way the body must be a JSON object, or getAsJsonObject
        // throws.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return JsonParser.parseString(bos.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Takes key/value pairs and stores every value as a JSON string, so body("type", "1") gives
     * {"type":"1"}; an odd number of arguments throws at kv[i + 1].
     */
    private static JsonObject body(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private String login(String name, String pwd) throws IOException {
        JsonObject r = call("POST", "v3/user/login", null, body("loginname", name, "password", pwd, "type", "1"));
        // The whole reply is the failure message, so a failed login shows the server's errmsg.
        assertEquals(r.toString(), 0, r.get("errcode").getAsInt());
        return r.getAsJsonObject("result").get("token").getAsString();
    }

    @Test
    public void loginChecksStoredPasswordAndCallsNeedItsToken() throws IOException {
        JsonObject wrong = call("POST", "v3/user/login", null, body("loginname", IDCARD, "password", "nope", "type", "1"));
        assertEquals(2, wrong.get("errcode").getAsInt());
        assertEquals("账号或密码错误", wrong.get("errmsg").getAsString());
        // An unknown account gives -1, which differs from the 2 given for a known account with a
        // wrong password.
        JsonObject unknown = call("POST", "v3/user/login", null, body("loginname", "999", "password", PASSWORD, "type", "1"));
        assertEquals(-1, unknown.get("errcode").getAsInt());

        assertEquals(401, call("GET", "v3/user/info", null, null).get("errcode").getAsInt());
        // A made-up token is refused just like a missing one.
        assertEquals(401, call("GET", "v3/user/info", "forged", null).get("errcode").getAsInt());
        String token = login(IDCARD, PASSWORD);
        JsonObject info = call("GET", "v3/user/info", token, null).getAsJsonObject("result");
        assertEquals("张三", info.get("real_name").getAsString());
        // The profile is returned without the stored password.
        assertFalse(info.has("password"));

        call("PUT", "v3/user/info", token, body("study_no", "N42"));
        assertEquals("N42", call("GET", "v3/user/info", token, null).getAsJsonObject("result").get("study_no").getAsString());
        // a course is added to the list first; only then can the profile switch to it
        assertEquals(5, call("PUT", "v3/user/info", token, body("licence_id", "2", "licence_title", "C1", "term", "1")).get("errcode").getAsInt());
        // Once the course is on the list, the same update that gave 5 is accepted, and the list
        // grows from one entry to two.
        assertEquals(0, call("POST", "v3/user/licence", token, body("licence_id", "2", "licence_title", "C1", "term", "1")).get("errcode").getAsInt());
        assertEquals(2, call("GET", "v3/user/licence", token, null).getAsJsonArray("result").size());
        // The profile keeps the licence_title sent here (C2), not the title C1 stored with the
        // course.
        call("PUT", "v3/user/info", token, body("licence_id", "2", "licence_title", "C2", "term", "1"));
        assertEquals("C2", call("GET", "v3/user/info", token, null).getAsJsonObject("result").get("licence_title").getAsString());
        // Logout invalidates this token, so the next call with it gets 401.
        call("POST", "v3/user/logout", token, null);
        assertEquals(401, call("GET", "v3/user/info", token, null).get("errcode").getAsInt());
    }

    @Test
    public void smsCodeIsIssuedThenCheckedOnceAndResetsThePassword() throws IOException {
        assertEquals(0, call("POST", "v3/user/sms", null, body("type", "1", "phone", PHONE)).get("errcode").getAsInt());
        // lastSmsCode is the test's window onto the code that would have been texted.
        String code = server.lastSmsCode(PHONE);
        assertNotNull(code);
        // Picks a code sure to differ from the real one: if the issued code is "000000", "111111"
        // is used.
        String bad = code.equals("000000") ? "111111" : "000000";
        assertEquals(4, call("POST", "v3/user/smsVerify", null, body("type", "1", "phone", PHONE, "code", bad)).get("errcode").getAsInt());
        // The wrong code tried above did not spend the real one, so the reset still succeeds with
        // it.
        JsonObject reset = call("PUT", "v3/user/resetpwd", null,
                body("type", "1", "phone", PHONE, "code", code, "idcard", IDCARD, "newpwd", "New#Pass99"));
        assertEquals(0, reset.get("errcode").getAsInt());
        // The old password now fails as a wrong password (2).
        assertEquals(2, call("POST", "v3/user/login", null, body("loginname", PHONE, "password", PASSWORD, "type", "1")).get("errcode").getAsInt());
        login(PHONE, "New#Pass99");
        // The code was used by the reset, so sending it again gives 4.
        assertEquals(4, call("PUT", "v3/user/resetpwd", null,
                body("type", "1", "phone", PHONE, "code", code, "idcard", IDCARD, "newpwd", "x")).get("errcode").getAsInt());

        // forgot password: the code is verified first, then findpwd (no code) may set the password once
        assertEquals(4, call("PUT", "v3/user/findpwd", null, body("phone", PHONE, "newpwd", "Other#1")).get("errcode").getAsInt());
        call("POST", "v3/user/sms", null, body("type", "2", "phone", PHONE));
        // Verifying a type 2 code is what allows findpwd to go ahead; before this step it gave 4.
        call("POST", "v3/user/smsVerify", null, body("type", "2", "phone", PHONE, "code", server.lastSmsCode(PHONE)));
        assertEquals(0, call("PUT", "v3/user/findpwd", null, body("phone", PHONE, "newpwd", "Other#1")).get("errcode").getAsInt());
        // The verification is used up by one password change, so a second findpwd gives 4 again.
        assertEquals(4, call("PUT", "v3/user/findpwd", null, body("phone", PHONE, "newpwd", "Other#2")).get("errcode").getAsInt());
        login(IDCARD, "Other#1");
    }

    @Test
    public void studyTimeAddsUpInTheLogAndProgressForAPayingUserOnly() throws IOException {
        String token = login(IDCARD, PASSWORD);
        // Starting a study log needs a face photo on file: before the collection call even a start
        // with an image gives 1.
        assertEquals(1, call("POST", "v3/daily/handler", token, body("step", "start", "subject_id", "101", "image", "aGVsbG8=")).get("errcode").getAsInt());
        call("POST", "v3/user/collection", token, body("image", "aGVsbG8="));
        // With a photo on file, a start that sends no image still gives 1.
        assertEquals(1, call("POST", "v3/daily/handler", token, body("step", "start", "subject_id", "101")).get("errcode").getAsInt());
        JsonObject start = call("POST", "v3/daily/handler", token, body("step", "start", "subject_id", "101", "image", "aGVsbG8="));
        // The uuid ties the later time records and the end step to this log.
        String uuid = start.getAsJsonObject("result").get("uuid").getAsString();

        JsonObject part = body("uuid", uuid, "term", "1", "video_id", "5001", "subject_id", "101", "is_finish", "2",
                "point", "120", "timer_duration", "120");
        // The record is well formed but refused with 6 while the user has not paid.
        assertEquals(6, call("POST", "v3/course/ciRecoder", token, part).get("errcode").getAsInt());

        // findUser hands back the live user object, so setting is_pay to 2 here makes the next
        // record succeed.
        server.findUser(IDCARD).addProperty("is_pay", 2);
        assertEquals(0, call("POST", "v3/course/ciRecoder", token, part).get("errcode").getAsInt());
        // timer_duration adds to the log rather than replacing it: 120 + 180 gives the 300
        // asserted below, while point stays 120.
        part.addProperty("timer_duration", "180");
        part.addProperty("is_finish", "1");
        assertEquals(0, call("POST", "v3/course/ciRecoder", token, part).get("errcode").getAsInt());
        // The end step closes the log; afterwards a further record gives 5.
        call("POST", "v3/daily/handler", token, body("step", "end", "uuid", uuid, "subject_id", "101", "image", "aGVsbG8="));

        JsonObject duration = call("GET", "v3/study/progress?licence_id=7&term=1", token, null)
                .getAsJsonObject("result").getAsJsonObject("duration");
        JsonObject finish = duration.getAsJsonArray("finish_duration").get(0).getAsJsonObject();
        assertEquals(101, finish.get("subject").getAsInt());
        // The progress total for subject 101 is the 300 seconds counted in the log.
        assertEquals(300, finish.get("duration").getAsInt());
        JsonObject log = call("GET", "v3/daily/list?subject_id=101&term=1", token, null).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(300, log.get("duration").getAsInt());
        assertEquals(1, log.get("is_finished").getAsInt());
        assertEquals(1, log.get("status").getAsInt());
        // a closed log takes no more time
        assertEquals(5, call("POST", "v3/course/ciRecoder", token, part).get("errcode").getAsInt());

        JsonObject video = call("GET", "v3/course/getCourseFrame?licence_id=7&subject_id=101", token, null).getAsJsonObject("result")
                .getAsJsonObject("course").getAsJsonObject("last_video");
        // last_video reflects the latest record: video 5001, marked finished by its is_finish of
        // 1.
        assertEquals(5001, video.get("video_id").getAsInt());
        assertEquals(1, video.get("is_finish").getAsInt());
    }

    @Test
    public void ratingsAndExamScoresAreKept() throws IOException {
        String token = login(IDCARD, PASSWORD);
        assertEquals(0, call("GET", "v3/video/5001", token, null).getAsJsonObject("result").get("scoreid").getAsInt());
        assertEquals(0, call("POST", "v3/video/score", token, body("video_id", "5001", "scoreid", "5", "content", "很好")).get("errcode").getAsInt());
        // A second rating of the same video is refused with 5, and the first score of 5 stands.
        assertEquals(5, call("POST", "v3/video/score", token, body("video_id", "5001", "scoreid", "3", "content", "再评")).get("errcode").getAsInt());
        JsonObject detail = call("GET", "v3/video/5001", token, null).getAsJsonObject("result");
        assertEquals(5, detail.get("scoreid").getAsInt());
        assertEquals(2, detail.get("scoretimes").getAsInt());
        JsonArray comments = detail.getAsJsonArray("comments");
        assertEquals("很好", comments.get(1).getAsJsonObject().get("content").getAsString());

        // The client's is_pass of 1 is not taken: with a score of 50 the best result still shows
        // is_pass 0.
        call("POST", "v3/exam/submit", token, body("licence_id", "7", "subject_id", "101", "score", "50", "is_pass", "1"));
        JsonObject best = call("GET", "v3/exam/maxscore?licence_id=7&subject_id=101", token, null).getAsJsonObject("result");
        assertEquals(0, best.get("is_pass").getAsInt());
        // A higher score replaces the best (80), and the server itself marks it passed.
        call("POST", "v3/exam/submit", token, body("licence_id", "7", "subject_id", "101", "score", "80"));
        best = call("GET", "v3/exam/maxscore?licence_id=7&subject_id=101", token, null).getAsJsonObject("result");
        assertEquals(80, best.get("max_score").getAsInt());
        assertEquals(1, best.get("is_pass").getAsInt());
    }

    @Test
    public void ordersAreCreatedAndListedButNeverPaid() throws IOException {
        String token = login(IDCARD, PASSWORD);
        // The order is created from the session alone, with no request body.
        JsonObject order = call("POST", "v3/order/create", token, null).getAsJsonObject("result");
        String no = order.get("out_trade_no").getAsString();
        assertEquals(19900, order.get("total_fee").getAsInt());
        assertEquals(0, call("PUT", "v3/order/confirm", token, body("out_trade_no", no, "paytype", "2", "platid", "4", "mid", "2")).get("errcode").getAsInt());
        // Confirming succeeds, but paying is refused with 6, so the order stays at status 0 below.
        assertEquals(6, call("POST", "v3/order/pay", token, body("out_trade_no", no, "platid", "4")).get("errcode").getAsInt());

        JsonArray list = call("GET", "v3/order/list", token, null).getAsJsonArray("result");
        assertEquals(1, list.size());
        assertEquals(no, list.get(0).getAsJsonObject().get("out_trade_no").getAsString());
        assertEquals(0, list.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(0, call("GET", "v3/user/getPayStatus?term=1&licence_id=7", token, null).getAsJsonObject("result").get("is_pay").getAsInt());
        // loadData() reads the stored content afresh; no user there is marked as paid.
        for (JsonElement u : BackendServer.loadData().getAsJsonArray("users")) {
            assertEquals(0, u.getAsJsonObject().get("is_pay").getAsInt());
        }

        // the question bank's VIP purchase: the order stays unpaid and cannot be bound
        JsonObject vip = call("POST", "tiku/newVipPay", null, body("vip_type", "3", "device_id", "dev1", "pay_type", "2", "licence_id", "2"));
        String vipNo = vip.getAsJsonObject("result").get("out_trade_no").getAsString();
        assertEquals(0, call("GET", "tiku/vipQuery?out_trade_no=" + vipNo, null, null).getAsJsonObject("result").get("status").getAsInt());
        assertFalse(call("POST", "tiku/vipBind2", null, body("out_trade_no", vipNo, "phone", PHONE)).get("result").getAsBoolean());
        // This endpoint wraps its answer in "data" rather than "result".
        assertFalse(call("GET", "fly/checkOrderStatus?orderNo=" + vipNo, null, null).getAsJsonObject("data").get("paid").getAsBoolean());
    }

    @Test
    public void questionBankUpgradeFollowsTheBankVersionAndDownloadHoldsItsQuestions() throws IOException {
        JsonObject fresh = call("GET", "tiku/upgrade?licence_id=2&version=2020-01-01", null, null).getAsJsonObject("result");
        // A client on an old bank version gets four updates, and the version it returns is the
        // current one, for which the list is empty.
        assertEquals(4, fresh.getAsJsonArray("list").size());
        String current = fresh.get("version").getAsString();
        assertEquals(0, call("GET", "tiku/upgrade?licence_id=2&version=" + current, null, null)
                .getAsJsonObject("result").getAsJsonArray("list").size());

        // The download is a zip stream; its response code is not checked, because getInputStream
        // already throws on an error status.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "download/110000_110100?licence_id=7").openConnection();
        String sql = null;
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(c.getInputStream())) {
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // readAllBytes on a ZipInputStream reads only the current entry, so this takes the
                // whole question.sql and nothing more.
                if (e.getName().equals("question.sql")) sql = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertNotNull(sql);
        // The file holds two lines, the first an INSERT into cxt_question.
        assertEquals(2, sql.split("\n").length);
        assertTrue(sql.startsWith("INSERT INTO cxt_question (question_id,"));
    }
}
