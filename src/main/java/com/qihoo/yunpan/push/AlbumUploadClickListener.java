/*
 * Click handler that MessageListAdapter puts on the button of category 204 rows; it keeps that
 * row's album and, on click, passes it to the adapter's openAlbum.
 */
package com.qihoo.yunpan.push;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.album.model.AlbumInfo;

class AlbumUploadClickListener implements OnClickListener {
   final MessageListAdapter adapter;
   final AlbumInfo album;

   AlbumUploadClickListener(MessageListAdapter adapter, AlbumInfo album) {
      this.adapter = adapter;
      this.album = album;
   }
   
   @Override
   public void onClick(View v) {
      adapter.openAlbum(album);
   }
}
