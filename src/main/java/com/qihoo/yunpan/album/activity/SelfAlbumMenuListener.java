/*
 * Maps selected menu ids onto the activity's album actions: export, add photos, delete, and two
 * downloads that differ only in the boolean passed. Unknown ids are ignored.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.view.OnSelectListener;

class SelfAlbumMenuListener implements OnSelectListener {
    final SelfAlbumNodeActivity activity;

    SelfAlbumMenuListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int id) {
        switch (id) {
            case 308019201:
                activity.exportSelected();
                break;
            case 308019202:
                activity.addPhotos();
                break;
            case 308019203:
                activity.deleteSelected();
                break;
            // Ids 308019204 and 308019207 both download the selection, passing false and true
            // respectively.
            case 308019204:
                activity.downloadSelection(false);
                break;
            case 308019207:
                activity.downloadSelection(true);
                break;
            default:
                break;
        }
    }
}
