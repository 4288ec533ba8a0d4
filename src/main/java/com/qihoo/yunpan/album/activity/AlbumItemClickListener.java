/*
 * Opens the photo screen for a clicked album row, taking the row's node from the view holder
 * stored as the clicked view's tag and passing the fragment's album with the node's nid and name.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumViewHolder;
import com.qihoo.yunpan.core.beans.CategorizedNode;

class AlbumItemClickListener implements View.OnClickListener {

	final PanAlbumListFragment fragment;

	AlbumItemClickListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		AlbumViewHolder holder = (AlbumViewHolder) v.getTag();
		CategorizedNode node = holder.album;
		// Rows with no node bound to the holder are ignored.
		if (node != null) {
			PanPhotoActivity.start(fragment.getActivity(), fragment.album, node.nid, node.name);
		}
	}
}
