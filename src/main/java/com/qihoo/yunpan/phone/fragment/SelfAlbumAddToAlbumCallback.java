/*
 * Reports the progress and outcome of adding items to an album from the self album list. Every
 * callback except taskFailed first checks that the fragment is still added, because the task can
 * end after the fragment is detached. The result object is an android.util.Pair whose first
 * element is an ArrayList. Its size counts the items already added, and taskFinished compares that
 * count with the size of the list passed in.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SelfAlbumAddToAlbumCallback implements com.qihoo.yunpan.core.util.TaskCallback
{

    final SelfAlbumListFragment fragment;
    /**
     * The submitted list; its size is the total that the finished count is measured against.
     */
    final ArrayList items;

    SelfAlbumAddToAlbumCallback(SelfAlbumListFragment selfalbumlistfragment, ArrayList arraylist)
    {
        fragment = selfalbumlistfragment;
        items = arraylist;
    }

    /**
     * On cancel, albums are reloaded and a success toast is shown only if at least one item had
     * already been added.
     */
    public Object taskCanceled(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.dismissProgressDialog();
            android.util.Pair pair = (android.util.Pair)obj;
            int i = ((ArrayList)pair.first).size();
            if(i > 0)
            {
                SelfAlbumListFragment.loadAlbums(fragment, true);
                String message = fragment.getString(R.string.add_to_album_suc, new Object[] {
                    Integer.valueOf(i)
                });
                CommonUtils.showToast(fragment.getActivity(), message);
            }
        }
        return null;
    }

    public Object taskFailed(Object obj)
    {
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(fragment.getActivity(), message);
        fragment.dismissProgressDialog();
        return null;
    }

    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.dismissProgressDialog();
            SelfAlbumListFragment.loadAlbums(fragment, true);
            String message;
            // If items holds 10 and first holds 7, add_to_album_suc2 gets 7 and 3. If first holds
            // 10, add_to_album_suc gets 10.
            int i = ((ArrayList)((android.util.Pair)obj).first).size();
            int j = items.size();
            if(i == j)
                message = fragment.getString(R.string.add_to_album_suc, new Object[] {
                    Integer.valueOf(i)
                });
            else
                message = fragment.getString(R.string.add_to_album_suc2, new Object[] {
                    Integer.valueOf(i), Integer.valueOf(j - i)
                });
            CommonUtils.showToast(fragment.getActivity(), message);
        }
        return null;
    }

    /**
     * pair.first and pair.second are passed directly as the two format arguments of
     * add_to_album_progress. The activity must be an ActivityBase for the cast to work.
     */
    public Object taskProcessing(Object obj)
    {
        if(fragment.isAdded())
        {
            android.util.Pair pair = (android.util.Pair)obj;
            String message = fragment.getString(R.string.add_to_album_progress, new Object[] {
                pair.first, pair.second
            });
            ((ActivityBase)fragment.getActivity()).updateProgressDialogMessage(message);
        }
        return null;
    }
}
