/*
 * Bitmap helpers for local images. decodeSampled loads a file downsampled by a power of two toward
 * a target size, getExifRotation and rotateBitmap turn it upright, and loadRotatedBitmap chains
 * the three. compressImage decodes an image and passes it to saveJpeg, which writes a quality-80
 * JPEG; overlayResources draws one drawable resource over another. Failures are caught and logged,
 * so callers get null, 0 or false rather than an exception.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	private final static String TAG = "ImageUtil";

	/**
	 * 获取图片的exif旋转角
	 */
	public static int getExifRotation(String filePath) {
		// Any orientation other than the three plain rotations, including mirrored ones and a
		// missing tag, gives 0, and so does any exception.
		int exifRotation = 0;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				ExifInterface exif = new ExifInterface(filePath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					exifRotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					exifRotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					exifRotation = 270;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return exifRotation;
	}

	/**
	 * 加载一个按照正常旋转方向的图片
	 */
	public static Bitmap loadRotatedBitmap(String filePath, int viewWidth,
			int viewHeight) {
		Bitmap bitmap = null;
		try {
			File file = new File(filePath);
			if (null != file && file.exists()) {
				// Decoding comes before rotating so the rotation works on the smaller sampled
				// bitmap; a null decode passes through rotateBitmap unchanged.
				bitmap = decodeSampled(filePath, viewWidth, viewHeight);
				bitmap = rotateBitmap(bitmap, getExifRotation(filePath));
			}
		} catch (Exception ex) {
			Logger.debug(TAG, ex.getMessage());
		}
		return bitmap;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
		if (0 != rotationAngle && null != bitmap) {
			final Matrix matrix = new Matrix();
			// Rotates about the centre with filtering on; createBitmap maps the bounds through the
			// matrix, so a 90 or 270 degree turn swaps width and height.
			matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap b = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap can return the same object, so the source is recycled only when a
				// new bitmap was made; after that the passed bitmap must not be used.
				if (bitmap != b) {
					bitmap.recycle();
					bitmap = b;
				}
			} catch (OutOfMemoryError ex) {
				// 内存不足时返回未旋转的原图
			}
		}
		return bitmap;
	}

	/**
	 * 将图片文件压缩成指定的宽高
	 * 
	 * @param srcPath
	 *            源图片路径
	 * @param distPath
	 *            压缩之后的文件路径
	 */
	public static File compressImage(String srcPath, String distPath,
			int width, int height) {
		Bitmap bitmap = null;
		// A positive width uses sampled decoding. That path also needs a positive height, or it
		// returns null and nothing is written. Otherwise the full image is decoded.
		if (width > 0) {
			bitmap = decodeSampled(srcPath, width, height);
		} else {
			FileInputStream fis;
			try {
				fis = new FileInputStream(srcPath);
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		File imgFile = null;
		// Returns null when decoding or saving fails.
		if (null != bitmap) {
			imgFile = new File(distPath);
			if (!saveJpeg(bitmap, imgFile)) {
				imgFile = null;
			}
		}
		return imgFile;
	}

	/**
	 * 按比例按宽高值获取设置采样率加载图片源
	 * 
	 * @return 返回本地图片压缩后的bitmap
	 */
	public static Bitmap decodeSampled(String imgPath, int destWidth,
			int destHeight) {

		Bitmap bitmap = null;
		if (imgPath != null && !imgPath.equals("") && destWidth > 0
				&& destHeight > 0) {
			File file = new File(imgPath);
			if (!file.exists()) {
				return null;
			}
			FileInputStream fis = null;
			try {
				// 获得图片的宽高，并不把图片加载到内存中
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, options);

				int imageWidth = options.outWidth;
				int imageHeight = options.outHeight;
				int inSampleSize = 1;
				int minSize = 2;

				// 计算采样率，尽量采用2的指数，这样可以节省内存
				while (imageWidth / inSampleSize > minSize * destWidth
						|| imageHeight / inSampleSize > minSize * destHeight) {
					inSampleSize *= 2;
				}

				// The stream is opened only after the bounds pass, and the finally block closes
				// it.
				fis = new FileInputStream(file);
				if (inSampleSize > 1) {
					// 按照采样率加载图片源
					options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inSampleSize = inSampleSize;
					bitmap = BitmapFactory.decodeStream(fis, null, options);
				} else {
					// No downsampling is needed, so the image is decoded with default options.
					bitmap = BitmapFactory.decodeStream(fis);
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		return bitmap;
	}

	/**
	 * 保存图片为JPEG格式
	 * 
	 * @param bitmap
	 *            要保存的图片
	 * @param imgFile
	 *            保存的文件
	 */
	public static boolean saveJpeg(Bitmap bitmap, File imgFile) {
		boolean result = false;
		BufferedOutputStream bos = null;
		if (null != imgFile) {
			try {
				// An existing file is deleted and created again; for a new file, missing parent
				// directories are made first.
				if (imgFile.exists()) {
					imgFile.delete();
				} else {
					if (!imgFile.getParentFile().exists()) {
						imgFile.getParentFile().mkdirs();
					}
				}
				imgFile.createNewFile();
				bos = new BufferedOutputStream(new FileOutputStream(imgFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				// Set to true once compress returns without throwing.
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (null != bos) {
					try {
						bos.flush();
						bos.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 合成图片
	 * 
	 * @param first
	 *            底图片
	 * @param second
	 *            叠加在底部的图片
	 * @return 合成的图片
	 */
	public static Bitmap overlayResources(Context context, int first,
			int second) {
		Bitmap output = null;
		try {
			Resources resources = context.getResources();
			Bitmap bmpTop = BitmapFactory.decodeResource(resources, first);
			Bitmap bmpBot = BitmapFactory.decodeResource(resources, second);

			// The output takes the first bitmap's size. The second is drawn at the left edge with
			// its bottom on the output's bottom. Example: first 100 high, second 30 high, drawn at
			// y 70.
			int width = bmpTop.getWidth(), height = bmpTop.getHeight();
			int height_bot = bmpBot.getHeight();
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.drawBitmap(bmpTop, 0, 0, null);
			canvas.drawBitmap(bmpBot, 0, (float) (height - height_bot),
					null);
		} catch (Exception e) {
			e.printStackTrace();
			output = null;
		}
		return output;
	}
}
