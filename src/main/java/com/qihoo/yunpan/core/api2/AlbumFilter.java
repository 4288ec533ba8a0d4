/*
 * Splits a parsed JSON album list by a flag: it keeps either the pinned special, auto-upload or
 * device albums, or every other album.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AlbumFilter {

    public static ArrayList<AlbumInfo> filterAlbums(JSONArray items,
                                                    boolean pinnedSpecial) throws JSONException {
        ArrayList<AlbumInfo> albums = GroupParser.parseAlbums(items);
        ArrayList<AlbumInfo> filtered = new ArrayList<AlbumInfo>();
        for (AlbumInfo album : albums) {
            // The test result is compared with the flag. A pinned special album gives true, so it
            // is kept only when pinnedSpecial is true. An unpinned special album or an ordinary
            // album gives false, so it is kept only when pinnedSpecial is false.
            if (((album.isSpecial() || album.isAutoUpload() || album.isDeviceAlbum())
                    && album.pinned) == pinnedSpecial)
                filtered.add(album);
        }
        return filtered;
    }
}
