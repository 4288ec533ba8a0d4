/*
 * Walks the video category's folder creation through its screens. The main activity's first
 * fragment opens FileCategoryActivity, the toolbar's last button opens the more dialog, and its
 * video folder item starts CreateCategoryFolderActivity for a result. That screen creates the
 * folder on the server and finishes. Each recorded intent is fed into the next built activity,
 * since Robolectric records started activities rather than launching them.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video category's "new video folder" item makes a folder in the drive's video folder. */
@RunWith(RobolectricTestRunner.class)
public class CreateCategoryFolderTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theVideoCategoryMakesAVideoFolder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's pending tasks so the fragments are attached and their views exist
        // before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        main.fragments.get(0).getView().findViewById(R.id.btnVideo).performClick();
        FileCategoryActivity videos = Robolectric.buildActivity(FileCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FileToolBar toolBar = (FileToolBar) videos.findViewById(R.id.container).findViewById(R.id.toolbar);
        // The toolbar's last child is taken as the more button; a button added after it would
        // receive this click instead.
        toolBar.getChildAt(toolBar.getChildCount() - 1).performClick(); // "more"
        ViewGroup more = (ViewGroup) toolBar.getMoreDialog().getContentView();
        // Clicks every item whose text equals the create_category_video string. If none matches,
        // nothing is started and the intent lookup below fails.
        for (int i = 0; i < more.getChildCount(); i++) {
            TextWithDrawable item = (TextWithDrawable) more.getChildAt(i);
            if (item.getText().equals(videos.getString(R.string.create_category_video))) {
                item.performClick();
            }
        }
        Intent next = shadowOf(videos).getNextStartedActivityForResult().intent;
        CreateCategoryFolderActivity screen = Robolectric.buildActivity(CreateCategoryFolderActivity.class, next)
                .setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("Trip");
        screen.findViewById(R.id.btn_create).performClick();
        // Each poll first drains the main looper so callbacks posted from the network thread run;
        // finishing is the sign that the server answered.
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return screen.isFinishing();
        });

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The created folder comes back as the serializable "node" extra of the result.
        FileNode folder = (FileNode) shadowOf(screen).getResultIntent().getSerializableExtra("node");
        assertEquals("Trip", folder.name);
        // The new folder reaches the local store of drive nodes.
        assertNotNull(NodeTable.loadByNid(folder.nid,
                GlobalManager.getInstance().getSession().dataStore.getWritableDb(), null));
    }
}
