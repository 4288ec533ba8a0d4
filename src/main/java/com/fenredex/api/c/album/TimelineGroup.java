/*
 * Keeps a list of items for a set of PhotoItems, plus a map from photo id to item. updateItems
 * rebuilds both, then bumps dataVersion. For each id it reuses the item already made, or creates a
 * LocalPhotoItem under a child path named by the id. LocalPhotoItem decodes thumbnails straight
 * from the photo's file path.
 */
package com.fenredex.api.c.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.BitmapDecoder;
import com.fenredex.api.ui.decode.DecodeCallback;
import com.fenredex.api.ui.decode.DecodeTask;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One section of local photos (one day or bucket) in the upload picker; items are keyed by the
 * photo's media id so they keep their path and version across refreshes.
 */
public class TimelineGroup extends MediaGroup {
    private final ArrayList<MediaItemBase> items = new ArrayList<MediaItemBase>();
    private final HashMap<Integer, MediaItemBase> itemsById = new HashMap<Integer, MediaItemBase>();

    public TimelineGroup(MediaPath path, long version, ViewProvider context, ArrayList<PhotoItem> photos) {
        super(path, version);
        updateItems(photos);
    }

    public void updateItems(ArrayList<PhotoItem> photos) {
        // Copied before clearing, so items from the last update can still be found; ids missing
        // from the new list are dropped. A reused item keeps the PhotoItem it was first built
        // with.
        HashMap<Integer, MediaItemBase> old = new HashMap<Integer, MediaItemBase>(itemsById);
        items.clear();
        itemsById.clear();
        for (PhotoItem photo : photos) {
            MediaItemBase item = old.get(photo.id);
            if (item == null) {
                item = new LocalPhotoItem(path.getChild(String.valueOf(photo.id)), photo);
            }
            items.add(item);
            itemsById.put(photo.id, item);
        }
        // Bumped on every update, even one with the same photos, so a loader's next refresh
        // reports a change.
        dataVersion = nextVersion();
    }

    public MediaItemBase findItem(PhotoItem photo) {
        return itemsById.get(photo.id);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public ArrayList<MediaItemBase> getRange(int start, int count) {
        ArrayList<MediaItemBase> range = new ArrayList<MediaItemBase>();
        // Stops at the end of the list or after count items. With 5 items, start 3 and count 10
        // yield items 3 and 4; a start past the end gives an empty list.
        for (int i = start; i < items.size() && i - start < count; i++) {
            range.add(items.get(i));
        }
        return range;
    }

    @Override
    public MediaItemBase getItem(int index) {
        return items.get(index);
    }

    /** A photo on the phone, decoded from its file. */
    private static final class LocalPhotoItem extends MediaItemBase {
        private final PhotoItem photo;

        LocalPhotoItem(MediaPath path, PhotoItem photo) {
            super(path, nextVersion());
            this.photo = photo;
        }

        @Override
        public DecodeTask<Bitmap> loadThumbnail(final int type) {
            return new DecodeTask<Bitmap>() {
                @Override
                public Bitmap load(DecodeCallback callback) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 takes two bytes a pixel and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    return BitmapDecoder.decodeThumbnail(callback, photo.path, options, getTargetSize(type), type);
                }
            };
        }

        @Override
        public String getMimeType() {
            return photo.mimeType;
        }
    }
}
