/*
 * Stand-in for update.yunpan.360.cn/recommended_app_list.html, which RecommendedAppLoadTask asks
 * for the apps recommended to open files by extension: it keeps the apps added to it and answers
 * {"data":[{id, name, package, icon, path, size, ext, minsdk}]}, one entry an extension, serving
 * each app under /files/. Its answers carry no "sign" (see UpdateServer), so Api.fetchJson drops them.
 * Start: java -cp <class path> com.qihoo.stubs.recommend.RecommendServer [port [address]]
 * (default 80 on 127.0.0.4, the address stubs/hosts gives the name).
 */
package com.qihoo.stubs.recommend;

import com.qihoo.stubs.hosts.StandInServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendServer extends StandInServer {
    private final JSONArray list = new JSONArray();
    private final Map<String, byte[]> files = new HashMap<>();

    public RecommendServer(String address, int port) throws IOException {
        super(address, port);
    }

    public static void main(String[] args) throws IOException {
        RecommendServer s = new RecommendServer(args.length > 1 ? args[1] : "127.0.0.4", args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("recommended-app stand-in at " + s.url());
    }

    /** Recommends the app for files of each of the extensions. */
    public synchronized void addApp(String name, String packageName, int minSdk, byte[] apk, String... extensions) throws Exception {
        files.put(packageName + ".apk", apk);
        for (String ext : extensions) {
            list.put(new JSONObject().put("id", packageName + "." + ext).put("name", name).put("package", packageName)
                    .put("icon", "").put("path", url() + "/files/" + packageName + ".apk")
                    .put("size", String.valueOf(apk.length)).put("ext", ext).put("minsdk", minSdk));
        }
    }

    @Override
    protected synchronized byte[] answer(Request r) throws Exception {
        if (r.path.startsWith("/files/")) {
            return files.get(r.path.substring(7));
        }
        return r.path.equals("/recommended_app_list.html") ? utf8(new JSONObject().put("data", list)) : null;
    }
}
