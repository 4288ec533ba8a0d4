package com.qihoo.yunpan.core.beans.upload;

import android.provider.MediaStore;

/**
 * One local media folder (a media-store bucket): its id (uri, artist), its name (name, album,
 * displayName), the number of items (duration), its folder path (extension) and up to four item
 * ids for the preview thumbnails (-1 where there is none).
 */
public class MediaUriResolver {

    public String uri;
    public String name;
    public String artist;
    public String album;
    public String displayName;
    public String extension;
    public int duration;
    public int firstThumbId = -1;
    public int secondThumbId = -1;
    public int thirdThumbId = -1;
    public int otherThumbId = -1;

    /** Media-store address of the index-th preview picture (0..3). */
    public String thumbnailUri(int index) {
        // Any index other than 0 to 2, negatives included, gives the fourth id.
        int id;
        switch (index) {
            case 0:
                id = firstThumbId;
                break;
            case 1:
                id = secondThumbId;
                break;
            case 2:
                id = thirdThumbId;
                break;
            default:
                id = otherThumbId;
                break;
        }
        // An id left at -1 still yields an address, one ending in "/-1".
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id;
    }
}
