/*
 * Shows a multi-select top bar with a selection count, an exit button and a checked button, whose
 * taps become action codes for an ActionListener. showMenu and hideMenu slide the bar in and out.
 * MultiTopShowListener and MultiTopHideListener set its visibility around those animations.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * 多选模式顶部菜单栏
 */
public class MultiTopMenu extends RelativeLayout implements View.OnClickListener{
	Button checkedButton;
	TextView countText;
	private ActionListener actionListener;

	/**
	 * This constructor and the AttributeSet one leave the listener unset. setActionListener must
	 * be called before any tap, because onClick calls the listener without a null check.
	 */
	public MultiTopMenu(Context context) {
		super(context);
		initViews();
	}

	public MultiTopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MultiTopMenu(Context context, ActionListener actionListener) {
		super(context);
		this.actionListener = actionListener;
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.multi_top_menu, this);
		countText = (TextView)findViewById(R.id.textCount);
		findViewById(R.id.btnExitMuliti).setOnClickListener(this);
		checkedButton = (Button)findViewById(R.id.btnChecked);
		checkedButton.setOnClickListener(this);
	}
	public void setCheckedButtonVisibility(int visibility){
		checkedButton.setVisibility(visibility);
	}
	/**
	 * Acts on the same view as checkedButton. false gives INVISIBLE, which keeps the button's
	 * space.
	 */
	public void setRightButtonVisible(boolean isText){
		int visibility = (isText ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.btnChecked).setVisibility(visibility);
	}
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
	public void setCountText(String count){
		countText.setText(count);
	}
	public void setButtonText(int strId){
		checkedButton.setText(strId);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExitMuliti:
			actionListener.actionPerformed(406323215);
			break;
		case R.id.btnChecked:
			actionListener.actionPerformed(406323216);
			break;
		default:
			break;
		}
	}
	/**
	 * The bar stays visible while it slides up and becomes INVISIBLE only when the animation ends.
	 */
	public void hideMenu() {
		CommonUtils.startSlideUpOutAnimation(this, new MultiTopHideListener(this));
	}
	public void showMenu() {
		// Made visible before the slide-down so that the animation is drawn.
		setVisibility(View.VISIBLE);
		CommonUtils.startSlideDownAnimation(this, new MultiTopShowListener(this));
	}


}
