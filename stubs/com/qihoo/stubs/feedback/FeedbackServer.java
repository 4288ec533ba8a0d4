/*
 * Stand-in for the feedback server feedback.example that
 * com.qihoo.yunpan.crashreport.FeedbackSender posts to (/yunpan/feedback?pid=&ver=, multipart
 * opt_1, txt_1, app, contact, contact_text, sys and an optional zip "attach"): it keeps each
 * feedback and answers {"errno":0}, or errno 1 when the text is missing.
 * Start: java -cp <class path> com.qihoo.stubs.feedback.FeedbackServer [port [address]]
 * (default 80 on 127.0.0.6, the address stubs/hosts gives the name).
 */
package com.qihoo.stubs.feedback;

import com.qihoo.stubs.hosts.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackServer extends StandInServer {
    private final List<Map<String, String>> received = new ArrayList<>();

    public FeedbackServer(String address, int port) throws IOException {
        super(address, port);
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer s = new FeedbackServer(args.length > 1 ? args[1] : "127.0.0.6", args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("feedback stand-in at " + s.url());
    }

    /** The feedback received so far, each as its form fields. */
    public synchronized List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }

    @Override
    protected synchronized byte[] answer(Request r) throws Exception {
        if (!r.path.equals("/yunpan/feedback")) {
            return null;
        }
        String text = r.form.get("txt_1");
        if (text == null || text.trim().isEmpty()) {
            return utf8(new JSONObject().put("errno", 1).put("errmsg", "empty feedback"));
        }
        Map<String, String> f = new HashMap<>(r.form);
        if (r.files.containsKey("attach")) {
            f.put("attach", r.files.get("attach").length + " bytes");
        }
        received.add(f);
        return utf8(new JSONObject().put("errno", 0));
    }
}
