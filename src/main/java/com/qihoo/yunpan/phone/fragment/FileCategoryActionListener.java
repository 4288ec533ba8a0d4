/*
 * Routes toolbar index clicks on the category list into the owning fragment. Index 1 starts an
 * upload into the current folder, and 1024 plays music from the listed items. Any other index runs
 * a batch action while the fragment is in multi-select mode, or switches that mode on first. The
 * listener reads and changes the fragment's package-visible fields directly.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.activity.FileUploadActivity;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

import java.util.Random;

class FileCategoryActionListener implements OnIndexClickListener {
    final FileCategoryListFragment fragment;

    FileCategoryActionListener(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onClick(int index) {
        // With no current folder the upload goes to FileNode.RootNode, and the upload type is
        // derived from the fragment's category.
        if (index == 1) {
            // 点击上传按钮
            FileUploadActivity.start(fragment.getActivity(), fragment.getServerPath(), (fragment.currentNode != null ? fragment.currentNode : FileNode.RootNode), FileCategoryHelper.getUploadType(fragment.category));
        } else if (index == 1024) {
            // 播放音乐
            if (fragment.listAdapter.getItems() == null || fragment.listAdapter.getItems().isEmpty()) return;
            int count = fragment.listAdapter.getCount();

            // The start row stays 0 unless the player flag is on and there is more than one row;
            // with a count of 5, nextInt(4) picks a start index from 0 to 3.
            int position = 0;
            if (AppConfig.isPlayerEnabled && count > 1) {
                Random random = new Random();
                position = random.nextInt(count - 1);
            }
            FileNode data = fragment.listAdapter.getItems().get(position);
            FileUtils.playMusic(fragment.getActivity(), data, fragment.listAdapter.getItems(), true);
        } else if (fragment.isInActionMode()) {
            // 按钮多选模式
            switch (index) {
                // The action indices here are powers of two. An index with no case does nothing
                // while action mode is on.
                case 2:
                    fragment.startBatchTask();
                    break;
                case 4:
                    fragment.showActionMenu();
                    break;
                case 8:
                    fragment.copySelected();
                    break;
                case 16:
                    fragment.moveToSafeBox();
                    break;
                case 32:
                    fragment.renameSelected();
                    break;
                case 64:
                    fragment.startBatchTaskWithCallback();
                    break;
            }
        } else {
            // 按钮菜单模式
            fragment.setInActionMode(true);
            // Outside action mode, any index other than 1 and 1024 first turns action mode on. It
            // then shows the selection bar for that index and highlights the same item on the
            // toolbar.
            fragment.updateSelectionBar(index);
            fragment.selectToolBar.selectItem(index);
        }
    }
}
