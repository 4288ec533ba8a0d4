/*
 * Stand-in for the cloud-drive API and storage servers that com.qihoo.yunpan.core.api2 talks to
 * (login.clouddisk.example, the api/q/wapi/capi/upload/download hosts its config answer names,
 * w*.clouddisk.example for share links, api.photo.storage.example): every call is
 * GET or multipart POST to /intf.php?method=Name.call&..., with parameters also sent as cookies;
 * the answer is {"errno":0,"errmsg":"","data":{...}} or the raw bytes of a block. The calls and
 * their data live in CloudStore. A user is known by the "token" cookie that User.login hands out,
 * or by the sign-in cookies q/t, which are checked with the sign-in server (LoginServer) at
 * loginUrl; without a loginUrl the "qid" parameter names the user. /inbox/<key> is the upload page
 * of a mailbox link (Inbox.getLinkByNid): outside senders post files to it, multipart, no sign-in.
 * Listens on loopback only.
 * Start: java -cp <class path> com.qihoo.stubs.cloud.CloudServer [port [loginUrl]]
 * and point the app at it with -Dyunpan.login.iplist=127.0.0.1:PORT (read in UserApi.loadConfig).
 */
package com.qihoo.stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudServer {
    /** A refused call: errno and errmsg of the answer. */
    static final class Failure extends RuntimeException {
        final int errno;

        Failure(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    /** One call as the store sees it. */
    static final class Call {
        final Map<String, String> form = new HashMap<>();
        byte[] file;
        String fileName; // of the file part
        String range;
        String qid;
        String cookie; // name=value the answer sets

        String get(String key) {
            String v = form.get(key);
            if (v == null) {
                throw new Failure(1001, "missing " + key);
            }
            return v;
        }

        String opt(String key, String def) {
            String v = form.get(key);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    private final HttpServer server;
    private final String loginUrl;
    private final CloudStore store;
    private final Map<String, String> verified = new HashMap<>(); // Q|T -> qid

    public CloudServer(String address, int port, String loginUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        if (!server.getAddress().getAddress().isLoopbackAddress()) {
            server.stop(0);
            throw new IOException("not a loopback address: " + address);
        }
        this.loginUrl = loginUrl;
        store = new CloudStore(host());
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 for a free port). */
    public static CloudServer start(int port, String loginUrl) throws IOException {
        return start("127.0.0.1", port, loginUrl);
    }

    public static CloudServer start(String address, int port, String loginUrl) throws IOException {
        CloudServer s = new CloudServer(address, port, loginUrl);
        s.server.start();
        return s;
    }

    /** host:port of this server, as the config answer gives it and yunpan.login.iplist wants it. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80,
                args.length > 1 ? args[1] : System.getProperty("qihoo360.accounts.server"));
        System.out.println("cloud stand-in at http://" + s.host() + "/intf.php (-Dyunpan.login.iplist=" + s.host() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Call c = new Call();
            c.range = ex.getRequestHeaders().getFirst("Range");
            if (path.startsWith("/dl/")) {
                Object r;
                synchronized (store) {
                    r = store.linkBytes(path.substring(4), c.range);
                }
                if (r instanceof byte[]) {
                    send(ex, c.range != null ? 206 : 200, (byte[]) r, "application/octet-stream");
                } else {
                    send(ex, 404, "no such download".getBytes(StandardCharsets.UTF_8), "text/plain");
                }
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/inbox/")) {
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
                }
                String page;
                synchronized (store) {
                    page = store.inboxPage(path.substring(7), c.fileName, c.file);
                }
                send(ex, page == null ? 404 : 200, String.valueOf(page).getBytes(StandardCharsets.UTF_8),
                        "text/html; charset=utf-8");
                return;
            }
            if (!path.equals("/intf.php")) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            parseCookies(ex.getRequestHeaders().getFirst("Cookie"), c.form);
            // The query (which names the caller's qid) before the form, whose fields win: the qid that
            // GroupInfo.getGroupListByQid posts is the user whose groups are asked for.
            parseForm(ex.getRequestURI().getRawQuery(), c.form);
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), c.form);
            }
            answer(ex, c);
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void answer(HttpExchange ex, Call c) throws Exception {
        String method = c.form.getOrDefault("method", "");
        JSONObject r = new JSONObject().put("errno", 0).put("errmsg", "");
        try {
            CloudStore.Handler h = store.handler(method);
            if (h == null) {
                throw new Failure(404, "unknown method " + method);
            }
            if (!CloudStore.OPEN.contains(method)) {
                c.qid = identify(c);
            }
            Object data;
            synchronized (store) {
                data = h.call(c);
            }
            if (data instanceof byte[]) {
                send(ex, 200, (byte[]) data, "application/octet-stream");
                return;
            }
            if (data != null) {
                r.put("data", data);
            }
            if (c.cookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", c.cookie + "; path=/");
            }
        } catch (Failure f) {
            r.put("errno", f.errno).put("errmsg", f.getMessage());
        }
        send(ex, 200, r.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** The qid of the caller: by token, else by the sign-in cookies q/t. */
    private String identify(Call c) throws Exception {
        String qid;
        synchronized (store) {
            qid = store.tokenOwner(c.form.get("token"));
        }
        if (qid != null) {
            return qid;
        }
        String q = c.form.get("q"), t = c.form.get("t");
        if (q == null || t == null) {
            throw new Failure(2000, "not signed in");
        }
        if (loginUrl == null) {
            return c.get("qid");
        }
        synchronized (verified) {
            qid = verified.get(q + "|" + t);
        }
        if (qid == null) {
            JSONObject info = signInInfo(q, t);
            if (info == null) {
                throw new Failure(2001, "sign-in expired");
            }
            qid = info.getString("qid");
            synchronized (store) {
                CloudStore.Account a = store.account(qid, info.optString("username"), info.optString("nickname"));
                JSONObject mobile = info.optJSONObject("secmobile");
                a.mobile = mobile == null ? "" : mobile.optString("number");
                a.email = info.optString("secemail");
            }
            synchronized (verified) {
                verified.put(q + "|" + t, qid);
            }
        }
        return qid;
    }

    /** Asks the sign-in server whose cookies Q and T these are; null when it knows none. */
    private JSONObject signInInfo(String q, String t) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(loginUrl + "?method="
                + URLEncoder.encode("CommonAccount.getUserInfo", "UTF-8")).openConnection();
        con.setRequestProperty("Cookie", "Q=" + q + "; T=" + t);
        try (InputStream in = con.getInputStream()) {
            JSONObject r = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return r.optInt("errno", -1) == 0 ? r.optJSONObject("data") : null;
        } catch (Exception e) {
            throw new IOException("sign-in server: " + e, e);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void parseForm(String s, Map<String, String> m) throws IOException {
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) {
                    continue;
                }
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Cookies other than q and t come URL-encoded (Api.buildCookieHeader). */
    private static void parseCookies(String header, Map<String, String> m) throws IOException {
        if (header != null) {
            for (String c : header.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) {
                    String k = c.substring(0, i).trim(), v = c.substring(i + 1).trim();
                    m.put(k, k.equalsIgnoreCase("q") || k.equalsIgnoreCase("t") ? v : URLDecoder.decode(v, "UTF-8"));
                }
            }
        }
    }

    /** Text parts go into the form, the first file part into c.file. */
    private static void parseMultipart(byte[] body, String boundary, Call c) {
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
            if (head.contains("filename=") || head.contains("application/octet-stream")) {
                if (c.file == null) {
                    c.file = data.getBytes(StandardCharsets.ISO_8859_1);
                    int f = head.indexOf("filename=\"");
                    c.fileName = f < 0 ? null : new String(head.substring(f + 10, head.indexOf('"', f + 10))
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            } else {
                c.form.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
