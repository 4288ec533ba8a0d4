package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/** Finds the storage volumes and checks paths chosen to save files in. */
public final class StoragePathChecker {

    private StoragePathChecker() {
    }

    /** The primary storage first, then each removable volume the app can write to. */
    public static ArrayList<SdCardInfo> getSdCards(Context context) {
        ArrayList<SdCardInfo> cards = new ArrayList<SdCardInfo>();
        File primary = Environment.getExternalStorageDirectory();
        // Entry 0 is the primary storage. Entries for volumes that are not mounted are null and
        // skipped.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String p = dirs[i].getAbsolutePath();
            int cut = p.indexOf("/Android/");
            // The volume root is what comes before "/Android/". Example:
            // "/storage/X/Android/data/p/files" gives "/storage/X". Without that part, the whole
            // path is used.
            File root = i == 0 ? primary : new File(cut > 0 ? p.substring(0, cut) : p);
            if (!isValidPath(root.getAbsolutePath())) {
                continue;
            }
            SdCardInfo card = new SdCardInfo();
            card.path = root.getAbsolutePath();
            // The number comes from the index in the list, so a skipped volume leaves a gap in the
            // numbering.
            card.label = i == 0 ? "手机存储" : "SD卡" + i;
            card.freeSpace = root.getUsableSpace();
            // Only a non-removable primary storage counts as safe.
            card.safe = i == 0 && !Environment.isExternalStorageRemovable();
            cards.add(card);
        }
        return cards;
    }

    public static boolean isValidPath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File f = new File(path);
        return f.isDirectory() && f.canRead();
    }

    /** A folder that exists, or can be made, and can be written. */
    public static boolean isValidSavePath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File f = new File(path);
        // Can create the folder as a side effect, even when the check then fails on write access.
        return (f.isDirectory() || f.mkdirs()) && f.canWrite();
    }
}
