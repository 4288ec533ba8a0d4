/*
 * Dialog button listener that dismisses the dialog and then calls the fragment's
 * folderCallback.onConfirm. It dismisses for every button, and skips the confirm call when no
 * callback is set.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

class SelectCategoryFolderDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final SelectCategroyFolderFragment fragment;

    SelectCategoryFolderDialogListener(SelectCategroyFolderFragment selectcategroyfolderfragment)
    {
        fragment = selectcategroyfolderfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        if(fragment.folderCallback != null)
            fragment.folderCallback.onConfirm();
    }
}
