/*
 * Maps a numeric task type to the matching file action (download dialog, delete task or share
 * action), built for the given activity, items and callback and started at once. It passes -1 as
 * the mode where TaskLauncher passes 1.
 */
package com.qihoo.yunpan.phone.helper;

import android.app.Activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;

import java.util.ArrayList;

public class ReverseTaskLauncher {
    /**
     * 启动一个任务
     * 
     * @return 任务启动的情况，如果不知道如何启动该任务，那么返回值的类型equals(ActionResult.NOT_HANDLED)
     */
    public static Object launch(int taskType, Activity context, ArrayList<FileNode> items,
            EmptyNodeListCallback callback) {
        // Each known constant starts its action and returns true; any other value returns
        // ActionResult.NOT_HANDLED, so callers must compare the returned Object.
        switch (taskType) {
            case 176947201:
                new DownloadDialogFragment(context, items, callback, -1)
                        .start();
                break;
            case 176947202:
                // A mode of -1 is stored on the DeleteTask; start() in the shown code does not
                // read it.
                new DeleteTask(context, items, callback, -1).start();
                break;
            case 176947203:
                new ShareFileAction(context, items, callback).start();
                break;
            default:
                return ActionResult.NOT_HANDLED;
        }
        return true;
    }
}
