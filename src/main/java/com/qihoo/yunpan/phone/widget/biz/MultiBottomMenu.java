/*
 * Shows a multi-select bottom bar with delete, download and share buttons and a more button whose
 * popup offers move, rename and move to safe box. MultiMoreClickListener shows the popup built by
 * buildMoreDialog. dismissMore hides the popup content and starts exit animations. Their end
 * passes through MultiMenuAnimationListener and two posted runnables, which dismiss the popup and
 * null moreDialog. Every button goes through onClick, which sends an action code to the listener
 * given at construction.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

/**
 * 多选底部菜单栏
 * 删除，下载，分享，更多操作（移动,更名,移入保险箱）
 *
 */
public class MultiBottomMenu extends LinearLayout implements View.OnClickListener {

	private ActionListener actionListener;

	private Context context;

	AnimationEndListener animListener = new MultiMenuAnimationListener(this);
	
	TextWithDrawable moreButton;
	
	public PopupWindow moreDialog;

	LinearLayout moreLayout;
	FrameLayout moreBg;

	/**
	 * actionListener must be non-null, because onClick calls it without a check.
	 */
	public MultiBottomMenu(Context context, ActionListener actionListener) {
		super(context);
		inflate(context, R.layout.multi_bottom_category_menu, this);
		this.actionListener = actionListener;
		this.context = context;
		findViewById(R.id.btnDelete).setOnClickListener(this);
		findViewById(R.id.btnDownload).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);

		moreButton = (TextWithDrawable) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(new MultiMoreClickListener(this));
	}

	/**
	 * Builds a new view and a new window on every call. The popup's height is this bar's top y on
	 * screen, so it covers the area above the bar.
	 */
	final void buildMoreDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.multi_bottom_more, null);
		v.findViewById(R.id.btnMove).setOnClickListener(this);
		v.findViewById(R.id.btnRename).setOnClickListener(this);
		v.findViewById(R.id.btnMove2SafeBox).setOnClickListener(this);

		moreLayout = (LinearLayout) v.findViewById(R.id.bottomLayout);

		moreBg = (FrameLayout) v.findViewById(R.id.bg);
		moreBg.setOnClickListener(this);

		int[] l = new int[2];
		getLocationOnScreen(l);
		moreDialog = new PopupWindow(v, LayoutParams.MATCH_PARENT, l[1]);
	}

	public PopupWindow getMoreDialog() {
		return moreDialog;
	}

	public void dismissMore() {
		Animation a = CommonUtils.createSlideOutToBottom();
		a.setAnimationListener(animListener);
		if (moreDialog != null) {
			// The content and background are hidden before their exit animations start. The window
			// itself stays until the posted dismissal runs.
			CommonUtils.setVisibilityAll(GONE, moreLayout);
			moreLayout.startAnimation(a);
		}
		a = CommonUtils.createFadeOutAnimation();
		a.setAnimationListener(animListener);
		if (moreDialog != null) {
			CommonUtils.setVisibilityAll(GONE, moreBg);
			moreBg.startAnimation(a);
		}

		moreButton.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnShare:
			actionListener.actionPerformed(406323212);
			break;
		case R.id.btnDownload:
			actionListener.actionPerformed(406323210);
			break;
		case R.id.btnDelete:
			actionListener.actionPerformed(406323211);
			break;
		case R.id.btnMove:
			actionListener.actionPerformed(406323213);
			break;
		case R.id.btnRename:
			actionListener.actionPerformed(406323214);
			break;
		case R.id.btnMove2SafeBox:
			actionListener.actionPerformed(406323219);
			break;
		}
		// Every tap ends by closing the popup, including taps on the popup background, which match
		// no case. With no popup, this only clears the more button's selection.
		dismissMore();
	}

}
