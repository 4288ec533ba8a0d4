/*
 * A bottom-anchored popup with a title and a confirm button. The constructor inflates the layout
 * and builds the PopupWindow once. show sets the title, the callback index and the button label,
 * then displays the window at the bottom-left of the anchor's window. setSelectedCount rewrites
 * the button text and enables the button only for positive counts. A click goes through
 * BottomPopupClickListener, which reads the listener and position fields at that moment and calls
 * onSelect with the stored index.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

public class AlbumBottomPopup {
	private View contentView;
	private PopupWindow popupWindow;
	private TextView selectToView;
	private TextWithDrawable confirmButton;
	private Context context;
	private String selectTitle;
	private String label;
	private int selectedCount;

	/**
	 * 点击回调的索引值
	 */
	int position;
	/**
	 * 选中时的回调接口
	 */
	OnSelectListener listener;

	/**
	 * Writes straight to the view, which exists because the constructor inflates the layout before
	 * any caller can reach this.
	 */
	public void setSelectTitle(String selectTitle) {
		this.selectTitle = selectTitle;
		selectToView.setText(this.selectTitle);
	}

	public AlbumBottomPopup(Context context) {
		initView(context);
	}

	private void initView(final Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = mInflater.inflate(R.layout.album_bottom_pop, null);
		selectToView = (TextView)contentView.findViewById(R.id.select_to);
		confirmButton = (TextWithDrawable)contentView
				.findViewById(R.id.btn_album_bottom);
		// Stays disabled until setSelectedCount receives a count above zero.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new BottomPopupClickListener(this));

		// initView is private and runs only from the constructor, so the field is still null here
		// and the window is built exactly once.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.bottom_popup_anim);
		}
	}

	/**
	 * 设置底部文本
	 * 
	 * @param view
	 * @param selectTitle
	 *            标题文本
	 * @param label
	 *            按钮文本
	 * @param position
	 *            回调的编号
	 */
	public void show(View view, String selectTitle, String label, int position) {
		setSelectTitle(selectTitle);
		setPosition(position);
		// setLabel runs after position is stored and rebuilds the text with whatever count is
		// current, so a count set earlier still shows: label "Move" with count 3 gives "Move (3)".
		setLabel(label);

		if (popupWindow != null) {
			// Anchored on the view argument, whose window supplies the token.
			popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	}

	public void showAt(View view) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	}

	public boolean isShowing() {
		if (popupWindow != null) {
			return popupWindow.isShowing();
		}
		return false;
	}

	public void dismiss() {
		if (popupWindow != null) {
			// The dismissal itself is delegated to CommonUtils, which also receives the stored
			// context.
			CommonUtils.dismissPopupSafely(this.popupWindow, this.context);
		}
	}

	public void setLabel(String label) {
		this.label = label;
		confirmButton.setText(buildButtonText());
	}

	/**
	 * Text and enabled state change together; a count of zero or below shows the bare label and
	 * disables the button.
	 */
	public void setSelectedCount(int count) {
		this.selectedCount = count;
		confirmButton.setText(buildButtonText());

		if (selectedCount > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Adds the count in parentheses only when it is positive: label "Upload" with 0 gives
	 * "Upload", with 12 gives "Upload (12)". A null label with a positive count becomes "null
	 * (12)" through string concatenation.
	 */
	private String buildButtonText() {
		String text = label;
		int selectedCount = this.selectedCount;
		if (selectedCount > 0) {
			return text + " (" + selectedCount + ")";
		} else {
			return text;
		}
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}
}
