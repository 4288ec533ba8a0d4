/*
 * Shows a bottom bar for a category file list with download, share and delete buttons. A more
 * button opens a PopupWindow of extra actions: downloaded files, sort and refresh.
 * MoreButtonClickListener opens the popup through showMoreDialog. animateMoreDismiss starts the
 * exit animations, and their end goes through MenuAnimationListener and DismissMoreRunnable, which
 * dismisses the popup and nulls moreDialog. Buttons in both the bar and the popup are routed to
 * onClick, which maps them to action codes. The popup can only be built after setGloab has
 * supplied a GlobalManager that is not shut down.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

/**
 * 底部菜单栏
 * 下载，分享，删除，更多操作
 *
 */
public class CategoryBottomMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * Package-private so that MoreButtonClickListener can report the popup-open action code.
	 */
	ActionListener actionListener;

	private ViewGroup itemRoot;

	private Context context;
	
	/**
	 * MoreButtonClickListener marks this button selected when it opens the popup.
	 * animateMoreDismiss and dismissMoreDialog clear that state.
	 */
	TextWithDrawable moreButton;

	/**
	 * Set again each time showMoreDialog builds the popup. The close animations touch this and
	 * moreBg only while moreDialog is non-null.
	 */
	LinearLayout moreLayout;
	FrameLayout moreBg;
	/**
	 * Null until showMoreDialog succeeds, and null again after a dismissal.
	 * MoreButtonClickListener checks it to choose between opening and closing.
	 */
	public PopupWindow moreDialog;

	/**
	 * Both close animations share this one listener, so each animation end posts its own
	 * dismissal. The second post finds moreDialog already null and does nothing.
	 */
	AnimationEndListener animListener = new MenuAnimationListener(this);

	private GlobalManager globalManager;

	public CategoryBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.category_bottom_menu, this);
		this.context = context;
		itemRoot = (ViewGroup)findViewById(R.id.item_root);
		findViewById(R.id.btnDownload).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
		moreButton = (TextWithDrawable)findViewById(R.id.btnMoreOperation);
		moreButton.setOnClickListener(new MoreButtonClickListener(this));
	}

	public void setActionListener(ActionListener action) {
		actionListener = action;
	}
	/**
	 * A null argument leaves any manager set earlier in place.
	 */
	public void setGloab(GlobalManager global) {
		if(global!=null){
			globalManager = global;
		}
	}
	@Override
	public void onClick(View v) {
		// With no listener set, no tap has any effect here, including taps on popup entries and
		// the popup background.
		if(actionListener==null){
			return;
		}
		switch(v.getId()) {
			case R.id.btnShare:
				actionListener.actionPerformed(216334337);
				break;
			case R.id.btnDownload:
				actionListener.actionPerformed(216334338);
				break;
			case R.id.btnDelete:
				actionListener.actionPerformed(216334339);
				break;
			case R.id.btnDownloaded:
				//更多操作 -- 已下载的文件
				DownloadedListActivity.start(context);
				animateMoreDismiss();
				break;
			case R.id.btnSort:
				//更多操作 -- 排序
				actionListener.actionPerformed(406323207);
				break;
			case R.id.btnRefresh:
				//更多操作 --刷新
				actionListener.actionPerformed(406323208);
				animateMoreDismiss();
				break;
		}
		// Runs after every handled tap, including share, download and delete on the bar. Taps on
		// the popup background match no case and reach only this close.
		animateMoreDismiss();
	}
	/**
	 * 隐藏上传按钮
	 */
	public void hideUploadButton(){
		findViewById(R.id.btnUpload).setVisibility(View.GONE);
	}

	public void setItemEnabled(int index, boolean enabled) {
		if (index < itemRoot.getChildCount()) {
			itemRoot.getChildAt(index).setEnabled(enabled);
		}
	}

	public void setItemsEnabled(boolean enabled, Integer... indexs) {
		int len = itemRoot.getChildCount();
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

	public void setItemBg(int id) {
		itemRoot.setBackgroundResource(id);
	}

	/**
	 * 隐藏下载按钮
	 */
	public void hideDownloadButton() {
		CommonUtils.setVisibilityAll(View.GONE, findViewById(R.id.btnDownload));
	}
	
	/**
	 * Returns false without building the popup when no manager is set or the manager reports it is
	 * shut down; callers must not show moreDialog then.
	 */
	final boolean showMoreDialog(){
		if(globalManager == null || globalManager.isShutdown()){
			return false;
		}
		
		LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.filelist_menu_bottom_category_more, null);
        // The label shows the session's downloaded count read at build time, so it only updates
        // when the popup is rebuilt.
        TextWithDrawable btn = (TextWithDrawable)v.findViewById(R.id.btnDownloaded);
	 	btn.setText(context.getString(R.string.more_download_count, 
				globalManager.getSession().taskHelper.getDownloadedCount()));
	 	btn.setOnClickListener(this);
	 	v.findViewById(R.id.btnSort).setOnClickListener(this);
	 	moreLayout = (LinearLayout)v.findViewById(R.id.bottomLayout);
	 	moreBg = (FrameLayout)v.findViewById(R.id.bg);
	 	moreBg.setOnClickListener(this);
	 	v.findViewById(R.id.btnRefresh).setOnClickListener(this);
	 	// The popup is as tall as this bar's top y on screen, so it covers everything above the
	 	// bar. For example, a bar at y=1700 gives a popup 1700 pixels high.
	 	int[] l = new int[2];
		getLocationOnScreen(l);
	 	moreDialog = new PopupWindow(v, LayoutParams.MATCH_PARENT, l[1]);
	 	return true;
	}
	public PopupWindow getMoreDialog(){
		return moreDialog;
	}
	public void setMoreStatus(int status) {
		moreButton.setStatus(status);
	}
	/**
	 * Only starts the exit animations; the popup is dismissed later, when an animation end posts
	 * DismissMoreRunnable. With no popup, this only clears the button's selected state.
	 */
	public void animateMoreDismiss() {
		Animation a = CommonUtils.createSlideOutToBottom();
		a.setAnimationListener(animListener);
		if(moreDialog!=null){
			moreLayout.startAnimation(a);
		}
		a = CommonUtils.createFadeOutAnimation();
		a.setAnimationListener(animListener);
		if(moreDialog!=null){
			moreBg.startAnimation(a);
	 	}
		moreButton.setSelected(false);
	}
	/**
	 * Unlike animateMoreDismiss, this closes the popup at once with no animation and clears
	 * moreDialog in the same call.
	 */
	public void dismissMoreDialog(){
		//清除选中状态
		moreButton.setSelected(false);
		if(moreDialog != null) {
			moreDialog.dismiss();
			moreDialog = null;
		}
	}
	
}
