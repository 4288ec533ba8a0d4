/*
 * Runs one backup or one restore at a time through static entry points. pack checks its arguments,
 * prepares the target file, builds a header and hands off to a private pack, which runs a reader
 * session group and writes its buffered output to the file. recover checks the file is readable,
 * then the private recover parses it into BackupVo items and runs one recover session per item.
 * Both share the busy flag, the temp-file area from DataUtils and the current-session fields,
 * which the cancel methods act on.
 */
package com.qihoo360.mobilesafe.businesscard.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.model.Mk;
import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.CallLogReaderSession;
import com.qihoo360.mobilesafe.businesscard.session.ContactReaderSession;
import com.qihoo360.mobilesafe.businesscard.session.ReadSessionGroup;
import com.qihoo360.mobilesafe.businesscard.session.Session;
import com.qihoo360.mobilesafe.businesscard.session.SessionUtils;
import com.qihoo360.mobilesafe.businesscard.session.SmsReaderSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverSessionGroup;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Observer;

/**
 * define interfaces for backup and recover 
 *
 */
public class MSBackup {

    private static final String TAG = "MSBackup";

    /**
     * operate success
     */
    public static final int BACKUP_RESULT_OK = 0;

    /**
     * no data to backup
     */
    public static final int BACKUP_RESULT_NO_DATA = 1;

    /**
     * backup failed when package them to a file, internal error
     */
    public static final int BACKUP_RESULT_PACK_FAIL = 2;

    /**
     * can't start a new backup or recover when a backup|recover work is
     * in process.
     */
    public static final int BACKUP_RESULT_BUSY = 4;

    /**
     * invalid parameter
     */
    public static final int BACKUP_RESULT_PARAM_ERR = 6;

    /**
     * export to file failed, may caused by storage device is full or
     * other internal error
     */
    public static final int BACKUP_RESULT_EXPORT_ERR = 7;

    /**
     * path err
     */
    public static final int BACKUP_RESULT_PATH_ERR = 8;

    /**
     * unpack backup file err, may is not a correct backup file
     */
    public static final int RECOVER_RESULT_UNPACK_ERR = 21;

    public static final int RECOVER_RESULT_UNSUPPORT = 22;

    public static final int RECOVER_IMPORT_ERR = 23;

    public static final int BACKUP_CANCEL = 24;

    /**
     * Non-null only while a pack session group is running, so cancelPack has no effect before or
     * after that window.
     */
    private static Session sPackSession;

    /**
     * Non-null only while a recover session group is running; cancelRecover cancels it through
     * this field.
     */
    private static Session sRecoverSession;

    /**
     * Shared by pack and recover, so starting either one while the other is running returns
     * BACKUP_RESULT_BUSY.
     */
    private static boolean sIsInBackup = false;

    /**
     * Lets a cancel that arrives before sRecoverSession is set, such as during file parsing, still
     * stop the recover; recover clears it at the start of each run.
     */
    private static boolean sIsCancelRecover = false;

    
    public static void openLog(boolean isOpen) {
        DevEnv.bBackupDebug = isOpen;
    }

    /**
     * cancel backup
     */
    public static void cancelPack() {
        // This method is not synchronized, so it can run while a synchronized pack holds the class
        // lock, which is what allows a pack to be cancelled in flight.
        if (null != sPackSession) {
            sPackSession.cancel();
        }
    }

    /**
     * cancel recover
     */
    public static void cancelRecover() {
        // Only the first call after a recover starts has an effect; later calls do nothing until
        // the next recover resets the flag.
        if (!sIsCancelRecover) {
            sIsCancelRecover = true;
            if (null != sRecoverSession) {
                sRecoverSession.cancel();
            }
        }
    }

    /**
     * Returns BACKUP_RESULT_PARAM_ERR for a null context, an empty path, a type other than 1, 2 or
     * 9, or an empty header part. It returns BACKUP_RESULT_PATH_ERR when the file cannot be
     * created or written. For example, type 5 gives PARAM_ERR before any file is touched.
     */
    public synchronized static int pack(Context ctx, String backupPath, int type , Observer o) {
        int result = BACKUP_RESULT_PATH_ERR;
        if (null != ctx && !TextUtils.isEmpty(backupPath)) {
            // supported types: contacts (1), sms (2), call log (9)
            if( (type   == 1
                        || type == 2
                        || type == 9)){
                try {
                    // Missing parent directories are created first so that createNewFile can
                    // succeed; an existing file is kept, and the writability check then applies to
                    // it.
                    File backupFile = new File(backupPath);
                    File backupParent = backupFile.getParentFile();
                    if (null != backupParent && !backupParent.exists()) {
                        backupParent.mkdirs();
                    }
                    backupFile.createNewFile();
                    if (!backupFile.canWrite()) {
                        return result;
                    }
                } catch (IOException e) {
                    if (DevEnv.bBackupDebug) {
                        Log.e(TAG, e.getMessage());
                    }
                    return result;
                }
                // The header is the string from Mk.gP() followed by the string from Mk.gT(); if
                // either is empty, nothing is packed.
                String header = Mk.gP();
                if(TextUtils.isEmpty(header)){
                    return BACKUP_RESULT_PARAM_ERR;
                }else{
                    String separators = Mk.gT();
                    if(!TextUtils.isEmpty(separators)){
                        header = header + separators;
                    }else{
                        return BACKUP_RESULT_PARAM_ERR;
                    }
                }
                result = pack(ctx, backupPath, header, type , o );
            } else {
                result = BACKUP_RESULT_PARAM_ERR;
            }
        } else {
            result = BACKUP_RESULT_PARAM_ERR;
        }
        return result;
    }

    private static int pack(Context ctx, String backupPath, String header, int type , Observer o) {
        int result = BACKUP_RESULT_PARAM_ERR;
        if (sIsInBackup) {
            result = BACKUP_RESULT_BUSY;
        } else if (!TextUtils.isEmpty(backupPath)) {
            sIsInBackup = true;
            sPackSession = null;
            // Only the first eight characters of the header are passed on, as the group's prefix.
            String prefix = header.substring(0, 8);
            ReadSessionGroup sessionGroup = new ReadSessionGroup(0, prefix);
            BackupReaderBaseSession session = null;
            if (type == 1) {
                session = new ContactReaderSession(ctx, 1 ,null);
            }else if (type == 2) {
                session = new SmsReaderSession(ctx, 2,"");
            }else if(type == 9){
                session = new CallLogReaderSession(ctx, 9 ,null);
            }else {
                return BACKUP_RESULT_PARAM_ERR;
            }
            // refresh must run before canEnabled; if the session cannot be enabled, the group
            // stays empty and the result is BACKUP_RESULT_NO_DATA.
            session.refresh();
            if (session.canEnabled()) {
                session.setEnabled(true);
                sessionGroup.addSession(session);
            }
            if (sessionGroup.getSessionCount() == 0) {
                result = BACKUP_RESULT_NO_DATA;
            } else {
                // The observer is attached to the single reader session, not to the group.
                if(null != o){
                    session.addObserver(o);
                }
                // The temp-file path is set before the session runs, and the temp files are
                // cleared afterwards whatever the outcome.
                DataUtils.initTempFilePath(ctx);
                sPackSession = sessionGroup;
                // The outcome is read as soon as start returns, and the field is cleared right
                // after, so cancelPack only reaches the group while start is running.
                sessionGroup.start(null);
                sPackSession = null;
                // An incomplete group gives BACKUP_CANCEL if it was cancelled, otherwise
                // BACKUP_RESULT_PACK_FAIL.
                if (!sessionGroup.isCompleted()) {
                    if (sessionGroup.isCancelled()) {
                        result = BACKUP_CANCEL;
                    } else {
                        result = BACKUP_RESULT_PACK_FAIL;
                    }
                } else {
                    // The buffer is either a String path to a temp file, which is copied when its
                    // size is above zero, or a byte array, which is written when it is non-empty.
                    // Null, empty or any other type counts as a pack failure.
                    Object data = session.allocateBuffer();
                    if (null == data) {
                        result = BACKUP_RESULT_PACK_FAIL;
                    } else if (data instanceof String
                            && DataUtils.getFileSize((String) data) > 0) {
                        FileUtils.copyFile(new File((String) data), new File(
                                backupPath));
                        result = BACKUP_RESULT_OK;
                    } else if (data instanceof byte[]
                            && ((byte[]) data).length > 0) {
                        DataUtils.writeByteFile((byte[]) data, new File(
                                backupPath));
                        result = BACKUP_RESULT_OK;
                    } else {
                        result = BACKUP_RESULT_PACK_FAIL;
                    }
                }

            }
            DataUtils.clearTempFile(ctx ,true);
            // Clearing the busy flag last lets the next pack or recover start.
            sIsInBackup = false;
        }
        return result;
    }

    
    /**
     * recover data from given backup file
     * 
     * @return
     *  {@link #BACKUP_RESULT_OK}  
     *  {@link #BACKUP_RESULT_BUSY} 
     *  {@link #BACKUP_RESULT_PARAM_ERR} 
     *  {@link #BACKUP_RESULT_PATH_ERR} 
     *  {@link #RECOVER_RESULT_UNPACK_ERR} 
     *  {@link #RECOVER_RESULT_UNSUPPORT} 
     *  {@link #RECOVER_IMPORT_ERR}
     *  {@link #BACKUP_CANCEL}
     */
    public static synchronized int recover(Context ctx , String backupPath ,Observer o ) {
        // Stays BACKUP_RESULT_PARAM_ERR for a null context, an empty path or an empty header part.
        // An unreadable or missing file gives BACKUP_RESULT_PATH_ERR instead.
        int result = BACKUP_RESULT_PARAM_ERR;
        if (null != ctx && !TextUtils.isEmpty(backupPath)) {
            File backupFile = new File(backupPath);
            if (!backupFile.canRead()) {
                result = BACKUP_RESULT_PATH_ERR;
            } else {
                String header = Mk.gP();
                if(!TextUtils.isEmpty(header)){
                    String separators = Mk.gT();
                    if(!TextUtils.isEmpty(separators)){
                        header = header + separators;
                        result = recover(ctx, backupPath,
                                header ,o);
                    }
                }
            }
        }
        return result;
    }

    private static int recover(Context context, String backupPath,
            String header ,Observer o) {
        int result;
        // The busy check covers a pack as well as another recover, since both set the same flag.
        if (sIsInBackup) {
            result = BACKUP_RESULT_BUSY;
        } else {
            sIsInBackup = true;
            // Resetting the flag here keeps a cancel from an earlier run from stopping this one.
            sIsCancelRecover = false;
            sRecoverSession = null;
            DataUtils.initTempFilePath(context);
            // The file is parsed with the first eight header characters; a null or empty list
            // gives RECOVER_RESULT_UNPACK_ERR.
            List<BackupVo> recoverList = DataUtils.parseFromFile(context,
                    backupPath, header.substring(0, 8));
            if (null != recoverList && recoverList.size() != 0) {
                // Catches a cancelRecover that arrived while the file was being parsed, before any
                // session existed to cancel.
                if (!sIsCancelRecover) {
                    RecoverSessionGroup sessionGroup = new RecoverSessionGroup(
                            0);
                    RecoverBaseSession session = null;
                    // Sessions are added in list order, and the loop stops at the first item with
                    // no matching session, keeping those before it. If the first item has none,
                    // the group is empty and the result is RECOVER_RESULT_UNSUPPORT.
                    for (BackupVo data : recoverList) {
                        session = SessionUtils.getRecoverSessionFromData(
                                context, data);
                        if (null != session) {
                            if(null != o){
                                session.addObserver(o);
                            }
                            sessionGroup.addSession(session);
                        } else {
                            break;
                        }
                    }
                    if (sessionGroup.getSessionCount() > 0) {
                        sRecoverSession = sessionGroup;
                        sessionGroup.start(null);
                        sRecoverSession = null;
                        // An incomplete group gives BACKUP_CANCEL if it was cancelled, otherwise
                        // RECOVER_IMPORT_ERR.
                        if (!sessionGroup.isCompleted()) {
                            if (sessionGroup.isCancelled()) {
                                result = BACKUP_CANCEL;
                            } else {
                                result = RECOVER_IMPORT_ERR;
                            }
                        } else {
                            result = BACKUP_RESULT_OK;
                        }
                    } else {
                        result = RECOVER_RESULT_UNSUPPORT;
                    }
                } else {
                    result = BACKUP_CANCEL;
                }
            } else {
                result = RECOVER_RESULT_UNPACK_ERR;
            }
            // Temp cleanup and the busy reset run on every path that got past the busy check,
            // including the unpack, unsupported and cancel results.
            DataUtils.clearTempFile(context, false);
            sIsInBackup = false;
        }
        return result;
    }
}
