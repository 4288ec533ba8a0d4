/*
 * Fills the fragment's recent-albums area from a loaded friend chat list. Each chat entry is
 * resolved to an album cached in GlobalManager, at most three albums are kept, and the area's
 * height is sized to fit them.
 */
package com.qihoo.yunpan.phone.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class AllFriendsLoadCallback implements SimpleTaskCallback {

  AllFriendsLoadCallback(AllFriendsFragment fragment){
    this.fragment = fragment;
  }

  final AllFriendsFragment fragment;

  @Override
  public Object taskFinished(Object data) {
    // The load finishes asynchronously, so the fragment may already be detached; its views are
    // touched only while it is added.
    if (fragment.isAdded()) {
      ArrayList<ChatInfo> list = (ArrayList<ChatInfo>) data;
      ArrayList<AlbumBase> albumBases = new ArrayList<AlbumBase>();
      int Next = 0;
      // The key is the owner id, or the share key when the owner id is empty. Entries with no
      // cached album are skipped and do not count toward the limit.
      for (ChatInfo albumInfo2 : list) {
        String id = albumInfo2.ownerId;
        // 没有用户id时使用分享key
        if (TextUtils.isEmpty(id)) {
          id = albumInfo2.shareKey;
        }
        AlbumBase albumBase = GlobalManager.getInstance().getAlbum(id);
        if (albumBase != null) {
          albumBases.add(albumBase);
          Next++;
          // The counter is checked after each add, so the loop stops once three albums are
          // collected.
          if (Next > 2) {
            break;
          }
        }
      }

      if (albumBases.size() > 0) {
        CommonUtils.setVisibilityIfChanged(fragment.recentLayout, View.VISIBLE);
        ViewGroup.LayoutParams params = fragment.recentLayout.getLayoutParams();
        // The height is a 33dp header plus 60dp per album, converted to pixels; for example, three
        // albums at density 2.0 give (33 + 180) * 2 = 426 px. An empty result leaves the layout's
        // visibility and height unchanged.
        params.height = (int) ((33 + albumBases.size() * 60) * AppConfig.screenDensity);

        fragment.recentLayout.setLayoutParams(params);
      }

      // Runs even when nothing matched, so the adapter then receives an empty list.
      fragment.recentAdapter.setData(albumBases);
    }

    return null;
  }

  @Override
  public Object taskFailed(Object data) {
    if (!fragment.isAdded()) {
    }
    return null;
  }
}
