package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;

/**
 * Callback for a tapped local album; ItemClickListener is the same callback under its older name.
 */
public interface AlbumItemClickListener {
    void onItemClick(MediaUriResolver album);
}
