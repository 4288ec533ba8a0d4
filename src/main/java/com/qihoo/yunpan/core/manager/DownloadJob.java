/*
 * A stoppable job that adds a list of file nodes to the download queue. It expands folders into a
 * set, submits per-node jobs through the owning manager, then announces the result and wakes the
 * manager. The stop flag is checked before each stage, so a stop takes effect at the next stage
 * boundary.
 */
package com.qihoo.yunpan.core.manager;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.concurrent.StoppableJob;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

class DownloadJob extends StoppableJob {
    final DownloadManager owner;
    int priority;
    private String savePath;
    private boolean overwrite;
    private ArrayList<FileNode> files;

    @Override
    public Object doJob() {
        return download();
    }

    DownloadJob(DownloadManager owner, ArrayList lst, boolean flag, String strSavePath, int priority) {
        super();
        this.owner = owner;
        this.files = lst;
        this.overwrite = flag;
        this.priority = priority;
        this.savePath = strSavePath;
    }

    public Void download() {
        if (!isStopped()) {
            Logger.logFromThread("downloaderf", "添加 " + this.files.size() + " 个文件到下载队列。");
            SQLiteDatabase db = this.owner.app.dataStore.getDatabase();
            // The set is sized to the requested node count. expandDirs fills it and submitNodeJobs
            // reads it.
            HashSet<String> finalSet = new HashSet<>(this.files.size());
            this.owner.expandDirs(this.files, finalSet, db, this);
            if (!isStopped()) {
                boolean added = this.owner.submitNodeJobs(this.files, finalSet, this.overwrite, db, this, this.savePath, this.priority);
                if (!isStopped()) {
                    // The dispatch carries whether anything was added, along with the priority.
                    // These events and wakeUp happen only if the job was not stopped during
                    // submission.
                    this.owner.dispatch(131072012, Boolean.valueOf(added), Integer.valueOf(this.priority));
                    this.owner.dispatch(131072001, new Object[0]);
                    this.owner.wakeUp();
                }
            }
        }
        return null;
    }
}
