/*
 * Builds a map from each resolver's name to the media list its URI yields, querying the owning
 * MediaLoader once per resolver with the flags fixed at construction.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChildrenMapCallback implements Creator {

    public ChildrenMapCallback(MediaLoader owner, List list, boolean includeChildren, boolean forceRefresh) {
        this.owner = owner;
        mediaUriResolverList = list;
        this.includeChildren = includeChildren;
        this.forceRefresh = forceRefresh;

    }

    @Override
    public Object create(User user) {
        // A resolver whose query returns null gets no entry. If two resolvers share a name, the
        // later list overwrites the earlier one. An empty resolver list gives an empty map.
        Map map = new HashMap();
        for (MediaUriResolver j : mediaUriResolverList) {
            List list = owner.queryMedia(j.uri, includeChildren, forceRefresh);
            if (list != null) {
                map.put(j.name, list);
            }
        }

        return map;
    }

    private List<MediaUriResolver> mediaUriResolverList;
    boolean includeChildren;
    final MediaLoader owner;
    boolean forceRefresh;
}
