/*
 * Builds an album's date-grouped photo view on demand: create asks the owning MediaLoader for
 * photos using the two flags fixed at construction and wraps the resulting list in a
 * DateGroupBuilder.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;

import java.util.ArrayList;

class AlbumListCallback implements Creator {

    public AlbumListCallback(MediaLoader owner, boolean includeChildren, boolean forceRefresh) {
        this.owner = owner;
        this.includeChildren = includeChildren;
        this.forceRefresh = forceRefresh;

    }

    @Override
    public Object create(User user) {
        // The user argument is ignored, so the flags alone decide what the query returns.
        ArrayList<PhotoItem> list = owner.queryPhotos(includeChildren, forceRefresh);
        return new DateGroupBuilder(list);
    }

    boolean includeChildren;
    final MediaLoader owner;
    boolean forceRefresh;
}
