/*
 * Walks from the index tab's avatar to the self-info screen, opens the nickname editor, saves a
 * new nickname and hands the editor's result back to self-info by hand. A fresh sign-in through
 * LoginManager then confirms that the server stored the new nickname.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's avatar opens the user's own info, whose nickname row changes the nickname at the sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoNicknameTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theNicknameIsChanged() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.fragments.get(0).getView().findViewById(R.id.avatarLayout).performClick();
        SelfInfoActivity self = Robolectric.buildActivity(SelfInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        self.findViewById(R.id.selfinfo_group_nickname).performClick();
        Intent edit = shadowOf(self).getNextStartedActivity();
        SelfInfoNameEditActivity name = Robolectric.buildActivity(SelfInfoNameEditActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.album_name_edit)).setText("Meimei");
        name.findViewById(R.id.button).performClick();
        // The editor finishes only after its save completes, so its result code and intent are
        // read only once it is finishing.
        login.await(name::isFinishing);
        // Activities built separately are not linked, so the editor's result is delivered to
        // self-info with the request intent it was started with.
        shadowOf(self).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Meimei", ((TextView) self.findViewById(R.id.selfinfo_nickname)).getText().toString());

        Recorder signIn = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), signIn)
                .login("han.meimei@example.com", "Secret#2013", null, null);
        // The result is read only after signIn.has(1) holds, that is, once the sign-in has
        // reported back.
        login.await(() -> signIn.has(1));
        assertTrue(signIn.result != null);
        assertEquals("Meimei", signIn.result.nickname);
    }
}
