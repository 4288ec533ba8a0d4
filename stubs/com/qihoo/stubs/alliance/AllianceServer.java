/*
 * Stand-in for the alliance server that com.qihoo.alliance.internal.ServiceQueryTask asks which
 * partner apps to awake. It keeps the partners registered with it and answers, on loopback, each
 * query with those of them that are not the asking package.
 */
package com.qihoo.stubs.alliance;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllianceServer {
    private final HttpServer server;
    private final List<JSONObject> partners = new ArrayList<JSONObject>();

    public AllianceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/alliance", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String asking = query != null && query.startsWith("pkg=")
                    ? URLDecoder.decode(query.substring(4), "UTF-8") : "";
            byte[] body = answer(asking).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to give ServiceQueryTask's setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/alliance";
    }

    public synchronized void addPartner(String packageName, String processName, int sdkVersion,
            String serviceNames) {
        try {
            partners.add(new JSONObject().put("n", packageName).put("p", processName)
                    .put("v", sdkVersion).put("o", serviceNames));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private synchronized String answer(String asking) {
        try {
            JSONArray list = new JSONArray();
            for (JSONObject partner : partners) {
                if (!partner.optString("n").equals(asking)) {
                    list.put(partner);
                }
            }
            JSONObject data = new JSONObject().put("n", 0).put("t", 1).put("l", list);
            return new JSONObject().put("errno", 0).put("data", data).toString();
        } catch (Exception e) {
            return "{\"errno\":1}";
        }
    }

    public void stop() {
        server.stop(0);
    }
}
