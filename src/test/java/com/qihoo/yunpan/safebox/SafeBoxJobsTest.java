/*
 * Takes SafeBoxActivity from its guide panel through password setup to the content panel, then
 * locks it and checks that only the exact password opens it again. Its static helpers hold no
 * state and act only on the activity passed in, and the other safe box tests reuse them.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The safe box screen (SafeBoxActivity) against the cloud stand-in: its password is set, and opens it. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxJobsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    /**
     * The login rule is outermost, so it starts before the session rule and is torn down after it.
     */
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    public static boolean shown(SafeBoxActivity box, int panel) {
        return box.findViewById(panel).getVisibility() == View.VISIBLE;
    }

    public static void enter(SafeBoxActivity box, String password) {
        ((EditText) box.findViewById(R.id.safebox_edit_pwd)).setText(password);
        box.findViewById(R.id.safebox_btn_enter).performClick();
    }

    public static List<String> listed(SafeBoxActivity box) {
        ListView list = (ListView) box.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Returns an empty list instead of failing while the list view or its adapter is not there
        // yet, which lets await poll it before the box has loaded.
        FileListAdapter adapter = list == null ? null : (FileListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(adapter.getItemAt(i).name);
        }
        return names;
    }

    /** Builds the screen's options menu as the window does and taps the item with this id. */
    public static void chooseFromOptionsMenu(SafeBoxActivity box, int id) {
        RoboMenu menu = new RoboMenu(box);
        // onCreatePanelMenu fills the RoboMenu the way the window would. The assertNotNull makes a
        // missing item fail here instead of passing null to onMenuItemSelected.
        box.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(id));
        box.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    @Test
    public void setsThePasswordAndOpensTheBoxOnlyWithIt() throws Exception {
        SafeBoxActivity box = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        login.await(() -> shown(box, R.id.safebox_guide_layout));
        box.findViewById(R.id.safebox_btn_guide_confirm).performClick();
        login.await(() -> shown(box, R.id.safebox_set_safe_pass_layout));
        ((EditText) box.findViewById(R.id.safebox_edit_safe_pass_1)).setText("Box#2013");
        ((EditText) box.findViewById(R.id.safebox_edit_safe_pass_2)).setText("Box#2013");
        box.findViewById(R.id.safebox_btn_set_safe_pass).performClick();
        login.await(() -> shown(box, R.id.safebox_content));

        chooseFromOptionsMenu(box, R.id.ac_safebox_lock);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, shown(box, R.id.safebox_pwd_input));
        // The toast count is taken before the wrong password is entered, so the wait below sees a
        // new toast and not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // box#2013 differs from the set password only in the case of its first letter, so the
        // refusal shows that case matters.
        enter(box, "box#2013");
        login.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(shown(box, R.id.safebox_content));
        enter(box, "Box#2013");
        login.await(() -> shown(box, R.id.safebox_content));
    }
}
