/*
 * Runs the app's album, friend, share, notice and chat requests off the calling thread and reports
 * their outcome through callbacks. Each public method wraps its request in a task object and
 * queues it by action name on a private cached pool. onAction routes that name to a runner, which
 * calls the task with the current user. The notify methods then post the outcome to the handler
 * unless the manager is shut down. Two cache paths sit in between: loadJsonWithCache keeps raw
 * server JSON per URL and loadItemWithCache keeps serialized objects per name. Both stamp times,
 * so background refreshes are throttled. Chat records, the friend merge and temporary contacts
 * keep their own small state.
 */
package com.qihoo.yunpan.album.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.ContacterMarkTable;
import com.qihoo.yunpan.core.database.GroupConfigDao;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.LongCache;
import com.qihoo.yunpan.core.util.ObjectSerializer;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.core.api2.GetUserNoticeConfTask;
import com.qihoo.yunpan.core.api2.SetNoticeConfTask;
import com.qihoo.yunpan.core.api2.SetUserNoticeConfTask;
import com.qihoo.yunpan.core.api2.DeleteNoticesTask;
import com.qihoo.yunpan.core.api2.DeleteNoticesByTypeTask;
import com.qihoo.yunpan.core.api2.DeleteSystemNoticesTask;
import com.qihoo.yunpan.core.api2.GetReadNoticesTask;
import com.qihoo.yunpan.core.api2.FeedNoticeTask;
import com.qihoo.yunpan.core.api2.NoticeSyncTask;
import com.qihoo.yunpan.core.api2.MarkTypesReadTask;
import com.qihoo.yunpan.core.api2.ReadNoticesTask;
import com.qihoo.yunpan.core.api2.NoticeListByXidTask;
import com.qihoo.yunpan.core.api2.NoticeCountByXidTask;
import com.qihoo.yunpan.core.api2.NoticeListByTypesTask;
import com.qihoo.yunpan.core.api2.ReadNoticesByTypeTask;
import com.qihoo.yunpan.core.api2.MarkAllNoticesReadTask;
import com.qihoo.yunpan.core.api2.AddNoticeTask;
import com.qihoo.yunpan.core.api2.SetNoticesReadByTypeTask;
import com.qihoo.yunpan.core.api2.SetNoticeOperateTask;
import com.qihoo.yunpan.core.api2.CloneAlbumOperation;
import com.qihoo.yunpan.core.api2.CreateAlbumOperation;
import com.qihoo.yunpan.core.api2.DumpToAllPhotoOperation;
import com.qihoo.yunpan.core.api2.EditAlbumOperation;
import com.qihoo.yunpan.core.api2.GetAlbumCoverOperation;
import com.qihoo.yunpan.core.api2.AddMembersAction;
import com.qihoo.yunpan.core.api2.GetAlbumOperation;
import com.qihoo.yunpan.core.api2.EditAlbumLocationOperation;
import com.qihoo.yunpan.core.api2.MyAlbumListSource;
import com.qihoo.yunpan.core.api2.ShareAlbumListSource;
import com.qihoo.yunpan.core.api2.OffSyncCheckOperation;
import com.qihoo.yunpan.core.api2.PhotoWithCommentTask;
import com.qihoo.yunpan.core.api2.AddCommentTask;
import com.qihoo.yunpan.core.api2.GetCommentsTask;
import com.qihoo.yunpan.core.api2.AddLikeTask;
import com.qihoo.yunpan.core.api2.RemoveCommentTask;
import com.qihoo.yunpan.core.api2.ContactListTask;
import com.qihoo.yunpan.core.api2.AlbumHotsTask;
import com.qihoo.yunpan.core.api2.AddFriendAction;
import com.qihoo.yunpan.core.api2.ConfirmFriendAction;
import com.qihoo.yunpan.core.api2.DeleteFriendsAction;
import com.qihoo.yunpan.core.api2.GetFriendDetailAction;
import com.qihoo.yunpan.core.api2.SearchUsersAction;
import com.qihoo.yunpan.core.api2.FriendListRequest;
import com.qihoo.yunpan.core.api2.RemoveNewFriendAction;
import com.qihoo.yunpan.core.api2.UpdateFriendAction;
import com.qihoo.yunpan.core.api2.ApplyJoinAction;
import com.qihoo.yunpan.core.api2.KickMembersAction;
import com.qihoo.yunpan.core.api2.MemberListRequest;
import com.qihoo.yunpan.core.api2.QuitXiangceAction;
import com.qihoo.yunpan.core.api2.SetOffSyncAction;
import com.qihoo.yunpan.core.api2.RecyclePhotosTask;
import com.qihoo.yunpan.core.api2.RecycleNodesTask;
import com.qihoo.yunpan.core.api2.CopyThumbsTask;
import com.qihoo.yunpan.core.api2.PanToXiangceTask;
import com.qihoo.yunpan.core.api2.CopyMoveNodesTask;
import com.qihoo.yunpan.core.api2.FriendShareFeedLoader;
import com.qihoo.yunpan.core.api2.ShareSendTask;
import com.qihoo.yunpan.core.api2.RemoveFeedTask;
import com.qihoo.yunpan.core.api2.DumpSharedFilesToPanTask;
import com.qihoo.yunpan.core.api2.DumpSharedFilesToXcTask;
import com.qihoo.yunpan.core.api2.ForwardShareTask;
import com.qihoo.yunpan.core.api2.FeedListTask;
import com.qihoo.yunpan.core.api2.TimelineIndexTask;
import com.qihoo.yunpan.core.api2.TimelineSectionTask;
import com.qihoo.yunpan.core.api2.ProfileAttrLoadTask;
import com.qihoo.yunpan.core.api2.AppsListTask;
import com.qihoo.yunpan.core.api2.ProfileAttrSaveTask;
import com.qihoo.yunpan.core.api2.XiangceStatusTask;
import com.qihoo.yunpan.core.api2.TransferXiangcePhotosTask;
import com.qihoo.yunpan.core.api2.VideoPlayUrlTask;
import com.qihoo.yunpan.core.api2.ReasonNoticeTask;
import com.qihoo.yunpan.core.api2.XidNoticeTask;
import com.qihoo.yunpan.core.api2.GetNoticeConfTask;
import com.qihoo.yunpan.core.api2.ChatListTask;
import com.qihoo.yunpan.core.api2.ChatFullSyncTask;
import com.qihoo.yunpan.core.api2.ShareNoticeTask;
import com.qihoo.yunpan.core.api2.ChatRecordSaveTask;
import com.qihoo.yunpan.core.api2.ShareMessageTask;
import com.qihoo.yunpan.core.api2.ChatLoadPageTask;
import com.qihoo.yunpan.core.api2.ChatSyncTask;
import com.qihoo.yunpan.core.api2.DeleteNoticeTask;
import com.qihoo.yunpan.core.api2.FriendChatsDeleteTask;
import com.qihoo.yunpan.core.api2.ChatUpdateTask;
import com.qihoo.yunpan.core.api2.ChatDeleteTask;
import com.qihoo.yunpan.core.api2.ChatSaveToPanTask;
import com.qihoo.yunpan.core.api2.ChatSaveToXcTask;
import com.qihoo.yunpan.core.api2.ChatSyncAndLoadTask;
import com.qihoo.yunpan.core.api2.ChatSessionMapTask;
import com.qihoo.yunpan.core.api2.ChatLoadByIdTask;
import com.qihoo.yunpan.core.api2.ChatAllTask;
import com.qihoo.yunpan.core.api2.ChatSortedListTask;
import com.qihoo.yunpan.core.api2.ContactNoticeTask;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.api2.AppsListAltTask;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpannew.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要实例化使用
 * 推送管理，点赞和评论管理，招呼消息管理等
 * */
public class AlbumCloudManager extends BackgroundActionManager {
    private static final String TAG = "AlbumManager";
    public static final String NO_SELECTION = "-1";
    /**
     * Shared components that every runner reads: the user, the data store, the managers and the
     * task helper. release sets it to null, so requests must be made before release.
     */
    AppComponents host;
    /**
     * Used for its application context by contact and thumbnail tasks, and as the context of the
     * push notification.
     */
    private Application application;
    //caches
    private LongCache timestamps = new LongCache();
    /**
     * Target kinds sent with like and comment requests. Feed targets use "feed" with the share's
     * title, and photo targets use "photo" with an "xid-nid" string.
     */
    private final String feedType = "feed";
    private final String photoType = "photo";
    /*所有子线程任务都会在总线程池中，对相关的类来说，这个只是一个上下文关系*/
    private String threadName;
    /* chat records of the new-shares list; null makes loadStates read them again */
    private volatile ArrayList<ChatInfo> records;
    /* told the new friend count when queryNewFriendCount is given no callback */
    private SimpleTaskCallback friendEventListener;
    public AlbumCloudManager(Application application, AppComponents host) {
        this.application = application;
        this.host = host;
        // The pool name carries a timestamp formatted to the second. Two managers created within
        // the same second would register under the same executor name.
        threadName = "pool-worker-high-priority-" + CommonUtils.FORMAT_SECOND.format(new Date());
        // This is a cached pool, so each dispatched action may run on its own thread. Actions from
        // one manager have no guaranteed ordering between them.
        executor.addPool(threadName, Executors.newCachedThreadPool(new PoolThreadFactory(threadName)));
    }

    @Override
    protected void onAction(String action, Object... args) {
        // Every queued action is skipped when isShutdown() returns true. Posted notifiers use the
        // same check in postToWorker, so neither work nor results are delivered in that state.
        if (!isShutdown()) {    //已经取消的任务不再执行
            if ("smart-action-simple".equals(action)) {
                runSimpleAction((SimpleTaskCallback) args[0],
                        (Creator) args[1]);
            } else if ("smart-action-processing".equals(action)) {
                runProcessingAction((TaskCallback) args[0],
                        (TaskLoader) args[1], (CancelToken) args[2]);
            } else if ("smart-action-local-cache".equals(action)) {
                loadLocalCache((SimpleTaskCallback) args[0],
                        (ItemProcessor) args[1], (Boolean) args[2]);
            } else if ("smart-action-local-cache-update".equals(action)) {
                refreshLocalCache((SimpleTaskCallback) args[0], (ItemProcessor) args[1]);
            } else if ("smart-action-server-cache".equals(action)) {
                loadServerCache((SimpleTaskCallback) args[0], (JsonRequest) args[1], (Boolean) args[2]);
            } else if ("smart-action-server-cache-update".equals(action)) {
                refreshServerCache((SimpleTaskCallback) args[0], (JsonRequest) args[1]);
            } else if ("all-album-list".equals(action)) {
                loadAllAlbums((SimpleTaskCallback) args[0]);
            } else if ("new-friend-list".equals(action)) {
                loadNewFriendList((SimpleTaskCallback) args[0], (Boolean) args[1]);
            } else if ("all-friend-list".equals(action)) {
                loadAllFriendList((SimpleTaskCallback) args[0], (Boolean) args[1]);
            } else if ("insert-temp-contact-list".equals(action)) {
                saveTempContact((String) args[0]);
            } else if ("mark-contacter".equals(action)) {
                saveContacterMark((SimpleTaskCallback) args[0], (String) args[1], (String) args[2]);
            } else if ("records".equals(action)) {
                loadRecords((SimpleTaskCallback) args[0]);
            } else if ("delete-record".equals(action)) {
                deleteRecords((SimpleTaskCallback) args[0], (String) args[1]);
            } else if ("new-friend-count".equals(action)) {
                countNewFriends((SimpleTaskCallback) args[0]);
            }
        }
    }

    private void notifyResult(TaskCallback callback, Object data) {
        // The result, cancel, success and progress notifiers do nothing for a null callback. Only
        // the failure and error paths still pass the exception to the error handler without one.
        if (callback != null) {
            postToWorker(new FinishNotifier(this, callback, data));
        }
    }

    private void notifyCancel(TaskCallback callback, Object data) {
        if (callback != null) {
            postToWorker(new TaskCancelNotifier(this, callback, data));
        }
    }

    private void notifySuccess(final SimpleTaskCallback callback,
                               final Object result) {
        if (callback != null) {
            postToWorker(new TaskSuccessNotifier(this, callback, result));
        }
    }

    private void notifyFailure(final TaskCallback callback,
                               final ApiException e) {
        // The error is reported even when there is no callback. Fire-and-forget calls still get
        // logged.
        host.managers.bizManager.handle(e);
        if (callback != null) {
            postToWorker(new TaskFailNotifier(this, callback, e));
        }
    }

    private void notifyError(SimpleTaskCallback callback,
                             final ApiException error) {
        // This reports the error the same way as notifyFailure. Only the callback type and the
        // notifier differ.
        host.managers.bizManager.handle(error);
        if (callback != null) {
            postToWorker(new TaskErrorNotifier(this, callback, error));
        }
    }

    private void notifyProgress(final TaskCallback callback, final Object data) {
        // Also reached from helper classes through dispatchResult. Progress goes through the same
        // handler as final results, so it arrives in posting order relative to them.
        if (callback != null) {
            postToWorker(new TaskProgressNotifier(this, callback, data));
        }
    }

    //handle specified errors
    public String getErrorMessage(Object error) {
        // Null and any object that is not an ApiException skip every case and get the table's
        // default message.
        if (error != null && error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            // A non-zero server code takes priority and is looked up in the error table, with the
            // server's own message as fallback.
            if (apiException != null && apiException.response != null && apiException.response.errorCode != 0) {
                return GlobalManager.getInstance().getTableSchema().getMessage(String.valueOf(apiException.response.errorCode),
                        apiException.response.errorMessage);
            }
            // An I/O cause with no errorCode maps to the message registered for code 130.
            if (apiException.getCause() != null && apiException.getCause() instanceof IOException
                    && TextUtils.isEmpty(apiException.errorCode)) {
                return GlobalManager.getInstance().getTableSchema().getMessage(String.valueOf(130), "");
            }
            // Thumbnail downloads get their own text when the file is missing. Other I/O failures
            // there share the code 130 message.
            if (apiException.getCause() != null && "XiangceApi.DownloadThumbs".equalsIgnoreCase(apiException.errorCode)) {
                // FileNotFoundException is itself an IOException, so it is tested first to get its
                // own text. The order of these two checks matters.
                if (apiException.getCause() instanceof FileNotFoundException) {
                    return GlobalManager.getApplication().getString(R.string.share_album_download_err_info2);
                } else if (apiException.getCause() instanceof IOException) {
                    return GlobalManager.getInstance().getTableSchema().getMessage(String.valueOf(130), "");
                }
            }
        }
        // Also reached by an ApiException that matches no case above. One example is a thumbnail
        // error whose cause is neither missing-file nor I/O.
        return GlobalManager.getInstance().getTableSchema().getDefaultMessage();
    }

    /**
     * 删除记录
     * */
    public void quitAlbum(SimpleTaskCallback callback, AlbumInfo info) {
        // Like most public methods here, this only queues the action and returns. The callback
        // hears success or an ApiException later on the handler thread.
        dispatchSimpleAction(callback, new QuitXiangceAction(info));
    }

    /**
     * 获取某个相册的信息
     *
     * @param callback
     */
    public void getAlbum(SimpleTaskCallback callback, String xid) {
        dispatchSimpleAction(callback, new GetAlbumOperation(xid));
    }

    /*------------------------LOADING ALBUM LIST ---------------------------------------*/
    @SuppressWarnings("unchecked")
    public void loadMyAlbumList(SimpleTaskCallback callback, Boolean cacheOnly) {
        dispatchServerCache(callback, new MyAlbumListSource(), cacheOnly);
    }

    public void loadShareAlbumList(SimpleTaskCallback callback, Boolean cacheOnly) {
        // The shared-album request is built with the current user's qid, read when this method is
        // called, not when the request runs.
        dispatchServerCache(callback, new ShareAlbumListSource(true, host.user.userCenterUser.qid), cacheOnly);
    }

    /**
     * 请求所有相册列表，使用了backend中的一个子线程
     *
     * @param callback
     */
    public void dispatchAllAlbumList(SimpleTaskCallback callback, Boolean cacheOnly) {
        // All albums are always loaded with a forced server fetch for both lists.
        dispatchAsync(threadName, "all-album-list", callback);
    }

    public void applyJoin(SimpleTaskCallback callback, AlbumInfo info) {
        // The join request is sent with an empty reason text.
        dispatchSimpleAction(callback, new ApplyJoinAction(info.albumId, ""));
    }

    /*------------------------ ALBUM MANAGEMENT---------------------------------------*/
    public void createAlbum(SimpleTaskCallback callback, AlbumInfo info) {
        dispatchSimpleAction(callback, new CreateAlbumOperation(info));
    }

    /**
     * setter locationInfo
     */
    void editAlbumLocation(SimpleTaskCallback callback, AlbumInfo info, double latitude, double longitude) {
        dispatchSimpleAction(callback, new EditAlbumLocationOperation(info, latitude, longitude));
    }

    /**
     * 立即更新位置
     *
     * @param callback
     * @param info
     */
    public void updateLocation(final SimpleTaskCallback callback, final AlbumInfo info) {
        // A 0L argument is passed for each location request here; the helper's callback class
        // decides what follows.
        GlobalManager.getInstance().getLocationProvider().requestLocation(0L, new LocationUpdater(this, info));
    }

    /**
     * 复制相册
     *
     * @param callback
     * @param info
     */
    public void cloneAlbum(SimpleTaskCallback callback, AlbumInfo info) {
        dispatchSimpleAction(callback, new CloneAlbumOperation(info));
    }

    /**
     * 复制所有照片
     *
     * @param callback
     */
    public void dumpToAllPhoto(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new DumpToAllPhotoOperation());
    }

    public void panToXiangce(TaskCallback callback, CancelToken cancel, final List<FileNode> nodes, final AlbumInfo info, boolean deleteSrc) {
        // The cancel token travels with the task, so runProcessingAction can tell a cancelled load
        // from a finished one when it reports.
        dispatchProcessingAction(callback, new PanToXiangceTask(nodes, info, deleteSrc), cancel);
    }

    public void checkOffSync(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new OffSyncCheckOperation());
    }

    public void setOffSync(SimpleTaskCallback callback, boolean enable) {
        dispatchSimpleAction(callback, new SetOffSyncAction(enable));
    }

    /**
     * 获取封面
     *
     * @param callback
     */
    public void getAlbumCover(SimpleTaskCallback callback, Object obj) {
        dispatchSimpleAction(callback, new GetAlbumCoverOperation(obj));
    }

    /**
     * 保存位置
     *
     * @param callback
     */
    public void saveLocation(final SimpleTaskCallback callback, final Boolean cacheOnly) {
        // Nothing is queued here directly. The location request comes first, and
        // LocationSaveCallback receives the callback and cacheOnly to carry on from there.
        GlobalManager.getInstance().getLocationProvider().requestLocation(0L, new LocationSaveCallback(this, callback, cacheOnly));
    }

    public void loadAlbumHots(SimpleTaskCallback callback, Boolean cacheOnly) {
        dispatchServerCache(callback, new AlbumHotsTask(), cacheOnly);
    }

    /*---------------------- location related methods ----------------*/
    public void routeLocation(final SimpleTaskCallback callback) {
        // The location request comes first, and LocationRouteCallback decides what is queued once
        // a location arrives.
        GlobalManager.getInstance().getLocationProvider().requestLocation(0L, new LocationRouteCallback(this, callback));
    }

    public void finishLocation(final SimpleTaskCallback callback, final Boolean cacheOnly) {
        // Works like saveLocation, but hands the callback and cacheOnly to LocationFinishCallback.
        GlobalManager.getInstance().getLocationProvider().requestLocation(0L, new LocationFinishCallback(this, callback, cacheOnly));
    }

    /*---------------------- album editing related methods ----------------*/
    public void editAlbum(SimpleTaskCallback callback, boolean changeCover, AlbumInfo info, boolean changeInfo, String nid) {
        dispatchSimpleAction(callback, new EditAlbumOperation(info, changeCover, changeInfo, nid));
    }

    public void loadMemberList(SimpleTaskCallback callback, AlbumInfo info, Boolean cacheOnly) {
        // Member lists go through the server cache like album lists. With cacheOnly false the
        // callback can receive the stored list and then a refreshed one.
        dispatchServerCache(callback, new MemberListRequest(info), cacheOnly);
    }

    public void addAlbumMembers(SimpleTaskCallback callback, AlbumInfo info, ArrayList<String> memberIds) {
        dispatchSimpleAction(callback, new AddMembersAction(info, memberIds));
    }

    /** Owner's answer to a join request of qid: approval adds qid to the album, refusal sends qid the reason. */
    public void verifyMember(SimpleTaskCallback callback, String albumId, String qid, boolean agree, String reason) {
        if (agree) {
            // Only albumId is filled in. The other fields keep their defaults, and the id is all
            // this path supplies.
            AlbumInfo info = new AlbumInfo();
            info.albumId = albumId;
            dispatchSimpleAction(callback, new AddMembersAction(info, Collections.singletonList(qid)));
        } else {
            // A refusal never changes membership. It only queues a notice to qid carrying albumId
            // and the reason.
            dispatchSimpleAction(callback, new ReasonNoticeTask(qid, albumId, reason));
        }
    }

    /** Owner's answer to a join request that came as the notice requestId. */
    public void verifyMemberRequest(SimpleTaskCallback callback, String albumId, boolean agree, String requestId) {
        // Only the notice id and the answer reach the task, and the albumId argument is not sent.
        dispatchSimpleAction(callback, new SetNoticeOperateTask(requestId, agree));
    }

    public void sendAlbumNotice(final SimpleTaskCallback callback, final AlbumInfo info, final Collection<String> target) {
        // Sends the album's id as the xid to every id in target through XidNoticeTask.
        sendXidNotice(callback, target, info.albumId);
    }

    public void kickMembers(SimpleTaskCallback callback, AlbumInfo info, ArrayList<Recipient> members) {
        dispatchSimpleAction(callback, new KickMembersAction(info, members));
    }

    public void recyclePhotos(TaskCallback callback, CancelToken cancel, AlbumInfo info, boolean isRemoveAll, List<FileNode> files) {
        // RecyclePhotosTask is used unless all photos are being removed from a non-empty album. In
        // that case the nodes themselves are recycled.
        if (!isRemoveAll || AlbumInfo.isEmpty(info)) {
            dispatchProcessingAction(callback, new RecyclePhotosTask(info, files), cancel);
        } else {
            dispatchProcessingAction(callback, new RecycleNodesTask(files), cancel);
        }
    }

    public void copyOrMoveNodes(TaskCallback callback, CancelToken cancel, String srcXid, String dstXid, List<FileNode> files, boolean isMove) {
        dispatchProcessingAction(callback, new CopyMoveNodesTask(srcXid, dstXid, files, isMove), cancel);
    }

    /**
     * 将任务提交到后台
     *
     * @param files
     * @param target
     */
    public void submitFileJob(ArrayList<String> files, AlbumInfo target) {
        // The job goes to the upload disk queue instead of this manager's pool. It outlives this
        // call and reports through that queue, not through a callback. Each job receives this
        // manager and an empty string.
        AlbumFileJob job = new AlbumFileJob(this, "", files, target);
        GlobalManager.getInstance().getUploadDisk().enqueueTask(job);
    }

    public void submitItemJob(List<PhotoItem> items, AlbumInfo target) {
        AlbumItemJob job = new AlbumItemJob(this, "", items, target);
        GlobalManager.getInstance().getUploadDisk().enqueueTask(job);
    }

    public void submitMoveJob(List<PhotoItem> items, String userNid) {
        AlbumMoveJob job = new AlbumMoveJob(this, "", items, userNid);
        GlobalManager.getInstance().getUploadDisk().enqueueTask(job);
    }

    public void submitFolderJob(Map<String, List<PhotoItem>> map) {
        AlbumFolderJob job = new AlbumFolderJob(this, "", map);
        GlobalManager.getInstance().getUploadDisk().enqueueTask(job);
    }

    public void copyThumbs(TaskCallback callback, Collection<FileNode> files, CancelToken cancel) {
        // The task gets the application context. The cancel token lets the processing runner
        // report a cancelled copy through notifyCancel.
        dispatchProcessingAction(callback, new CopyThumbsTask(files, application.getApplicationContext()), cancel);
    }


    /**
     * load contacts
     *
     * @param callback
     * @param cacheOnly
     */
    public void loadContacts(final SimpleTaskCallback callback, Boolean cacheOnly) {
        // Contacts use the serialized-object cache, not the JSON cache. A background rebuild
        // follows only when the task's delay is positive and its last build is older than that
        // delay.
        dispatchLocalCache(callback, new ContactListTask(application.getApplicationContext()), cacheOnly);
    }

    /***********************************************************************************************
     * cloud friend and cloud user management
     **********************************************************************************************/
    @SuppressWarnings("unchecked")
    public void loadFriendShareFeed(SimpleTaskCallback callback, String token, int callType, Boolean cacheOnly) {
        dispatchServerCache(callback, new FriendShareFeedLoader(token, callType), cacheOnly);
    }

    public void loadFeedList(SimpleTaskCallback callback, String nid, int type) {
        dispatchSimpleAction(callback, new FeedListTask(nid, type));
    }

    private String joinFileIds(Collection<CloudItem> selectedFriends) {
        String receivers = "";
        if (selectedFriends != null) {
            // Each user's fileId is taken as that receiver's id.
            for (CloudItem user : selectedFriends) {
                if (receivers.length() > 0) {
                    receivers += "|";
                }
                receivers += user.fileId;
            }
        }
        // Ids are joined with "|", and an empty or null collection yields "0". For example, users
        // with ids 12 and 34 give "12|34".
        return TextUtils.isEmpty(receivers) ? "0" : receivers;
    }

    /**
     * 云空间nodes => 好友分享
     *
     * @param callback
     * @param users
     * @param files
     * @param msg
     */
    public void shareFiles(SimpleTaskCallback callback, Collection<CloudItem> users,
                           Collection<FileNode> files, String msg) {
        // With no users the receivers field becomes "0".
        String receivers = joinFileIds(users);
        String idString = "";
        String srcType = "yunpan";
        // Any node with isAlbumNode() true switches srcType to "xc" for the whole batch. The ids
        // are "|"-joined.
        if (files != null) {
            for (FileNode file : files) {
                if (idString.length() > 0) {
                    idString += "|";
                }
                if (file.isAlbumNode()) {
                    srcType = "xc";
                    // These nodes are encoded as "xid-nid", for example "x1-n9".
                    idString += file.xid + "-" + file.nid;
                } else {
                    // Drive nodes of type 1 get the "_1" suffix, so nid 5 becomes "p-5_1". All
                    // other drive nodes become "p-5".
                    if (file.type == 1L) {
                        idString += "p-" + file.nid + "_1";
                    } else {
                        idString += "p-" + file.nid;
                    }
                }
            }
        }
        // A batch mixing both kinds of node is sent with srcType "xc" and mixed id forms, for
        // example "x1-n9|p-5". With no files the id string stays empty.
        dispatchSimpleAction(callback, new ShareSendTask(receivers, idString, srcType, msg));
    }

    /**
     * 文章分享
     *
     * @param callback
     * @param users
     * @param msg
     */
    public void shareArticle(SimpleTaskCallback callback, Collection<CloudItem> users, String msg) {
        String receivers = joinFileIds(users);
        // Articles are sent with "0" as the id string and the article's text as the message.
        dispatchSimpleAction(callback, new ShareSendTask(receivers, "0", "article", msg));
    }

    /**
     * 将分享转存到个人空间
     *
     * @param callback
     * @param share
     */
    public void dumpSharedToPan(SimpleTaskCallback callback, ShareTarget share, String dstDir) {
        dispatchSimpleAction(callback, new DumpSharedFilesToPanTask(share, dstDir));
    }

    /**
     * 将分享转存到相册空间
     *
     * @param callback
     * @param share
     */
    public void dumpSharedToXc(SimpleTaskCallback callback, ShareTarget share, String xid) {
        dispatchSimpleAction(callback, new DumpSharedFilesToXcTask(share, xid));
    }

    /**
     * 转发文件
     *
     * @param callback
     * @param share
     */
    public void forwardShare(SimpleTaskCallback callback, ShareTarget share, Collection<CloudItem> users) {
        // receivers is computed on both paths but only used on the forward path. Articles go
        // through shareArticle, which joins the users again itself.
        String receivers = joinFileIds(users);
        if (share.isArticle()) { //转发文章
            // The article's shareKey is passed as the message text of the new share.
            shareArticle(callback, users, share.shareKey);
        } else {
            // Non-article shares are forwarded whole with the "|"-joined receiver ids, for example
            // "12|34" for two users.
            dispatchSimpleAction(callback, new ForwardShareTask(share, receivers));
        }
    }

    /**
     * 移除登录者自身的分享记录
     *
     * @param callback
     * @param share
     */
    public void removeFeed(SimpleTaskCallback callback, ShareTarget share) {
        dispatchSimpleAction(callback, new RemoveFeedTask(share));
    }

    /**
     * 点赞
     *
     * @param callback
     * @param share
     */
    public void likeFeed(SimpleTaskCallback callback, ShareTarget share) {
        // Feed likes address the share by its title and owner id. Comments and comment removal use
        // the same pair.
        dispatchSimpleAction(callback, new AddLikeTask(feedType, share.title, share.ownerId));
    }

    /**
     * 加评论
     *
     * @param callback
     * @param share
     */
    public void commentFeed(SimpleTaskCallback callback, ShareTarget share, String msg, String reply) {
        dispatchSimpleAction(callback, new AddCommentTask(feedType, share.title, share.ownerId, msg, reply));
    }

    /**
     * 删除评论
     *
     * @param callback
     * @param share
     */
    public void removeFeedComment(SimpleTaskCallback callback, ShareTarget share, String postid) {
        dispatchSimpleAction(callback, new RemoveCommentTask(feedType, share.title, share.ownerId, postid));
    }

    /**
     * 点赞一张相片
     *
     * @param callback
     * @param album
     * @param file
     * @param type
     */
    public void likePhoto(SimpleTaskCallback callback, AlbumInfo album, FileNode file, int type) {
        // Photo targets are addressed as "xid-nid". The like, comment, uncomment and load-comments
        // calls all build the same string.
        String nid = album.albumId + "-" + file.nid;
        dispatchSimpleAction(callback, new AddLikeTask(photoType, nid, file.qid));
    }

    /**
     * 加评论
     *
     * @param callback
     * @param album
     * @param file
     */
    public void commentPhoto(SimpleTaskCallback callback, AlbumInfo album, FileNode file, String msg, String reply) {
        String nid = album.albumId + "-" + file.nid;
        dispatchSimpleAction(callback, new AddCommentTask(photoType, nid, file.qid, msg, reply));
    }

    /**
     * 删除评论
     *
     * @param callback
     * @param album
     * @param file
     */
    public void removePhotoComment(SimpleTaskCallback callback, AlbumInfo album, FileNode file, String postdate) {
        String nid = album.albumId + "-" + file.nid;
        dispatchSimpleAction(callback, new RemoveCommentTask(photoType, nid, file.qid, postdate));
    }

    /**
     * 获取评论数据
     *
     * @param callback
     * @param album
     * @param file
     */
    public void loadPhotoComments(SimpleTaskCallback callback, AlbumInfo album, FileNode file) {
        String nid = album.albumId + "-" + file.nid;
        // At most 1000 comments are requested, starting at 0, in a single call with no paging.
        dispatchSimpleAction(callback, new GetCommentsTask(photoType, nid, file.qid, 0, 1000));
    }

    /**
     * 获取相片点赞评论列表
     *
     * @param callback
     * @param album
     */
    public void loadPhotosWithComments(SimpleTaskCallback callback, AlbumInfo album, int start, int end, Boolean cacheOnly) {
        // start and end are passed to the task as given. With cacheOnly false the stored page can
        // be followed by a refreshed one.
        dispatchServerCache(callback, new PhotoWithCommentTask(album, start, end), cacheOnly);
    }

    /**
     * get friend list from server
     *
     * @param callback
     */
    public void loadFriendList(SimpleTaskCallback callback, int type, Boolean cacheOnly) {
        dispatchServerCache(callback, new FriendListRequest(type), cacheOnly);
    }

    public void dispatchNewFriendList(SimpleTaskCallback callback, Boolean cacheOnly) {
        // The name and arguments are queued together, and onAction reads the callback first and
        // then cacheOnly.
        dispatchAsync(threadName, "new-friend-list", callback, cacheOnly);
    }

    public void dispatchAllFriendList(SimpleTaskCallback callback, Boolean cacheOnly) {
        dispatchAsync(threadName, "all-friend-list", callback, cacheOnly);
    }

    public void insertTempContact(String contact) {
        // No callback is taken. The contact is stored in the background and nothing is reported.
        dispatchAsync(threadName, "insert-temp-contact-list", contact);
    }

    public void markContacter(SimpleTaskCallback callback, String key, String markName) {
        // Runs saveContacterMark on the pool. On success the callback receives a Pair of key and
        // markName.
        dispatchAsync(threadName, "mark-contacter", callback, key, markName);
    }

    public void loadXiangceStatus(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new XiangceStatusTask());
    }

    public void transferXiangcePhotos(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new TransferXiangcePhotosTask());
    }

    public void addFriend(SimpleTaskCallback callback, String qid, String remark, String reason) {
        dispatchSimpleAction(callback, new AddFriendAction(qid, remark, reason));
    }

    public void confirmFriend(SimpleTaskCallback callback, String qid, boolean agree, String reason) {
        dispatchSimpleAction(callback, new ConfirmFriendAction(qid, agree, reason));
    }

    public void deleteFriends(SimpleTaskCallback callback, ArrayList<String> ids) {
        dispatchSimpleAction(callback, new DeleteFriendsAction(ids));
    }

    public void loadFriendDetail(SimpleTaskCallback callback, String qid) {
        dispatchSimpleAction(callback, new GetFriendDetailAction(qid));
    }

    public void updateFriend(SimpleTaskCallback callback, String qid, String remark, String groups) {
        dispatchSimpleAction(callback, new UpdateFriendAction(qid, remark, groups));
    }

    public void searchUsers(SimpleTaskCallback callback, String field) {
        dispatchSimpleAction(callback, new SearchUsersAction(field));
    }

    public void removeNewFriend(SimpleTaskCallback callback, String qid) {
        dispatchSimpleAction(callback, new RemoveNewFriendAction(qid));
    }

    /***********************************************************************************************
     * cloud friend list shared albums
     **********************************************************************************************/
    @SuppressWarnings("unchecked")
    public void loadSharedAlbums(SimpleTaskCallback callback, String qid) {
        // cacheOnly is always true here, so the list is always fetched from the server. No
        // background refresh is queued after it.
        dispatchServerCache(callback, new ShareAlbumListSource(false, qid), true);
    }

    /***********************************************************************************************
     * 消息相关管理
     **********************************************************************************************/
    public void readNoticesByType(SimpleTaskCallback callback, Integer[] types) {
        dispatchSimpleAction(callback, new ReadNoticesByTypeTask(types));
    }

    public void markAllNoticesRead(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new MarkAllNoticesReadTask());
    }

    public void readNotices(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ReadNoticesTask());
    }

    /**
     * 计数
     */
    public void countNoticesByXid(SimpleTaskCallback callback, String xid) {
        dispatchSimpleAction(callback, new NoticeCountByXidTask(xid));
    }

    public void deleteNotices(SimpleTaskCallback callback, List<String> ids) {
        dispatchSimpleAction(callback, new DeleteNoticesTask(ids));
    }

    public void deleteNoticesByType(SimpleTaskCallback callback, Integer[] types) {
        dispatchSimpleAction(callback, new DeleteNoticesByTypeTask(types));
    }

    public void setNoticesReadByType(SimpleTaskCallback callback, Integer[] types) {
        dispatchSimpleAction(callback, new SetNoticesReadByTypeTask(types));
    }

    public void setCategoryRead(SimpleTaskCallback callback) {
        // This marks every notice type in category 1003 as read.
        setNoticesReadByType(callback, PushMessage.getTypesForCategory(1003));
    }

    @SuppressWarnings("unchecked")
    public void loadNoticesByTypes(SimpleTaskCallback callback, Integer[] types, int start, int count) {
        // Notice loads pass cacheOnly false. A readable stored copy is returned as it is, and a
        // background refresh follows when the last server answer for that URL is over 10 seconds
        // old.
        dispatchServerCache(callback, new NoticeListByTypesTask(types, start, count), false);
    }

    @SuppressWarnings("unchecked")
    public void loadNoticesByXid(SimpleTaskCallback callback, String xid) {
        dispatchServerCache(callback, new NoticeListByXidTask(xid), false);
    }

    public void sendReasonNotice(SimpleTaskCallback callback, String nid, String reason, String sourceNoticeId) {
        dispatchSimpleAction(callback, new ReasonNoticeTask(nid, reason, sourceNoticeId));
    }

    public void addFriendWithDescription(SimpleTaskCallback callback, String nid, String reason, String typefrom, String remark, String groups) {
        addFriend(callback, nid, remark, reason);
    }

    public void setNoticeOperate(SimpleTaskCallback callback, boolean result, String noticeId) {
        dispatchSimpleAction(callback, new SetNoticeOperateTask(noticeId, result));
    }

    public void sendXidNotice(SimpleTaskCallback callback, Collection<String> nids, String xid) {
        dispatchSimpleAction(callback, new XidNoticeTask(nids, xid));
    }

    public void loadNoticeConf(SimpleTaskCallback callback, String xid) {
        dispatchSimpleAction(callback, new GetNoticeConfTask(xid));
    }

    public void setNoticeConf(SimpleTaskCallback callback, String xid, boolean value) {
        dispatchSimpleAction(callback, new SetNoticeConfTask(xid, value));
    }

    public void loadUserNoticeConf(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new GetUserNoticeConfTask());
    }

    public void setUserNoticeConf(SimpleTaskCallback callback, boolean value) {
        dispatchSimpleAction(callback, new SetUserNoticeConfTask(value));
    }

    /****
     * user state and configuration
     *
     * @param callback
     */
    public void loadProfileAttrs(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ProfileAttrLoadTask());
    }

    public void saveProfileAttrs(SimpleTaskCallback callback, FlagPair flags) {
        dispatchSimpleAction(callback, new ProfileAttrSaveTask(flags));
    }

  /** add notice */
    public void addNotice(SimpleTaskCallback callback, String txt, String nid) {
        dispatchSimpleAction(callback, new AddNoticeTask(txt, nid));
    }

    /***********************************************************************************************
     * chats action related
     *
     ***********************************************************************************************/
  /* get newest chat notices */
    public void loadChatList(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatListTask());
    }

    public void fullSyncChat(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatFullSyncTask());
    }

    public void setRecords(ArrayList<ChatInfo> list) {
        // The next loadStates delivers this list as it is, without touching the database. Passing
        // null makes the next load read the database again.
        records = list;
    }

    /** Delivers the chat records newest first, read from the database when none are held. */
    public void loadStates(SimpleTaskCallback callback) {
        dispatchAsync(threadName, "records", callback);
    }

    /** Deletes the stored chat records with the user or contact fuid. */
    public void deleteRecord(SimpleTaskCallback callback, String fuid) {
        dispatchAsync(threadName, "delete-record", callback, fuid);
    }

    /** A friends-circle push: shows message as a notification that opens the friends circle. */
    public void handlePushMessage(SimpleTaskCallback callback, String message, int category) {
        Intent intent = new Intent(application, MainActivity.class);
        intent.setAction(MainActivity.ACTION_FRIENDS_CIRCLE);
        // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one when the
        // notification is opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CommonUtils.showNewMessageNotification(application, message, intent);
    }

    public void subscribeFriendEvents(SimpleTaskCallback listener) {
        // Only one listener is kept, so a later subscription replaces the earlier one.
        friendEventListener = listener;
    }

    /** Counts the friend requests not yet read or handled; a null callback reports to the subscribed listener. */
    public void queryNewFriendCount(SimpleTaskCallback callback) {
        // When both the callback and the listener are null, the count is still fetched from the
        // server but nobody is told.
        dispatchAsync(threadName, "new-friend-count", callback != null ? callback : friendEventListener);
    }

    public void shareNotice(SimpleTaskCallback callback, ChatInfo info) {
        // Tasks that change stored chat or notice data get the data store's writer, and tasks that
        // only read get its reader.
        dispatchSimpleAction(callback, new ShareNoticeTask(host.dataStore.getWriter(), info));
    }

    public void shareNoticeWithId(SimpleTaskCallback callback, String noticeId, ChatInfo info) {
        dispatchSimpleAction(callback, new ShareNoticeTask(host.dataStore.getWriter(), noticeId, info));
    }

    public void forwardNoticeWithId(SimpleTaskCallback callback, String rcxid, ChatInfo info) {
        dispatchSimpleAction(callback, new ShareNoticeTask(host.dataStore.getWriter(), rcxid, info));
    }

    public void saveChatRecord(SimpleTaskCallback callback, ChatStatusCache cache) {
        dispatchSimpleAction(callback, new ChatRecordSaveTask(host.dataStore.getWriter(), cache));
    }

    public void shareMessage(SimpleTaskCallback callback, ChatStatusCache cache) {
        dispatchSimpleAction(callback, new ShareMessageTask(host.dataStore.getWriter(), cache));
    }

    public void loadChatPage(SimpleTaskCallback callback, String target, String beginKey, int pageSize) {
        // The read-marking call is queued right after on the same cached pool. The two may run at
        // the same time, with no order between them.
        dispatchSimpleAction(callback, new ChatLoadPageTask(host.dataStore.getWriter(), target, beginKey, pageSize));
        //将消息都置为已读
        deleteNotice(null, target);
    }

    public void syncChat(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatSyncTask(host.dataStore.getWriter()));
    }

    public void deleteNotice(SimpleTaskCallback callback, String target) {
        dispatchSimpleAction(callback, new DeleteNoticeTask(host.dataStore.getWriter(), target));
    }

    public void deleteChatsWithFriend(SimpleTaskCallback callback, String friendKey) {
        dispatchSimpleAction(callback, new FriendChatsDeleteTask(host.dataStore.getWriter(), friendKey));
    }

    public void updateChat(SimpleTaskCallback callback, String target, String[] msgIds) {
        // The array form and the single-id form both build ChatUpdateTask with the writer and
        // target.
        dispatchSimpleAction(callback, new ChatUpdateTask(host.dataStore.getWriter(), target, msgIds));
    }

    public void updateChatSingle(SimpleTaskCallback callback, String target, String msgId) {
        dispatchSimpleAction(callback, new ChatUpdateTask(host.dataStore.getWriter(), target, msgId));
    }

    public void deleteChat(SimpleTaskCallback callback, long tag) {
        dispatchSimpleAction(callback, new ChatDeleteTask(host.dataStore.getWriter(), tag));
    }

    public void saveChatToPan(SimpleTaskCallback callback, ChatInfo target, String nid) {
        dispatchSimpleAction(callback, new ChatSaveToPanTask(target, nid));
    }

    public void saveChatToXc(SimpleTaskCallback callback, ChatInfo target, String nid) {
        dispatchSimpleAction(callback, new ChatSaveToXcTask(target, nid));
    }

    public void syncAndLoadChat(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatSyncAndLoadTask(host.dataStore.getReader()));
    }

    public void loadChatSessionMap(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatSessionMapTask(host.dataStore.getReader()));
    }

    public void loadFeedNotice(SimpleTaskCallback callback, String update_key, int updateTimes, boolean update) {
        dispatchSimpleAction(callback, new FeedNoticeTask(host.dataStore.getWriter(), update_key, updateTimes, update));
    }

    public void loadFeedNoticeAlt(SimpleTaskCallback callback, String vt, int limit, boolean clearMode) {
        // Builds the same task type as loadFeedNotice, with vt, limit and clearMode in the places
        // of update_key, updateTimes and update.
        dispatchSimpleAction(callback, new FeedNoticeTask(host.dataStore.getWriter(), vt, limit, clearMode));
    }

    public void loadReadNotices(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new GetReadNoticesTask());
    }

    public void markTypesRead(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new MarkTypesReadTask());
    }

    public void syncNotices(SimpleTaskCallback callback, String update_key, int type) {
        dispatchSimpleAction(callback, new NoticeSyncTask(host.dataStore.getWriter(), update_key, type));
    }

    public void deleteSystemNotices(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new DeleteSystemNoticesTask(host.dataStore.getWriter()));
    }

    public void loadChatById(SimpleTaskCallback callback, String target) {
        dispatchSimpleAction(callback, new ChatLoadByIdTask(host.dataStore.getReader(), target));
    }

    public void loadAllChats(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatAllTask(host.dataStore.getReader()));
    }

    public void loadSortedChats(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new ChatSortedListTask(host.dataStore.getReader()));
    }

    /***********************************************************************************************
     * new timeline rules
     ***********************************************************************************************/
    public void loadTimelineIndex(SimpleTaskCallback callback,
                                  AlbumInfo info, GroupType groupType, long maxStartDate,
                                  int defaultLength, int filterType, boolean cacheOnly) {
        // All arguments go to the task unchanged. Unlike loadTimelineSection, cacheOnly here
        // controls the cache path itself.
        dispatchServerCache(callback, new TimelineIndexTask(info, groupType, maxStartDate, defaultLength, filterType), cacheOnly);
    }

    public void loadTimelineSection(SimpleTaskCallback callback,
                                    AlbumInfo info, GroupType groupType, String year, String month, String day,
                                    int type, int subType, boolean cacheOnly, Boolean from) {
        String Y;
        String m;
        String d;
        // The date granularity follows groupType. List sends no date, YEAR sends the year only,
        // MONTH sends the year and month, and every other type sends the full day.
        if (GroupType.List == groupType) {
            Y = "";
            m = "";
            d = "";
        } else if (GroupType.YEAR == groupType) {
            Y = year;
            m = "";
            d = "";
        } else if (GroupType.MONTH == groupType) {
            Y = year;
            m = month;
            d = "";
        } else {
            Y = year;
            m = month;
            d = day;
        }
        // `from` is passed as the cacheOnly argument of dispatchServerCache. The cacheOnly
        // parameter goes to the task itself.
        dispatchServerCache(callback, new TimelineSectionTask(info, Y, m, d, type, subType, cacheOnly), from);
    }


    /**
     *
     * @param callback callback function
     * @param info 相册信息
     * @param groupType 分组类型
     * @param startYear 起始年份
     * @param startMonth 起始月份
     * @param startDay 起始天
     * @return 已启动的加载任务
     */
    public Startable startTimelineSectionLoader(SimpleTaskCallback callback, AlbumInfo info, GroupType groupType, String startYear, String startMonth, String startDay, Boolean from) {
        String Y;
        String m;
        String d;
        // This uses the same granularity rule as loadTimelineSection.
        if (GroupType.List == groupType) {
            Y = "";
            m = "";
            d = "";
        } else if (GroupType.YEAR == groupType) {
            Y = startYear;
            m = "";
            d = "";
        } else if (GroupType.MONTH == groupType) {
            Y = startYear;
            m = startMonth;
            d = "";
        } else {
            Y = startYear;
            m = startMonth;
            d = startDay;
        }
        // The loader receives the resolved Y, m and d values, not the raw start values, together
        // with the callback and `from`.
        PagedLoader task = new PagedLoader(callback, info, groupType, Y, m, d, from);
        // The loader is started before it is returned, so the caller receives a task that is
        // already running.
        task.postUpdate();
        return task;
    }


    /***********************************
     * 平台相关
     * ********************************/

    /**
     * 轻应用列表
     */
    public void loadAppsListAlt(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new AppsListAltTask());
    }

    public void loadAppsList(SimpleTaskCallback callback) {
        dispatchSimpleAction(callback, new AppsListTask());
    }

    /**
     * 获取视频播放地址
     *
     * @param node file node
     */
    public void loadVideoPlayUrl(SimpleTaskCallback callback, FileNode node) {
        dispatchSimpleAction(callback, new VideoPlayUrlTask(node));
    }

    /***********************************************************************************************
     * INTERNAL LOGIC
     **********************************************************************************************/
    private void loadAllAlbums(SimpleTaskCallback callback) {
        // Runs on the pool thread. The two requests run one after the other, and a failure in
        // either reports one error with no partial result.
        ArrayList<ArrayList<?>> result = new ArrayList<>();
        try {
            // Both lists are fetched with cacheOnly=true, which in loadJsonWithCache means a fresh
            // server request each time.
            Object obj = loadJsonWithCache(new MyAlbumListSource(), host.user, true, false);
            Object sharedObj = loadJsonWithCache(new ShareAlbumListSource(true, host.user.userCenterUser.qid),
                    host.user, true, false);
            @SuppressWarnings("unchecked")
            ArrayList<AlbumInfo> list = (ArrayList<AlbumInfo>) obj;
            // The shared list is left untyped, so its elements reach the callback as whatever the
            // parser produced.
            ArrayList<?> sharedList = (ArrayList<?>) sharedObj;
            ArrayList<AlbumInfo> ainfo = new ArrayList<>();
            ArrayList<Object> cinfo = new ArrayList<>();
            if (list != null) {
                ainfo.addAll(list);
            }
            if (sharedList != null) {
                cinfo.addAll(sharedList);
            }
            // The result has a fixed order: index 0 holds the user's own albums and index 1 holds
            // the shared albums. Each is empty rather than null when nothing was loaded.
            result.add(ainfo);
            result.add(cinfo);
            notifySuccess(callback, result);
        } catch (ApiException e) {
            notifyError(callback, e);
        }
    }

    private void sortFriends(SimpleTaskCallback callback, ArrayList<FriendInfo> raw) {
        // PriorityComparator decides the order, and raw itself is sorted in place.
        Collections.sort(raw, new PriorityComparator(this));
        // The callback receives a copy, so later changes to raw, such as the contact merge, do not
        // alter an already-delivered list.
        notifySuccess(callback, new ArrayList<FriendInfo>(raw));
    }

    private void loadRecords(SimpleTaskCallback callback) {
        // The volatile field is read once into a local, so a concurrent reset to null cannot make
        // this call deliver null.
        ArrayList<ChatInfo> list = records;
        if (list == null) {
            // The database is read only when nothing is held. The sorted result is kept so later
            // loads skip the read until setRecords or a delete clears it.
            list = (ArrayList<ChatInfo>) new ChatSortedListTask(host.dataStore.getReader()).create(host.user);
            records = list;
        }
        notifySuccess(callback, list);
    }

    private void deleteRecords(SimpleTaskCallback callback, String fuid) {
        try {
            // The held records are cleared after the delete, so the next loadStates reads the
            // database instead of delivering the old list.
            ChatDao.getInstance().deleteChatsWithFriend(host.dataStore.getWriter(), fuid);
            records = null;
            notifySuccess(callback, null);
        } catch (Exception e) {
            // Any failure, not only an ApiException, is wrapped by ErrorHandler before it is
            // reported.
            notifyError(callback, ErrorHandler.wrap(e));
        }
    }

    private void countNewFriends(SimpleTaskCallback callback) {
        try {
            // Forces a server fetch and reports the number of entries as an Integer. A null parse
            // counts as 0.
            List<?> requests = (List<?>) loadJsonWithCache(new ContactNoticeTask(), host.user, true, false);
            notifySuccess(callback, requests == null ? 0 : requests.size());
        } catch (ApiException e) {
            notifyError(callback, e);
        }
    }

    /**
     * 加载新朋友
     *
     * @param callback
     * @param cacheOnly
     */
    private void loadNewFriendList(SimpleTaskCallback callback, Boolean cacheOnly) {
        try {
            //已经记录的所有好友
            Object obj = loadJsonWithCache(new FriendListRequest(3), host.user, true, false);
            // The unchecked cast assumes FriendListRequest(3) parses into a list of CloudItem. A
            // null result would fail in the loop below.
            ArrayList<CloudItem> tops = (ArrayList<CloudItem>) obj;
            // Cloud records by fileId, so registered contacts can be matched against them below.
            HashMap<String, CloudItem> map = new HashMap<>();
            ArrayList<FriendInfo> raw = new ArrayList<>();
            for (CloudItem top : tops) {
                // Records with relationType 1 are left out of both the list and the lookup map.
                // Contacts for those users are therefore treated as strangers further down.
                if (top.fileKind != 1) {
                    map.put(top.fileId, top);
                    FriendInfo ficloud = new FriendInfo();
                    // Cloud fields are reused: fileId holds the user id, fileSize the add time and
                    // previewUrl the request message.
                    ficloud.userId = top.fileId;
                    ficloud.addTime = top.fileSize;
                    ficloud.nickName = top.getDisplayName();
                    // Cloud entries start offline, and only registered contacts merged below are
                    // marked online.
                    ficloud.isOnline = false;
                    ficloud.setRequestMessage(top.previewUrl);
                    // Server status codes map to states as follows: 0 is friend, 2 is
                    // request_other, 3 is request_me. Anything else becomes none.
                    switch (top.sortOrder) {
                        case 0:
                            ficloud.state = FriendState.friend;
                            break;
                        case 2:
                            ficloud.state = FriendState.request_other;
                            break;
                        case 3:
                            ficloud.state = FriendState.request_me;
                            break;
                        default:
                            ficloud.state = FriendState.none;
                            break;
                    }
                    raw.add(ficloud);
                }

            }
            // Cloud friends are delivered right away, and the merged list is delivered again at
            // the end. The callback gets two successes on the normal path.
            sortFriends(callback, raw);
            // Contacts go through the object cache with the caller's cacheOnly. Any failure leaves
            // the list empty, so the cloud part delivered above still stands.
            ContactListTask task = new ContactListTask(application.getApplicationContext());
            ArrayList<ContactItem> contacts = new ArrayList<>();
            try {
                contacts = (ArrayList<ContactItem>) loadItemWithCache(task, host.user, cacheOnly, false);
            } catch (Exception ignored) {
            }
            for (ContactItem contact : contacts) {
                // Only contacts registered as users are merged. Their nickName holds the user id
                // that cloud records are keyed by.
                if (contact.isRegistered) {
                    FriendInfo info = new FriendInfo();
                    info.userId = contact.nickName;
                    info.nickName = contact.displayName;
                    info.state = FriendState.none;
                    info.isOnline = true;
                    info.contactName = contact.displayName;
                    CloudItem addedTop = map.get(contact.nickName);                    //已经加过其中的一部分
                    if (addedTop != null) {
                        // A cloud status of 0 makes the contact a friend and 2 makes it
                        // request_other. Any other status keeps the contact at none.
                        if (addedTop.sortOrder == 0) {
                            info.state = FriendState.friend;
                        } else if (addedTop.sortOrder == 3) {
                            // Contacts who have a pending request to this user (status 3) are
                            // skipped. They are already listed from the cloud records.
                            continue;
                        } else if (addedTop.sortOrder == 2) {
                            info.state = FriendState.request_other;
                        }
                    }
                    boolean hasSame = false;
                    // The search runs over every entry, so each entry with the same id gets the
                    // contact's name.
                    for (FriendInfo existInfo : raw) {
                        // When a contact matches an existing entry, only its contactName is
                        // updated on that entry. The contact itself is not added again.
                        if (existInfo.userId.equals(info.userId)) {
                            hasSame = true;
                            existInfo.contactName = contact.displayName;
                        }
                    }
                    //过滤自身
                    if (!info.userId.equals(host.user.userCenterUser.qid)) {
                        if (!hasSame) {
                            raw.add(info);
                        }
                    }
                }
            }
            // The second delivery includes the registered contacts merged above.
            sortFriends(callback, raw);
        } catch (ApiException e) {
            // Contact failures are caught above, so only the cloud request can end up here.
            notifyError(callback, e);
        }
    }

    private void sortAlbums(SimpleTaskCallback callback, ArrayList<AlbumBase> raw) {
        /*获取用户的备注 qid -> name*/
        HashMap<String, String> mContactMark = ContacterMarkTable.loadMarks(host.dataStore.getReader());
        for (int i = 0; i < raw.size(); i++) {
            AlbumBase obj = raw.get(i);
            String qid = obj.getKey();
            /*将该好友的别名保存下来*/
            String name = mContactMark.get(qid);
            // The remark is set whenever the key is non-empty, and it is null if no mark is stored
            // for that qid.
            if (!TextUtils.isEmpty(qid)) {
                // Remarks are reapplied on every sort, so a mark removed from the table clears on
                // the item too.
                obj.setRemark(name);
            }
            // The pinyin sort key and initial are computed once and kept on the object. Items that
            // already carry a sortKey are not recomputed.
            if (TextUtils.isEmpty(obj.sortKey)) {
                String realName = obj.getSortName();
                obj.sortKey = CommonUtils.getPinyin(realName);
                if (TextUtils.isEmpty(obj.sortKey)) {
                    // An empty string replaces a missing pinyin, so NameComparator never sees a
                    // null sortKey.
                    obj.sortKey = "";
                }
                obj.initial = CommonUtils.getInitialLetter(realName);
            }
        }
        // Sorting happens after every item has a non-null sortKey.
        Collections.sort(raw, new NameComparator(this));
        // This delivers a sorted copy of raw, in the same way as sortFriends.
        notifySuccess(callback, new ArrayList<>(raw));
    }

    /**
     * search
     */
    public ArrayList<AlbumBase> searchAlbums(String filter) {
        // Runs on the caller's thread. Contacts come through the object cache, built when nothing
        // valid is stored, and cloud friends come from the stored JSON of the type 5 friend list.
        JsonRequest request = new FriendListRequest(5);
        String url = request.getUrl();
        ArrayList<AlbumBase> index = new ArrayList<>();
        ContactListTask contactTask = new ContactListTask(application.getApplicationContext());
        try {
            @SuppressWarnings("unchecked")
            ArrayList<ContactItem> list = (ArrayList<ContactItem>) loadItemWithCache(contactTask,
                    host.user, false, false);
            if (list != null && !list.isEmpty()) {
                for (ContactItem item : list) {
                    // Names are lowercased and the filter is not, so the filter must already be
                    // lowercase to match.
                    if (item.displayName.toLowerCase().contains(filter)) {
                        index.add(item);
                    }
                }
            }
            if (url != null) {
                // Cloud friends are searched only in the stored response for this URL. No network
                // request is made here.
                String fullResults = GroupConfigDao.loadGroupConfig(url, host.dataStore.getReader());
                if (fullResults != null) {
                    JSONObject object = new JSONObject(fullResults);
                    @SuppressWarnings("unchecked")
                    ArrayList<CloudItem> results = (ArrayList<CloudItem>) request.parseResponse(object);
                    if (results != null && !results.isEmpty()) {
                        for (CloudItem friend : results) {
                            // Cloud friends are matched on fileName with the same lowercase rule
                            // as contacts.
                            if (friend.fileName.toLowerCase().contains(filter)) {
                                index.add(friend);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return index;
    }

    private void loadAllFriendList(SimpleTaskCallback callback, Boolean cacheOnly) {
        try {
            ArrayList<AlbumBase> raw = new ArrayList<>();
            new HashMap<>();
            // One entry per key, merged from cloud records, contacts and temporary contacts in
            // that order of priority.
            HashMap<String, AlbumBase> cloudRecords = new HashMap<>();
            //已经记录的所有好友
            @SuppressWarnings("unchecked")
            ArrayList<CloudItem> tops = (ArrayList<CloudItem>) loadJsonWithCache(
                    new FriendListRequest(5), host.user, true, false);
            for (CloudItem item : tops) {
                // Cloud records are keyed by getKey, so a later record with the same key replaces
                // an earlier one.
                cloudRecords.put(item.getKey(), item);
            }
            ContactListTask contactTask = new ContactListTask(application.getApplicationContext());
            ArrayList<ContactItem> contacts = new ArrayList<>();
            try {
                // A contact failure is ignored, and the cloud records alone are then sorted and
                // delivered.
                contacts = (ArrayList<ContactItem>) loadItemWithCache(contactTask, host.user, cacheOnly, false);
            } catch (Exception ignored) {
            }
            for (ContactItem item : contacts) {
                String qid = item.getKey();
                // Cloud records win over contacts with the same key. A matching contact only
                // supplies contactName for a CloudItem.
                if (!cloudRecords.containsKey(qid)) {
                    cloudRecords.put(qid, item);
                } else {
                    AlbumBase obj = cloudRecords.get(qid);
                    if (obj instanceof CloudItem) {
                        ((CloudItem) obj).contactName = item.getSortName();
                    }
                }
            }
            // Temporary contacts are read newest first from the saved comma-separated list.
            ArrayList<String> temp = getTempContacts();
            for (String stmp : temp) {
                ContactItem item = new ContactItem();
                item.id = stmp;
                item.displayName = stmp;
                item.temporary = true;
                item.checked = false;
                // Temporary entries are fixed under "#" with their raw text as sort key.
                // sortAlbums then skips pinyin for them because sortKey is already set.
                item.initial = "#";
                item.sortKey = stmp;
                String qid = item.getKey();
                // Temporary entries fill in only keys not already taken by a cloud record or a
                // contact.
                if (!cloudRecords.containsKey(qid)) {
                    cloudRecords.put(qid, item);
                }
            }
            // HashMap order is arbitrary, and sortAlbums sets the final order.
            for (AlbumBase item : cloudRecords.values()) {
                raw.add(item);
            }
            sortAlbums(callback, raw);
        } catch (ApiException e) {
            // Contact errors are caught inside, so only the cloud request reports through here.
            notifyError(callback, e);
        }
    }

    private ArrayList<String> getTempContacts() {
        ArrayList<String> temp = new ArrayList<>();
        // The saved value is one comma-separated string kept by the task helper.
        String saved = host.taskHelper.getContacterAddByUser();
        if (!TextUtils.isEmpty(saved)) {
            // This reads the list written by saveTempContact, newest first.
            for (String token : saved.split(",")) {
                temp.add(token);
            }
        }
        return temp;
    }

    /**
     * This is synchronized so that two inserts cannot read the same old list and overwrite each
     * other's entry.
     */
    private synchronized void saveTempContact(String value) {
        int count = 0;
        String saved = host.taskHelper.getContacterAddByUser();
        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(saved)) {
            for (String empty : saved.split(",")) {
                // The list keeps at most 20 older entries plus the new one, with the new value
                // placed first and any earlier copy of it dropped. For example, saved "a,b,c" plus
                // value "b" gives "b,a,c,".
                if (count >= 20) {
                    break;
                } else if (!empty.equals(value)) {
                    sbuffer.append(empty).append(",");
                    ++count;
                }
            }
        }
        // The trailing comma is harmless, because String.split drops trailing empty tokens when
        // getTempContacts reads the list back.
        String newValue = value + "," + sbuffer.toString();
        // The new value overwrites the saved list through the task helper, and the next
        // getTempContacts call sees it.
        host.taskHelper.setContacterAddByUser(newValue);
    }

    /**
     * This is synchronized with saveTempContact on the manager, so mark writes are serialized.
     */
    private synchronized void saveContacterMark(SimpleTaskCallback callback, String qid, String alias) {
        try {
            // The mark is stored for qid, and sortAlbums reads it back as the remark on the next
            // friend-list load.
            ContacterMarkTable.saveMark(host.dataStore.getWriter(), qid, alias);
            notifySuccess(callback, new Pair<>(qid, alias));
        } catch (ApiException e) {
            notifyError(callback, e);
        }
    }

    /***********************************************************************************************
     * cache management
     **********************************************************************************************/
    private boolean isCacheFresh(String queryKey, long delay) {
        Long oldStamp = timestamps.get(queryKey);
        // The cache counts as fresh only while stamp + delay is still in the future. For example,
        // with a stamp of 1000 ms and a delay of 10000, calls at 10999 ms are fresh and calls
        // after 11000 ms are not. A key that was never stamped is always stale.
        if (oldStamp == null || oldStamp + delay < System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    /***********************************************************************************************
     * async dispatching methods
     * **********************************************************************************************/
    /** Location callbacks run a nearby query (albums or people) through the server cache. */
    static void loadNearby(AlbumCloudManager owner, SimpleTaskCallback callback, JsonRequest request, Boolean refresh) {
        // refresh is passed as cacheOnly, so true forces a server fetch. False returns stored data
        // with a possible background refresh.
        owner.dispatchServerCache(callback, request, refresh);
    }

    static void setLocation(AlbumCloudManager owner, SimpleTaskCallback callback, Creator action) {
        // Lets location callbacks queue a simple action on this manager's pool.
        owner.dispatchSimpleAction(callback, action);
    }

    static Object loadAlbumList(AlbumCloudManager owner, JsonRequest json, User user, boolean cacheOnly, boolean onFailIgnore) {
        // Runs the JSON cache with the caller's flags on the caller's thread, not on the pool.
        return owner.loadJsonWithCache(json, user, cacheOnly, onFailIgnore);
    }

    static void dispatchResult(AlbumCloudManager owner, TaskCallback callback, Object data) {
        // Progress from helper classes goes through the handler like every other result.
        owner.notifyProgress(callback, data);
    }

    private void dispatchSimpleAction(SimpleTaskCallback callback, Creator creator) {
        // The arguments are queued as callback then creator, the order runSimpleAction reads them
        // in.
        dispatchAsync(threadName, "smart-action-simple", callback, creator);
    }

    private void dispatchProcessingAction(TaskCallback callback, TaskLoader creator, CancelToken token) {
        dispatchAsync(threadName, "smart-action-processing", callback, creator, token);
    }

    private void runSimpleAction(SimpleTaskCallback callback, Creator creator) {
        try {
            // create runs on the pool thread with the user held in host at that moment.
            Object response = creator.create(host.user);
            notifySuccess(callback, response);
        } catch (Exception e) {
            // Anything thrown by a creator is wrapped, so callbacks and the error handler only ever
            // see ApiException.
            ApiException capture = e instanceof ApiException ? (ApiException) e : new ApiException(e);
            notifyError(callback, capture);
        }
    }

    private void runProcessingAction(TaskCallback callback, TaskLoader creator, CancelToken token) {
        // The adapter wraps the callback and cancel token and is passed to the loader. Its
        // completed flag is read once the load returns or throws.
        TaskCallbackAdapter request = new TaskCallbackAdapter(this, callback, token);
        try {
            Object result = creator.load(host.user, request);
            // isCompleted on the adapter separates normal completion from cancellation. A load
            // that returns after being marked completed reports through notifyCancel with whatever
            // partial result it produced.
            if (!request.isCompleted()) {
                notifyResult(callback, result);
            } else {
                notifyCancel(callback, result);
            }
        } catch (Exception e) {
            // This wraps the error the same way as runSimpleAction, so processing callbacks also
            // only receive ApiException.
            ApiException error = e instanceof ApiException ? (ApiException) e : new ApiException(e);
            // After completion or cancellation, an exception is dropped without reporting. The
            // caller is not told of a failure after it has already been told the task ended.
            if (!request.isCompleted()) {
                notifyFailure(callback, error);
            }
        }
    }

    /***********************************************************************************************
     * JSON ONLY cache logic
     * *********************************************************************************************/
    private Object loadJsonWithCache(JsonRequest json, User user, boolean cacheOnly, boolean onFailIgnore) {
        Object result = null;
        JSONObject response;
        String timestamp = null;
        // A null URL skips both the stored copy and the save, so such requests always go to the
        // server and are never throttled.
        String queryUrl = json.getUrl();
        if (queryUrl != null) {
            try {
                String last = GroupConfigDao.loadGroupConfig(queryUrl, host.dataStore.getReader());
                if (last != null) {
                    response = new JSONObject(last);
                    result = json.parseResponse(response);
                    // optString gives an empty string when update_key is missing.
                    timestamp = response.optString("update_key");
                }
            } catch (JSONException e) {
                Logger.error(TAG, "db parse error " + e.toString());
            }
        }
        // The server is called when the stored copy gave no result or when cacheOnly is true, so a
        // true cacheOnly forces a network request even when the stored copy is readable. A false
        // cacheOnly returns the stored result as it is.
        if (result == null || cacheOnly) {
            try {
                if (timestamp == null) {
                    timestamp = "";
                }
                // The update_key from the stored JSON is sent back as the timestamp, or an empty
                // string when nothing was stored or parsed. This lets the request ask only for
                // changes since that copy.
                response = json.buildParams(host.user, timestamp);
                // If buildParams gives null, the onFailIgnore flag decides the outcome. When it is
                // set, the method returns null so refresh callers stay silent. Otherwise the
                // result parsed from the stored copy, possibly null, is returned.
                if (response == null) {
                    if (!onFailIgnore) {
                        response = null;
                    } else {
                        return null;
                    }
                } else {
                    // Only a live response reaches this point. Its parsed result replaces the one
                    // parsed from the stored copy.
                    result = json.parseResponse(response);
                    if (queryUrl != null) {
                        // The stamp is set before the response is written, so isCacheFresh counts
                        // from the moment the server answered. Without the stamp every load would
                        // schedule another refresh.
                        timestamps.put(queryUrl, System.currentTimeMillis());
                        String savedResponse = response.toString();
                        // The whole raw response is stored under the request URL. The next call
                        // re-parses it and reads its update_key from there.
                        GroupConfigDao.saveGroupConfig(json.getUrl(), savedResponse, host.dataStore.getWriter());
                    }
                }
            } catch (JSONException e) {
                // JSON failures from the live request are rethrown as ApiException. The callers
                // only catch ApiException. Parse errors on the stored copy are logged and treated
                // as "no cache" instead.
                throw new ApiException(e);
            }
        }
        return result;
    }

    private void loadServerCache(SimpleTaskCallback callback, JsonRequest request, Boolean cacheOnly) {
        try {
            // Runs on the pool thread. cacheOnly true goes straight to the server and false
            // prefers the stored copy.
            Object response = loadJsonWithCache(request, host.user, cacheOnly, false);
            // The background refresh is queued before the cached result is delivered. So when
            // cacheOnly is false, the same callback can receive two successes: the stored data
            // first, then the refreshed data.
            if (!cacheOnly) {
                dispatchServerCacheUpdate(callback, request);
            }
            notifySuccess(callback, response);
        } catch (ApiException e) {
            notifyError(callback, e);
        }
    }

    private void dispatchServerCache(SimpleTaskCallback callback, JsonRequest request, Boolean cacheOnly) {
        // Callback, request and cacheOnly are queued in the order loadServerCache reads them.
        dispatchAsync(threadName, "smart-action-server-cache", callback, request, cacheOnly);
    }

    private void dispatchServerCacheUpdate(SimpleTaskCallback callback, JsonRequest request) {
        // Requests without a URL are never refreshed in the background, since they are neither
        // stored nor stamped.
        if (request.getUrl() != null) {
            /*与上次更新相差小于10sec则不刷新*/
            if (!isCacheFresh(request.getUrl(), 10000L)) {
                dispatchAsync(threadName, "smart-action-server-cache-update", callback, request);
            }
        }
    }

    private void refreshServerCache(SimpleTaskCallback callback, JsonRequest request) {
        try {
            /*强制更新服务器cache*/
            Object response = loadJsonWithCache(request, host.user, true, true);
            // Null means buildParams gave nothing and onFailIgnore was set, so no extra delivery
            // is made. Errors are dropped as well, so a failed refresh never reaches the callback.
            if (response != null) {
                notifySuccess(callback, response);
            }
        } catch (ApiException ignored) {
        }
    }


    /***********************************************************************************************
     * cache management
     * **********************************************************************************************/

    /**
     * method for loading local cache or building up new item
     **/
    private Object loadItemWithCache(ItemProcessor processor, User user, boolean cacheOnly, boolean onFailIgnore) {
        Object item = null;
        String lastData = null;
        String updateData;
        // A null name means nothing is read or saved, so every call rebuilds the object.
        String itemName = processor.getName();
        //直接获取本地cache
        if (itemName != null) {
            try {
                lastData = GroupConfigDao.loadGroupConfig(itemName, host.dataStore.getReader());
                if (!TextUtils.isEmpty(lastData)) {
                    item = ObjectSerializer.deserializeFromBase64(lastData);
                    // An object the processor rejects counts as missing and is rebuilt below.
                    if (!processor.isValid(item)) {
                        item = null;
                    }
                }
            } catch (Exception e) {
                // Decoding failures of any kind are only logged, and the rebuild below then takes
                // over.
                Logger.error(TAG, "db parse error " + e.toString());
            }
        }

        // This works like loadJsonWithCache. Rebuild when the stored object is missing or invalid,
        // or when cacheOnly forces it. Otherwise reuse the deserialized object and only apply the
        // processor to it.
        if (item == null || cacheOnly) {     //本地cache无数据或强制刷新
            try {
                item = processor.buildRequest(host.user);
                // apply runs before the null check, so processors must accept a null item.
                processor.apply(item);
                if (item != null) {
                    updateData = ObjectSerializer.serializeToBase64(item);
                    if (updateData != null) {
                        if (itemName != null) {
                            // The stamp is refreshed even when the data has not changed. This
                            // keeps the refresh throttle working for unchanged data.
                            timestamps.put(itemName, System.currentTimeMillis());
                            //仅在更新时覆盖cache
                            if (!updateData.equals(lastData)) {
                                GroupConfigDao.saveGroupConfig(processor.getName(), updateData, host.dataStore.getWriter());
                            }
                        }
                        //failIgnore为true且数据未变化时返回空
                        if (onFailIgnore && updateData.equals(lastData)) {
                            // With onFailIgnore set, an unchanged object gives null, so
                            // refreshLocalCache does not deliver the same data twice.
                            return null;
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON failure while building is rethrown as ApiException, and loadLocalCache
                // reports it through notifyError.
                throw new ApiException(e);
            }
        } else {
            // A valid stored object still goes through apply, so callers get it in the same state
            // as a freshly built one.
            processor.apply(item);
        }
        return item;
    }

    private void refreshLocalCache(SimpleTaskCallback callback, ItemProcessor processor) {
        try {
            // Forces a rebuild with onFailIgnore set. Only a changed object is delivered, and
            // failures are dropped without a report.
            Object response = loadItemWithCache(processor, host.user, true, true);
            if (response != null) {
                notifySuccess(callback, response);
            }
        } catch (ApiException ignored) {
        }
    }

    private void loadLocalCache(SimpleTaskCallback callback,
                                ItemProcessor processor, Boolean cacheOnly) {
        try {
            Object response = loadItemWithCache(processor, host.user, cacheOnly, false);
            // The background rebuild is queued before the first result is delivered, so the
            // callback may receive the stored object and then a changed one.
            if (!cacheOnly) {
                dispatchLocalCacheUpdate(callback, processor);
            }
            notifySuccess(callback, response);
        } catch (ApiException e) {
            notifyError(callback, e);
        }
    }

    private void dispatchLocalCache(SimpleTaskCallback callback,
                                    ItemProcessor processor, Boolean cacheOnly) {
        dispatchAsync(threadName, "smart-action-local-cache", callback, processor, cacheOnly);
    }

    private void dispatchLocalCacheUpdate(SimpleTaskCallback callback, ItemProcessor processor) {
        // A delay of 0 or less turns background rebuilds off for this processor. A positive delay
        // is also the throttle window in milliseconds.
        long delay = processor.getDelay();
        /*大于0才执行更新*/
        if (delay > 0 && processor.getName() != null) {
            /*与上次时间间隔小于delay的情况下不更新*/
            if (!isCacheFresh(processor.getName(), delay)) {
                dispatchAsync(threadName, "smart-action-local-cache-update", callback, processor);
            }
        }
    }

    private void postToWorker(Runnable n) {
        // Results go through the handler, not straight to the callback. Callbacks therefore run on
        // the handler's thread, not on the pool thread that did the work.
        if (!isShutdown()) {
            handler.post(n);
        }
    }

    @Override
    public void release() {
        // The base release runs first, while threadName and host are still set.
        super.release();
        // threadName is cleared here. shutdown removes the executor by threadName, so it has to
        // run while the name is still set.
        threadName = null;
        host = null;
    }

    @Override
    public void shutdown() {
        // The base shutdown runs first. After it, isShutdown makes onAction and postToWorker drop
        // queued work and results.
        super.shutdown();
        // This removes the pool that the constructor registered under this same name.
        executor.removePool(threadName);
    }
}
