/*
 * Decodes a thumbnail Bitmap for a FileNode at the target size for its type. First it makes sure
 * the cached ".jpg" exists, downloading it if needed with the same naming as
 * MediaFileItem.prepareFile. For type 1 it tries the thumbnail embedded in the file's EXIF data,
 * rotated to the EXIF orientation. If that gives nothing, it decodes the cached file itself.
 */
package com.fenredex.api.c.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.data.ThumbnailTask;
import com.fenredex.api.exif.ExifReader;
import com.fenredex.api.log.Logger;
import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.BitmapDecoder;
import com.fenredex.api.ui.decode.BitmapRotator;
import com.fenredex.api.ui.decode.DecodeCallback;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbnailDecodeTask extends ThumbnailTask {
	private ViewProvider provider;
	private FileNode fileNode;

	private String path;

	ThumbnailDecodeTask(ViewProvider context, MediaPath path, int type, FileNode item) {
		super(context, path, type, MediaItemBase.getTargetSize(type));
		this.provider = context;
		this.fileNode = item;
	}

	@Override
	public Bitmap decode(DecodeCallback callback, int type) {
		// Keep the resolved path in the field so that the log messages below can report it.
		path = resolveThumbnailPath(callback, type);
		if (path == null) return null;

		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		int targetSize = MediaItemBase.getTargetSize(type);
		int degree = 0;
		if (type == 1) {
			// Prefer the thumbnail embedded in the EXIF data
			ExifReader exif = new ExifReader();
			byte[] buffer = null;
			try {
				exif.readExif(path);
				buffer = exif.getThumbnail();
				Integer r = exif.getTagIntValue(ExifReader.TAG_ORIENTATION);
				if (null != r) {
					// Convert the EXIF orientation code to degrees. The value stays 0 when the tag
					// is absent.
					degree = ExifReader.toDegrees(r.shortValue());
				}
			} catch (FileNotFoundException e) {
				Logger.d("YunpanMediaItem", "failed to find file to read thumbnail: " + path);
			} catch (IOException e) {
				Logger.d("YunpanMediaItem", "failed to get thumbnail from: " + path);
			}

			if (null != buffer) {
				bitmap = BitmapDecoder.decodeBitmap(callback, buffer, options, targetSize);
				if (null != bitmap) {
					bitmap = BitmapRotator.rotateBitmap(bitmap, degree, true);

					return bitmap;
				}
			}
		}

		// Fallback for every type. The rotation is 0 unless the type 1 EXIF read found an
		// orientation but the embedded thumbnail was missing or could not be decoded.
		bitmap = BitmapDecoder.decodeThumbnail(callback, path, options, targetSize, type);
		if (null != bitmap) {
			bitmap = BitmapRotator.rotateBitmap(bitmap, degree, true);
		}

		return bitmap;
	}

	private String resolveThumbnailPath(DecodeCallback callback, int type) {

		String url = ImageHelper.buildThumbUrl(this.fileNode, type);
		File file = ImageHelper.getCacheFile(ImageHelper.toCacheKey(url));

		String imagePath = null;
		File imgFile = new File(file.getPath() + ".jpg");
		// A missing or empty ".jpg" triggers a download into the cache file, followed by a copy. A
		// failed copy throws ApiException instead of returning null.
		if (!imgFile.exists() || imgFile.length() == 0) {
			callback.setMode(2);
			ImageHelper.downloadToFileCancelable(url, file, provider.getContext(),false, callback);
			if (!FileUtils.copyFile(file, imgFile)) {
				throw new ApiException("copy error");
			}
			if (file.exists()) {
				file.delete();
			}
			imagePath = imgFile.getAbsolutePath();
		} else {
			imagePath = imgFile.getAbsolutePath();
		}

		return imagePath;
	}
}
