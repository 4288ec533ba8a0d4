/*
 * Shares a list of file nodes through a channel the user picks. start rejects an empty list and
 * shows the share menu, whose mode depends on the first node. ShareChannelListener turns a button
 * into a channel and calls shareToChannel, and dispatchShare routes it. SNS and friend open their
 * activities, contacts opens a friend picker whose result returns through onActivityResult, and
 * every other channel asks the node manager for a share link behind a cancelable progress dialog.
 * The share and title helpers turn that link into a webpage share, and resolveChannel maps
 * channels to app components.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.friend.SelectFriendForShareActivity;
import com.qihoo.yunpan.friendscircle.EditSNSInfoFileActivity;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.AllFriendsActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件分享操作处理类
 */
public class ShareFileAction extends NodeListOperation implements ActivityResultHandler
{
    /**
     * Upper bound on nodes for the friend channel and the contacts-picker path; larger lists are
     * refused with a toast naming the limit.
     */
    public static final int MAX_SHARE_FILE_COUNT = 200;

    // 分享渠道
    public static final int CHANNEL_CONTACTS = 0;
    /**
     * Ids 0 to 7 are the range ShareChannelListener accepts. resolveChannel yields components only
     * for WEIXIN, WEIXIN_TIMELINE, FRIEND, CONTACTS and EMAIL.
     */
    public static final int CHANNEL_DEFAULT = 1;
    public static final int CHANNEL_OTHERS = 2;
    public static final int CHANNEL_WEIXIN = 3;
    public static final int CHANNEL_WEIXIN_TIMELINE = 4;
    public static final int CHANNEL_EMAIL = 5;
    public static final int CHANNEL_SNS = 6;
    public static final int CHANNEL_FRIEND = 7;

    // 分享模式
    public static final int MODE_NORMAL = 0;
    /**
     * Passed to DialogFactory.createShareDialog; showShareDialog only ever picks NORMAL, ALBUM or
     * FAVORITE.
     */
    public static final int MODE_ALBUM = 1;
    public static final int MODE_FAVORITE = 2;
    public static final int MODE_UNUSED = 3;

    /**
     * Created in the main constructor; the no-argument constructor leaves it and activity null.
     */
    protected CancelToken cancelState;

    protected Activity activity;

    public ShareFileAction(Activity activity, final List<FileNode> targetNodes,
            OperationCallback<List<FileNode>> listener)
    {

        super(activity, targetNodes, listener);
        this.activity = activity;
        cancelState = new CancelToken();
    }

    public ShareFileAction(Activity activity, final List<FileNode> targetNodes)
    {
        this(activity, targetNodes, null);
    }

    public ShareFileAction()
    {
    }

    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<FileNode> getTarget()
    {
        // Narrows the stored list to ArrayList, the type dispatchShare takes; a list of any other
        // type fails this cast at run time.
        return (ArrayList<FileNode>) super.getTarget();
    }

    @Override
    public void start()
    {
        ArrayList<FileNode> target = getTarget();
        Logger.record("user-actionf","分享文件 - " + CommonUtils.formatContactList(target));
        if (target.size() == 0)
        {
            // 分享选择为空，toast提示
            CommonUtils.showToastRes(mContext, R.string.cloud_file_share_nums_no);
            return;
        }
        showShareDialog(target);
    }

    public void showShareDialog(List<FileNode> target)
    {
        boolean isAlbum = false, isFavorite = false;
        // The first node alone decides the mode. Album wins over favorite, and a null or empty
        // list falls back to the normal menu.
        if (target != null && target.size() > 0)
        {
            isAlbum = target.get(0).isAlbumNode();
            isFavorite = target.get(0).isFavoriteFileNode();
        }
        Dialog shareDialog;
        if (isAlbum)
        {
            shareDialog = DialogFactory.createShareDialog(mContext, MODE_ALBUM, channelListener);
        }
        else if (isFavorite)
        {
            shareDialog = DialogFactory.createShareDialog(mContext, MODE_FAVORITE,
                    channelListener);
        }
        else
        {
            shareDialog = DialogFactory.createShareDialog(mContext, MODE_NORMAL, channelListener);
        }
        shareDialog.show();
    }

    protected void shareToChannel(int channel, boolean isShareLink)
    {
        dispatchShare(channel, getTarget(), null, isShareLink);
    }

    /**
     * The order here sets the order of the entries from getChannelComponents.
     */
    protected List<Integer> getChannelIds()
    {
        List<Integer> channels = new ArrayList<Integer>();
        channels.add(CHANNEL_WEIXIN);
        channels.add(CHANNEL_WEIXIN_TIMELINE);
        channels.add(CHANNEL_CONTACTS);
        channels.add(CHANNEL_EMAIL);
        return channels;
    }

    /**
     * Each entry is "package|activity", so a pair (p, c) becomes "p|c". Channels with no
     * resolvable app are skipped, so the result can be shorter than getChannelIds or empty.
     */
    protected ArrayList<String> getChannelComponents()
    {
        ArrayList<String> res = new ArrayList<String>();
        List<Integer> channels = getChannelIds();
        for (Integer channel : channels)
        {
            Pair<String, String> value = resolveChannel(channel);
            if (value != null)
            {
                res.add(value.first + "|" + value.second);
            }
        }
        return res;
    }

    protected boolean dispatchShare(int channel, ArrayList<FileNode> target, String shareName,
            boolean isShareLink)
    {
        // When AppConfig.isStatEnabled is false, any node whose type is 1 blocks SNS and friend
        // shares, with a toast chosen by channel.
        if (channel == CHANNEL_SNS || channel == CHANNEL_FRIEND)
        {
            if (!AppConfig.isStatEnabled)
            {
                for (FileNode node : target)
                {
                    if (node.type == 1)
                    {
                        CommonUtils
                                .showToastRes(mContext,
                                        channel == CHANNEL_SNS ? R.string.cant_share_dir_to_sns
                                                : R.string.cant_share_dir_to_friend);
                        return false;
                    }
                }
            }

            // Only the friend channel is capped here: 201 nodes are refused and 200 pass.
            if (channel == CHANNEL_FRIEND && target.size() > MAX_SHARE_FILE_COUNT)
            {
                CommonUtils.showToast(mContext,
                        mContext.getString(R.string.chat_file_limit, MAX_SHARE_FILE_COUNT));
                return false;
            }
        }
        // SNS and friend hand the list to another activity and report success at once, without
        // waiting for that screen's result.
        if (channel == CHANNEL_SNS)
        {
            EditSNSInfoFileActivity.start(mContext, target);
            onSuccess(target);
        }
        else if (channel == CHANNEL_FRIEND)
        {
            SelectFriendForShareActivity.start(mContext, getTarget(), 2);
            onSuccess(target);
        }
        else if (channel == CHANNEL_CONTACTS)
        {
            // Contacts opens the friend picker with request code 1000 and this action as result
            // handler; the share continues in onActivityResult.
            AllFriendsActivity.startForResult(activity, 1000, this);
        }
        else
        {
            // Every other channel first requests a share link; ShareTaskCallback receives it along
            // with the node list and the channel.
            setProgressDialogVisibility(true, R.string.waitting_operation, progressCancelListener);
            mGlobalManager.getNodeManager().requestShare(target, new ShareTaskCallback(this,target,channel), isShareLink);
        }
        return true;
    }

    // 分享菜单监听器
    DialogInterface.OnClickListener channelListener = new ShareChannelListener(this);

    @Override
    public void onCancel()
    {
    }

    /**
     * Returns null when the share-app query gives null, when the channel has no mapping, or when
     * no app matches. The two hard-coded channels return fixed package and activity pairs without
     * checking the app list. Contacts and email take only the package from their resolvers and
     * then search the app list for it.
     */
    protected Pair<String, String> resolveChannel(int channel)
    {
        Pair<String, String> value = null;
        List<ResolveInfo> appList = PhotoShareToAppActivity.queryShareApps(mContext);
        if (appList == null)
        {
            return null;
        }

        String packageName = null;
        String className = null;
        switch (channel)
        {
            case CHANNEL_WEIXIN:
                packageName = "com.tencent.mm";
                className = "com.tencent.mm.ui.tools.ShareImgUI";
                break;
            case CHANNEL_WEIXIN_TIMELINE:
                packageName = "com.tencent.mm";
                className = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                break;
            case CHANNEL_FRIEND:
                packageName = PhotoShareToAppActivity.PACKAGE_NAME;
                className = "com.qihoo.yunpan.stubs.ShareToFriend";
                break;
            case CHANNEL_CONTACTS:
                value = resolveSmsChannel(appList);
                if (value != null) packageName = value.first;
                break;
            case CHANNEL_EMAIL:
                value = resolveEmailChannel(appList);
                if (value != null) packageName = value.first;
                break;
            default:
                break;
        }
        if (packageName == null)
        {
            return null;
        }
        if (packageName != null && className != null)
        {
            return new Pair<String, String>(packageName, className);
        }
        // Only contacts and email reach this loop, because their className stays null. It returns
        // the first share app whose package equals the resolved one, ignoring case, and that may
        // be a different activity than the one resolved.
        for (ResolveInfo info : appList)
        {
            if (packageName.compareToIgnoreCase(info.activityInfo.packageName) == 0)
            {
                return new Pair<String, String>(info.activityInfo.packageName,
                        info.activityInfo.name);
            }
        }
        return null;
    }

    /**
     * Case-insensitive package membership test; a null list counts as not found.
     */
    private boolean isPackageInList(String currentPackage, List<ResolveInfo> appList)
    {
        if (appList != null)
        {
            for (ResolveInfo info : appList)
            {
                if (info.activityInfo.packageName.compareToIgnoreCase(currentPackage) == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries the default handler for the SMS view intent first. If that default is the framework
     * package "android", the result is com.android.mms with the resolved activity name. A default
     * that is in the share-app list is used as is. Otherwise all matching activities are scanned,
     * preferring com.android.mms and then the first one also found among the share apps.
     */
    private Pair<String, String> resolveSmsChannel(List<ResolveInfo> appList)
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("smsto"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("vnd.android-dir/mms-sms");

        ResolveInfo dResolveInfo = null;
        // A failure in resolveActivity is treated as having no default, so the query fallback
        // below still runs.
        try
        {
            dResolveInfo = mContext.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            dResolveInfo = null;
        }
        if (dResolveInfo != null)
        {
            if (dResolveInfo.activityInfo.packageName.compareToIgnoreCase("android") == 0)
            {
                return new Pair<String, String>("com.android.mms",
                        dResolveInfo.activityInfo.name);
            }
            if (isPackageInList(dResolveInfo.activityInfo.packageName, appList))
            {
                return new Pair<String, String>(dResolveInfo.activityInfo.packageName,
                        dResolveInfo.activityInfo.name);
            }
        }
        List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER | PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.size() == 0)
        {
            return null;
        }
        for (ResolveInfo info : resolveInfos)
        {
            if (info.activityInfo.packageName.compareToIgnoreCase("com.android.mms") == 0)
            {
                return new Pair<String, String>(info.activityInfo.packageName,
                        info.activityInfo.name);
            }
        }
        for (ResolveInfo info : resolveInfos)
        {
            if (isPackageInList(info.activityInfo.packageName, appList))
            {
                return new Pair<String, String>(info.activityInfo.packageName,
                        info.activityInfo.name);
            }
        }
        return null;
    }

    /**
     * Follows the same steps as resolveSmsChannel for the rfc822 SEND intent, with
     * com.android.email as the preferred package. The last fallback also requires the package name
     * to contain "mail". Here resolveActivity is not wrapped in a try block.
     */
    private Pair<String, String> resolveEmailChannel(List<ResolveInfo> appList)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("message/rfc822");
        ResolveInfo dResolveInfo = mContext.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (dResolveInfo != null)
        {
            if (dResolveInfo.activityInfo.packageName.compareToIgnoreCase("android") == 0)
            {
                return new Pair<String, String>("com.android.email",
                        dResolveInfo.activityInfo.name);
            }
            if (isPackageInList(dResolveInfo.activityInfo.packageName, appList))
            {
                return new Pair<String, String>(dResolveInfo.activityInfo.packageName,
                        dResolveInfo.activityInfo.name);
            }
        }
        List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER | PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.size() == 0)
        {
            return null;
        }
        for (ResolveInfo info : resolveInfos)
        {
            if (info.activityInfo.packageName.compareToIgnoreCase("com.android.email") == 0)
            {
                return new Pair<String, String>(info.activityInfo.packageName,
                        info.activityInfo.name);
            }
        }
        for (ResolveInfo info : resolveInfos)
        {
            if (isPackageInList(info.activityInfo.packageName, appList)
                    && info.activityInfo.packageName.contains("mail"))
            {
                return new Pair<String, String>(info.activityInfo.packageName,
                        info.activityInfo.name);
            }
        }
        return null;
    }

    DialogInterface.OnClickListener progressCancelListener = new ShareProgressCancelListener(this);

    /**
     * Sends one node as a webpage share of link.url. Categories 1 and 4 (picture and video) load a
     * thumbnail and hand off to ShareSingleThumbCallback. All other categories hide the progress
     * dialog and share at once with the bundled default thumbnail and the helper-built title and
     * description.
     */
    void shareSingleFile(FileNode node, ShareLink link, boolean shareLink)
    {

        // 如果是图片或视频，获取缩略图
        switch (node.fileCategory)
        {
            case 1:
            case 4:
                ImageHelper.loadThumb1(node, new ShareSingleThumbCallback(this,node,link,shareLink));
                break;
            default:
            {
                setProgressDialogVisibility(false);
                String title = buildShareTitle(node, link, shareLink);
                String description = buildShareDescription(node, link, shareLink);
                final int DEFAULT_THUMB_ID = R.raw.default_share_thumb;
                Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
                        DEFAULT_THUMB_ID);
                mGlobalManager.getWeChatShareHelper().shareWebpage(thumb, link.url, title,description,shareLink);
            }
                break;
        }
    }

    /**
     * Builds a title from the node count. In link mode the extract code is appended to the title
     * as a second line; otherwise it goes into the content. For example, 3 files with code "ab12"
     * in link mode give a title with the count 3 and a second line ending in "ab12", and empty
     * content.
     */
    void shareLinkForList(List<FileNode> fileNodeList, ShareLink link, boolean shareLink)
    {
        int FileNodeNum = fileNodeList.size();
        String title = "";
        String content = "";
        if (shareLink)
        {
            title = String.format("我用360云盘分享了%d个文件", Integer.valueOf(FileNodeNum));
            if (!TextUtils.isEmpty(link.extractCode))
            {
                title += String.format("\n查看请输入提取码：%s", link.extractCode);
            }
        }
        else
        {
            title = String.format("我用360云盘给你分享了%d个文件", Integer.valueOf(FileNodeNum));
            if (!TextUtils.isEmpty(link.extractCode))
            {
                content = "查看文件请输入提取码：" + link.extractCode;
            }

        }
        final int DEFAULT_SHARE_THUMB_ID = R.raw.default_share_thumb;
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
                DEFAULT_SHARE_THUMB_ID);
        mGlobalManager.getWeChatShareHelper().shareWebpage(thumb, link.url, title, content,shareLink);
    }

    /**
     * The title names the category (1 picture, 4 video, anything else a generic file). Only in
     * link mode with a non-empty extract code does it add a second line carrying the code.
     */
    final String buildShareTitle(FileNode node, ShareLink link, boolean shareLink)
    {
        String title;
        if (node.fileCategory == 1)
        {
            title = "我用360云盘分享了一张图片";
        }
        else if (node.fileCategory == 4)
        {
            title = "我用360云盘分享了一个视频";
        }
        else
        {
            title = "我用360云盘给你分享了一个文件";
        }

        if (shareLink && !TextUtils.isEmpty(link.extractCode))
        {
            title += "\n查看请输入提取码：" + link.extractCode;
        }
        return title;
    }

    /**
     * The counterpart of buildShareTitle: the code goes here only when not in link mode, so a
     * present code appears in exactly one place. With no code, the description is empty.
     */
    final String buildShareDescription(FileNode node, ShareLink link, boolean shareLink)
    {
        String description = "";
        if (!shareLink && !TextUtils.isEmpty(link.extractCode))
        {
            if (node.fileCategory == 1)
            {
                description = "查看图片请输入\n提取码：" + link.extractCode;
            }
            else if (node.fileCategory == 4)
            {
                description = "查看视频请输入\n提取码：" + link.extractCode;
            }
            else
            {
                description = "查看文件请输入\n提取码：" + link.extractCode;
            }
        }
        return description;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the contacts picker uses this; requestCode is not checked. A cancelled result or
        // one with no "friend" extra does nothing, and a list over the limit gets the toast
        // instead of a share.
        if (resultCode == Activity.RESULT_OK)
        {
            AlbumBase ab = (AlbumBase) data.getSerializableExtra("friend");
            if (ab != null)
            {
                ArrayList<FileNode> target = getTarget();
                if (target.size() > MAX_SHARE_FILE_COUNT)
                {
                    CommonUtils.showToast(activity,
                            activity.getString(R.string.chat_file_limit, MAX_SHARE_FILE_COUNT));
                }
                else
                {
                    shareToFriend(target, ab);
                }
            }
        }
    }

    private void shareToFriend(List<FileNode> target, AlbumBase ab)
    {
        // items holds the whole target list, while itemCount is fixed at 1 and pageSize at 30. The
        // owner id and share key come from the chosen friend entry, and the creation time is the
        // current time in milliseconds.
        final ChatInfo albumInfo = new ChatInfo();
        albumInfo.ownerId = ab.getOwnerId();
        albumInfo.itemCount = 1;
        albumInfo.pageSize = 30;
        albumInfo.items = target;
        albumInfo.createTime = System.currentTimeMillis();
        albumInfo.shareKey = ab.getShareKey();
        setProgressDialogVisibility(true, R.string.waitting_operation, progressCancelListener);
        // The request goes through the GlobalManager singleton rather than mGlobalManager, and
        // AlbumSaveCallback receives the outcome with this action and the ChatInfo.
        GlobalManager.getInstance().getAlbumManager().forwardNoticeWithId(new AlbumSaveCallback(this,albumInfo), "yunpan", albumInfo);
    }

}
