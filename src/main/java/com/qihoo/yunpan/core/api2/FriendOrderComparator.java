/*
 * Orders AlbumInfo items by ascending size, then by descending imageHeight, then by descending
 * imageWidth.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;

import java.util.Comparator;

final class FriendOrderComparator implements Comparator {
	final NearAlbumTask owner;

	FriendOrderComparator(NearAlbumTask owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object left, Object right) {
		return compareItems((AlbumInfo) left, (AlbumInfo) right);
	}

	public int compareItems(AlbumInfo left, AlbumInfo right) {
		if (left.size != right.size) {
			return (int) (left.size - right.size);
		}
		if (left.imageHeight != right.imageHeight) {
			// Heights 100 and 200 give (100 - 200) * -1 = 100, so the taller item sorts first.
			return (left.imageHeight - right.imageHeight) * -1;
		}
		return (left.imageWidth - right.imageWidth) * -1;
	}
}
