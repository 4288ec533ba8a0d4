/*
 * Shows the files of one category in R.id.content, as either a folder-list fragment or a file-list
 * fragment. Every category change, including the first one in onCreate, goes through
 * switchCategory: it removes whichever fragment is showing, lets showFragment install the next one
 * and rebuilds the options menu. Categories 1 and 4 without a parent folder get the folder list,
 * and every other case gets the file list, given the folder when there is one. The activity
 * registers with the node manager in onCreate, and actionPerformed turns one action into opening a
 * folder and three others into action-mode calls.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenredex.api.config.FeatureFlags;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.fragment.FileCategoryFolderListFragment;
import com.qihoo.yunpan.phone.fragment.FileCategoryHelper;
import com.qihoo.yunpan.phone.fragment.FileCategoryImageListFragment;
import com.qihoo.yunpan.phone.fragment.FileCategoryListFragment;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpannew.R;

public class FileCategoryActivity extends ActivityBase implements View.OnClickListener, ActionListener {
    public static final String EXTRA_PARENT_NODE = "parent_node";
    /**
     * start and onCreate both go through these constants, so the literal keys only have to agree
     * with each other.
     */
    public static final String EXTRA_CATEGORY_TYPE = "caegroy_type";
    private CategorizedNode parentFolder = null;
    /**
     * Falls back to 1, the same default onCreate passes to getIntExtra, so the start overload
     * without extras opens category 1 at its folder list.
     */
    private int categoryType = 1;
    /**
     * Whichever fragment showFragment last installed; onBackPressed offers it the back press
     * first.
     */
    private MainActionFragmentBase currentFragment;
    /**
     * showFragment clears the other reference, so at most one of folderFragment and listFragment
     * is non-null; onActivityResult, reload and the menu check which one it is.
     */
    private FileCategoryFolderListFragment folderFragment;
    private FileCategoryListFragment listFragment;
    private GlobalManager manager;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FileCategoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The node travels as a serializable extra, and onCreate keeps it as the parent folder only
     * when it is a CategorizedNode.
     */
    public static void start(Activity activity, int categoryType, FileNode node) {
        Intent intent = new Intent(activity, FileCategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY_TYPE, categoryType);
        intent.putExtra(EXTRA_PARENT_NODE, node);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        manager = GlobalManager.getInstance();
        // Registered before any fragment exists; onDestroy removes it.
        manager.getNodeManager().addListener(this);
        // Emptying the saved state before super.onCreate keeps previously saved fragments from
        // coming back, so the screen is always rebuilt from the intent extras below.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_category_activity);
        mActionBar.setTitle(R.string.file_category);
        FileNode node = (FileNode) (getIntent()
                .getSerializableExtra(EXTRA_PARENT_NODE));
        // Any other FileNode type is ignored and parentFolder stays null, so the category opens at
        // its top.
        if (node != null && (node instanceof CategorizedNode)) {
            parentFolder = (CategorizedNode) node;
        }
        categoryType = getIntent().getIntExtra(EXTRA_CATEGORY_TYPE, 1);
        // Example: start(activity, 4, folder) with a CategorizedNode arrives here as type 4 with
        // that folder and shows its file list; start(activity) gives type 1 with no folder and
        // shows the folder list.
        switchCategory(categoryType, parentFolder);
    }

    /**
     * Installs the fragment for the given category and optional folder in one replace transaction
     * and records it in currentFragment.
     */
    private void showFragment(int type, CategorizedNode node) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final String title = FileCategoryHelper.getCategoryTitle(this, type);
        // A folder's name, when there is one, takes the place of the category title.
        mActionBar.setTitle(node == null ? title : node.name);
        // image and video categories without a folder show the folder list first
        if ((type == 1 || type == 4) && (node == null)) {
            // Dropping the list reference keeps onActivityResult, reload and the menu from
            // reaching a fragment that is no longer shown.
            if (listFragment != null) {
                listFragment = null;
            }

            // When reached from switchCategory both references were just nulled, so a new fragment
            // is made each time.
            if (folderFragment == null) {
                folderFragment = new FileCategoryFolderListFragment();
            }
            // Uses the field, not the type parameter; switchCategory sets the field to the same
            // value before calling.
            folderFragment.setCategoryType(categoryType);
            ft.replace(R.id.content, folderFragment);
            // commitAllowingStateLoss commits even after the activity state has been saved, where
            // commit would throw.
            ft.commitAllowingStateLoss();
            currentFragment = folderFragment;
        } else {
            if (folderFragment != null) {
                folderFragment = null;
            }
            if (listFragment == null) {
                // Type 1 only reaches this branch with a folder, so the image-list variant serves
                // folders of category 1 when FeatureFlags.imageListEnabled is set.
                if (type == 1 &&
                        FeatureFlags.imageListEnabled) {
                    listFragment = new FileCategoryImageListFragment();
                } else {
                    listFragment = new FileCategoryListFragment();
                }
            }
            // Categories 0, 2 and 3 come here without a folder, and the list then gets no current
            // node.
            if (node != null) {
                listFragment.setCurrentNode(node);
            }
            listFragment.setCategory(categoryType);
            ft.replace(R.id.content, listFragment);
            ft.commitAllowingStateLoss();
            currentFragment = listFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true from its own onBackPressed has handled the press; otherwise
        // the activity closes.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            finish();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Results go to whichever fragment is current before the base class sees them.
        if (folderFragment != null) {
            folderFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void CallActionMode() {
        // Storing the mode lets finishActionMode, selectChange and selectSubTitleChange reach it;
        // each does nothing while it is null.
        mActionMode = startActionMode(mCallback);
    }

    @Override
    public void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void selectChange(String subTitle) {
        if (mActionMode != null) {
            mActionMode.setTitle(subTitle);
            mActionMode.invalidate();
        }
    }

    @Override
    public void selectSubTitleChange(String subTitle) {
        if (mActionMode != null) {
            mActionMode.setSubtitle(subTitle);
            mActionMode.invalidate();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.file_category_menu, menu);
        // The category switcher item is always hidden, yet its provider is still filled with one
        // checkable entry per category, the one for the current categoryType checked; for example
        // categoryType 4 checks video.
        MenuItem cate = menu.findItem(R.id.ac_category_all);
        if (cate != null) {
            cate.setVisible(false);
            if (listFragment == null && folderFragment == null) {
                cate.setVisible(false);
            }
            final CustomActionProviderImpl provider = (CustomActionProviderImpl) cate.getActionProvider();
            if (provider != null) {
                provider.setActivity(this);
                provider.clearItems();
                provider.setUseChooserView(false);
                provider.setHasSubMenu(true);
                final int c = this.categoryType;
                provider.configureOverflowItem(-1, R.string.ac_more, R.drawable.cate_file_box);
                provider.addCheckableItem(R.id.ac_category_image, R.string.file_box_cate_image, R.drawable.ic_menu_file_cate_image, c == 1);
                provider.addCheckableItem(R.id.ac_category_video, R.string.file_box_cate_video, R.drawable.ic_top_menu_video, c == 4);
                provider.addCheckableItem(R.id.ac_category_document, R.string.file_box_cate_document, R.drawable.ic_menu_file_cate_document, c == 2);
                provider.addCheckableItem(R.id.ac_category_music, R.string.file_box_cate_music, R.drawable.ic_menu_file_cate_music, c == 3);
                provider.addCheckableItem(R.id.ac_category_other, R.string.file_box_cate_other, R.drawable.ic_menu_file_cate_other, c == 0);
            }
        }
        cate = menu.findItem(R.id.ac_category_more);
        if (cate != null) {
            // The more item is hidden only while no fragment exists.
            if (listFragment == null && folderFragment == null) {
                cate.setVisible(false);
            }
            final CustomActionProviderImpl provider = (CustomActionProviderImpl) cate.getActionProvider();
            if (provider != null) {
                provider.setActivity(this);
                provider.clearItems();
                provider.setUseChooserView(true);
                provider.setHasSubMenu(true);
                provider.configureOverflowItem(-1, R.string.ac_more, R.drawable.ic_ac_more);

                // The first entry depends on the shown fragment: a file list of category 2 offers
                // multi-select, a file list of any other category offers sort, and the folder list
                // gets neither, leaving only reload.
                if (this.listFragment != null && (this.categoryType != 2)) {
                    provider.addItem(R.id.ac_filelist_sort, R.string.file_box_sort, R.drawable.ic_top_menu_sort);
                } else if (this.listFragment != null && (this.categoryType == 2)) {
                    provider.addItem(R.id.ac_photoview_multi_choice, R.string.cloud_album_multi_select, R.drawable.ic_top_menu_multi);
                }
                provider.addItem(R.id.ac_category_reload, R.string.category_reload, R.drawable.ic_top_menu_refresh);
            }
        }
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; other items take the base class result.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            case R.id.ac_filelist_sort:
                if (listFragment != null) {
                    listFragment.showSortDialog();
                }
                break;

            case R.id.ac_category_image:
                // Clearing the folder makes the chosen category open at its top, so image and
                // video go to the folder list.
                this.parentFolder = null;
                switchCategory(1, null);
                break;
            case R.id.ac_category_video:
                this.parentFolder = null;
                switchCategory(4, null);
                break;
            case R.id.ac_category_document:
                this.parentFolder = null;
                switchCategory(2, null);
                break;
            case R.id.ac_category_music:
                this.parentFolder = null;
                switchCategory(3, null);
                break;
            case R.id.ac_category_other:
                this.parentFolder = null;
                switchCategory(0, null);
                break;

            case R.id.ac_category_reload:
                reload();
                break;
            case R.id.ac_photoview_multi_choice:
                if (this.listFragment != null) {
                    listFragment.setInActionMode(true);
                    listFragment.updateSelectionBar(-1);
                }
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }


    /**
     * The parentFolder parameter shadows the field and is only passed on; callers that need the
     * field to match assign it first, as the category menu cases and actionPerformed do.
     */
    void switchCategory(final int cate, final CategorizedNode parentFolder) {
        categoryType = cate;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After showFragment at most one reference is non-null, so this removes only the fragment
        // on screen before showFragment installs the next in a new transaction.
        if (folderFragment != null) {
            ft.remove(folderFragment);
            ft.commitAllowingStateLoss();
            folderFragment = null;
        }
        if (listFragment != null) {
            ft.remove(listFragment);
            ft.commitAllowingStateLoss();
            listFragment = null;
        }
        showFragment(cate, parentFolder);
        // Rebuilds the menu so its checked category and its sort or multi-select entry follow the
        // new type and fragment.
        supportInvalidateOptionsMenu();

    }


    @Override
    protected void onDestroy() {
        // The listener is removed only when the manager is not shut down. Otherwise this activity
        // stays registered after it is destroyed.
        if (manager != null && !manager.isShutdown()) {
            manager.getNodeManager().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // a folder node was opened
        if (action == 419430407) {
            parentFolder = (CategorizedNode) args[0];
            switchCategory(this.categoryType, parentFolder);
            return true;
        } else {
            return dispatchAction(action, args);
        }
    }

    private Object dispatchAction(int action, Object... args) {
        // Maps three action values to action-mode calls, the third expecting a String title in
        // args[0]. Unknown actions are ignored, and null is returned in every case.
        switch (action) {

            case 281804801:
                CallActionMode();
                break;
            case 281804802:
                finishActionMode();
                break;
            case 281804803:
                selectChange((String) args[0]);
                break;
            default:
                break;
        }
        return null;
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Refreshes whichever fragment exists; with neither, nothing happens.
     */
    public void reload() {
        if (listFragment != null) {
            listFragment.refreshList();
        }
        if (folderFragment != null) {
            folderFragment.refresh();
        }
    }
}
