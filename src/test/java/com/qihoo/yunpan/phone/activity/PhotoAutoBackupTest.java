/*
 * Fakes the media store with CameraStore, which builds rows from the static photos list that
 * cameraPhotos fills with random-content files on external storage. Other tests reuse these
 * helpers. turnOn flips the switch on the auto-backup settings screen, and the tests poll the
 * drive tree with find, matching by byte size since the uploaded name differs. On wifi the photo
 * must appear under the mobile photo folder; on LTE it must stay queued and absent from the drive.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.UploadWorker;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Auto backup turned on in its settings screen uploads the phone's camera photo (from the media
 * store) to the drive's backup folder; on mobile data the photo waits in the backup queue.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAutoBackupTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Static so that CameraStore, which Robolectric instantiates, can read them; cameraPhotos
     * clears and refills both on each call.
     */
    static File photo; // the first of the camera photos
    static final List<File> photos = new ArrayList<>();

    /** A media store holding the camera photos, with whatever image columns are asked for. */
    public static class CameraStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Rows are produced only for URIs whose path contains /images/; any other query gets an
         * empty cursor with the requested columns.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int n = 0; uri.getPath().contains("/images/") && n < photos.size(); n++) {
                File photo = photos.get(n);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    String c = columns[i];
                    // Each column is filled from the file: path, name, a Camera bucket and size.
                    // bucket_id is the hash of the lower-cased parent path, so all photos share
                    // one bucket. _id counts from 1, and any other column gets 1L.
                    row[i] = c.equals("_data") ? photo.getPath() : c.equals("_display_name") ? photo.getName()
                            : c.equals("bucket_display_name") ? "Camera" : c.equals("_size") ? photo.length()
                            : c.equals("bucket_id") ? photo.getParent().toLowerCase().hashCode()
                            : c.equals("_id") ? n + 1 : 1L;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The drive path of a file of that size in the folder or its subfolders, or null. */
    static String find(FileNode dir, String path, long size) {
        for (FileNode n : FileApi.listNodes(dir, "", GlobalManager.getInstance().getUser())) {
            // Depth-first: folders (type 1) are searched with the path extended by name and slash,
            // files match on countSize, and the first hit wins, e.g. a match in folder A returns
            // "/A/" plus its name.
            String got = n.type == 1 ? find(n, path + n.name + "/", size) : n.countSize == size ? path + n.name : null;
            if (got != null) {
                return got;
            }
        }
        return null;
    }

    /** Puts one camera photo of the given size in the phone's media store. */
    static void cameraPhoto(int size) throws Exception {
        cameraPhotos(1, size);
    }

    /** Puts count camera photos of the given size (IMG_0001.jpg, IMG_0002.jpg, ...) in the phone's media store. */
    public static void cameraPhotos(int count, int size) throws Exception {
        photos.clear();
        for (int n = 1; n <= count; n++) {
            byte[] data = new byte[size];
            // Seeding with 6 + n keeps each photo's bytes the same across runs and different
            // between photos.
            new Random(6 + n).nextBytes(data);
            // The prefix is fixed, so n = 3 gives IMG_0003.jpg and n = 12 gives IMG_00012.jpg.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_000" + n + ".jpg");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
            photos.add(file);
        }
        photo = photos.get(0);
        // Registered under the media store authority, so the app's MediaStore queries reach
        // CameraStore.
        Robolectric.setupContentProvider(CameraStore.class, MediaStore.AUTHORITY);
    }

    static void turnOn() {
        AutoBackUpSettings screen = Robolectric.buildActivity(AutoBackUpSettings.class).setup().get();
        screen.findViewById(R.id.auto_backup_open).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void turnedOnItUploadsTheCameraPhoto() throws Exception {
        cameraPhoto(200000);
        turnOn();

        login.await(() -> find(new FileNode(), "/", 200000) != null);
        // The path must lie in the Camera subfolder of the mobile photo folder and start with
        // PIC_.
        assertTrue(find(new FileNode(), "/", 200000).startsWith(FilePaths.mobilePhotoDir + "Camera/PIC_"));
    }

    @Test
    public void onMobileDataThePhotoWaitsForWifi() throws Exception {
        // Mobile LTE becomes the active network before backup is turned on, so the backup sees it
        // from its first check.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        mobile.setSubtype(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        cameraPhoto(200000);
        turnOn();

        UploadWorker backups = GlobalManager.getInstance().getAutoBackupUpload();
        // Once the photo folder is queued, the main looper keeps idling for five seconds, giving
        // any upload that would start on mobile data time to run.
        login.await(() -> backups.isPathQueued(FilePaths.mobilePhotoDir));
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(backups.isPathQueued(FilePaths.mobilePhotoDir));
        assertNull(find(new FileNode(), "/", 200000));
    }
}
