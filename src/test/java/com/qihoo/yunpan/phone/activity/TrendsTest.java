package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trends screen (TrendsActivity) shows what the user did, as the cloud stand-in recorded it. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsTheFileTheUserUploaded() throws Exception {
        // This upload is the only action, so the trends list must hold exactly one entry, naming
        // the file without its leading slash.
        session.upload("/report.txt", "Q4 figures".getBytes());

        TrendsActivity screen = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        login.await(() -> screen.adapter.getCount() == 1);
        TextView name = (TextView) screen.adapter.getView(0, null, null).findViewById(R.id.fileNameTV1);
        assertEquals("report.txt", name.getText().toString());
    }
}
