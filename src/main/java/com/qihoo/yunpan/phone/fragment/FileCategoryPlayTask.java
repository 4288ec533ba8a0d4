/*
 * Callback for the play-music category request. It picks one track from the loaded page and starts
 * playback of that track with the whole list, at most once per instance.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;
import java.util.Random;

class FileCategoryPlayTask implements SimpleTaskCallback {
    final FileCategoryFolderMenuListener owner;
    private boolean hasPlayed;

    FileCategoryPlayTask(FileCategoryFolderMenuListener listener) {
        this.owner = listener;
        this.hasPlayed = false;
    }

    @Override
    public Object taskFinished(Object listObj) {
        if (this.owner.fragment.isAdded()) {
            ArrayList<FileNode> list = (ArrayList<FileNode>) listObj;
            // hasPlayed turns any repeated taskFinished into a no-op. A null or empty result, or a
            // detached fragment, plays nothing.
            if (list != null && !list.isEmpty() && !this.hasPlayed) {
                int index = 0;
                int count = list.size();
                // The index stays 0 unless the player flag is on and there are at least two items.
                // In that case it is random in 0..count-2, for example 0 to 3 for five items.
                if (AppConfig.isPlayerEnabled && count > 1) {
                    Random random = new Random();
                    index = random.nextInt(count - 1);
                }
                FileNode fileNode = list.get(index);
                FileUtils.playMusic(this.owner.fragment.getActivity(), fileNode, list, true);
                this.hasPlayed = true;
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        return null;
    }
}
