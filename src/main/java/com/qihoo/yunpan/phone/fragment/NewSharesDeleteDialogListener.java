/*
 * Dialog click listener bound to one record id. When the clicked id equals R.id.delete_record, it
 * asks the album manager to delete that record and reports through a NewSharesDeleteCallback; any
 * other id does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.qihoo.yunpannew.R;

class NewSharesDeleteDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final String recordId;
    final NewSharesFragment fragment;

    NewSharesDeleteDialogListener(NewSharesFragment newsharesfragment, String s)
    {
        fragment = newsharesfragment;
        recordId = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
        case R.id.delete_record:
            {
                NewSharesDeleteCallback callback = new NewSharesDeleteCallback(this);
                fragment.manager.getAlbumManager().deleteRecord(callback, recordId);
                break;
            }
        default:
            break;
        }
    }
}
