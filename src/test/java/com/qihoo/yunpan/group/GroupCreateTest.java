package com.qihoo.yunpan.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.GroupManager;
import com.qihoo360.accounts.LoginServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share groups against the CloudServer stand-in, through GroupManager as the group screens call it. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @SuppressWarnings("unchecked")
    private List<GroupInfo2> myGroups(GroupManager groups) throws Exception {
        CloudSession.Answer load = session.new Answer();
        groups.loadGroup(load, true);
        List<List<GroupInfo2>> lists = (List<List<GroupInfo2>>) load.answer();
        assertFalse(load.failed);
        return lists.get(0);
    }

    @Test
    public void createsAGroupAndListsIt() throws Exception {
        GroupManager groups = GlobalManager.getInstance().getTaskRunner();
        CloudSession.Answer create = session.new Answer();
        groups.createGroup(create, "Hiking", "weekend walks", "");
        GroupInfo2 made = (GroupInfo2) create.answer();
        assertFalse(create.failed);

        List<GroupInfo2> mine = myGroups(groups);
        assertEquals(1, mine.size());
        assertEquals(made.gid, mine.get(0).gid);
        assertEquals("Hiking", mine.get(0).name);
    }

    @Test
    public void aGroupWithoutANameIsRefused() throws Exception {
        GroupManager groups = GlobalManager.getInstance().getTaskRunner();
        CloudSession.Answer create = session.new Answer();
        groups.createGroup(create, "", "", "");
        create.answer();
        assertTrue(create.failed);
        assertTrue(myGroups(groups).isEmpty());
    }
}
