package com.qihoo.yunpan;

import android.os.Looper;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** A second user, Li Lei, signed up and in, who calls the cloud stand-in with the sign-in cookies. */
public final class OtherUser {
    private final CloudSession session;
    public final Recorder signIn = new Recorder();

    /**
     * The password differs from the session user's, and each further user needs its own mail.
     */
    public OtherUser(CloudSession session) throws Exception {
        this(session, "li.lei@example.com");
    }

    /** Another user of the mail given. */
    public OtherUser(CloudSession session, String mail) throws Exception {
        this.session = session;
        Recorder reg = new Recorder();
        new EmailRegister(session.login.context, session.login.config, Looper.getMainLooper(), reg)
                .registerEmail(mail, "Secret#2014", null, null);
        session.login.await(() -> reg.has(1));
        new LoginManager(session.login.context, session.login.config, Looper.getMainLooper(), signIn)
                .login(mail, "Secret#2014", null, null);
        session.login.await(() -> signIn.has(1));
    }

    /** Makes this user a friend of the signed-in user: the app asks, this user confirms. */
    public OtherUser befriend() throws Exception {
        // The app sends the request to this user's qid first. Confirming with the session user's
        // qid then only works once that request exists.
        CloudSession.Answer add = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().addFriend(add, signIn.result.qid, "", "Hi, it's Han");
        add.answer();
        call("User.confirmFriend", "pass=1&fqid=" + GlobalManager.getInstance().getSession().user.userCenterUser.qid);
        return this;
    }

    /** Posts the form (URL-encoded) to the method; gives the answer's "data" (null for none). */
    public JSONObject call(String method, String form) throws Exception {
        // Calls go straight to the cloud server, bypassing the app.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + session.cloud.host() + "/intf.php?method=" + method)
                .openConnection();
        c.setDoOutput(true);
        // The q and t cookies are this user's, so the server treats the call as coming from this
        // user, not from the app's user.
        c.setRequestProperty("Cookie", "q=" + signIn.result.q + "; t=" + signIn.result.t);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject r = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A non-zero errno fails the test with the whole answer in the message.
            if (r.getInt("errno") != 0) {
                throw new AssertionError(method + ": " + r);
            }
            // Gives null when "data" is missing or is not an object.
            return r.optJSONObject("data");
        }
    }
}
