/*
 * Shares the text of file nodes to one of eight numbered channels. shareToChannel looks only at
 * the first node, which must be an ExtendedNode. A selected node shares its extra and name, a node
 * with no subtitle first loads its text through the favorite manager, and any other node shares
 * its subtitle. dispatchShare sends the text by SMS, mail, an app chooser, WeChat, another app or
 * email, the album feed, or a friend picker. path keeps the friend-share text for openChat.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.friend.SelectFriendForShareActivity;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends ShareFileAction {
	
	DialogInterface.OnClickListener cancelListener = new ShareCancelListener(this);
	/**
	 * Stays empty until channel 7 stores the shared text; openChat reads it.
	 */
	private String path = "";

	public ShareDialog(Activity context, List<FileNode> tree)
	{
		this(context, tree, null);
	}
	
	public ShareDialog(Activity context, ArrayList<ExtendedNode> tree, OperationCallback operation)
	{
		this(context, toBeanList(tree), operation);
	}
	
	public ShareDialog(Activity context, List<FileNode> node, OperationCallback operation) {
		super(context, node, operation);
	}

	private static List<FileNode> toBeanList(ArrayList<ExtendedNode> nodeList)
	{
		// A null input gives null. Otherwise the same node objects are copied into a new list.
		List<FileNode> list = nodeList == null ? null : new ArrayList<FileNode>(nodeList.size());
		if (nodeList != null) {
			for (FileNode node : nodeList)
			{
				list.add(node);
			}
		}
		return list;
	}

	@Override
	protected void shareToChannel(int channel, boolean open)
	{
		ArrayList<FileNode> nodes = getTarget();
		ExtendedNode node = (ExtendedNode) nodes.get(0);
		if (node.selected)
		{
			// A null name becomes empty, so the shared text never contains the word null.
			if (node.name == null) node.name = "";
			dispatchShare(channel, nodes, node.extra + ' ' + node.name, false);
		}
		else if (node.subtitle == null)
		{
			// no text yet: load it first
			runOperation(channel, nodes);
		}
		else
		{
			if (!dispatchShare(channel, nodes, node.subtitle, false))
			{
				onFailure();
			}
			onSuccess(nodes);
		}
	}

	@Override
	protected boolean dispatchShare(int channel, ArrayList<FileNode> file, String content, boolean open)
	{
		switch(channel)
		{
		case 0:
			// This is the only channel that can return false, when sendSms reports failure. Every
			// other channel, and any unknown number, returns true.
			if (!CommonUtils.sendSms(content, mContext))
			{
				return false;
			}
			break;

		case 1:
			ExtendedNode node = (ExtendedNode) file.get(0);
			// For an unselected node the extra is put in front, giving the same extra-space-text
			// form that a selected node gets.
			if (!node.selected)
			{
				content = node.extra + ' ' + content;
			}
			DialogFactory.sendLinkMail(mContext, content);
			break;

		case 2:
			CommonUtils.shareTextToApp(content, mContext, mContext.getString(R.string.share), getChannelComponents());
			break;

		case 3:
			// Channels 3 and 4 differ only in the last shareText flag. If WeChat is not installed,
			// nothing is sent but true is still returned.
			if (mGlobalManager.getWeChatShareHelper().isWxInstalled())
			{
				mGlobalManager.getWeChatShareHelper().shareText(content, "来自360云盘的分享", false);
			}
			break;

		case 4:
			if (mGlobalManager.getWeChatShareHelper().isWxInstalled())
			{
				mGlobalManager.getWeChatShareHelper().shareText(content, "来自360云盘的分享", true);
			}
			break;
			
		// The text is stored as the first node's subtitle, so a later share of that node skips
		// loading.
		case 5:
			((ExtendedNode) file.get(0)).subtitle = content;
			ArrayList<FileNode> fileList = new ArrayList<FileNode>(file.size());
			for (FileNode fileNode : file)
			{
				fileList.add(fileNode);
			}
			
			// If channel 5 resolves to no pair, or shareToApp returns false, the email screen
			// opens instead.
			Pair pair = resolveChannel(5);
			if (pair == null || !PhotoShareToAppActivity.shareToApp(mContext, content, null, fileList, (String) pair.first, (String) pair.second))
			{
				SendEmailActivity.start(mContext, content, null, fileList);
			}
			break;
			
		case 6:
			shareToSns(content);
			break;
			
		case 7:
			// send to friend
			path = content;
			SelectFriendForShareActivity.start(mContext, content);
			break;
		}
		return true;
	}
	
	private void shareToSns(String content)
	{
		// The album share is sent with an empty list and only the text; SendSnsCallback shows the
		// result as a toast.
		mGlobalManager.getAlbumManager().shareArticle(new SendSnsCallback(this), new ArrayList(), content);
	}
	
	/**
	 * Shows a cancelable progress dialog and then loads the note's text; ShareDialogTaskCallback
	 * finishes the share with the same channel and targets.
	 */
	private void runOperation(final int channel, final List<FileNode> tree)
	{
		setProgressDialogVisibility(true, R.string.waitting_operation, cancelListener);
		mGlobalManager.getFavoriteManager().requestTextNodeContent(((ExtendedNode) tree.get(0)), new ShareDialogTaskCallback(this, channel, tree));
	}

	public void openChat(CloudItem cursorItem) 
	{
		// An empty path means no friend share has stored any text yet.
		if (path.equals(""))
		{
			CommonUtils.showToastRes(mContext, R.string.main_group_share_fail);
		}
		else
		{
			ChatActivity.start(mContext, cursorItem.fileId, cursorItem.getName(), 0, path);
		}
	}
	
}
