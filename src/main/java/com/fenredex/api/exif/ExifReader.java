/*
 * Wraps an ExifInterface made by readExif; the getters return null until readExif succeeds.
 */
package com.fenredex.api.exif;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the embedded thumbnail and the orientation tag of a JPEG file.
 */
public class ExifReader {
    /**
     * 0x0112 is the EXIF orientation tag number; getTagIntValue answers for this tag alone.
     */
    public static final int TAG_ORIENTATION = 0x0112;

    private ExifInterface exif;

    public void readExif(String path) throws FileNotFoundException, IOException {
        // Checked first, so a missing path or a directory fails with FileNotFoundException.
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        exif = new ExifInterface(path);
    }

    public byte[] getThumbnail() {
        return exif == null ? null : exif.getThumbnail();
    }

    public Integer getTagIntValue(int tag) {
        if (exif == null || tag != TAG_ORIENTATION) return null;
        int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        // -1 is the default passed above, so a missing tag yields null.
        return value < 0 ? null : Integer.valueOf(value);
    }

    /** EXIF orientation value to clockwise degrees. */
    public static int toDegrees(short orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                // Normal, unknown and the flipped orientations all give 0.
                return 0;
        }
    }
}
