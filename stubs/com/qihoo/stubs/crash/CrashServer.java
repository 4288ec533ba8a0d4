/*
 * Stand-in for the crash and dump report server reports.example that
 * com.qihoo.yunpan.crashreport.CrashReporter talks to: GET /interface/crashinfo/?src=&cverify=&...
 * hands out a dump id ({"dumpid"}), POST /interface/dumpinfo/ (multipart src, id, file, cverify)
 * keeps the zipped logs under that id and answers {"status":1}, or {"status":2} for an unknown id
 * or a missing file.
 * Start: java -cp <class path> com.qihoo.stubs.crash.CrashServer [port [address]]
 * (default 80 on 127.0.0.5, the address stubs/hosts gives the name).
 */
package com.qihoo.stubs.crash;

import com.qihoo.stubs.hosts.StandInServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashServer extends StandInServer {
    private int nextId = 1;
    private final Map<String, byte[]> dumps = new LinkedHashMap<>(); // id -> zip, null until sent

    public CrashServer(String address, int port) throws IOException {
        super(address, port);
    }

    public static void main(String[] args) throws IOException {
        CrashServer s = new CrashServer(args.length > 1 ? args[1] : "127.0.0.5", args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("crash report stand-in at " + s.url());
    }

    /** The zip sent under a dump id, or null. */
    public synchronized byte[] dump(String id) {
        return dumps.get(id);
    }

    @Override
    protected synchronized byte[] answer(Request r) throws Exception {
        if (r.path.startsWith("/interface/crashinfo")) {
            String id = String.valueOf(nextId++);
            dumps.put(id, null);
            return utf8(new JSONObject().put("dumpid", id));
        } else if (r.path.startsWith("/interface/dumpinfo")) {
            String id = r.form.get("id");
            byte[] zip = r.files.get("file");
            boolean ok = id != null && dumps.containsKey(id) && dumps.get(id) == null && zip != null;
            if (ok) {
                dumps.put(id, zip);
            }
            return utf8(new JSONObject().put("status", ok ? 1 : 2));
        }
        return null;
    }
}
