/*
 * Hosts the group screen in one reusable content view and switches it between two children: a
 * GroupListView that lists groups (MODE_LIST, used when loadGroup gets null) and a
 * GroupMainActivity view that shows one group's tree (MODE_GROUP). Every switch goes through
 * loadGroup, which swaps the child in listContainer, records the mode and asks the activity to
 * rebuild the options menu, so the menu, item handling and back handling can branch on mode. The
 * static currentGroup decides the role: when null the fragment acts as the list host, falls back
 * to the list and opens groups in GroupActivity; when set it is bound to that group. Results of
 * started activities and action codes from the child views come in through onActivityResult and
 * actionPerformed and lead back to loadGroup or into the tree view.
 */
package com.qihoo.yunpan.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.group.activity.GroupInfoActivity;
import com.qihoo.yunpan.group.activity.GroupListView;
import com.qihoo.yunpan.group.activity.GroupMainActivity;
import com.qihoo.yunpan.group.activity.GroupMemberManageActivity;
import com.qihoo.yunpan.group.activity.GroupUploadPanPhotoActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.activity.TransferListActivity;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Listens for clicks only to route the left_zone view to the tree view's back handling.
 */
public class GroupListFragment extends MainActionFragmentBase implements View.OnClickListener {

    public static final int MODE_LIST = 0;
    public static final int MODE_GROUP = 1;

    /**
     * Set only by loadGroup, to MODE_LIST after the list view is attached and to MODE_GROUP after
     * the tree view is attached; it is MODE_LIST before any load.
     */
    public int mode = MODE_LIST;
    /**
     * Static, so one value is shared by every instance of this fragment; null makes the fragment
     * act as the group list, a group binds it to that group.
     */
    public static GroupInfo2 currentGroup = null;

    /**
     * When true, a group chosen from the list through action code 66125830 opens in a separate
     * GroupActivity instead of loading in place.
     */
    private boolean showInline = false;

    public void setShowInline(boolean show) {
        showInline = show;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coreManager = GlobalManager.getInstance();
        // The fragment is registered on the task runner here, but onDestroyView removes it only
        // while the core manager is not shut down.
        coreManager.getGroupManager().addListener(this);
    }

    /**
     * Stores the group for all instances; if the fragment is attached it loads at once, otherwise
     * onCreateView loads it when the views are first built.
     */
    public void setCurrentGroup(GroupInfo2 group) {
        currentGroup = group;
        if (isAdded()) {
            showState(ViewState.Progress);
            loadGroup(currentGroup);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView;
        if (contentView != null) {
            // A view can have only one parent, so the kept root is detached from its old container
            // before being returned again.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            rootView = contentView;
        } else {
            // First creation only: views are looked up and the current group is loaded once; later
            // recreations keep the existing children and state.
            rootView = (ViewGroup) inflater.inflate(R.layout.group_fragment, container, false);
            contentView = rootView;
            findViews(rootView);
            showState(ViewState.Progress);
            loadGroup(currentGroup);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The tree view's listeners are released with the view, but groupTreeView itself stays
        // referenced, so a later loadGroup reuses it through setNewGroup.
        if (groupTreeView != null) {
            groupTreeView.unregisterListeners();
        }
        if (coreManager != null) {
            // The listener stays registered once the core manager is shut down.
            if (!coreManager.isShutdown()) {
                coreManager.getGroupManager().removeListener(this);
            }
        }
        super.onDestroyView();
    }

    private void findViews(ViewGroup v) {
        listContainer = (ViewGroup) v.findViewById(R.id.listContainer);
        // The cast expects the background of the progressBarLoading image to be a frame animation;
        // any other drawable type throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) ((ImageView) v.findViewById(R.id.progressBarLoading))
                .getBackground();
        progressLayout = (LinearLayout) v.findViewById(R.id.progressLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the group tree is refreshed on resume; the list view is refreshed through
        // loadGroup.
        if (groupTreeView != null) {
            groupTreeView.refresh();
        }
    }

    /**
     * Requires findViews to have run, since listContainer is used directly. Each child view is
     * created once and then reused, the list through refresh and the tree through setNewGroup. The
     * container is emptied before adding, so only one child shows at a time. Example:
     * loadGroup(null) on a fresh fragment builds a GroupListView, adds it and sets mode to
     * MODE_LIST.
     */
    public void loadGroup(GroupInfo2 group) {
        showState(ViewState.List);
        if (group == null) {
            if (nodeListView == null) {
                nodeListView = new GroupListView(getActivity(), this, coreManager,
                        null);
            } else {
                nodeListView.refresh();
            }
            listContainer.removeAllViews();
            listContainer.addView(nodeListView);
            mode = MODE_LIST;
        } else {
            // With the autoRefresh flag set, the list kept in the background is also refreshed
            // while switching to a group, so it is current when the user returns to it.
            if (GroupListView.autoRefresh) {
                if (nodeListView != null) {
                    nodeListView.refresh();
                }
            }
            if (groupTreeView == null) {
                groupTreeView = new GroupMainActivity((ActivityBase) getActivity(), this,
                        coreManager, group, null);
            } else {
                groupTreeView.setNewGroup(group);
            }
            listContainer.removeAllViews();
            listContainer.addView(groupTreeView);
            mode = MODE_GROUP;
        }
        // Menu content depends on mode, so it is rebuilt after every switch.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * In MODE_GROUP the tree view gets the first chance to consume back. If it does not, an
     * unbound fragment returns to the list and consumes the press, while a bound one returns false
     * so the host handles it. In MODE_LIST back is not consumed here.
     */
    @Override
    public boolean onBackPressed() {
        if (mode == MODE_GROUP) {
            if (groupTreeView.onBackPressed()) {

            } else {
                if (currentGroup == null) {
                    loadGroup(null);
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left_zone:
                if (mode == MODE_GROUP) {
                    // The return value is ignored, so the click does nothing when the tree does
                    // not handle back.
                    groupTreeView.onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Hides both panels, then shows the requested one; the loading animation runs only while the
     * progress panel is visible, and the isRunning checks keep start and stop from repeating.
     */
    private void showState(ViewState state) {
        listContainer.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        if (state == ViewState.List) {
            listContainer.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        } else if (state == ViewState.Progress) {
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                if (!loadingAnimation.isRunning()) {
                    loadingAnimation.start();
                }
            }
        }
    }

    public void openGroupInfo(GroupInfo2 group) {
        GroupInfoActivity.start(getActivity(), group);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch keys on a request code; 2004 matches the code this fragment passes when it
        // starts GroupUploadPanPhotoActivity. After 2000 the current group is reloaded.
        if ((requestCode == 2000) && (resultCode == Activity.RESULT_OK)) {
            loadGroup(currentGroup);
        } else if ((requestCode == 2001) && (resultCode == Activity.RESULT_OK)) {
            // Results 2001 and 2002 are handled alike: the returned group is saved as recent, the
            // list is shown and, when no group is bound, the returned group opens in
            // GroupActivity.
            GroupInfo2 ginfo = null;
            if (data != null) {
                ginfo = (GroupInfo2) data.getSerializableExtra("group");
                coreManager.getGroupManager().requestSaveRecentlyGroup(ginfo.gid);
            }
            loadGroup(null);
            if (currentGroup == null) {
                GroupActivity.start(getActivity(), ginfo);
            }
        } else if ((requestCode == 2002) && (resultCode == Activity.RESULT_OK)) {
            GroupInfo2 ginfo = null;
            if (data != null) {
                ginfo = (GroupInfo2) data.getSerializableExtra("group");
                coreManager.getGroupManager().requestSaveRecentlyGroup(ginfo.gid);
            }
            loadGroup(null);
            if (currentGroup == null) {
                GroupActivity.start(getActivity(), ginfo);
            }
        } else if ((requestCode == 2004) && (resultCode == Activity.RESULT_OK)) {
            ArrayList<FileNode> nodes = (ArrayList<FileNode>) data
                    .getSerializableExtra("sucess_nodes");
            // The nodes returned under sucess_nodes are passed to the tree; a null or empty list
            // leaves it unchanged.
            if ((nodes != null) && (!nodes.isEmpty())) {
                groupTreeView.onDataChanged(nodes);
            }
        } else if ((requestCode == 2006) && (resultCode == Activity.RESULT_OK)) {
            FileNode selectedNode = null;
            if (data != null) {
                selectedNode = (FileNode) data.getSerializableExtra("node");
                if (selectedNode != null) {
                    // Result 2006 adds the returned node to the tree, while 2005 below removes it.
                    groupTreeView.addNode(selectedNode);
                }
            }
        } else if ((requestCode == 2005) && (resultCode == Activity.RESULT_OK)) {
            FileNode selectedNode = null;
            if (data != null) {
                selectedNode = (FileNode) data.getSerializableExtra("node");
                if (selectedNode != null) {
                    groupTreeView.removeNode(selectedNode);
                }
            }
        } else if ((requestCode == 2003) && (GroupListView.autoRefresh)) {
            if (currentGroup == null) {
                loadGroup(null);
            } else {
                GroupInfo2 ginfo = null;
                if (data != null) {
                    ginfo = (GroupInfo2) data.getSerializableExtra("group");
                }
                if (ginfo != null) {
                    loadGroup(ginfo);
                } else {
                    getActivity().finish();
                }
            }
        }
        // The base class still gets every result after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items are added only in MODE_GROUP; in list mode this fragment adds nothing to the
        // menu.
        if (mode == MODE_GROUP) {
            inflater.inflate(R.menu.group_node_menu_list, menu);
            MenuItem item = menu.findItem(R.id.group_add_entry);
            if (item != null) {
                CustomActionProviderImpl addActionProvider = (CustomActionProviderImpl) item
                        .getActionProvider();
                if (addActionProvider != null) {
                    addActionProvider.setActivity((ActivityBase) getActivity());
                    if (mode == MODE_GROUP) {
                        addActionProvider.setHasSubMenu(false);
                        addActionProvider.clearItems();
                        // In group mode the add button gets no submenu and its overflow item is
                        // ac_group_dump_files, which onOptionsItemSelected turns into the upload
                        // screen.
                        addActionProvider.configureOverflowItem(R.id.ac_group_dump_files,
                                R.string.album_new_add, R.drawable.ic_ac_add_text);
                    } else {
                        addActionProvider.clearItems();
                        addActionProvider.configureOverflowItem(-1, R.string.album_new_add,
                                R.drawable.ic_ac_add_text);
                        addActionProvider.addItem(R.id.ac_group_create, R.string.group_op_create,
                                R.drawable.ic_menu_group_create);
                        addActionProvider.addItem(R.id.ac_group_join, R.string.group_op_join,
                                R.drawable.ic_menu_group_join);
                    }
                }
            }
            item = menu.findItem(R.id.group_more_entry);
            if (item != null) {
                CustomActionProviderImpl moreActionProvider = (CustomActionProviderImpl) item
                        .getActionProvider();
                if (moreActionProvider != null) {
                    moreActionProvider.setActivity((ActivityBase) getActivity());
                    if (mode == MODE_LIST) {
                        moreActionProvider.setUseChooserView(true);
                        moreActionProvider.configureOverflowItem(-1, R.string.ac_more,
                                R.drawable.ic_ac_more);
                        moreActionProvider.clearItems();
                        moreActionProvider.addItem(R.id.ac_filelist_transfer_list,
                                R.string.file_box_op_transfer_list,
                                R.drawable.ic_top_menu_transfer);
                        moreActionProvider.addItem(R.id.ac_filelist_downloaded,
                                R.string.file_box_op_downloaded,
                                R.drawable.ic_top_menu_downloaded);
                    }
                }
            }
        }
    }

    private MenuInflater obtainMenuInflater() {
        ActivityBase activity = (ActivityBase) getActivity();
        // Returns null once the fragment is detached, since getActivity is then null.
        if (activity != null) {
            return activity.getSupportMenuInflater();
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home button finishes the host activity rather than stepping back within the
                // tree.
                getActivity().finish();
                break;

            case R.id.ac_group_op_show_downloaded:
                if ((mode == MODE_GROUP) && (groupTreeView != null)) {
                    DownloadedListActivity.start((Context) getActivity());
                }
                break;

            case R.id.ac_group_op_create_dir: {
                if ((mode == MODE_GROUP) && (groupTreeView != null)) {
                    groupTreeView.actionPerformed(209780746);
                }
                break;
            }

            case R.id.ac_group_op_sort: {
                if ((mode == MODE_GROUP) && (groupTreeView != null)) {
                    showSortDialog();
                }
                break;
            }

            case R.id.ac_filelist_downloaded:
                DownloadedListActivity.start((Context) getActivity());
                break;

            case R.id.ac_filelist_transfer_list:
                TransferListActivity.start(getActivity(), 0);
                break;

            case R.id.ac_group_dump_files:
                if ((mode == MODE_GROUP)) {
                    // Starts the upload screen for the bound group and the folder the tree is
                    // showing; its result comes back as request code 2004.
                    GroupUploadPanPhotoActivity.start(getActivity(), 2004, currentGroup, groupTreeView
                            .getCurrentNode());
                }
                break;

            case R.id.ac_group_op_sign:
                if ((mode == MODE_GROUP) && (groupTreeView != null)) {
                    groupTreeView.actionPerformed(209780742);
                }
                break;

            case R.id.ac_group_op_details:
                if ((mode == MODE_GROUP) && (groupTreeView != null)) {
                    groupTreeView.actionPerformed(209780741);
                }
                break;

            case R.id.ac_group_op_member:
                if ((mode == MODE_GROUP) && (groupTreeView != null)) {
                    // currentGroup is a static field of the group view
                    GroupMemberManageActivity.start(getActivity(), groupTreeView.currentGroup);
                }
                break;

            default:
                return false;
        }
        return true;
    }

    private void showSortDialog() {
        // The dialog preselects the stored sort index; the chosen item reaches the tree view
        // through SortOptionListener.
        int index = coreManager.getSession().taskHelper.getGroupSortMode();
        DialogFactory.createSortDialog(getActivity(), new SortOptionListener(
                this), index).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onCreateActionMode() {
        return 0;
    }

    @Override
    public void onActionClick(int id) {
        // Toggles between ids 0 and 2: each click sets the right button title to the other id and
        // dispatches the same group manager event, so a click on 0 shows 2 and the next click on 2
        // shows 0 again. Other ids do nothing.
        switch (id) {
            case 0:
                updateActionRightBtnTitle(2);
                coreManager.getGroupManager().dispatch(406323216, new Object[0]);
                break;

            case 2:
                updateActionRightBtnTitle(0);
                coreManager.getGroupManager().dispatch(406323216, new Object[0]);
                break;
        }
    }

    @Override
    public void onDestroyActionMode() {
        actionPerformed(406323215);
    }

    @Override
    public Object actionPerformed(int id, Object... params) {
        // Action codes come from the child views, which receive this fragment when they are built.
        // With no bound group, code 66125830 loads the chosen group in place, or opens it in
        // GroupActivity when showInline is set; with a bound group it loads params[0] in place.
        if (id == 66125830) {
            if (currentGroup == null) {
                GroupInfo2 ginfo = (GroupInfo2) params[0];
                if (!showInline) {
                    loadGroup(ginfo);
                } else {
                    GroupActivity.start(getActivity(), ginfo);
                }
            } else {
                loadGroup((GroupInfo2) params[0]);
            }
        } else if (id == 66125832) {
            if (currentGroup == null) {
                GroupInfo2 ginfo = (GroupInfo2) params[0];
                if (ginfo == null) {
                    loadGroup(ginfo);
                } else {
                    GroupActivity.start(getActivity(), ginfo);
                }
            } else {
                loadGroup((GroupInfo2) params[0]);
            }
        } else if (id == 66125831) {
            // An unbound fragment reloads the list; a bound one closes its activity.
            if (currentGroup == null) {
                loadGroup(currentGroup);
            } else {
                getActivity().finish();
            }
        } else if (id == 65929217) {
            return ActionResult.DEFAULT;
        }
        // Codes not matched above give null.
        return null;
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    public void refresh() {
        // Sets the static autoRefresh flag before reloading, so the background list is refreshed
        // as well and later 2003 results are handled; does nothing before attach, because
        // loadGroup needs the views.
        if (isAdded()) {
            GroupListView.autoRefresh = true;
            loadGroup(currentGroup);
        }
    }

    /**
     * Set in onAttach and used for the group manager listener, dispatched events and the stored
     * sort mode.
     */
    private GlobalManager coreManager;

    /**
     * Package-private so SortOptionListener can call it; null until the first group is loaded.
     */
    GroupMainActivity groupTreeView;

    /**
     * Created on the first loadGroup(null) and reused after that.
     */
    private GroupListView nodeListView;

    private AnimationDrawable loadingAnimation;

    private ViewGroup listContainer;

    private LinearLayout progressLayout;

    /**
     * Root kept across view recreation so onCreateView can return the same hierarchy.
     */
    private ViewGroup contentView;
}
