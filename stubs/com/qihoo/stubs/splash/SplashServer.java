/*
 * Stand-in for the splash server update.splash-host.example that com.qihoo.yunpan.phone.SplashManager
 * asks (manual_update_splash.html) for the start image: it keeps the image set on it and answers
 * {is_show, download_url, md5}, serving the image under /splash.jpg. Its answers carry no "sign"
 * (see UpdateServer), so Api.fetchJson drops them.
 * Start: java -cp <class path> com.qihoo.stubs.splash.SplashServer [port [address]]
 * (default 80 on 127.0.0.3, the address stubs/hosts gives the name).
 */
package com.qihoo.stubs.splash;

import com.qihoo.stubs.hosts.StandInServer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class SplashServer extends StandInServer {
    private byte[] image;
    private boolean show = true;

    public SplashServer(String address, int port) throws IOException {
        super(address, port);
    }

    public static void main(String[] args) throws IOException {
        SplashServer s = new SplashServer(args.length > 1 ? args[1] : "127.0.0.3", args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("splash stand-in at " + s.url());
    }

    public synchronized void setSplash(byte[] jpeg, boolean show) {
        this.image = jpeg;
        this.show = show;
    }

    @Override
    protected synchronized byte[] answer(Request r) throws Exception {
        if (r.path.equals("/splash.jpg")) {
            return image;
        } else if (!r.path.equals("/manual_update_splash.html")) {
            return null;
        } else if (image == null) {
            return utf8(new JSONObject().put("is_show", 0));
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(image)));
        return utf8(new JSONObject().put("is_show", show ? 1 : 0).put("download_url", url() + "/splash.jpg").put("md5", md5));
    }
}
