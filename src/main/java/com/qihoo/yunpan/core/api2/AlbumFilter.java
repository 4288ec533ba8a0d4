package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AlbumFilter {

    public static ArrayList<AlbumInfo> filterAlbums(JSONArray paramJSONArray,
                                                    boolean paramBoolean) throws JSONException {
        ArrayList<AlbumInfo> arrayList = GroupParser.parseAlbums(paramJSONArray);
        ArrayList<AlbumInfo> localArrayList = new ArrayList<AlbumInfo>();
        for (AlbumInfo localAlbumInfo : arrayList) {
            // Keeps albums whose (special, auto-upload or device album) and pinned test equals the
            // flag; false keeps every other album.
            if (((localAlbumInfo.isSpecial() || localAlbumInfo.isAutoUpload() || localAlbumInfo.isDeviceAlbum())
                    && localAlbumInfo.pinned) == paramBoolean)
                localArrayList.add(localAlbumInfo);
        }
        return localArrayList;
    }
}
