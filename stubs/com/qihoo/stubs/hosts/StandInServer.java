/*
 * Base of the plain stand-in servers (update, splash, recommend, crash, feedback): an HTTP server
 * on a loopback address that hands each request's path, form (query, url-encoded or multipart text
 * parts) and file parts to answer(). The host names of the app's fixed URLs resolve to these
 * addresses through the hosts file stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 */
package com.qihoo.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class StandInServer {
    /** One request: path, form fields and file parts by field name. */
    protected static final class Request {
        public String path;
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
    }

    private final HttpServer server;

    protected StandInServer(String address, int port) throws IOException {
        server = serve(address, port, this::handle);
    }

    /** A started HTTP server on the loopback address and port that hands every request to handler. */
    public static HttpServer serve(String address, int port, HttpHandler handler) throws IOException {
        InetAddress a = InetAddress.getByName(address);
        if (!a.isLoopbackAddress()) {
            throw new IOException("not a loopback address: " + address);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(a, port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** The answer's bytes (JSON text or a file), or null for 404. */
    protected abstract byte[] answer(Request r) throws Exception;

    /** http://address:port of this server. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    protected static byte[] utf8(Object json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        send(ex, () -> {
            Request r = new Request();
            r.path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r.form);
            }
            form(ex.getRequestURI().getRawQuery(), r.form);
            return answer(r);
        });
    }

    /** Sends what answer gives: 404 for null, 500 with the exception when it throws. */
    public static void send(HttpExchange ex, Callable<byte[]> answer) throws IOException {
        byte[] out;
        int code = 200;
        try {
            out = answer.call();
            if (out == null) {
                code = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> m) throws IOException {
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (split < 0 || n < 0 || n > split) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] data = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name, data);
            } else {
                r.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }
}
