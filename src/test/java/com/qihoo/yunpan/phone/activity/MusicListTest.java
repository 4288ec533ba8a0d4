/*
 * Uses FileCategoryTest.listedAfterClicking to tap the music button and return the names the
 * opened MusicListActivity shows, expecting only song.mp3. Login is the outer rule, so its server
 * runs before the session rule starts.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's music button opens the music list, which lists the user's songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theMusicButtonListsTheUsersSongs() throws Exception {
        assertEquals(Arrays.asList("song.mp3"),
                FileCategoryTest.listedAfterClicking(login, R.id.btnMusic, MusicListActivity.class));
    }
}
