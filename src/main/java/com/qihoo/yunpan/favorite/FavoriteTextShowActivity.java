/*
 * Shows one text note passed as "content_key". If the node already has content it is shown at
 * once; otherwise a progress view stays up while the favourite manager fetches the content through
 * FavoriteTextShowCallback. The menu copies the whole text, opens the editor for a result, shares
 * or deletes. A note returned by the editor replaces the shown one.
 */
package com.qihoo.yunpan.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Shows one text note, loading its content, with copy, edit, share and delete. A deleted note's
 * nid comes back as the "nid" extra.
 */
public class FavoriteTextShowActivity extends ActivityBase {

    /**
     * Options-menu item ids, matched in onOptionsItemSelected.
     */
    private static final int MENU_COPY = 1;
    private static final int MENU_EDIT = 2;
    private static final int MENU_SHARE = 3;
    private static final int MENU_DELETE = 4;
    ExtendedNode node;
    View progressView;
    private TextView contentView;
    /**
     * Callback handed to ShareDialog in share().
     */
    EmptyNodeListCallback taskCallback = new FavoriteTextShowEmptyCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_text_show);
        mActionBar.setTitle(R.string.notes_title_name);
        node = (ExtendedNode) getIntent().getSerializableExtra("content_key");
        contentView = (TextView) findViewById(R.id.text_content);
        progressView = findViewById(R.id.progressLayout);
        // node comes straight from the intent extra and is dereferenced here, so the extra must be
        // present.
        if (node.content != null) {
            showContent(node);
        } else {
            // The progress view is shown before the request so that it is visible while the
            // content loads.
            setProgressVisible(true, progressView);
            GlobalManager.getInstance().getFavoriteManager().requestTextNodeContent(node,
                    new FavoriteTextShowCallback(this));
        }
    }

    /**
     * Hidden means GONE rather than INVISIBLE, so the view gives up its layout space.
     */
    void setProgressVisible(boolean visible, View view) {
        CommonUtils.setVisibilityIfChanged(view, visible ? View.VISIBLE : View.GONE);
    }

    void showContent(ExtendedNode textNode) {
        contentView.setText(textNode.content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_COPY, Menu.NONE, R.string.favorite_text_copy_all);
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.favorite_text_menu_edit);
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.album_share_photo);
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_COPY:
                ViewCompat.copyText(this, String.valueOf(node.content));
                CommonUtils.showToastRes(this, R.string.favorite_text_copy_success);
                return true;
            case MENU_EDIT:
                // The editor is started for a result under FavoriteTextEditActivity.REQUEST_CODE,
                // and onActivityResult picks up the edited note.
                FavoriteTextEditActivity.start(this, node);
                return true;
            case MENU_SHARE:
                share();
                return true;
            case MENU_DELETE:
                ArrayList<FileNode> items = new ArrayList<FileNode>();
                items.add(node);
                // A one-item list holding just this note goes to DeleteTask, with
                // FavoriteTextShowResultCallback receiving the outcome.
                new DeleteTask(this, items, new FavoriteTextShowResultCallback(this, 3), -1).start();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The first share asks for confirmation; later shares start at once.
     */
    private void share() {
        ArrayList<ExtendedNode> items = new ArrayList<ExtendedNode>();
        items.add(node);
        // Until the session's isFavorTipsShown() is true, a two-button prompt comes first; its OK
        // button hands the same items to FavoriteTextShowSaveListener.
        if (GlobalManager.getInstance().getSession().taskHelper.isFavorTipsShown()) {
            new ShareDialog(this, items, taskCallback).start();
        } else {
            DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt),
                    getString(R.string.favorite_text_no_referer), R.string.ok,
                    new FavoriteTextShowSaveListener(this, items), R.string.cancel,
                    new FavoriteTextShowCloseListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the editor that carries data is used. The returned
        // "extra_text_node" replaces node and is shown, and RESULT_OK is set so that this screen's
        // own caller is told too.
        if (requestCode == FavoriteTextEditActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            node = (ExtendedNode) data.getSerializableExtra("extra_text_node");
            showContent(node);
            setResult(RESULT_OK);
        }
    }
}
