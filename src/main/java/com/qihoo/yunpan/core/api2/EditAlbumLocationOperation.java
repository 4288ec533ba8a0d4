/*
 * Posts an album's new longitude and latitude to the photo API's Xiangce.edit method and returns
 * null. The album's xid goes in a separate parameter array.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class EditAlbumLocationOperation implements Creator {
    private AlbumInfo album;
    private double longitude;
    private double latitude;

    public EditAlbumLocationOperation(AlbumInfo album, double longitude,
            double latitude) {
        this.album = album;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public Object create(User user) {
        // Double.toString formats each coordinate, so 116.4 becomes "116.4", while very small
        // values use exponent form, such as "1.0E-4".
        String[] arrayOfString = CommonUtils.asArray(new String[]{
                "longitude", Double.toString(longitude), "latitude",
                Double.toString(latitude)});
        PhotoApiBase.callPhotoApiPost(
                user,
                "Xiangce.edit",
                CommonUtils.asArray(new String[]{"xid", album.albumId}),
                arrayOfString);
        return null;
    }

}
