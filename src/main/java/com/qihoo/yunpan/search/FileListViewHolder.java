/*
 * Holds one list row's views together with the position and nid the row shows now, and also acts
 * as an image loading listener. When an image finishes loading, it calls notifyNodeChanged on its
 * adapter, which it holds through a WeakReference so the holder does not keep the adapter alive.
 * getHolder and findHolderView walk up from a tapped child view to the row whose tag is a holder.
 */
package com.qihoo.yunpan.search;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
* viewholder that serves as global image load listener
*/
public class FileListViewHolder extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    public FileListViewHolder(FileListAdapter adapter) {
        adapterRef = new WeakReference<FileListAdapter> (adapter);
    }

    static final int CODE_ONE = 1;//第一种状态码
	static final int CODE_TWO = 2;//第二种状态码
	static final int CODE_THREE = 3;//第三种状态码

	public ImageView icon;
	public ImageView statusView;
	public TextView nameText;
	public TextView detailText;
	public TextView statusText;
	public ImageView checkView;
	public TextView transferText;
	public ProgressBar progressBar;
	public View rootView;
	public RelativeLayout itemLayout;

    public int position;

    public String nid;

    private WeakReference<FileListAdapter> adapterRef;

    /**
     * 由于按钮不是viewholder，但是会带有关联的status信息。这里提取status信息。
     *
     * @param v 视图
     */
	public static FileListViewHolder getHolder(View v) {
		View counter = v;
		// Checks the view and up to four ancestors, five views in all, and returns null if none of
		// them has a holder as its tag.
		for (int i = 0; i < 5; i++) {
			if (counter == null)
				break;
			Object tag = counter.getTag();
			if (tag instanceof FileListViewHolder) { // got it!
				return (FileListViewHolder) tag;
			}
			counter = (View) counter.getParent();
		}
		return null;
	}

    public static View findHolderView(View v){
        View counter = v;
        // The same walk as getHolder, but it returns the view that carries the tag instead of the
        // holder.
        for(int i = 0; i < 5; i++){
            if(counter == null)
                break;
            Object tag = counter.getTag();
            if(tag instanceof FileListViewHolder)
                return counter;  //got it!
            counter = (View)counter.getParent();
        }
        return null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        FileListAdapter adapter = adapterRef.get();
        // If the adapter has already been collected, the callback does nothing.
        if(adapter != null)
            adapter.notifyNodeChanged(position, nid);
    }
}
