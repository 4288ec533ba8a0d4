/*
 * Runs one friend chat. The static start methods pack the friend (qid or mobile number), the title
 * and optionally files to send into the intent. onCreate wires up the list, input and listeners,
 * then posts the first history load. Outgoing text and drive files become a ChatInfo that is added
 * to the adapter and handed to RecordActionDispatcher, the same path a retry takes. Phone files
 * become a ChatStatusCache that is kept in recordCache and saved through the album manager. Pushed
 * messages arrive only while the screen is resumed and reach the list through ChatHandler.
 */
package com.qihoo.yunpan.friendchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.core.api2.ChatMessageListener;
import com.qihoo.yunpan.core.api2.ChatPushNotifier;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ChatUploadManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.ChoosePanFileActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chat with one friend (by qid, or by mobile number for a contact): history paged by pulling
 * down, text, pictures from the camera and files from the drive or the phone.
 */
public class ChatActivity extends ActivityBase implements View.OnClickListener, ChatMessageListener {

    static final String EXTRA_QID = "qid";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_MOBILE = "mobile";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_NODES = "nodes";
    static final String EXTRA_PATH = "path";
    /**
     * Size of the first history page only; older pages use the count their caller passes to
     * loadHistory.
     */
    private static final int PAGE_SIZE = 18;
    private static final int REQUEST_PICK = 10002;
    private static final int REQUEST_CAMERA = 10003;
    private static final int REQUEST_LOCAL = 11004;
    /**
     * Static, so it outlives this activity. It is set only when an intent payload is sent and is
     * cleared by the first isFinishRequested call.
     */
    private static boolean finishRequested;
    /** Uploads the files of messages saved here, then sends them (PhotoLoadCallback starts it). */
    static ChatUploadManager uploads;

    ListView listView;
    PullToRefreshListView refreshView;
    RecordListAdapter adapter;
    boolean hasMore = true;
    boolean scrollIdle = true;
    ChatInfo currentRecord;
    final ArrayList<ChatInfo> selectedRecords = new ArrayList<ChatInfo>();
    final RecordCache recordCache = new RecordCache();
    private String target;
    private EditText inputEdit;
    private View sendButton;
    private View emptyView;
    private Uri cameraUri;
    private final ChatHandler handler = new ChatHandler(this);

    /**
     * Records being sent from this screen, kept so they can be shown again after a reload.
     */
    static class RecordCache {
        /**
         * Keyed by buildKey, so a record whose key is already present replaces the earlier one;
         * insertion order is kept.
         */
        final LinkedHashMap<String, ChatStatusCache> records = new LinkedHashMap<String, ChatStatusCache>();

        void put(ChatStatusCache record) {
            records.put(record.buildKey(), record);
        }

        void remove(ChatStatusCache record) {
            records.remove(record.buildKey());
        }
    }

    public static void start(Context context, String qid, String name) {
        context.startActivity(newIntent(context, qid, name));
    }

    /**
     * With a type but an empty node list, nothing is sent when the chat opens.
     */
    public static void start(Context context, String qid, String name, int type, ArrayList<FileNode> nodes) {
        Intent intent = newIntent(context, qid, name);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NODES, nodes);
        context.startActivity(intent);
    }

    /**
     * onCreate turns the path into a single node named after the last segment of the path.
     */
    public static void start(Context context, String qid, String name, int type, String path) {
        Intent intent = newIntent(context, qid, name);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    public static void startWithNodes(Activity activity, String qid, String name, int type, ArrayList<FileNode> nodes) {
        start(activity, qid, name, type, nodes);
    }

    public static void startChatWithQid(Context context, String qid, String name) {
        start(context, qid, name);
    }

    /**
     * The qid extra is null, so onCreate falls back to the mobile number as the target, and
     * newRecord leaves ownerId null while filling shareKey.
     */
    public static void startChatWithMobile(Context context, String mobile, String name) {
        Intent intent = newIntent(context, null, name);
        intent.putExtra(EXTRA_MOBILE, mobile);
        context.startActivity(intent);
    }

    public static void launchForUser(Context context, String qid, String name) {
        start(context, qid, name);
    }

    public static void launchForContact(Context context, String mobile, String name) {
        startChatWithMobile(context, mobile, name);
    }

    /**
     * True once, after a chat opened to send something: the screen that opened it then closes.
     */
    public static boolean isFinishRequested() {
        boolean requested = finishRequested;
        finishRequested = false;
        return requested;
    }

    private static Intent newIntent(Context context, String qid, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_QID, qid);
        intent.putExtra(EXTRA_NAME, name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_chat_activity_new);
        if (uploads == null) {
            // Made before a message is saved here, as it takes up the ones the database holds as uploading.
            uploads = new ChatUploadManager(GlobalManager.getInstance().getSession());
        }
        Intent intent = getIntent();
        target = intent.getStringExtra(EXTRA_QID);
        // A chat opened by mobile number has no qid, so the mobile number becomes the key for
        // loading, sending and push registration.
        if (TextUtils.isEmpty(target)) {
            target = intent.getStringExtra(EXTRA_MOBILE);
        }
        mActionBar.setTitle(intent.getStringExtra(EXTRA_NAME));
        emptyView = findViewById(R.id.empty_view);
        inputEdit = (EditText) findViewById(R.id.chat_edit);
        inputEdit.addTextChangedListener(new InputWatcher(this));
        sendButton = findViewById(R.id.chat_send);
        sendButton.setOnClickListener(this);
        // Starts disabled; setSendEnabled is what turns it on later.
        sendButton.setEnabled(false);
        findViewById(R.id.chat_attach).setOnClickListener(this);
        refreshView = (PullToRefreshListView) findViewById(R.id.chat_list);
        refreshView.setOnRefreshListener(new PullRefreshListener(this));
        listView = refreshView.getRefreshableView();
        listView.setOnScrollListener(new ChatScrollListener(this));
        listView.setOnTouchListener(new ChatTouchListener(this));
        adapter = new RecordListAdapter(this);
        adapter.setItemClickListener(new ChatItemActionListener(this));
        adapter.setRetryListener(new RecordActionDispatcher(this));
        listView.setAdapter(adapter);
        // Posted, so the first page loads after the list has been attached and laid out rather
        // than inside onCreate.
        listView.post(new ChatLoadRunnable(new ChatPresenter(this)));
        // Only on first creation, so a recreated activity (for example after a rotation) does not
        // send the payload a second time.
        if (savedInstanceState == null) {
            sendIntentPayload(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered under the target only while resumed; onPause removes it, so pushes that
        // arrive while the screen is hidden do not reach this activity.
        ChatPushNotifier.registerChatListener(target, this);
    }

    @Override
    protected void onPause() {
        ChatPushNotifier.unregisterChatListener(target);
        super.onPause();
    }

    /** A message of this friend, synced while the chat is shown: the handler adds it on the main thread. */
    public void onNewNotice(ChatInfo notice) {
        handler.obtainMessage(1, notice).sendToTarget();
    }

    public boolean isActive() {
        return false;
    }

    /**
     * First page of the history.
     */
    void load() {
        // A null before-id asks for the newest PAGE_SIZE (18) records, and ChatListCallback
        // receives them.
        GlobalManager.getInstance().getAlbumManager().loadChatPage(new ChatListCallback(this), target, null, PAGE_SIZE);
    }

    static void loadHistory(ChatActivity activity, long beforeId, int count) {
        // beforeId goes to the manager as a decimal string (for example, 1532 becomes "1532"); the
        // same callback type as for the first page handles the result.
        GlobalManager.getInstance().getAlbumManager().loadChatPage(new ChatListCallback(activity),
                activity.target, String.valueOf(beforeId), count);
    }

    @SuppressWarnings("unchecked")
    private void sendIntentPayload(Intent intent) {
        ArrayList<FileNode> nodes = (ArrayList<FileNode>) intent.getSerializableExtra(EXTRA_NODES);
        String path = intent.getStringExtra(EXTRA_PATH);
        // A non-empty path replaces whatever nodes the intent held with a single node. For
        // example, path /docs/a.pdf gives a node named a.pdf with that server path.
        if (!TextUtils.isEmpty(path)) {
            FileNode node = new FileNode();
            node.fullServerPath = path;
            node.name = new File(path).getName();
            nodes = new ArrayList<FileNode>();
            nodes.add(node);
        }
        if (nodes != null && !nodes.isEmpty()) {
            // Set only when there is something to send, so a plain chat open does not close the
            // screen that opened it.
            finishRequested = true;
            // Type 1 sends album photos; the others send drive files.
            sendNodes(nodes, intent.getIntExtra(EXTRA_TYPE, 0) == 1 ? 20 : 30);
        }
    }

    private void sendNodes(List<FileNode> nodes, int kind) {
        ChatInfo record = newRecord(kind);
        // The whole list goes into one record, so several files form one message whose itemCount
        // is their number.
        record.items = nodes;
        record.itemCount = nodes.size();
        send(record);
    }

    private ChatInfo newRecord(int kind) {
        ChatInfo record = new ChatInfo();
        record.albumId = target;
        record.ownerId = getIntent().getStringExtra(EXTRA_QID);
        record.shareKey = getIntent().getStringExtra(EXTRA_MOBILE);
        // The kind is carried in pageSize: 10 for text, 20 for album photos and 30 for drive or
        // phone files, as the callers here use it.
        record.pageSize = kind;
        // In seconds, not milliseconds.
        record.createTime = System.currentTimeMillis() / 1000;
        return record;
    }

    private void send(ChatInfo record) {
        // The row appears before sending starts, and the scroll is posted so that it runs after
        // the new row is laid out.
        currentRecord = record;
        adapter.addRecord(record);
        hideEmptyState();
        listView.post(new ScrollToBottomRunnable(this));
        // Sending goes through the retry path, so a first send and a retry run the same code.
        new RecordActionDispatcher(this).onRetry(record);
    }

    static void setSendEnabled(ChatActivity activity, boolean enabled) {
        activity.sendButton.setEnabled(enabled);
    }

    static void handleSendResult(ChatActivity activity, Object data) {
        // Results that are not a ChatInfo are ignored.
        if (data instanceof ChatInfo) {
            activity.adapter.updateRecord((ChatInfo) data);
        }
    }

    /**
     * Adds a record that arrived for this chat, then scrolls to the bottom once the row is laid
     * out.
     */
    static void onRecordMessage(ChatActivity activity, ChatInfo record) {
        activity.hideEmptyState();
        activity.adapter.addRecord(record);
        activity.handler.sendEmptyMessage(2);
        activity.listView.post(new ScrollToBottomRunnable(activity));
    }

    static void sendCameraImage(ChatActivity activity, Uri output) {
        // Kept because onActivityResult takes the photo from this uri; the result intent is not
        // read for REQUEST_CAMERA.
        activity.cameraUri = output;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Pictures and files of the phone are uploaded as one message.
     */
    private void sendLocalFiles(List<File> files) {
        ChatStatusCache record = new ChatStatusCache();
        record.albumId = target;
        record.ownerId = getIntent().getStringExtra(EXTRA_QID);
        record.shareKey = getIntent().getStringExtra(EXTRA_MOBILE);
        record.files = files;
        record.itemCount = files.size();
        // Local files are always kind 30, camera photos included.
        record.pageSize = 30;
        record.createTime = System.currentTimeMillis() / 1000;
        // Cached and shown as an upload row before the save starts; PhotoLoadCallback receives the
        // save result.
        recordCache.put(record);
        adapter.addUploadRecord(record);
        hideEmptyState();
        GlobalManager.getInstance().getAlbumManager().saveChatRecord(new PhotoLoadCallback(this), record);
    }

    void showEmptyState() {
        CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
    }

    void hideEmptyState() {
        CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
    }

    void finishLoading() {
        scrollIdle = true;
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                // Trimmed, so input made only of spaces sends nothing and leaves the text box as
                // it was.
                String text = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    ChatInfo record = newRecord(10);
                    record.title = text;
                    // Cleared before sending, since the record already holds the text.
                    inputEdit.setText("");
                    send(record);
                }
                break;
            case R.id.chat_attach:
                // The keyboard is hidden before the file-choice dialog opens.
                hideKeyboard();
                DialogFactory.createFileChoiceDialog(this, new AttachMenuListener(this)).show();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                if (data != null) {
                    // Drive files picked in ChoosePanFileActivity are sent together as one kind-30
                    // message.
                    ArrayList<FileNode> nodes = (ArrayList<FileNode>) data
                            .getSerializableExtra(ChoosePanFileActivity.EXTRA_SELECT_FILE);
                    if (nodes != null && !nodes.isEmpty()) {
                        sendNodes(nodes, 30);
                    }
                }
                break;
            case REQUEST_LOCAL:
                if (data != null) {
                    // Phone files come under the "files" key; a missing or empty list sends
                    // nothing.
                    ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("files");
                    if (files != null && !files.isEmpty()) {
                        sendLocalFiles(files);
                    }
                }
                break;
            case REQUEST_CAMERA:
                // cameraUri is null unless sendCameraImage ran in this activity instance.
                if (cameraUri != null) {
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(new File(cameraUri.getPath()));
                    sendLocalFiles(files);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the chat.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
