/*
 * Reads, counts, deletes and restores messages in the system SMS content provider for backup and
 * recovery. Backup goes through loadAllSms, which streams one SmsInfo per row to a receiver.
 * Recovery must start with initRecover, which probes the optional group and hidden columns, builds
 * keys for messages already on the device and resets per-run state. Messages are then fed to
 * insertSmsRecordSkipIfAlreadyExists, and the run ends with commitInsertion or an isTheEnd flag.
 * Restored messages are buffered per backed-up thread, given real thread ids by the mms-sms
 * threadID provider, and written partly by direct inserts and partly in ContentProviderOperation
 * batches whose size shrinks after a batch is rejected; the static helpers at the end check, and
 * if needed force, that each restored thread's date matches its newest message.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.session.recover.SmsRecoverSession.RefreshThreadDateCallback;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import android.util.Patterns;
import com.qihoo360.mobilesafe.businesscard.util.Sms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getInstance hands out one shared instance, and all recovery state lives in its instance fields,
 * so calling initRecover again resets the buffers of any run already in progress.
 */
public class SmsDataAccessor {
	private static final String TAG = "SmsDataAccessor";
	private static final boolean DEBUG_PERFORMANCE = DevEnv.bBackupDebug;
	private static SmsDataAccessor mInstance = null;
	/**
	 * A null projection makes the query return every column. injectSmsInfo reads fixed column
	 * positions, so any projection used must keep its columns in that order.
	 */
	protected String[] getProjections(){return null;}
	protected String[] getProjectionsIncludeGid(){return null;}
	/**
	 * Copies one cursor row into si by position: 0 to 12 are id, thread, address, person, date,
	 * protocol, read, status, type, reply path, subject, body and service center. Position 14
	 * holds the gid and is read only when the gid column was found.
	 */
	protected SmsInfo injectSmsInfo(SmsInfo si, Cursor cursor, ContentResolver cr){
		si.mId = cursor.getInt(0);
		si.mThreadId = cursor.getInt(1);
		si.mAddress = cursor.getString(2);
		si.mPerson = cursor.getInt(3);
		si.mDate = cursor.getLong(4);
		si.mProtocol = cursor.getInt(5);
		si.mRead = cursor.getInt(6);
		si.mStatus = cursor.getInt(7);
		si.mType = cursor.getInt(8);
		si.reply_path_present = cursor.getInt(9);
		si.mSubject = cursor.getString(10);
		si.mBody = cursor.getString(11);
		si.mServiceCenter = cursor.getString(12);
		if(mSupportGid){
			si.mGid = cursor.getLong(14);
		}
		// Type 3 is a draft among the Android telephony message types; a draft with no address
		// takes it from its thread's recipient.
		if (si.mType == 3 && TextUtils.isEmpty(si.mAddress)) {
			getDraftSmsAddress(si, cr);
		}
		return si;
	}
	/**
	 * Creates the singleton on first use. Build.VERSION.SDK is the API level as a string, hence
	 * the parse; levels below 5 get this class and later ones the SmsDataAccessorSdk5 subclass.
	 */
	public static SmsDataAccessor getInstance(){
		if(mInstance == null){
			if(Integer.parseInt(Build.VERSION.SDK)<5){
				mInstance = new SmsDataAccessor();
			}else{
				mInstance = new SmsDataAccessorSdk5();
			}
		}
		return mInstance;
	}
	
	/**
	 * Streams every message, ordered by thread and then by date, to the receiver. Returns false on
	 * a null argument, a null cursor or any exception, and also when the receiver returns false
	 * for a message, which stops the walk early. Returns true once all rows are delivered.
	 */
	public boolean loadAllSms(SmsLoadResultReceiver receiver, int count, ContentResolver cr){
		if(cr == null || receiver == null){
			return false;
		}

		Cursor allSmsCursor = null;
		final String SORT_ORDER = "thread_id ASC, date ASC";
		try {
			// The gid probe also fills CLM_GID.mRealColumn and decides whether injectSmsInfo reads
			// position 14.
			mSupportGid = supportColumn(cr, CLM_GID);
			String[] prjs = mSupportGid ? getProjectionsIncludeGid() : getProjections();
			allSmsCursor =
					cr.query(
							Sms.CONTENT_URI,
							prjs,
							null, null, SORT_ORDER);
			if(allSmsCursor != null){
				int total = allSmsCursor.getCount();
				receiver.setTotalCount(total);
				while(DataUtils.moveCursorNext(allSmsCursor)){
					SmsInfo si = injectSmsInfo(new SmsInfo(), allSmsCursor, cr);
					if(!receiver.onSmsInfoCreated(si)){
						return false;
					}
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
			return false;
		}finally{
			// Closes the cursor on every exit, including the early return inside the loop.
			DataUtils.closeCursor(allSmsCursor);
		}
		return true;
	}
	
	/**
	 * Counts all rows with a full-column query. Returns 0 when cr is null, when the query yields
	 * no cursor, or when it throws.
	 */
	public int getSmsCount(ContentResolver cr){
		Cursor allSmsCursor = null;
		int count = 0;
		if(cr == null){
			return count;
		}
		try {
			allSmsCursor =
					cr.query(
							Sms.CONTENT_URI,
							null,
							null, null, null);
			if(allSmsCursor != null){
				count = allSmsCursor.getCount();
			}
		} catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		}finally{
			DataUtils.closeCursor(allSmsCursor);
		}
		return count;
	}
	
	/**
	 * Deletes every message. Any failure, a null cr included, is swallowed and reported as 0 rows.
	 */
	public int removeAllSms(ContentResolver cr){
		int ret = 0;
		try {
			ret = cr.delete(Sms.CONTENT_URI, null, null);
		} catch (Exception e) {
		}
		return ret;
	}
	
	private void beginTransaction(){
		if(mOperationList == null){
			mOperationList = new ArrayList<ContentProviderOperation>();
		}
		mOperationList.clear();
	}
	
	/**
	 * Applies the pending batch to the sms authority. A rejected batch is retried in smaller
	 * chunks by fixBatchTooLarge, whose own failures propagate; any other exception is logged and
	 * dropped. The list is not cleared here; beginTransaction or commitInsertion does that.
	 */
	private void endTransaction(ContentResolver cr) throws OperationApplicationException, RemoteException{
		if(DEBUG_PERFORMANCE)
			Log.i(TAG, "endTransaction begin");
		try {
			if(DataUtils.isEmpty(mOperationList)){
				return;
			}
			cr.applyBatch("sms", mOperationList);
		} catch (OperationApplicationException e) {
			fixBatchTooLarge(cr, e.getMessage());
		}catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "endTransaction error. ", e);
		}
		if(DEBUG_PERFORMANCE)
			Log.i(TAG, "endTransaction end");
	}
	
	/**
	 * Reads a limit from the last space-separated word of the error message, keeps 5 below it, and
	 * replays the whole pending list in chunks of that size. Example: a message ending in 100
	 * gives chunks of 95, while a null or unparsable message keeps 45. The limit is stored in the
	 * static MAX_LINE_FOR_TRANSACTION, so later batches also flush at that size.
	 */
	private void fixBatchTooLarge(ContentResolver cr, String msg)
			throws OperationApplicationException, RemoteException {
		int maxLine = 45;
		try{
			String maxLineInError = msg.substring(msg.lastIndexOf(" ") + 1);
			maxLine = Integer.parseInt(maxLineInError);
			if(maxLine > 5){
				maxLine -= 5;
			}
		}catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "fixBatchTooLarge()" + e);
		}
		MAX_LINE_FOR_TRANSACTION = maxLine;
		ArrayList<ContentProviderOperation> tmpList = new ArrayList<ContentProviderOperation>();
		for(int i=0; i<mOperationList.size(); i++){
			tmpList.add(mOperationList.get(i));
			// Applies a chunk when it is full or the last operation was added, so a short tail is
			// still written. With 100 operations and maxLine 45 the chunks are 45, 45 and 10.
			if(tmpList.size()>=maxLine || i==mOperationList.size() -1){
				cr.applyBatch("sms", tmpList);
				tmpList.clear();
			}
		}
	}

	/**
	 * Maps each contact phone number, as stored, to its raw contact id; a number found on several
	 * rows keeps the id of the last row read. Returns null when the query gives no cursor or
	 * fails, which getPersonId(String) treats as no match.
	 */
	public HashMap<String, Integer> getPersonId(ContentResolver cr) {
		Cursor person = null;
		try {
			person = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { Phone.NUMBER, Phone.RAW_CONTACT_ID }, null, null,
					null);
			if (person != null) {
				HashMap<String, Integer> personId = new HashMap<String, Integer>();
				while (person.moveToNext()) {
					personId.put(person.getString(0), person.getInt(1));
				}
				return personId;
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		} finally {
			DataUtils.closeCursor(person);
		}
		return null;
	}

	/**
	 * Messages skipped as already present during the current recovery; initRecover resets it.
	 */
	private int mDuplicatedSms = 0;
	ArrayList<ContentProviderOperation> mOperationList = null;
	/**
	 * Keys built from the shortened address, the date and the shortened body, for messages on the
	 * device and those already restored in this run.
	 */
	private LinkedHashSet<String> mDataset;
	private HashMap<String, Integer> mPersonidMap;
	/**
	 * Maps a restored address to the thread created for messages whose backed-up thread id was not
	 * positive.
	 */
	private HashMap<String, Long> mNewThreadMap;
	/**
	 * Batch size at which pending operations are applied; fixBatchTooLarge lowers it for the whole
	 * process.
	 */
	public static int MAX_LINE_FOR_TRANSACTION = 180;
	private boolean mSupportGid;
	private boolean mSupportHidden;
	/**
	 * Candidate names for the group column. supportColumn stores whichever one the provider has in
	 * mRealColumn.
	 */
	public static final SupportColumn CLM_GID = new SupportColumn(new String[] {"gid", "group_id"});
	public static final SupportColumn CLM_HIDDEN = new SupportColumn(new String[] {"hidden"});
	/**
	 * Gids already given to a visible message in this run; later messages that share one of them
	 * are written hidden.
	 */
	private ArrayList<Long> mGidListForHidden;
	/**
	 * Highest gid in use; createGid hands out the next value.
	 */
	private long mMaxGid;
	/**
	 * Backed-up thread id of the messages now held in mSmsInOneThread.
	 */
	private int mRecoverCurThread = 0;
	/**
	 * Messages of one backed-up thread and their addresses, held until the thread changes; the
	 * address set picks the thread they are restored into.
	 */
	private ArrayList<SmsInfo> mSmsInOneThread;
	private HashSet<String> mNumbersInOneThread;
	/**
	 * Every thread id that received restored messages, for use with refreshThreadDate.
	 */
	private ArrayList<Long> mAllRecoverThreads;
	/**
	 * Written by cancelRecover, possibly from another thread, and read between messages, hence
	 * volatile.
	 */
	private volatile boolean mIsRecoverCanceled;

	//The regular expression pattern that represents a name and an address. "Bob <bob@example.com>"
	public static final Pattern NAME_ADDR_EMAIL_PATTERN = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
	
	/**
	 * Must run before any insertSmsRecordSkipIfAlreadyExists call. The column probes come first
	 * because createSmsDateSet reads mSupportGid and CLM_GID.mRealColumn. mMaxGid is set to 1
	 * beforehand, so a device with no gid rows, or a failed query, starts new gids at 2.
	 */
	public void initRecover(ContentResolver cr) {
		mRecoverCurThread = 0;
		mMaxGid = 1;
		mSupportGid = supportColumn(cr, CLM_GID);
		mSupportHidden = supportColumn(cr, CLM_HIDDEN);
		if (mSupportHidden) {
			mGidListForHidden = new ArrayList<Long>();
		}
		mDataset = createSmsDateSet(cr);
		mPersonidMap = getPersonId(cr);
		mNewThreadMap = new HashMap<String, Long>();
		mAllRecoverThreads = new ArrayList<Long>();
		mSmsInOneThread = new ArrayList<SmsInfo>();
		mNumbersInOneThread = new HashSet<String>();
		mIsRecoverCanceled = false;
		mDuplicatedSms = 0;
		beginTransaction();

	}
	
	/**
	 * Asks for zero rows with the false selection 0=1, which still returns the column names. The
	 * first provider column that matches any candidate wins, and its name is written into the
	 * shared SupportColumn. Any failure gives false.
	 */
	private boolean supportColumn(ContentResolver cr, SupportColumn column) {
		boolean supportColumn = false;
		Cursor cursor = null;
		try{
			cursor = cr.query(Sms.CONTENT_URI, null, "0=1", null, null);
			if (cursor != null) {
				String[] columns = cursor.getColumnNames();
				outterloop:
				for (String col: columns) {
					for (String colsupport: column.mColumns) {
						if (col.equals(colsupport)) {
							supportColumn = true;
							column.mRealColumn = colsupport;
							break outterloop;
						}
					}
				}
			}
		}catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		}finally{
			DataUtils.closeCursor(cursor);
		}
		return supportColumn;
	}
	
	private ContentProviderOperation getOperationFromSms(Context context, SmsInfo sms){
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(Sms.CONTENT_URI);
		ContentValues values = constructContentValue(context, sms);
		putGroupColumns(values, sms);
		builder.withValues(values);
		ContentProviderOperation operation = builder.build();
		return operation;
	}

	/**
	 * Acts only when the gid column exists. The first message seen with a given positive gid stays
	 * visible and records the gid; each later one with that gid is written with hidden set to 1. A
	 * gid of 0 or less is written but never hidden.
	 */
	private void putGroupColumns(ContentValues values, SmsInfo sms){
		if(mSupportGid){
			values.put(CLM_GID.mRealColumn, sms.mGid);
			if (sms.mGid >0 && mSupportHidden) {
				if (mGidListForHidden.contains(sms.mGid)) {
					values.put(CLM_HIDDEN.mRealColumn, 1);
				} else {
					mGidListForHidden.add(sms.mGid);
				}
			}
		}
	}
	
	public static long getOrCreateThreadId(Context context, String recipient) {
		Set<String> recipients = new HashSet<String>();

		recipients.add(recipient);
		return getOrCreateThreadId(context, recipients);
	}

	/**
	 * Asks the mms-sms threadID provider for the thread of exactly this recipient set, with one
	 * recipient query parameter each; email addresses are first reduced to the bare address.
	 * Returns the first row's _id and throws IllegalArgumentException when there is no cursor or
	 * no row.
	 */
	public static long getOrCreateThreadId(Context context,
			Set<String> recipients) {
		Uri.Builder uriBuilder = Uri.parse("content://mms-sms/threadID").buildUpon();

		for (String recipient : recipients) {
			if (isEmailAddress(recipient)) {
				recipient = extractAddrSpec(recipient);
			}

			uriBuilder.appendQueryParameter("recipient", recipient);
		}

		Uri uri = uriBuilder.build();
		String[] projection = new String[]{"_id"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null,
        		null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e("SmsDataAccessor", "getOrCreateThreadId returned no rows!");
                }
            } finally {
                cursor.close();
            }
        }

        Log.e("SmsDataAccessor", "getOrCreateThreadId failed with uri " + uri.toString());
        throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
	}
	
	/**
	 * True only when the address, stripped of any display name, matches the platform email
	 * pattern; empty or null gives false.
	 */
	public static boolean isEmailAddress(String address) {
		if (TextUtils.isEmpty(address)) {
			return false;
		}

		String s = extractAddrSpec(address);
		Matcher match = Patterns.EMAIL_ADDRESS.matcher(s);
		return match.matches();
		
	}
	
	public static String extractAddrSpec(String address) {
		Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);

		if (match.matches()) {
			return match.group(2);
		}
		return address;
	}

	/**
	 * Writes the buffered messages of one backed-up thread into the thread that matches their
	 * address set, then empties both buffers. Does nothing when nothing is buffered or recovery
	 * was cancelled. A cancel during the loop leaves the remaining messages unwritten but still
	 * clears the buffers.
	 */
	private void appendInsertInOneThread(Context context) throws OperationApplicationException, RemoteException {
		if (mNumbersInOneThread.size() == 0 || mIsRecoverCanceled) {
			return;
		}
		long threadID = getOrCreateThreadId(context, mNumbersInOneThread);
		if(!mAllRecoverThreads.contains(threadID)){
			mAllRecoverThreads.add(threadID);
		}
		HashMap<Long, Long> gidHashMap = null;
		// With these start values the first message opens a new group unless its body equals this
		// text and its date lies within 30000 of 0.
		String curBodyInGroup = "curBodyInGroup";
		long curTimeInGroup = 0;
		long curGid = 0;
		// group messages: sent to several recipients at once share a gid
		boolean groupMode = (mSupportGid && (mNumbersInOneThread.size() > 1));
		boolean groupByGid = false;
		if (groupMode) {
			// The first message sets the mode. A positive gid means the backup kept its groups, so
			// old gids are remapped; otherwise groups are rebuilt from body and time.
			groupByGid = mSmsInOneThread.get(0).mGid > 0;
			gidHashMap = new HashMap<Long, Long>();
		}
		outterloop:
		for (int i = 0; i < mSmsInOneThread.size(); i++) {
			if (mIsRecoverCanceled) {
				break outterloop;
			}
			SmsInfo sms = mSmsInOneThread.get(i);
			sms.mThreadId = (int) threadID;
			if (groupMode) {
				if (groupByGid) {
					// Each distinct old gid gets one fresh gid, so messages that shared a gid
					// still share one. Example: with mMaxGid at 1, old gids 7, 7 and 9 become 2, 2
					// and 3.
					if (!gidHashMap.containsKey(sms.mGid)) {
						curGid = createGid(threadID);
						gidHashMap.put(sms.mGid, curGid);
					}
					sms.mGid = gidHashMap.get(sms.mGid);
				} else {
					// A new group starts when the body differs from the previous message's (null
					// bodies compare by reference) or the dates lie more than 30000 ms apart.
					// Example: the same body at 1000 and 20000 shares a gid, but at 60000 it opens
					// a new one.
					if ((curBodyInGroup != null && !curBodyInGroup.equals(sms.mBody))
						|| (curBodyInGroup == null && curBodyInGroup != sms.mBody) 
							|| Math.abs(curTimeInGroup - sms.mDate) > 30000) {
						curGid = createGid(threadID);
					}
					curBodyInGroup = sms.mBody;
					curTimeInGroup = sms.mDate;
					sms.mGid = curGid;
				}
			}
			// The first message of the thread is inserted directly and at once; the rest are
			// queued in the batch.
			if (i == 0) {
				ContentValues values = constructContentValue(context, sms);
				putGroupColumns(values, sms);
				context.getContentResolver().insert(Sms.CONTENT_URI, values);
				continue;
			}
			doInsert(context, sms);
		}
		mSmsInOneThread.clear();
		mNumbersInOneThread.clear();
	}

	/**
	 * Queues one insert. Once the batch reaches MAX_LINE_FOR_TRANSACTION entries it is applied and
	 * a fresh one is started.
	 */
	private void doInsert(Context context, SmsInfo sms) throws OperationApplicationException, RemoteException {
		mOperationList.add(getOperationFromSms(context, sms));
		if(mOperationList.size()>=MAX_LINE_FOR_TRANSACTION){
			endTransaction(context.getContentResolver());
			beginTransaction();
		}
	}

	/**
	 * Returns one more than the highest gid so far, counting across the whole run; with mMaxGid at
	 * 1 the first call gives 2.
	 */
	private long createGid(long threadId) {
		return ++mMaxGid;
	}
	
	/**
	 * Restores one message unless its key is already known. Returns true when the message is
	 * handled or skipped. Returns false on null input or any exception, including the
	 * IllegalArgumentException from getOrCreateThreadId. A message whose shortened address is
	 * empty is not written at all. isTheEnd commits everything buffered, even when the last
	 * message is a duplicate.
	 */
	public boolean insertSmsRecordSkipIfAlreadyExists(Context context,
			SmsInfo smsInfo, boolean isTheEnd) {
		if (smsInfo == null || context.getContentResolver() == null) {
			return false;
		}
		try {
			String address = TextUtils.isEmpty(smsInfo.mAddress) ? ""
					: smsInfo.mAddress;
			String body = TextUtils.isEmpty(smsInfo.mBody) ? "" : smsInfo.mBody;
			String shortAddress = DataUtils.getShortPhone(DataUtils
					.getCleanPhone(address));
			// Uses the same key format as createSmsDateSet, so it catches both messages already on
			// the device and repeats within the backup.
			String datasetKey = new StringBuilder().append(shortAddress)
					.append(smsInfo.mDate)
					.append(DataUtils.getShortBody(body)).toString();

			if (!TextUtils.isEmpty(shortAddress)) {
				if (!mDataset.contains(datasetKey)) {
					mDataset.add(datasetKey);
				} else {
					mDuplicatedSms++;
					if(DevEnv.bBackupDebug)
						Log.d(TAG, "dup sms: " + mDuplicatedSms + ".discard sms: " + smsInfo.toString());
					if (isTheEnd) {
						commitInsertion(context);
					}
					return true;
				}
				long threadId = smsInfo.mThreadId;
				// The contact lookup uses the raw address and gives -1 when nothing matches.
				smsInfo.mPerson = getPersonId(smsInfo.mAddress);
				
				// A positive backed-up thread id means messages are buffered per thread. The
				// buffer is flushed when the thread id changes, or when a one-address thread holds
				// 80 messages, so long one-to-one threads are written in pieces of 80.
				if (threadId > 0) {			
					if (threadId != mRecoverCurThread || (mNumbersInOneThread.size() == 1 && mSmsInOneThread.size() >= 80)) {
						appendInsertInOneThread(context);
					}
					mSmsInOneThread.add(smsInfo);
					mNumbersInOneThread.add(smsInfo.mAddress);
					mRecoverCurThread = smsInfo.mThreadId;
				}else if(mNewThreadMap.containsKey(smsInfo.mAddress)){
					smsInfo.mThreadId = (int)mNewThreadMap.get(smsInfo.mAddress).longValue();
					mOperationList.add(getOperationFromSms(context, smsInfo));
					if(mOperationList.size()>=MAX_LINE_FOR_TRANSACTION){
						endTransaction(context.getContentResolver());
						beginTransaction();
					}
				}else{
					long threadID = getOrCreateThreadId(context, smsInfo.mAddress);
					smsInfo.mThreadId = (int)threadID;
					mNewThreadMap.put(smsInfo.mAddress, Long.valueOf(threadID));
					mAllRecoverThreads.add(threadID);
					context.getContentResolver().insert(
							Sms.CONTENT_URI,
							constructContentValue(context, smsInfo));
				}
			}
			if (isTheEnd) {
				commitInsertion(context);
			}
			return true;
		} catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "insertSmsRecordSkipIfAlreadyExists()", e);
		}
		return false;
	}
	
	/**
	 * Returns the same list this run fills; initRecover replaces it with a new one.
	 */
	public ArrayList<Long> getAllRecoverThreads(){
		return mAllRecoverThreads;
	}

	private int getPersonId(String comingAddress) {
		if (mPersonidMap != null && !TextUtils.isEmpty(comingAddress)) {
			if (mPersonidMap.containsKey(comingAddress)) {
				return mPersonidMap.get(comingAddress).intValue();
			}
		}
		return -1;
	}

	/**
	 * Ends a recovery: flushes the last buffered thread, applies pending operations and empties
	 * the list. Exceptions from the retry of a rejected batch propagate.
	 */
	public void commitInsertion(Context context) throws OperationApplicationException, RemoteException {
		appendInsertInOneThread(context);
		endTransaction(context.getContentResolver());
		mOperationList.clear();
	}
	
	/**
	 * Builds the base columns for an insert. Protocol is left out unless positive, and subject,
	 * body and service center are left out unless non-empty. thread_id and person are copied from
	 * smsInfo, so callers must set them first.
	 */
	protected ContentValues constructContentValue(Context context, SmsInfo smsInfo){
		ContentValues values = new ContentValues();
		
		values.put("thread_id", smsInfo.mThreadId);
		values.put("address", smsInfo.mAddress);
		values.put("person", smsInfo.mPerson);
		values.put("date", smsInfo.mDate);
		if(smsInfo.mProtocol > 0){
			values.put("protocol", smsInfo.mProtocol);
		}
		values.put("read", smsInfo.mRead);
		values.put("status", smsInfo.mStatus);
		values.put("type", smsInfo.mType);
		values.put("locked", smsInfo.mLocked);
		if(!TextUtils.isEmpty(smsInfo.mSubject)){
			values.put("subject", smsInfo.mSubject);
		}
		if(!TextUtils.isEmpty(smsInfo.mBody)){
			values.put("body", smsInfo.mBody);
		}
		if(!TextUtils.isEmpty(smsInfo.mServiceCenter)){
			values.put("service_center", smsInfo.mServiceCenter);
		}
		return values;
	}
	
	/**
	 * Hashes date, address and body joined in that order, with null parts as empty strings; date
	 * 5, address 10 and body hi hash the text 510hi.
	 */
	public String getSmsDataMD5(long date, String address, String body){
		String smsAddress = address;
		String smsBody = body;
		if (smsAddress == null){
			smsAddress = "";
		}
		if (smsBody == null){
			smsBody = "";
		}
		String smsinfo = "" + date + smsAddress + smsBody;
		return DataUtils.getMD5(smsinfo);
	}
	
	/**
	 * Builds the duplicate keys for every message on the device. With the gid column, rows are
	 * sorted by gid ascending, so the last row holds the largest gid and it becomes mMaxGid.
	 * Returns null only for a null cr; on a query error it returns the keys collected so far.
	 */
	public LinkedHashSet<String> createSmsDateSet(ContentResolver cr){
		if (cr == null) {
			return null;
		}
		LinkedHashSet<String> smsDataset = new LinkedHashSet<String>();
		Cursor smsDataCursor = null;
		String cond = null;
		try{
			if(mSupportGid){
				smsDataCursor = cr.query(Sms.CONTENT_URI, new String[]{"date", "address", "body", CLM_GID.mRealColumn}, cond, null, CLM_GID.mRealColumn + " ASC");
			}else{
				smsDataCursor = cr.query(Sms.CONTENT_URI, new String[]{"date", "address", "body"}, cond, null, null);
			}
			if (smsDataCursor != null && smsDataCursor.moveToFirst()) {
				do {
					Long dt = smsDataCursor.getLong(0);
					String address = smsDataCursor.getString(1);
					address = TextUtils.isEmpty(address) ? "" : address;
					String shortAddress = DataUtils.getShortPhone(DataUtils.getCleanPhone(address));
					String body = smsDataCursor.getString(2);
					body = TextUtils.isEmpty(body) ? "" : body;
					smsDataset.add(new StringBuilder().append(shortAddress).append(dt).append(DataUtils.getShortBody(body)).toString());
					if(mSupportGid){
						if(smsDataCursor.getPosition() == smsDataCursor.getCount() -1){
							mMaxGid = smsDataCursor.getLong(3);
						}
					}
				} while (smsDataCursor.moveToNext());
			}
		} catch (Exception e) {
			if(DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		} finally {
			DataUtils.closeCursor(smsDataCursor);
		}
		return smsDataset;
	}
	
	/**
	 * Fills in the address from the thread. The simple conversations list gives the thread's
	 * recipient_ids, parsed as one canonical address id, and that canonical-address row gives the
	 * address. If recipient_ids is not a single number the parse fails, the error is logged and si
	 * keeps its empty address.
	 */
	private SmsInfo getDraftSmsAddress(SmsInfo si, ContentResolver cr) {
		Cursor c = null;
		if (si != null && si.mThreadId > 0) {
			long recipient = 0;
			String recipientIds = null;
			Uri.Builder uriBuilder = Uri.withAppendedPath(Uri.parse("content://mms-sms/"), "conversations").buildUpon();
			Uri.Builder builder = uriBuilder
					.appendQueryParameter("simple", "true");
			Uri uri = builder.build();
			try {
				c = cr.query(uri, new String[] { "recipient_ids" },
						"_id=" + si.mThreadId, null, null);
				if (c != null) {
					if (c.moveToFirst()) {
						recipientIds = c.getString(0);
						recipient = Long.parseLong(recipientIds);

					}
				}
			} catch (NumberFormatException ne) {
				if (DevEnv.bBackupDebug)
					Log.e(TAG, "Bad recipient ID = " + recipientIds);
			} catch (Exception e) {
				if (DevEnv.bBackupDebug)
					Log.e(TAG, "" + e);
			} finally {
				DataUtils.closeCursor(c);
			}
			if(recipient > 0){
				Uri recipientUri = Uri.parse("content://mms-sms/").buildUpon()
						.appendPath("canonical-address")
						.appendPath(Long.toString(recipient)).build();
				try {
					c = cr.query(recipientUri,
							new String[] { "address" }, null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							si.mAddress = c.getString(0);
						}
					}
				} catch (Exception e) {
					if(DevEnv.bBackupDebug)
						Log.e(TAG, "" + e);
				}finally{
					DataUtils.closeCursor(c);
				}
			}
		}
		return si;
	}

	/**
	 * Checks whether the provider's conversation date matches the thread's newest message. Precise
	 * mode compares the newest SMS date with the conversation date as is. Otherwise it takes the
	 * newest MMS date and compares it with the conversation date divided by 1000. Returns true
	 * when no message date can be read, and false when neither thread source gives a row.
	 */
	public static boolean checkAutoRefreshSupport(ContentResolver cr, long threadId, boolean needPrecise) {
		Cursor c = null;
		long smsDate = Long.MIN_VALUE;
		if (needPrecise) {
			try {
				c = cr.query(Sms.CONTENT_URI, new String[]{"date"}, "thread_id=?", new String[]{threadId + ""}, "date desc");
				if (c != null) {
					if (c.moveToNext()){
						smsDate = c.getLong(0);
					}
				}
			}catch (Exception e) {
				if(DevEnv.bBackupDebug)
					Log.e(TAG, "" + e);
			}
			finally{
				DataUtils.closeCursor(c);
			}
		} else {
			try {
				c = cr.query(Uri.parse("content://mms"), new String[]{"date"}, "thread_id=?", new String[]{threadId + ""}, "date desc");
				if (c != null) {
					if (c.moveToNext()){
						smsDate = c.getLong(0);
					}
				}
			}catch (Exception e) {
				if(DevEnv.bBackupDebug)
					Log.e(TAG, "" + e);
			}
			finally{
				DataUtils.closeCursor(c);
			}
		}
		if (smsDate == Long.MIN_VALUE) {
			//not found or something wrong, assume refreshable
			return true;
		}

		try {
			c = cr.query(Uri.parse("content://mms-sms/conversations?simple=true"), new String[] { "date" }, "_id=?", new String[] { threadId + "" }, null);
			if (c != null) {
				if (c.moveToNext()){
					if (needPrecise) {
						return smsDate == c.getLong(0) ? true : false;
					} else {
						return (smsDate == (c.getLong(0) / 1000) ? true : false);
					}
				}
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		} 
		finally{
			DataUtils.closeCursor(c);
		}

		// fall back to reading the threads table through the sms provider's projection
		try {
			// The projection text is passed into the provider's query so it selects the date of
			// this thread's row in threads; the result is compared the same way as above.
			c = cr.query(Uri.parse("content://sms/"), new String[] { "date from threads where _id=" + threadId + ";--" }, null, null, null);
			if (c != null) {
				if (c.moveToNext()){
					if (needPrecise) {
						return smsDate == c.getLong(0) ? true : false;
					} else {
						return (smsDate == (c.getLong(0) / 1000) ? true : false);
					}
				}
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		} 
		finally{
			DataUtils.closeCursor(c);
		}
		return false;
	}
	
	/**
	 * Waits 200 ms, then probes the first, last and middle threads. If any of them already shows a
	 * matching date, every thread is taken as fine and it returns true. Otherwise each thread gets
	 * an empty read message that is inserted and then deleted; callback counts progress and can
	 * stop the loop early. Returns false only if that pass throws.
	 */
	public static boolean refreshThreadDate(boolean needPrecise, ArrayList<Long> threadIds, ContentResolver cr, RefreshThreadDateCallback callback) {
		if (threadIds == null || threadIds.size() == 0) {
			return true;
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			if (DevEnv.bBackupDebug)
				Log.e(TAG, "" + e);
		}
		if(DEBUG_PERFORMANCE)
			Log.i(TAG, "refreshThreadDate begin");
		boolean iRefreshable = checkAutoRefreshSupport(cr, threadIds.get(0), needPrecise);
		if (!iRefreshable) {
			iRefreshable = checkAutoRefreshSupport(cr, threadIds.get(threadIds.size() - 1), needPrecise);
			if (!iRefreshable) {
				iRefreshable =  checkAutoRefreshSupport(cr, threadIds.get(threadIds.size() / 2), needPrecise);
				if (!iRefreshable) {
					callback.setCount(threadIds.size());
					try {
						// insert a dummy message into each thread and delete it again to refresh the thread date
						ArrayList<ContentProviderOperation> operation = new ArrayList<ContentProviderOperation>();
						ContentProviderResult[] deleteUri = null;
						for (int i = 0; i < threadIds.size(); i++) {
							if (!callback.refreshOneThread()) {
								break;
							}
							long threadId = threadIds.get(i);
							ContentProviderOperation.Builder builder = ContentProviderOperation
									.newInsert(Sms.CONTENT_URI);
							builder.withValue("thread_id", threadId);
							builder.withValue("read", 1);
							ContentProviderOperation insert = builder.build();
							operation.add(insert);
							// Inserts are applied at i = 0, 9, 18 and so on, and at the last
							// index; with 12 threads that is 1, then 9, then 2 inserts. Each
							// batch's result URIs become the delete operations applied next.
							if (i % 9 == 0 || i == threadIds.size() - 1) {
								deleteUri = cr.applyBatch("sms", operation);
								if (deleteUri != null && deleteUri.length > 0) {
									operation.clear();
									for (ContentProviderResult uri : deleteUri) {
										if(uri.uri != null)
											operation.add(ContentProviderOperation
													.newDelete(uri.uri).build());
									}
								}
								cr.applyBatch("sms", operation);
							}
						}
						if(DEBUG_PERFORMANCE)
							Log.i(TAG, "refreshThreadDate end");
						return true;
					} catch (Exception e) {
						if (DevEnv.bBackupDebug)
							Log.e(TAG, "" + e);
					} finally{
						callback.over();
					}
					return false;
				}
				return true;
			}
			return true;
		}
		return true;
	}

	/**
	 * Stops a running recovery at the next message in appendInsertInOneThread; initRecover clears
	 * the flag.
	 */
	public void cancelRecover() {
		mIsRecoverCanceled = true;
	}

	public int getDuplicatedSms() {
		return mDuplicatedSms;
	}


}
