/*
 * Before each test, uploads note.txt to the drive, then sets and opens the safe box through
 * SafeBoxManager. It moves the file into the box with CloudApi, builds SafeBoxActivity, enters the
 * password once the input shows, and waits until note.txt is listed. This fills user, safe, box
 * and note for subclasses. Those act on box through chooseFromRowMenu, which locates menu items by
 * walking view trees with find, and check outcomes on the server through inBox.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.biz.NodeToolBar;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.RuleChain;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The safe box screen (SafeBoxActivity) of a signed-in user, opened with its password and holding
 * note.txt. One job a test class: the app keeps its managers in statics.
 */
public abstract class SafeBoxScreen {
    /**
     * The fields are package-private so that subclasses in this package can read them directly.
     */
    final LoginServerRule login = new LoginServerRule();
    final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);
    User user;
    SafeBoxManager safe;
    SafeBoxActivity box;
    FileNode note;

    @Before
    public void openTheBox() throws Exception {
        user = GlobalManager.getInstance().getUser();
        FileNode drive = session.upload("/note.txt", "in the box".getBytes());
        safe = GlobalManager.getInstance().getSafeBoxManager();
        CloudSession.Answer set = session.new Answer(), open = session.new Answer();
        safe.setPass(set, "Box#2013");
        assertEquals(true, set.answer());
        safe.openSafeBox(open);
        assertEquals(true, open.answer());
        // The move is called with drive.nid and "0" as given, and setup fails here unless it
        // returns true.
        assertTrue(CloudApi.transportNodesToSafeBox(user, drive.nid, "0"));
        box = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        login.await(() -> SafeBoxJobsTest.shown(box, R.id.safebox_pwd_input));
        SafeBoxJobsTest.enter(box, "Box#2013");
        login.await(() -> SafeBoxJobsTest.listed(box).contains("note.txt"));
        // note is the first node the server lists in the box root, where note.txt is the only node
        // that was moved.
        note = CloudApi.getNodeList(user, safe.getToken(), FileNode.SafeBoxRootNode).get(0);
    }

    /**
     * Names come from the server using the box token, so they reflect the box contents rather than
     * what the screen shows.
     */
    List<String> inBox() {
        List<String> names = new ArrayList<>();
        for (FileNode n : CloudApi.getNodeList(user, safe.getToken(), FileNode.SafeBoxRootNode)) {
            names.add(n.name);
        }
        return names;
    }

    void deleteNoteFromItsMenu() {
        // The action id 406323211 is used as given, and the dialog that follows is confirmed with
        // its OK button.
        chooseFromRowMenu("note.txt", 406323211);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
    }

    /**
     * Taps the menu button of the named row, then the item with this action id in the NodeToolBar
     * it shows, opening the toolbar's "more" first when the item is there.
     */
    void chooseFromRowMenu(String name, int action) {
        ListView list = (ListView) box.findViewById(R.id.list);
        // The row is found by its position among the names the screen lists.
        int at = SafeBoxJobsTest.listed(box).indexOf(name);
        list.getAdapter().getView(at, null, list).findViewById(R.id.transfer).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Items are matched by the actionId of their BottomMenuItem tag, not by their text or
        // position.
        Predicate<View> isItem = v -> v.getTag() instanceof BottomMenuItem && ((BottomMenuItem) v.getTag()).actionId == action;
        View item = find(menu, isItem);
        // If the item is not on the visible bar, the untagged TextWithDrawable is clicked and the
        // looper advanced 200 ms. The search is then repeated in the content view of the
        // NodeToolBar's more dialog.
        if (item == null) {
            find(menu, v -> v instanceof TextWithDrawable && v.getTag() == null).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            item = find(((NodeToolBar) find(menu, v -> v instanceof NodeToolBar)).getMoreDialog().getContentView(), isItem);
        }
        item.performClick();
        // Idling runs the work posted by the item's click before the caller inspects dialogs or
        // lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search that returns the first match: the view itself if it matches,
     * otherwise the first match among children in index order, or null. If a parent and its child
     * B both match, the parent is returned. If children A and B both match, A is returned.
     */
    static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
