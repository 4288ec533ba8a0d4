/*
 * Handles a tap on a list item in an article dialog by comparing the item's text with the
 * localized copy_article string. Only on a match is the action handler called, with the fixed
 * action code and the article key.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.friendscircle.widget.ArticleListAdapter;
import com.qihoo.yunpannew.R;

final class CopyArticleItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleListAdapter adapter;
	final Context context;
	final ActionListener actionHandler;
	final String articleKey;
	final Dialog dialog;

	CopyArticleItemClickListener(ArticleListAdapter adapter, Context context, ActionListener actionHandler, 
			String articleKey, Dialog dialog) {
		this.adapter = adapter;
		this.context = context;
		this.actionHandler = actionHandler;
		this.articleKey = articleKey;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be Strings for this cast, and a null item would fail at equals.
		String text = (String) adapter.getItem(position);
		if (text.equals(context.getString(R.string.copy_article))) {
			actionHandler.actionPerformed(0x12c00009, articleKey);
		}
		// Runs for every item, matching or not, so any tap closes the dialog.
		dialog.dismiss();
	}
}
