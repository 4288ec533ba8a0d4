/*
 * GL view holding two text tab buttons side by side; at start the left one is drawn pressed and
 * the right one normal. Each button's click listener swaps the pressed background between them and
 * forwards the click to a matching view in the owner's list view. onLayout centres the pair so
 * that they meet at the view's horizontal middle.
 */
package com.qihoo.yunpan.album.fragment;

import android.content.Context;

import com.fenredex.api.ui.GLTextButton;
import com.fenredex.api.ui.GLView;
import com.fenredex.api.util.GLUtil;
import com.qihoo.yunpannew.R;

class TabButtonsLayout extends GLView {

	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 30;

	final PhotoTimeLineFragmentEx owner;
	/**
	 * Kept for the click listeners, which pass it when they redraw the tab backgrounds.
	 */
	Context context;
	GLTextButton leftTab;
	GLTextButton rightTab;

	public TabButtonsLayout(PhotoTimeLineFragmentEx owner, Context context) {
		this.owner = owner;
		this.context = context;
		leftTab = new GLTextButton();
		leftTab.setTextColor(owner.getResources().getColor(R.color.text_color_primary));
		leftTab.setTextSize(owner.getResources().getDimensionPixelSize(R.dimen.file_list_title_text_size));
		leftTab.setAlignment(4);
		leftTab.setBackground(this.context, R.drawable.delog_btn_pressed, true);
		leftTab.setText("");
		leftTab.setOnClickListener(new LeftTabClickListener(this, owner));
		rightTab = new GLTextButton();
		rightTab.setTextColor(owner.getResources().getColor(R.color.text_color_primary));
		rightTab.setTextSize(owner.getResources().getDimensionPixelSize(R.dimen.file_list_title_text_size));
		rightTab.setAlignment(4);
		rightTab.setBackground(this.context, R.drawable.delog_btn_normal, true);
		rightTab.setText("");
		rightTab.setOnClickListener(new RightTabClickListener(this, owner));
		addComponent(leftTab);
		addComponent(rightTab);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Both buttons are 100 by 30 dp and vertically centred. For example, at 2x density a view
		// 720 px wide and 200 px tall gives 200 by 60 px buttons, the left at x 160 to 360 and the
		// right at 360 to 560, both at y 70 to 130.
		int tw = GLUtil.dpToPx(BUTTON_WIDTH);
		int th = GLUtil.dpToPx(BUTTON_HEIGHT);
		int xx = getWidth() / 2;
		int yy = (getHeight() - th) / 2;
		leftTab.layout(xx - tw, yy, xx, yy + th);
		rightTab.layout(xx, yy, xx + tw, yy + th);
	}

}
