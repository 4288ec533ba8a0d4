/*
 * Opens the app's SQLite helpers under Robolectric with a plain Application, so none of the app's
 * own startup runs. It checks that TransferDbHelper and DatabaseHelper create the tables that
 * transfers, links, nodes and chat rely on. A download row inserted by TransferDao is read back by
 * id and by nid. The last test checks that moving the chat database from version 2 to 3 keeps
 * existing chat_info rows.
 */
package com.qihoo.yunpan.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferDatabaseTest {
    /**
     * Lists the names of both tables and views from sqlite_master; try-with-resources closes the
     * cursor even if a read fails.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type in ('table', 'view')", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    @Test
    public void createsTheTablesAndReadsBackADownloadJob() {
        Context context = RuntimeEnvironment.getApplication();
        // The names and versions GlobalManager opens them with.
        TransferDbHelper globalHelper = new TransferDbHelper(context, "yunpan.db", null, 1);
        // The first getWritableDatabase call creates the file and runs the helper's create path.
        SQLiteDatabase global = globalHelper.getWritableDatabase();
        assertTrue(tables(global).containsAll(Arrays.asList("download_disk", "downloadblock_disk",
                "link_share_v1", "transfer_v1")));
        // Version 3 with a per-user file name; containsAll lets the schema hold more tables than
        // the listed ones.
        DatabaseHelper helper = new DatabaseHelper(context, "main__han.db", null, 3);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertTrue(tables(db).containsAll(Arrays.asList("nodes_v3", "download_disk", "upload_disk",
                "uploadblock_chat", "transfer_v1", "userconstants", "common")));

        FileNode node = new FileNode();
        node.nid = "1001";
        node.fullServerPath = "/docs/a.bin";
        node.countSize = 528288;
        TransferDao dao = new TransferDao("download_disk");
        // The returned row id is the key that findById reads back.
        long id = dao.insertTask(node, db, true, "/sdcard/yunpan/a.bin", 1);

        TransferJob job = dao.findById(id, db);
        assertEquals("1001", job.nid);
        assertEquals("/docs/a.bin", job.fpath);
        assertEquals(528288, job.fsize);
        assertEquals("/sdcard/yunpan/a.bin", job.localFile);
        // A newly inserted job starts with status 0.
        assertEquals(0, job.status);
        assertEquals(job.nid, dao.findByNid("1001", db).nid);
        // Both helpers are closed so that the database files are released before the next test.
        helper.close();
        globalHelper.close();
    }

    @Test
    public void anUpgradeKeepsTheChatHistory() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at version 2 and a chat row is written, then the helper is closed so
        // the next helper reopens the same file.
        DatabaseHelper before = new DatabaseHelper(context, "main__chat.db", null, 2);
        before.getWritableDatabase().execSQL("insert into chat_info (qid, notice_id, content) values ('7', 'n1', 'hello')");
        before.close();

        // Opening the version-2 file with version 3 makes SQLiteOpenHelper run onUpgrade(db, 2, 3)
        // before the query.
        DatabaseHelper helper = new DatabaseHelper(context, "main__chat.db", null, 3);
        try (Cursor c = helper.getWritableDatabase().rawQuery("select content from chat_info where notice_id = 'n1'", null)) {
            assertTrue(c.moveToNext());
            assertEquals("hello", c.getString(0));
        }
        helper.close();
    }
}
