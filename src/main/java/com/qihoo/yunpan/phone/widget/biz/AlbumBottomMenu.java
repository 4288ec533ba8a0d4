/*
 * Shows a bottom bar of upload, download, share and delete buttons inflated from a layout. Each
 * tap becomes a numeric action code passed to the single registered ActionListener. The enable and
 * background helpers work on the children of the item_root container by their position. The
 * listener can be set at any time after construction, and taps do nothing until it is set.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

public class AlbumBottomMenu extends LinearLayout implements View.OnClickListener {

	private ActionListener actionListener;

    /**
     * Children are addressed by position in the layout, not by button id. Index 0 is the first
     * child of this container.
     */
    private ViewGroup itemRoot;

    public AlbumBottomMenu(Context context) {
        this(context, null);
    }

    public AlbumBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.album_bottom_menu, this);
        itemRoot = (ViewGroup)findViewById(R.id.item_root);
        findViewById(R.id.btnUpload).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
    }

    public void setActionListener(ActionListener action){
        actionListener = action;
    }

    @Override
    public void onClick(View v) {
    	// Taps that come before setActionListener are dropped quietly.
    	if(actionListener==null){
    		return;
    	}
        switch(v.getId()) {
            case R.id.btnUpload:
                actionListener.actionPerformed(190054401);
                break;
            case R.id.btnDownload:
                actionListener.actionPerformed(190054402);
                break;
            case R.id.btnShare:
                actionListener.actionPerformed(190054403);
                break;
            case R.id.btnDelete:
                actionListener.actionPerformed(190054404);
                break;
        }
    }
    /**
     * 隐藏上传按钮
     */
    public void hideUploadButton(){
    	findViewById(R.id.btnUpload).setVisibility(View.GONE);
    }
    /**
     * An index at or beyond the child count is ignored, so a layout with fewer items needs no
     * special case. For example, index 4 with four children changes nothing.
     */
    public void setItemEnabled(int index, boolean enabled) {
        if (index < itemRoot.getChildCount()) {
            itemRoot.getChildAt(index).setEnabled(enabled);
        }
    }

    public void setItemsEnabled(boolean enabled, Integer... indexs) {
        int len = itemRoot.getChildCount();
        // Each index is unboxed and checked on its own, so one index that is out of range does not
        // stop the others.
        for (int i : indexs) {
            if (i < len) {
                itemRoot.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    public void setEnableAllItem(boolean enabled) {
        int len = itemRoot.getChildCount();
        for (int i = 0; i < len; i++) {
            itemRoot.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * The drawable is applied to the item container as a whole, not to each item.
     */
    public void setItemBg(int id) {
        itemRoot.setBackgroundResource(id);
    }
	/**
	 * 隐藏下载按钮
	 */
	public void hideDownloadButton() {
		CommonUtils.setVisibilityAll(View.GONE, findViewById(R.id.btnDownload));
	}
}
