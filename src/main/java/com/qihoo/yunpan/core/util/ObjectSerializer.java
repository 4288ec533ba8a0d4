/*
 * Converts objects to and from Java serialization bytes, either in a file on disk or as a Base64
 * string. The four static methods share no state. Each catches its I/O and class errors, prints
 * the stack trace and reports failure through its return value (false, null or an empty string)
 * instead of throwing. Writing succeeds only for Serializable objects, because ObjectOutputStream
 * rejects others with an IOException.
 */
package com.qihoo.yunpan.core.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializer {
    /**
     * Returns true only after the object has been written and flushed. A null object or an empty
     * path returns false without touching the disk.
     */
    public static boolean saveToFile(Object obj, String filePath) {
        boolean success = false;
        if (obj == null || filePath.equals("")) {
            return false;
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            File file = new File(filePath);
            // An existing file is deleted here and recreated by the FileOutputStream below. For a
            // missing file, the parent directories are made first so the stream can open.
            if (file.exists()) {
                file.delete();
            } else if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            fos = new FileOutputStream(filePath);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }


    /**
     * Returns the object stored in the file, or null when the path is empty, the file does not
     * exist, or reading it or resolving its class fails.
     */
    public static Object loadFromFile(String filePath) {
        Object obj = null;

        if (filePath.equals("")) {
            return obj;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File file = new File(filePath);
            if (!file.exists())
                return obj;
            fis = new FileInputStream(filePath);
            ois = new ObjectInputStream(fis);

            obj = ois.readObject();
            if (fis != null)
                fis.close();
            if (ois != null)
                ois.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * Returns an empty string for a null object or when serialization fails, for example for an
     * object that is not Serializable.
     */
    public static String serializeToBase64(Object obj) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        String sbase64 = "";

        try {
            if (obj != null) {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                byte[] buf = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output. deserializeFromBase64
                // decodes with the same flag, so the round trip matches.
                if (buf != null)
                    sbase64 = Base64.encodeToString(buf, Base64.DEFAULT);
            }

        } catch (IOException e) {
            sbase64 = "";
            e.printStackTrace();
        } finally {
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (baos != null)
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return sbase64;
    }

    /**
     * Inverse of serializeToBase64: null or empty input, an I/O error or an unknown class all
     * yield null.
     */
    public static Object deserializeFromBase64(String base64) {
        Object obj = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            if (base64 != null && !base64.equals("")) {
                byte[] buf = Base64.decode(base64, Base64.DEFAULT);
                bais = new ByteArrayInputStream(buf);

                ois = new ObjectInputStream(bais);

                obj = ois.readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null)
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (bais != null)
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return obj;
    }
}
