/*
 * Stand-in for the sign-in server that com.qihoo360.accounts talks to,
 * with the phone network and mail around it: it keeps the accounts registered with it, their
 * sessions (Q/T cookies), SMS codes it "sends" (GET /sms/outbox?mobile=), up-link SMS it "receives"
 * (POST /sms/up from=&text=) and activation mails (GET /mail/outbox?email=, GET /activate?code=).
 * After three wrong passwords in a row an account's sign-in asks for a captcha.
 * Listens on loopback only. Point the accounts code at it with the system property
 * qihoo360.accounts.server=http://127.0.0.1:PORT/intf.php (see AccountConfig).
 * Start: java -cp <class path> com.qihoo.stubs.login.LoginServer [port]
 */
package com.qihoo.stubs.login;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginServer {
    /** One registered account. */
    static final class Account {
        String qid, mobile, email, username, nickname, passwordMd5, headPic;
        boolean active = true;
        byte[] head;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextQid = 100000;
    /**
     * Every account, session, code and captcha lives only in these in-memory maps, so stopping or
     * restarting the server forgets all of them, unlike a real sign-in service, which keeps its
     * accounts across restarts.
     */
    private final Map<String, Account> byQid = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>(); // Q -> {qid, T}
    private final Map<String, String> smsOutbox = new HashMap<>(); // mobile -> code
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile|condition -> code
    private final Map<String, String[]> smsInbox = new HashMap<>(); // token -> {from, text}
    private final Map<String, String> mailOutbox = new HashMap<>(); // email -> activation link
    private final Map<String, String> activations = new HashMap<>(); // code -> qid
    private final Map<String, String> captchas = new HashMap<>(); // sc -> text
    private final Map<String, Integer> wrongPasswords = new HashMap<>(); // qid -> wrong passwords in a row

    public LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static LoginServer start(int port) throws IOException {
        LoginServer s = new LoginServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the accounts code in qihoo360.accounts.server. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/intf.php";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LoginServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("sign-in stand-in at " + s.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals("/sms/outbox")) {
                text(ex, 200, String.valueOf(smsOutbox.get(q.get("mobile"))), null);
            } else if (path.equals("/mail/outbox")) {
                text(ex, 200, String.valueOf(mailOutbox.get(q.get("email"))), null);
            } else if (path.equals("/activate")) {
                Account a = byQid.get(activations.remove(q.get("code")));
                if (a != null) {
                    a.active = true;
                }
                text(ex, a != null ? 200 : 404, a != null ? "activated" : "unknown code", null);
            } else if (path.equals("/sms/up")) {
                Map<String, String> f = parseForm(new String(body, StandardCharsets.UTF_8));
                String[] parts = f.getOrDefault("text", "").split("##");
                if (parts.length >= 2) {
                    smsInbox.put(parts[1], new String[]{f.get("from"), f.get("text")});
                }
                text(ex, 200, "ok", null);
            } else if (path.startsWith("/head/")) {
                Account a = byQid.get(path.substring(6).replace(".jpg", ""));
                ex.sendResponseHeaders(a != null && a.head != null ? 200 : 404, a != null && a.head != null ? a.head.length : -1);
                if (a != null && a.head != null) {
                    ex.getResponseBody().write(a.head);
                }
                ex.close();
            } else if (path.equals("/intf.php")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> f = new HashMap<>(q);
                byte[][] file = new byte[1][];
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), f, file);
                } else {
                    f.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                call(ex, f, cookies(ex.getRequestHeaders().getFirst("Cookie")), file[0]);
            } else {
                text(ex, 404, "not found", null);
            }
        } catch (Exception e) {
            text(ex, 500, String.valueOf(e), null);
        }
    }

    private void call(HttpExchange ex, Map<String, String> f, Map<String, String> cookie, byte[] file) throws Exception {
        String method = f.getOrDefault("method", "");
        String account = f.get("account");
        Map<String, String> setCookies = new HashMap<>();
        JSONObject r = new JSONObject().put("errno", 0).put("errmsg", "");
        switch (method) {
            case "CommonAccount.getCaptcha": {
                String sc = token(), text = String.valueOf(1000 + random.nextInt(9000));
                captchas.put(sc, text);
                ex.getResponseHeaders().add("sc", sc);
                byte[] png = captchaImage(text);
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
                return;
            }
            case "CommonAccount.login": {
                Account a = find(account);
                if (f.containsKey("sc") && !f.get("uc").equalsIgnoreCase(String.valueOf(captchas.remove(f.get("sc"))))) {
                    error(r, 5011, "验证码错误");
                } else if (a == null) {
                    error(r, 1036, "帐号不存在");
                } else if (!f.containsKey("sc") && wrongPasswords.getOrDefault(a.qid, 0) >= 3) {
                    error(r, 5010, "需要验证码");
                } else if (!a.passwordMd5.equals(f.get("password"))) {
                    wrongPasswords.merge(a.qid, 1, Integer::sum);
                    error(r, 5009, "密码错误");
                } else if (!a.active) {
                    error(r, 20000, "帐号未激活").put("errdetail", new JSONObject().put("loginEmail", a.email)
                            .put("mailHostUrl", mailHost(a.email)));
                } else {
                    wrongPasswords.remove(a.qid);
                    r.put("user", user(a, signIn(a, setCookies), false));
                }
                break;
            }
            case "CommonAccount.sendSmsCode": {
                String condition = f.getOrDefault("condition", "1");
                if (account == null || !account.matches("[0-9]{11}")) {
                    error(r, 1660, "手机号错误");
                } else if ("2".equals(condition) && find(account) != null) {
                    error(r, 1106, "手机号已注册");
                } else if ("1".equals(condition) && find(account) == null) {
                    error(r, 1105, "手机号未注册");
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    smsCodes.put(account + "|" + condition, code);
                    smsOutbox.put(account, code);
                    r.put("data", true);
                }
                break;
            }
            case "CommonAccount.register": {
                if ("2".equals(f.get("acctype"))) {
                    String code = smsCodes.get(account + "|2");
                    if (find(account) != null) {
                        error(r, 1106, "手机号已注册");
                    } else if (code == null || !code.equals(f.get("smscode"))) {
                        error(r, 1351, "短信验证码错误");
                    } else {
                        smsCodes.remove(account + "|2");
                        Account a = create(account, null, f.get("password"));
                        r.put("data", user(a, signIn(a, setCookies), true));
                    }
                } else if (account == null || !account.contains("@")) {
                    error(r, 1020, "邮箱错误");
                } else if (find(account) != null) {
                    error(r, 1037, "邮箱已注册");
                } else if (f.containsKey("sc") && !String.valueOf(f.get("uc")).equalsIgnoreCase(String.valueOf(captchas.remove(f.get("sc"))))) {
                    error(r, 5011, "验证码错误");
                } else {
                    Account a = create(null, account, f.get("password"));
                    if ("1".equals(f.get("is_verify"))) {
                        a.active = false;
                        sendActivation(a);
                        r.put("data", mailHost(account));
                    } else {
                        r.put("data", user(a, signIn(a, setCookies), true));
                    }
                }
                break;
            }
            case "CommonAccount.sendActiveEmail": {
                Account a = find(account);
                if (a == null || a.email == null) {
                    error(r, 1036, "帐号不存在");
                } else if (a.active) {
                    error(r, 1038, "帐号已激活");
                } else {
                    sendActivation(a);
                }
                break;
            }
            case "CommonAccount.getRegStatus": {
                String[] sms = smsInbox.remove(f.get("token"));
                JSONObject d = new JSONObject();
                if (sms == null) {
                    d.put("isregsucc", "no").put("errno", 1020302).put("errmsg", "尚未收到短信");
                } else if (find(sms[0]) != null) {
                    d.put("isregsucc", "no").put("errno", 1106).put("errmsg", "手机号已注册").put("mobile", sms[0]);
                } else {
                    String pw = sms[1].split("##")[0];
                    Account a = create(sms[0], null, "auto".equals(pw) ? md5(token()) : pw);
                    String[] qt = signIn(a, setCookies);
                    d.put("isregsucc", "yes").put("mobile", a.mobile).put("qid", a.qid).put("q", qt[0]).put("t", qt[1]);
                }
                r.put("data", d);
                break;
            }
            case "CommonAccount.findAccountPwd": {
                Account a = find(account);
                String code = smsCodes.get(account + "|1");
                if (a == null) {
                    error(r, 1105, "手机号未注册");
                } else if (code == null || !code.equals(f.get("smscode"))) {
                    error(r, 1351, "短信验证码错误");
                } else {
                    smsCodes.remove(account + "|1");
                    a.passwordMd5 = f.get("newpwd");
                    dropSessions(a);
                    r.put("data", true);
                }
                break;
            }
            case "CommonAccount.modifyPwd": {
                Account a = session(cookie);
                if (a == null || !a.qid.equals(account)) {
                    error(r, 1042, "登录已过期");
                } else if (!a.passwordMd5.equals(f.get("oldpwd"))) {
                    error(r, 5009, "密码错误");
                } else {
                    a.passwordMd5 = f.get("newpwd");
                    dropSessions(a);
                    signIn(a, setCookies);
                }
                break;
            }
            case "CommonAccount.checkClientApps": {
                JSONArray apps = new JSONArray(f.getOrDefault("apps", "[]")), data = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    boolean known = app.optString("sig").length() > 0;
                    data.put(new JSONObject().put("id", app.optInt("id")).put("flags", known ? 15 : 0)
                            .put("values", 0).put("body", app.optString("pkg")));
                }
                r.put("data", data);
                break;
            }
            case "CommonAccount.getUserInfo":
            case "UserIntf.modifyNickName":
            case "UserIntf.modifyUserHeadShot": {
                Account a = session(cookie);
                if (a == null) {
                    error(r, 1042, "登录已过期");
                } else if (method.equals("CommonAccount.getUserInfo")) {
                    r.put("data", user(a, new String[]{cookie.get("Q"), cookie.get("T")}, false));
                } else if (method.equals("UserIntf.modifyNickName")) {
                    a.nickname = f.get("nickname");
                } else if (file == null) {
                    error(r, 20015, "缺少头像");
                } else {
                    a.head = file;
                    a.headPic = "http://127.0.0.1:" + port() + "/head/" + a.qid + ".jpg";
                    r.put("head_shot", a.headPic);
                    setCookies.put("Q", cookie.get("Q"));
                    setCookies.put("T", cookie.get("T"));
                }
                break;
            }
            default:
                error(r, 404, "unknown method " + method);
        }
        text(ex, 200, r.toString(), setCookies);
    }

    private static JSONObject error(JSONObject r, int errno, String msg) throws Exception {
        return r.put("errno", errno).put("errmsg", msg);
    }

    private Account find(String name) {
        if (name == null) {
            return null;
        }
        for (Account a : byQid.values()) {
            if (name.equals(a.mobile) || name.equalsIgnoreCase(String.valueOf(a.email)) || name.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    private Account create(String mobile, String email, String passwordMd5) {
        Account a = new Account();
        a.qid = String.valueOf(nextQid++);
        a.mobile = mobile;
        a.email = email;
        a.username = "360U" + a.qid;
        a.nickname = a.username;
        a.passwordMd5 = passwordMd5;
        byQid.put(a.qid, a);
        return a;
    }

    private String[] signIn(Account a, Map<String, String> setCookies) {
        String qv = token(), tv = token();
        sessions.put(qv, new String[]{a.qid, tv});
        setCookies.put("Q", qv);
        setCookies.put("T", tv);
        return new String[]{qv, tv};
    }

    private Account session(Map<String, String> cookie) {
        String[] s = sessions.get(cookie.get("Q"));
        return s != null && s[1].equals(cookie.get("T")) ? byQid.get(s[0]) : null;
    }

    private void dropSessions(Account a) {
        sessions.values().removeIf(s -> s[0].equals(a.qid));
    }

    private void sendActivation(Account a) {
        String code = token();
        activations.put(code, a.qid);
        mailOutbox.put(a.email.toLowerCase(), "http://127.0.0.1:" + port() + "/activate?code=" + code);
    }

    private static String mailHost(String email) {
        return "http://mail." + email.substring(email.indexOf('@') + 1);
    }

    private static JSONObject user(Account a, String[] qt, boolean isNew) throws Exception {
        return new JSONObject().put("qid", a.qid).put("username", a.username).put("nickname", a.nickname)
                .put("loginemail", a.email == null ? "" : a.email).put("q", qt[0]).put("t", qt[1])
                .put("head_pic", a.headPic == null ? "" : a.headPic).put("head_flag", a.headPic == null ? 0 : 1)
                .put("secmobile", new JSONObject().put("zone", a.mobile == null ? "" : "86")
                        .put("number", a.mobile == null ? "" : a.mobile))
                .put("secemail", a.email == null ? "" : a.email).put("is_new_user", isNew ? 1 : 0);
    }

    private String token() {
        return new BigInteger(80, random).toString(32);
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    private static byte[] captchaImage(String text) throws IOException {
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(text, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void text(HttpExchange ex, int code, String s, Map<String, String> setCookies) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (setCookies != null) {
            for (Map.Entry<String, String> c : setCookies.entrySet()) {
                ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
            }
        }
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> m = new HashMap<>();
        if (header != null) {
            for (String c : header.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) {
                    m.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
                }
            }
        }
        return m;
    }

    /** Text parts go into the form, the one file part into file[0]. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, byte[][] file) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int n = head.indexOf("name=\"");
            String name = n < 0 ? "" : head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                file[0] = data.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                form.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
