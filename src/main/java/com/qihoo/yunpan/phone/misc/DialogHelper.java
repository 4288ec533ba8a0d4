/*
 * Builds and shows simple AlertDialogs. The delete confirmation sends its buttons to a
 * DeleteConfirmListener, and the logout confirmation sends its buttons to the caller's listener.
 * The download dialog lists actions that DownloadChoiceListener handles.
 */
package com.qihoo.yunpan.phone.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpannew.R;

/**
 * 弹出对话框帮助类，各种确认对话框都放这里
 */

public class DialogHelper {

    /**
     * 显示删除确认对话框
     */
    public static void showDeleteConfirm(Context context, SQLiteDatabase db, long nid, String message,
            final ActionListener listener) {
        // One listener serves both buttons and tells them apart by the which argument.
        DialogInterface.OnClickListener listen = new DeleteConfirmListener(nid, db, listener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The caller's message becomes the title, and a fixed body asks the user to confirm the
        // deletion.
        builder.setTitle(message).setMessage("确定要执行删除操作吗？").setNegativeButton("取消", listen).setPositiveButton("删除", listen);
        builder.show();
    }

    /**
     * 显示退出帐号确认对话框
     */
    public static void showLogoutConfirm(final Context context, final String title, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // onClickListener gets both buttons, so it must check which to tell logout from cancel.
        builder.setTitle(title).setMessage("确定退出此帐号？").setNegativeButton("取消", onClickListener).setPositiveButton("退出", onClickListener);
        builder.show();
    }

    /**
     * 显示下载选择框
     */
    public static void showDownloadDialog(long taskId, String name, Context context, GlobalManager globalManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Entry order in R.array.dialog_downloading matters, because DownloadChoiceListener acts
        // only on the first entry.
        builder.setTitle(name).setItems(R.array.dialog_downloading, new DownloadChoiceListener(globalManager, taskId));
        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
