/*
 * Stand-in for the update servers update.cloud.example and update.example: the app's update
 * checks (manual_update_check_v7.html, feichuan_update_check.html via ManualApi/Api.fetchJson),
 * the player plugin checks of com.qihoo.vplayer.DownloadPluginHelper (manual_update_player.html,
 * player_no_ui_manual_update_check.html), and the app lists (apps_list.html,
 * android_config.php?type=recommend_app). It keeps the releases and apps published to it and
 * serves their files under /files/. Its answers carry no "sign": Api.fetchJson accepts only
 * answers signed with the maker's key, which no stand-in holds, so the app drops them.
 * Start: java -cp <class path> com.qihoo.stubs.update.UpdateServer [port [address]]
 * (default 80 on 127.0.0.2, the address stubs/hosts gives these names).
 */
package com.qihoo.stubs.update;

import com.qihoo.stubs.hosts.StandInServer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateServer extends StandInServer {
    private final Map<String, JSONObject> releases = new HashMap<>(); // check page -> newest release
    private final List<JSONObject> apps = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public UpdateServer(String address, int port) throws IOException {
        super(address, port);
    }

    public static void main(String[] args) throws IOException {
        UpdateServer s = new UpdateServer(args.length > 1 ? args[1] : "127.0.0.2", args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("update stand-in at " + s.url());
    }

    /** Publishes a release for a check page, e.g. "manual_update_check_v7" or "manual_update_player". */
    public synchronized void publish(String page, int verCode, String verName, int minVerCode, String description, byte[] apk) throws Exception {
        String name = page + "-" + verCode + ".apk";
        files.put(name, apk);
        releases.put(page, new JSONObject().put("id", verCode).put("verCode", verCode).put("verName", verName)
                .put("minVerCode", minVerCode).put("md5", md5(apk)).put("url", url() + "/files/" + name)
                .put("description", description).put("notify3g", 0).put("rate", 100));
    }

    public synchronized void addApp(String appName, String packageName, String description, byte[] apk) throws Exception {
        String name = packageName + ".apk";
        files.put(name, apk);
        apps.add(new JSONObject().put("appname", appName).put("packagename", packageName).put("icon", "")
                .put("url", url() + "/files/" + name).put("md5", md5(apk)).put("description", description));
    }

    @Override
    protected synchronized byte[] answer(Request r) throws Exception {
        String page = r.path.replaceAll("^/|\\.html$", "");
        if (r.path.startsWith("/files/")) {
            return files.get(r.path.substring(7));
        } else if (page.equals("apps_list") || page.equals("android_config.php")) {
            return utf8(new JSONObject().put("apps", new JSONArray(apps)));
        }
        JSONObject release = releases.get(page);
        if (page.startsWith("manual_update_player") || page.startsWith("player_no_ui")) {
            return utf8(release == null ? new JSONObject() : new JSONObject().put("data", new JSONObject()
                    .put("download_url", release.getString("url")).put("md5", release.getString("md5")).put("rate", 100)));
        }
        return page.endsWith("update_check_v7") || page.endsWith("update_check")
                ? utf8(release == null ? new JSONObject() : release) : null;
    }

    static String md5(byte[] b) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }
}
