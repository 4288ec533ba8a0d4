/*
 * Dispatches bottom-menu clicks for a FileCategoryFolderListFragment by numeric id. A few ids act
 * at once: upload, new folder, rename and play music. Any other id works in two steps. Outside
 * action mode the click enters edit mode and sets the toolbar's action type; inside action mode it
 * shows a progress dialog and asks the node manager for the sub-nodes of the selected items. That
 * request carries a FileCategoryTaskCallback that holds the id and later hands the loaded nodes
 * back to the fragment together with that id.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.activity.FileUploadActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

import java.util.List;

class FileCategoryFolderMenuListener implements OnIndexClickListener {
    final FileCategoryFolderListFragment fragment;

    FileCategoryFolderMenuListener(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(int id) {
        if (id == 1) { // upload button
            FileUploadActivity.start(fragment.getActivity(), fragment.getTitle(), FileNode.RootNode, FileCategoryHelper.getUploadType(fragment.categoryType));
        } else if (id == 8192) { // create folder button
            fragment.createFolder();
        } else if (id == 16) {
            fragment.renameNode(this.fragment.getSelectedNodes());
        } else if (id == 1024) { // play music
            String categoryKey = String.valueOf(3);
            // Requests the first 100 nodes of category key "3". FileCategoryPlayTask then starts
            // playback from that page once it arrives.
            fragment.coreManager.getNodeManager().requestLoadCategoryNodesPaged(new FileCategoryPlayTask(this), categoryKey, 0, 100);
        } else {
            List<FileNode> nodeList = this.fragment.getSelectedNodes();
            if (this.fragment.isInActionMode()) {
                if (id == 16) {
                    fragment.renameNode(nodeList);
                } else {
                    // The cancel token is created once and kept on the fragment, so later sub-node
                    // loads and DeleteConfirmListener use the same token.
                    if (fragment.cancelToken == null) {
                        fragment.cancelToken = new CancelToken();
                    }
                    fragment.setProgressDialogVisibility(true, "\u6b63\u5728\u8bfb\u53d6\u4fe1\u606f..", fragment.dialogClickListener);
                    // Only id 8 asks for sub-nodes to be included.
                    boolean sub = id == 8;
                    TaskCallback taskCallback = new FileCategoryTaskCallback(fragment, id);
                    GlobalManager.getInstance().getNodeManager().requestLoadCategorySubNode(taskCallback, fragment.cancelToken, nodeList, fragment.categoryType, sub);
                }
            } else {
                // Outside action mode this click only prepares the toolbar. The load runs on a
                // click made while isInActionMode() is true.
                this.fragment.setEditMode(true);
                fragment.updateToolBar(id);
                this.fragment.bottomToolBar.setActionType(id);
            }
        }
    }
}
