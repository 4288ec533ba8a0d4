/*
 * Top bar of the gallery with a name line and a position counter. Its back button sends action
 * 412876805 to the listener given at construction, which GalleryFragment handles by finishing with
 * the current node as its result.
 */
package com.qihoo.yunpan.gallery;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpannew.R;

public class GalleryTopMenu extends RelativeLayout implements View.OnClickListener {
	private ActionListener actionListener;
	TextView nameView;
	TextView countView;

	public GalleryTopMenu(Context context, ActionListener listener) {
		super(context);
		inflate(context, R.layout.gallery_top_menu, this);

		actionListener = listener;

		nameView = (TextView) findViewById(R.id.textName);
		countView = (TextView) findViewById(R.id.textCount);

		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	/**
	 * Callers pass position over total, for example 3/10.
	 */
	public void setCountText(String countText) {
		countView.setText(countText);
	}

	public void setNameText(String nameText) {
		nameView.setText(nameText);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, so other ids never arrive here.
		switch (v.getId()) {
		case R.id.btnBack:
			actionListener.actionPerformed(412876805);
			break;
		}
	}
}
