/*
 * Builds and configures the app's Android dialogs: progress spinners, bottom-sheet menus, share
 * and upload pickers, confirmation prompts, a sort chooser and transfer-info panels. Each factory
 * method inflates a layout, fills in text and visibility from its arguments, and attaches click
 * listeners. The caller's listener is usually wrapped together with the dialog in a small listener
 * class. Most methods then apply setBottomWindow or setDialogWidth after setContentView, and
 * return the dialog without showing it, so the caller must call show(). A few helpers copy text to
 * the clipboard or hand share text to CommonUtils instead of building a dialog.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.listview.ClipboardHelper;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.friendscircle.widget.ArticleListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.ButtonOkClickListener;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogCloseClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DialogImageRecycler;
import com.qihoo.yunpan.phone.helper.dialog.DismissDialogListener;
import com.qihoo.yunpan.phone.helper.dialog.RunnableDismissListener;
import com.qihoo.yunpan.phone.helper.dialog.SearchKeyListener;
import com.qihoo.yunpan.phone.helper.dialog.SortSelectListener;
import com.qihoo.yunpan.phone.helper.dialog.SortOptionClickListener;
import com.qihoo.yunpan.phone.helper.dialog.CopyArticleItemClickListener;
import com.qihoo.yunpan.phone.helper.dialog.RunnableClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DismissClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DismissOnlyListener;
import com.qihoo.yunpan.phone.helper.dialog.DeleteRecordClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DeleteRecordAltListener;
import com.qihoo.yunpan.phone.helper.dialog.CopyRecordClickListener;
import com.qihoo.yunpan.phone.helper.dialog.AttachImgClickListener;
import com.qihoo.yunpan.phone.helper.dialog.AttachFileClickListener;
import com.qihoo.yunpan.phone.helper.dialog.AttachCameraClickListener;
import com.qihoo.yunpan.phone.helper.dialog.AttachLocalClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DismissViewClickListener;
import com.qihoo.yunpan.phone.helper.dialog.PhotoClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DocumentClickListener;
import com.qihoo.yunpan.phone.helper.dialog.MusicClickListener;
import com.qihoo.yunpan.phone.helper.dialog.VideoClickListener;
import com.qihoo.yunpan.phone.helper.dialog.AllClickListener;
import com.qihoo.yunpan.phone.helper.dialog.FavoriteEditClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DismissDialogClickListener;
import com.qihoo.yunpan.phone.helper.dialog.WeiXinClickListener;
import com.qihoo.yunpan.phone.helper.dialog.FriendsClickListener;
import com.qihoo.yunpan.phone.helper.dialog.ContactsClickListener;
import com.qihoo.yunpan.phone.helper.dialog.SendMailClickListener;
import com.qihoo.yunpan.phone.helper.dialog.ShareLinkClickListener;
import com.qihoo.yunpan.phone.helper.dialog.ShareFriendClickListener;
import com.qihoo.yunpan.phone.helper.dialog.OthersClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DismissOnClickListener;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmClickListener;
import com.qihoo.yunpan.phone.helper.dialog.OkClickListener;
import com.qihoo.yunpan.phone.helper.dialog.CancelClickListener;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmButtonClickListener;
import com.qihoo.yunpan.phone.helper.dialog.CancelButtonClickListener;
import com.qihoo.yunpan.phone.helper.dialog.PathLayoutClickListener;
import com.qihoo.yunpan.phone.helper.dialog.ButtonCancelClickListener;
import com.qihoo.yunpan.phone.helper.dialog.CloseButtonClickListener;
import com.qihoo.yunpan.phone.helper.dialog.MenuKeyListener;
import com.qihoo.yunpan.phone.helper.dialog.DeleteConfirmClickListener;
import com.qihoo.yunpan.phone.helper.dialog.DismissDialogClickListener2;
import com.qihoo.yunpan.phone.helper.dialog.AbandonConfirmClickListener;
import com.qihoo.yunpan.phone.helper.dialog.CancelDialogClickListener;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Holds only static helpers, apart from createDoubleVerticalDialog, createTransferTipDialog and
 * createTransferInfoDialog, which are instance methods and need a DialogFactory object.
 */
public class DialogFactory {

	/**
	 * Side inset in density-independent units, used on both sides of the sort dialog through
	 * setDialogWidth.
	 */
	private static final int margin = 10;
	/**
	 * One shared DismissDialogListener instance that callers can pass wherever a do-nothing-else
	 * button listener is needed, instead of allocating a new one each time.
	 */
	public static final OnClickListener EMPTY_CLICK_LISTENER = new DismissDialogListener();

	/**
	 * Makes the window as wide as the screen minus two insets given in dp. Each inset is scaled by
	 * AppConfig.screenDensity and truncated separately. Example: a 1080 px screen, density 3 and
	 * insets of 10 give 1080 - 30 - 30 = 1020 px.
	 */
	private static Dialog setDialogWidth(Dialog dialog, int left, int right) {
		// A null dialog is returned unchanged, so callers can chain this call without checking.
		if (dialog != null) {
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = dialog.getWindow().getContext().getResources()
					.getDisplayMetrics().widthPixels
					- (int) (left * AppConfig.screenDensity)
					- (int) (right * AppConfig.screenDensity);
			// The modified params only take effect once they are written back with setAttributes.
			dialog.getWindow().setAttributes(params);
		}

		return dialog;
	}

	/**
	 * 创建进度对话框并根据传入的消息资源ID显示不同的提示消息
	 * 
	 * @param act
	 *            对话框所属于的Activity
	 * @param msgid
	 *            消息资源ID
	 * @return 创建好的进度对话框
	 */
	public static Dialog createMessageDialog(Context act, int msgid,
			OnClickListener onclose) {
		// Resolves the string resource and delegates to createClosableProgressDialog, so both
		// entry points share one layout and one set of behaviour.
		return createClosableProgressDialog(act, act.getString(msgid), onclose);
	}

	/**
	 * Progress dialog with an animated spinner and a close button. The close button's listener
	 * receives both the dialog and the caller's onClose.
	 */
	public static Dialog createClosableProgressDialog(Context act,
			String message, OnClickListener onClose) {
		Dialog dlg = new Dialog(act, R.style.progress_dialog);
		View view = LayoutInflater.from(act).inflate(R.layout.dialog_progress,
				null);
		((TextView) view.findViewById(R.id.message)).setText(message);
		view.findViewById(R.id.btnClose).setOnClickListener(
				new DialogCloseClickListener(dlg, onClose));
		// The cast requires the progressBar background in dialog_progress to be an
		// AnimationDrawable; any other drawable type throws ClassCastException here.
		AnimationDrawable ad = (AnimationDrawable) view.findViewById(
				R.id.progressBar).getBackground();
		// Starting the animation before the dialog is shown makes the spinner already run when the
		// window appears.
		ad.start();
		dlg.setOnKeyListener(new SearchKeyListener());
		dlg.setContentView(view);
		// Non-cancelable, so the back key and outside touches do not dismiss it; the close button
		// and the key listener are the remaining routes.
		dlg.setCancelable(false);
		return dlg;
	}

	public static Dialog createProgressDialog(Context act, int msgid) {
		// Resource-id overload; it resolves the text and uses the String version below.
		return createProgressDialog(act, act.getString(msgid));
	}

	/**
	 * Menu dialog listing ArticleListAdapter rows. Taps go to CopyArticleItemClickListener, which
	 * receives the adapter, context, caller listener, key and dialog, so it can act on the tapped
	 * row.
	 */
	public static Dialog createSnsMoreDialog(final Context act,
			final ActionListener listener, final String key) {
		final Dialog dlg = new Dialog(act, R.style.dialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.sns_more_dialog_main, null, false);
		dlg.setContentView(view);
		ListView listView = (ListView) view.findViewById(R.id.sns_more_list);
		final ArticleListAdapter adapter = new ArticleListAdapter(act);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CopyArticleItemClickListener(
				adapter, act, listener, key, dlg));
		dlg.setCancelable(true);
		return dlg;
	}

	/**
	 * The two caller listeners are attached directly, without a dialog reference. Both buttons
	 * also carry the same ShareTarget as their tag, so a listener can read it back with getTag().
	 */
	public static Dialog createForwardDialog(Context act,
			View.OnClickListener snsListener, View.OnClickListener friendsListener, ShareTarget target) {
		final Dialog dlg = new Dialog(act, R.style.AwardsDialog);
		View view = LayoutInflater.from(act).inflate(R.layout.forward_dialog,
				null);
		view.findViewById(R.id.forward_to_sns).setOnClickListener(snsListener);
		view.findViewById(R.id.forward_to_friends).setOnClickListener(friendsListener);
		view.findViewById(R.id.forward_to_sns).setTag(target);
		view.findViewById(R.id.forward_to_friends).setTag(target);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}

	/**
	 * 创建进度对话框并根据传入的消息内容显示不同的提示消息
	 * 
	 * @param act
	 *            对话框所属于的Activity
	 * @param msg
	 *            消息内容
	 * @return 创建好的进度对话框
	 */
	public static Dialog createProgressDialog(Context act, String msg) {
		Dialog dlg = new Dialog(act, R.style.progress_dialog);
		View view = LayoutInflater.from(act).inflate(R.layout.progress_dialog,
				null);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		// Same AnimationDrawable requirement as in createClosableProgressDialog, here for the
		// progress_dialog layout.
		AnimationDrawable ad = (AnimationDrawable) view.findViewById(
				R.id.progressBar).getBackground();
		ad.start();
		dlg.setContentView(view);
		dlg.setCancelable(true);
		return dlg;
	}

	/**
	 * 创建带有确定和取消按钮的对话框，按钮的文字显示把消息资源ID传入
	 * 
	 * @param act
	 *            对话框所属于的Activity
	 * @param title
	 *            对话框标题
	 * @param msg
	 *            对话框提示消息
	 * @param btn1
	 *            确定按钮文本资源ID
	 * @param onOkListener
	 *            按钮确定点击监听
	 * @param btn2
	 *            取消按钮文本资源ID
	 * @param onCancelListener
	 *            按钮取消点击监听
	 * @return 创建的对话框
	 */
	public static Dialog createTwoButtonDialog(Context act, String title,
			String msg, int btn1, OnClickListener onOkListener, int btn2,
			OnClickListener onCancelListener) {
		// Everything is delegated to CustomDialog; btn1 and btn2 are string resource ids for the
		// two button labels.
		CustomDialog dlg = new CustomDialog(act);
		dlg.setTitle(title);
		dlg.setMessage(msg);
		dlg.setOkButton(btn1, onOkListener);
		dlg.setCancelButton(btn2, onCancelListener);
		return dlg;
	}

	/**
	 * Bottom-sheet share picker. Type 1 selects the album layout; every other value keeps the
	 * default layout.
	 */
	public static Dialog createShareDialog(Context act, int type,
			OnClickListener onClickListener) {
		int viewId = R.layout.dialog_share_new;
		final Dialog dlg = new Dialog(act, R.style.dialog);
		switch (type) {
		case 1:
			viewId = R.layout.dialog_share_album;
			break;
		}
		View view = LayoutInflater.from(act).inflate(viewId, null);

		// Each button is looked up and null-checked because the two layouts need not contain the
		// same buttons. Every button passes the same onClickListener, wrapped in its own listener
		// class, so the wrapper type identifies which share target was tapped.
		final TextWithDrawable btnWeiXin = (TextWithDrawable) view
				.findViewById(R.id.btnWeiXin);
		if (btnWeiXin != null) {
			btnWeiXin.setOnClickListener(new WeiXinClickListener(
					onClickListener, dlg));
		}
		final TextWithDrawable btnFriends = (TextWithDrawable) view
				.findViewById(R.id.btnFriends);
		if (btnFriends != null) {
			btnFriends.setOnClickListener(new FriendsClickListener(
					onClickListener, dlg));
		}
		final TextWithDrawable btnContacts = (TextWithDrawable) view
				.findViewById(R.id.btnContacts);
		if (btnContacts != null) {
			btnContacts.setOnClickListener(new ContactsClickListener(
					onClickListener, dlg));
		}
		TextWithDrawable btnSendMail = (TextWithDrawable) view
				.findViewById(R.id.btnSendMail);
		if (btnSendMail != null) {
			btnSendMail.setOnClickListener(new SendMailClickListener(
					onClickListener, dlg));
		}
		TextWithDrawable btnShareLink = (TextWithDrawable) view
				.findViewById(R.id.btnShareLink);
		if (btnShareLink != null) {
			btnShareLink.setOnClickListener(new ShareLinkClickListener(
					onClickListener, dlg));
		}
		TextWithDrawable btnShareFriend = (TextWithDrawable) view
				.findViewById(R.id.btn_share_friend);
		if (btnShareFriend != null) {
			btnShareFriend.setOnClickListener(new ShareFriendClickListener(
					onClickListener, dlg));
		}
		TextWithDrawable btnOthers = (TextWithDrawable) view
				.findViewById(R.id.btnOthers);
		if (btnOthers != null) {
			btnOthers.setOnClickListener(new OthersClickListener(
					onClickListener, dlg));
		}
		// btnCancel is not null-checked, so both share layouts must contain it.
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new DismissOnClickListener(dlg));
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// Applied after setContentView so the full-width, bottom-gravity window settings act on
		// the inflated content.
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * 复制文本到剪切板并提示结果
	 */
	public static boolean sendLinkMail(Context act, String copy) {
		try {
			ClipboardHelper.copyText(act, copy);
			Toast.makeText(act, R.string.share_link_mail_success,
					Toast.LENGTH_LONG).show();

			return true;
		} catch (Exception e) {

		}

		CommonUtils.showToastRes(act, R.string.share_link_mail_error);
		return false;
	}

	/**
	 * Same pattern as sendLinkMail, using the social-copy success and failure strings.
	 */
	public static boolean copyToClipboard(Context act, String copy) {
		try {
			ClipboardHelper.copyText(act, copy);
			Toast.makeText(act, R.string.sns_copyed_suc, Toast.LENGTH_LONG)
					.show();

			return true;
		} catch (Exception e) {

		}

		CommonUtils.showToastRes(act, R.string.sns_copyed_failed);
		return false;
	}

	/**
	 * Builds a share link text from the id, flag, picture size and share type, then passes it to
	 * CommonUtils.sendSms.
	 */
	public static void shareContent(Context act, String id,
			String qid_from_flag, int pic_width, int pic_height, int share_type) {
		String body = CommonUtils.buildShareLinkText(act, id, qid_from_flag,
				pic_width, pic_height, share_type);
		CommonUtils.sendSms(body, act);

	}

	/**
	 * Uses the same link text as shareContent, but sends it together with the given file nodes and
	 * paths through shareTextWithFiles, under the album share title.
	 */
	public static void shareAlbumPhotos(Context act, String id,
			String qid_from_flag, int pic_width, int pic_height,
			int share_type, ArrayList<FileNode> fileNodes,
			ArrayList<String> files) {
		String body = CommonUtils.buildShareLinkText(act, id, qid_from_flag,
				pic_width, pic_height, share_type);
		CommonUtils.shareTextWithFiles(act,
				act.getString(R.string.album_share_photo_app_title), body,
				fileNodes, files);

	}

	/**
	 * Builds the simpler "other" share link from only the id and flag, then sends it by SMS.
	 */
	public static void shareText(Context act, String id, String qid_from_flag) {
		String body = CommonUtils.getShareLinkOther(act, id, qid_from_flag);
		CommonUtils.sendSms(body, act);

	}

	/**
	 * Shares the "other" link text with no attachments. The casts give the two null arguments
	 * ArrayList static types.
	 */
	public static void shareTextToApps(Context act, String id,
			String qid_from_flag) {
		String body = CommonUtils.getShareLinkOther(act, id, qid_from_flag);
		CommonUtils.shareTextWithFiles(act,
				act.getString(R.string.album_share_photo_app_title), body,
				(ArrayList<FileNode>) null, (ArrayList<String>) null);

	}

	/**
	 * Bottom sheet with a message and a single confirm button. The title row is made visible only
	 * when showTitle is true; otherwise the layout's default visibility for titleLayout applies.
	 */
	public static Dialog createSingleVerticalDialog(Context context,
			String title, String msg, String btn1,
			OnClickListener onOkListener, boolean showTitle, String extra,
			int res) {
		final Dialog dlg = new Dialog(context, R.style.menuUploadDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_singel_vertical, null);
		if (showTitle) {
			view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title)).setText(title);
		}
		((TextView) view.findViewById(R.id.message)).setText(msg);
		// A null or empty extra hides the secondary message line entirely rather than leaving a
		// blank TextView.
		if (!TextUtils.isEmpty(extra)) {
			((TextView) view.findViewById(R.id.message_extra)).setText(extra);
		} else {
			view.findViewById(R.id.message_extra).setVisibility(View.GONE);
		}
		final TextWithDrawable btnOK = (TextWithDrawable) view
				.findViewById(R.id.btnOK);
		// res 0 means no icon on the button: drawable cleared and padding 0. A non-zero res is
		// used as the icon, spaced by the dialog_icon_pading dimension.
		if (res == 0) {
			btnOK.setDrawable(null);
			btnOK.setDrawablePadding(0);
		} else {
			btnOK.setDrawable(res);
			int pad = (int) (context.getResources().getDimension(
					R.dimen.dialog_icon_pading));
			btnOK.setDrawablePadding(pad);
		}
		btnOK.setText(btn1);
		btnOK.setFocusable(true);
		btnOK.setTextPressedColor(btnOK.defaultPressedColor);
		// ConfirmClickListener gets both the caller's listener and the dialog, so the tap can
		// reach the dialog as well as the caller.
		btnOK.setOnClickListener(new ConfirmClickListener(onOkListener, dlg));

		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Instance method. Button labels are string resource ids, and the caller's View listeners are
	 * attached directly, so they receive no reference to this dialog.
	 */
	public Dialog createDoubleVerticalDialog(Context act, int titleRes,
			String title, String msg, int btn1,
			View.OnClickListener onOkListener, int btn2,
			View.OnClickListener onCancelListener, boolean showTitle,
			String extra) {
		final Dialog dlg = new Dialog(act, R.style.menuUploadDialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.dialog_double_vertical, null);

		if (showTitle) {
			view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title)).setText(title);
		}
		((TextView) view.findViewById(R.id.message)).setText(msg);
		if (!TextUtils.isEmpty(extra)) {
			((TextView) view.findViewById(R.id.message_extra)).setText(extra);
		} else {
			view.findViewById(R.id.message_extra).setVisibility(View.GONE);
		}
		final TextWithDrawable btnOK = (TextWithDrawable) view
				.findViewById(R.id.btnOK);
		btnOK.setText(btn1);
		btnOK.setFocusable(true);
		btnOK.setOnClickListener(onOkListener);
		final TextWithDrawable btnCancel = (TextWithDrawable) view
				.findViewById(R.id.btnCancel);
		btnCancel.setText(btn2);
		btnCancel.setFocusable(true);
		btnCancel.setOnClickListener(onCancelListener);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Fixed-content tip sheet from transfer_tip_dlg; only the two button listeners vary, and both
	 * are attached directly.
	 */
	public Dialog createTransferTipDialog(Context act,
			View.OnClickListener onOkListener,
			View.OnClickListener onCancelListener) {
		final Dialog dlg = new Dialog(act, R.style.menuUploadDialog);
		View view = LayoutInflater.from(act).inflate(R.layout.transfer_tip_dlg,
				null);
		final TextWithDrawable btnOK = (TextWithDrawable) view
				.findViewById(R.id.btnOK);
		btnOK.setFocusable(true);
		btnOK.setOnClickListener(onOkListener);
		final TextWithDrawable btnCancel = (TextWithDrawable) view
				.findViewById(R.id.btnCancel);
		btnCancel.setFocusable(true);
		btnCancel.setOnClickListener(onCancelListener);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Two-button version of createSingleVerticalDialog. The title, extra and res rules are the
	 * same, and both buttons wrap the caller's listener together with the dialog.
	 */
	public static Dialog createDoubleVerticalIconDialog(Context context,
			int icon, String title, String msg, String btn1,
			OnClickListener onOkListener, String btn2,
			OnClickListener onCancelListener, boolean showTitle, String extra,
			int res) {
		final Dialog dlg = new Dialog(context, R.style.menuUploadDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_double_vertical, null);

		if (showTitle) {
			view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title)).setText(title);
		}
		((TextView) view.findViewById(R.id.message)).setText(msg);
		if (!TextUtils.isEmpty(extra)) {
			((TextView) view.findViewById(R.id.message_extra)).setText(extra);
		} else {
			view.findViewById(R.id.message_extra).setVisibility(View.GONE);
		}
		final TextWithDrawable btnOK = (TextWithDrawable) view
				.findViewById(R.id.btnOK);

		// res 0 clears the OK button's icon and padding; otherwise the resource becomes the icon
		// with dimension-based padding.
		if (res == 0) {
			btnOK.setDrawable(null);
			btnOK.setDrawablePadding(0);
		} else {
			btnOK.setDrawable(res);
			int pad = (int) (context.getResources().getDimension(
					R.dimen.dialog_icon_pading));
			btnOK.setDrawablePadding(pad);
		}
		btnOK.setText(btn1);
		btnOK.setFocusable(true);
		btnOK.setOnClickListener(new OkClickListener(onOkListener, dlg));

		final TextWithDrawable btnCancel = (TextWithDrawable) view
				.findViewById(R.id.btnCancel);
		btnCancel.setText(btn2);
		btnCancel.setFocusable(true);
		btnCancel.setOnClickListener(new CancelClickListener(
				onCancelListener, dlg));
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Uses the blue layout, whose message and extra views have the ids txt and detail instead of
	 * message and message_extra.
	 */
	public static Dialog createDoubleVerticalBlueDialog(Context context,
			String title, String msg, String btn1,
			OnClickListener onOkListener, String btn2,
			OnClickListener onCancelListener, boolean showTitle, String extra,
			int res) {
		final Dialog dlg = new Dialog(context, R.style.menuUploadDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_double_vertical_blue, null);

		if (showTitle) {
			view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title)).setText(title);
		}
		((TextView) view.findViewById(R.id.txt)).setText(msg);
		if (!TextUtils.isEmpty(extra)) {
			((TextView) view.findViewById(R.id.detail)).setText(extra);
		} else {
			view.findViewById(R.id.detail).setVisibility(View.GONE);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// Here res fills a separate ImageView, not a button drawable. It is made visible only for
		// a non-zero resource; otherwise the layout default stands.
		if (res != 0) {
			icon.setImageResource(res);
			icon.setVisibility(View.VISIBLE);
		}

		final TextWithDrawable btnOK = (TextWithDrawable) view
				.findViewById(R.id.btnOK);
		btnOK.setText(btn1);
		btnOK.setFocusable(true);
		btnOK.setOnClickListener(new ButtonOkClickListener(onOkListener, dlg));

		final TextWithDrawable btnCancel = (TextWithDrawable) view
				.findViewById(R.id.btnCancel);
		btnCancel.setText(btn2);
		btnCancel.setFocusable(true);
		btnCancel.setOnClickListener(new ButtonCancelClickListener(
				onCancelListener, dlg));
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Inserts a caller-built view into the content container under a title. As usual for addView,
	 * a view that already has a parent throws IllegalStateException.
	 */
	public static Dialog createUpgradeDialog(Context act, View customerView,
			String title) {
		final Dialog dlg = new Dialog(act, R.style.menuUploadDialog);
		View view = LayoutInflater.from(act).inflate(R.layout.dlg_upgrade,
				null);
		ViewGroup container = (ViewGroup) view.findViewById(R.id.content);
		container.addView(customerView);
		((TextView) view.findViewById(R.id.title)).setText(title);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Transfer job detail dialog showing the job image, a coloured status, the size, and
	 * retry/cancel buttons. It does not use setBottomWindow and sets its own window background
	 * instead.
	 */
	public Dialog createTransferInfoDialog(Context act, int icon, String title,
			String msg, int btn1, View.OnClickListener onOkListener, int btn2,
			View.OnClickListener onCancelListener, Bitmap bmp,
			String jobStatus, String jobSize, int reTryColor,
			int jobStatusColor, boolean isMobileDlNotify) {
		final Dialog dlg = new Dialog(act, R.style.menuUploadDialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.dialog_double_vertical_transinfo, null);

		// -1 means no icon change, so the layout's default image is kept.
		if (icon != -1) {
			((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
		}
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		((ImageView) view.findViewById(R.id.job_img)).setImageBitmap(bmp);
		((TextView) view.findViewById(R.id.job_status))
				.setTextColor(jobStatusColor);
		((TextView) view.findViewById(R.id.job_status)).setText(jobStatus);
		((TextView) view.findViewById(R.id.job_size)).setText(jobSize);
		((TextWithDrawable) view.findViewById(R.id.mobile_notify))
				.setText(R.string.fail_retry_on_mobile);
		// The mobile-network notice text is always set, but the view is made visible only when
		// isMobileDlNotify is true.
		if (isMobileDlNotify) {
			CommonUtils.setVisibilityAll(View.VISIBLE,
					new View[] { (TextWithDrawable) view.findViewById(R.id.mobile_notify) });
		}

		final TextWithDrawable btnOK = (TextWithDrawable) view
				.findViewById(R.id.btnOK);
		// reTryColor colours the OK label, and the pressed colour is reset to the widget's
		// default.
		btnOK.setTextColor(reTryColor);
		btnOK.setTextPressedColor(btnOK.defaultPressedColor);
		btnOK.setText(btn1);
		btnOK.setFocusable(true);
		btnOK.setOnClickListener(onOkListener);

		final TextWithDrawable btnCancel = (TextWithDrawable) view
				.findViewById(R.id.btnCancel);
		btnCancel.setText(btn2);
		btnCancel.setFocusable(true);
		btnCancel.setTextPressedColor(btnCancel.defaultPressedColor);
		btnCancel.setOnClickListener(onCancelListener);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// Replaces the window background with delog_bg, since this dialog skips setBottomWindow.
		dlg.getWindow().setBackgroundDrawableResource(R.drawable.delog_bg);
		// On dismiss, DialogImageRecycler is handed this factory, the bitmap and the root view.
		dlg.setOnDismissListener(new DialogImageRecycler(this, bmp, view));
		return dlg;
	}

	/**
	 * Builds and shows the dialog immediately, returning nothing. The single listener l is
	 * attached to both OK and Cancel.
	 */
	public static void showCrashReportDialog(Context act,
			final OnClickListener l) {
		CustomDialog dlg = new CustomDialog(act);
		dlg.setTitle(R.string.crash_dialog_subject);
		dlg.setMessage(R.string.crash_dialog_description);
		dlg.setOkButton(R.string.ok, l);
		dlg.setCancelButton(R.string.cancel, l);
		dlg.show();
	}

	/**
	 * Wraps any caller-built view in a bottom sheet.
	 */
	public static Dialog createViewDialog(Context act, View view) {
		final Dialog dlg = new Dialog(act, R.style.menuUploadDialog);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Confirmation shortcut: icon -1, no title, no extra text and res 0, so the OK button has no
	 * drawable. The Runnable is wrapped as the OK listener and Cancel uses DismissOnlyListener.
	 */
	public static Dialog createConfirmDialog(Runnable r, String title,
			String msg, String string, Context activity) {
		return createDoubleVerticalIconDialog(activity, -1, title, msg, string,
				new RunnableDismissListener(r),
				activity.getString(R.string.cancel), new DismissOnlyListener(),
				false, null, 0);
	}

	/**
	 * 保存路径对话框
	 * 
	 * @param act
	 * @param path
	 *            当前路径
	 * @param onPathClick
	 *            点击路径
	 * @param onOkListener
	 *            保存到按钮
	 * @param onCancelListener
	 *            取消 按钮
	 * @return
	 */
	public static Dialog createSavePathDialog(Context act, String path,
			OnClickListener onPathClick, OnClickListener onOkListener,
			OnClickListener onCancelListener) {
		// Bottom sheet that shows the target folder and lets the user tap it to change it, save,
		// or cancel.
		final Dialog dlg = new Dialog(act, R.style.menuUploadDialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.group_file_list_save, null);
		// Only the parent folder name is shown. If the helper returns an empty name, the cloud
		// root label is shown instead; a null return would throw on length().
		String parentDir = FileUtils.getParentFolderName(path);
		if (parentDir.length() == 0) {
			parentDir = act.getString(R.string.usc_cloud);
		}
		((TextView) view.findViewById(R.id.save_path)).setText(parentDir);
		// Each of the three controls wraps its caller listener together with the dialog.
		view.findViewById(R.id.pathLayout).setOnClickListener(
				new PathLayoutClickListener(onPathClick, dlg));
		view.findViewById(R.id.btnOK).setOnClickListener(
				new ConfirmButtonClickListener(onOkListener, dlg));
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new CancelButtonClickListener(onCancelListener, dlg));
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setBottomWindow(dlg);
		return dlg;
	}

	/**
	 * Plain dialog from the reward layout with no listeners, cancel rules or window settings
	 * beyond the style.
	 */
	public static Dialog createFavoriteRewardDialog(Context act) {
		final Dialog dlg = new Dialog(act, R.style.dialog_favorite_reward);
		View view = LayoutInflater.from(act).inflate(
				R.layout.dialog_favorite_reward_success, null);
		dlg.setContentView(view);
		return dlg;
	}

	/**
	 * Non-cancelable progress dialog. msgid 0 hides the message line instead of looking up a
	 * resource.
	 */
	public static Dialog createProgressSizeDialog(Context act, int msgid,
			OnClickListener onClose, long id) {
		Dialog dlg = new Dialog(act, R.style.progress_dialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.dialog_progress_size, null);
		if (msgid == 0) {
			((TextView) view.findViewById(R.id.message)).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(R.id.message)).setText(msgid);
		}
		// With an onClose listener, the id is autoboxed to Long and stored as the close button's
		// tag, so the listener can read which item to close. Without one, the close button and its
		// divider line are both hidden.
		if (onClose != null) {
			view.findViewById(R.id.btnClose).setTag(id);
			view.findViewById(R.id.btnClose).setOnClickListener(
					new CloseButtonClickListener(onClose, dlg));
		} else {
			view.findViewById(R.id.btnClose).setVisibility(View.GONE);
			view.findViewById(R.id.line).setVisibility(View.GONE);
		}
		// Same AnimationDrawable cast requirement as the other progress dialogs, here for
		// dialog_progress_size.
		AnimationDrawable ad = (AnimationDrawable) view.findViewById(
				R.id.progressBar).getBackground();
		ad.start();
		dlg.setOnKeyListener(new MenuKeyListener());
		dlg.setContentView(view);
		dlg.setCancelable(false);
		return dlg;
	}

	/**
	 * 删除记录二次确认对话框。
	 * 
	 * @param context
	 *            Context。
	 * @param listener
	 *            确认监听器。
	 * @return 二次确认对话框。
	 */
	public static Dialog createDeleteConfirmDialog(Context context,
			OnClickListener listener) {
		// Confirm delete and cancel controls; the confirm wrapper gets both the caller's listener
		// and the dialog.
		Dialog dialog = new Dialog(context, R.style.AwardsDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.sns_del_dialog_main, null);
		((TextView) view.findViewById(R.id.sns_del_confirm))
				.setOnClickListener(new DeleteConfirmClickListener(listener,
						dialog));
		view.findViewById(R.id.sns_del_cancel).setOnClickListener(
				new DismissDialogClickListener2(dialog));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 放弃编辑二次确认对话框。
	 * 
	 * @param context
	 *            Context。
	 * @param listener
	 *            确认监听器。
	 * @return 二次确认放弃编辑对话框。
	 */
	public static Dialog createAbandonEditDialog(Context context,
			OnClickListener listener) {
		// Same structure as createDeleteConfirmDialog, but for abandoning an edit, with its own
		// layout and ids.
		Dialog dialog = new Dialog(context, R.style.AwardsDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.sns_abandon_edit_main, null);
		((TextView) view.findViewById(R.id.sns_abandon_confirm))
				.setOnClickListener(new AbandonConfirmClickListener(listener,
						dialog));
		view.findViewById(R.id.sns_abandon_cancel).setOnClickListener(
				new CancelDialogClickListener(dialog));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Confirmation shortcut on the blue layout with the title row shown and no icon. The Runnable
	 * is wrapped as the OK listener.
	 */
	public static Dialog createTitledConfirmDialog(Runnable r, String title,
			String msg, String string, Context activity) {
		return createDoubleVerticalBlueDialog(activity, title, msg, string,
				new RunnableClickListener(r),
				activity.getString(R.string.cancel), new DismissClickListener(),
				true, null, 0);
	}

	/**
	 * 创建好友操作对话框
	 * 
	 * @param act
	 *            Activity
	 * @param displayName
	 *            好友名称
	 * @param listener
	 *            按钮的监听器
	 * @return 好友操作对话框
	 */
	public static Dialog createFriendsOperateDialog(Context act,
			String displayName, OnClickListener listener) {
		// Title and delete control are null-checked, so the layout may omit either without a
		// crash.
		Dialog dialog = new Dialog(act, R.style.dialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.dialog_friends_operate, null);

		TextView title = (TextView) view.findViewById(R.id.title);
		if (title != null) {
			title.setText(displayName);
		}

		TextView btnDelete = (TextView) view.findViewById(R.id.delete_record);
		if (btnDelete != null) {
			btnDelete.setOnClickListener(new DeleteRecordClickListener(
					listener, dialog));
		}
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 创建显示聊天显示框
	 * 
	 * @param act
	 *            Activity
	 * @param bean
	 *            聊天记录
	 * @param listener
	 *            按钮的监听器
	 * @return 聊天记录对话框
	 */
	public static Dialog createChatInfoDialog(Context act, ChatInfo bean,
			OnClickListener listener) {
		// Chat record menu. Delete is always wired when the view exists; copy depends on the
		// record.
		Dialog dialog = new Dialog(act, R.style.dialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.dialog_chatinfo_operate, null);

		LinearLayout btnDeleteRecord = (LinearLayout) view
				.findViewById(R.id.delete_record);
		if (btnDeleteRecord != null) {
			btnDeleteRecord.setOnClickListener(new DeleteRecordAltListener(
					listener, dialog));
		}

		LinearLayout btnCopyRecord = (LinearLayout) view
				.findViewById(R.id.copy_record);
		if (btnCopyRecord != null) {
			// The copy option is made visible and wired only when bean.pageSize is 10; for any
			// other value the layout default applies. A null bean throws here only when
			// copy_record exists.
			switch (bean.pageSize) {
			case 10:
				btnCopyRecord.setVisibility(View.VISIBLE);
				btnCopyRecord.setOnClickListener(new CopyRecordClickListener(
						listener, dialog));
				break;
			}
		}

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// Fixed width of 220 dp scaled by screen density, for example 440 px at density 2. It is
		// applied after setContentView.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (220 * AppConfig.screenDensity);
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	/**
	 * Turns a dialog into a full-width bottom sheet: MATCH_PARENT width, bottom gravity,
	 * slide-from-bottom animation and the bottom sheet background. Factories call it after
	 * setContentView.
	 */
	public static void setBottomWindow(Dialog dlg) {
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		Window window = dlg.getWindow();
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.animFromBottom);
		window.setBackgroundDrawableResource(R.drawable.bottom_dialog_bg);
	}

	/**
	 * Mirror of setBottomWindow for a drop-down anchored at the top, with its own animation and
	 * background.
	 */
	public static void setTopWindow(Dialog dlg) {
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		Window window = dlg.getWindow();
		window.setAttributes(params);
		window.setGravity(Gravity.TOP);
		window.setWindowAnimations(R.style.animFromTop);
		window.setBackgroundDrawableResource(R.drawable.dropdown_bg);
	}

	/**
	 * Chat attachment picker. These wrappers take the dialog first and the listener second, the
	 * reverse of most other wrappers in this class.
	 */
	public static Dialog createFileChoiceDialog(Context act,
			OnClickListener listener) {
		Dialog dialog = new Dialog(act, R.style.dialog);
		View view = LayoutInflater.from(act).inflate(
				R.layout.friend_chat_activity_filechoice, null);

		view.findViewById(R.id.chat_attach_img).setOnClickListener(
				new AttachImgClickListener(dialog, listener));
		view.findViewById(R.id.chat_attach_file).setOnClickListener(
				new AttachFileClickListener(dialog, listener));
		view.findViewById(R.id.chat_attach_camera).setOnClickListener(
				new AttachCameraClickListener(dialog, listener));
		view.findViewById(R.id.chat_attach_local).setOnClickListener(
				new AttachLocalClickListener(dialog, listener));
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new DismissViewClickListener(dialog));

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		setBottomWindow(dialog);
		return dialog;
	}

	/**
	 * Upload type picker. The five type buttons share the caller's listener, each through its own
	 * wrapper class so the tapped type can be told apart.
	 */
	public static Dialog createUploadDialog(Context act,
			OnClickListener listener, boolean canAlbum) {
		Dialog dialog = new Dialog(act, R.style.dialog);
		View view = LayoutInflater.from(act).inflate(R.layout.dialog_upload,
				null);

		view.findViewById(R.id.btnPhoto).setOnClickListener(
				new PhotoClickListener(listener, dialog));
		view.findViewById(R.id.btnDocument).setOnClickListener(
				new DocumentClickListener(listener, dialog));
		view.findViewById(R.id.btnMusic).setOnClickListener(
				new MusicClickListener(listener, dialog));
		view.findViewById(R.id.btnVideo).setOnClickListener(
				new VideoClickListener(listener, dialog));
		view.findViewById(R.id.btnAll).setOnClickListener(
				new AllClickListener(listener, dialog));

		LinearLayout note = (LinearLayout) view.findViewById(R.id.btnNote);
		// The note entry is made visible only when canAlbum is true, but its click listener is
		// attached in both cases. That listener receives the context rather than the caller's
		// listener.
		if (canAlbum) {
			note.setVisibility(View.VISIBLE);
		}
		note.setOnClickListener(new FavoriteEditClickListener(act, dialog));
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new DismissDialogClickListener(dialog));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		setBottomWindow(dialog);
		return dialog;
	}

	/**
	 * Centered sort chooser. One SortOptionClickListener serves all six options and receives the
	 * dialog.
	 */
	public static Dialog createSortDialog(final Context act,
			SortSelectListener listener, int sortType) {
		Dialog dialog = new Dialog(act, R.style.dialog_center_round);
		View view = LayoutInflater.from(act).inflate(R.layout.dialog_sort,
				null);
		dialog.setContentView(view);
		SortOptionClickListener l = new SortOptionClickListener(listener,
				dialog);
		// Dialog.findViewById searches the content view, so these lookups only work after
		// setContentView above.
		TextWithDrawable sort_name_desc = (TextWithDrawable) dialog
				.findViewById(R.id.sort_name_desc);
		TextWithDrawable sort_name_asc = (TextWithDrawable) dialog
				.findViewById(R.id.sort_name_asc);
		TextWithDrawable sort_time_desc = (TextWithDrawable) dialog
				.findViewById(R.id.sort_time_desc);
		TextWithDrawable sort_time_asc = (TextWithDrawable) dialog
				.findViewById(R.id.sort_time_asc);
		TextWithDrawable sort_size_desc = (TextWithDrawable) dialog
				.findViewById(R.id.sort_size_desc);
		TextWithDrawable sort_size_asc = (TextWithDrawable) dialog
				.findViewById(R.id.sort_size_asc);
		sort_name_desc.setOnClickListener(l);
		sort_name_asc.setOnClickListener(l);
		sort_time_desc.setOnClickListener(l);
		sort_time_asc.setOnClickListener(l);
		sort_size_desc.setOnClickListener(l);
		sort_size_asc.setOnClickListener(l);

		// highlight the currently selected sort option
		int color = Color.parseColor("#5a9efa");
		// sortType maps to the highlighted option: 1 name ascending, 2 name descending, 3 time
		// ascending, 4 time descending, 5 size ascending, 6 size descending. Any other value
		// highlights nothing.
		switch (sortType) {
		case 1:
			sort_name_asc.setTextColor(color);
			sort_name_asc.setColorFilter(color);
			break;
		case 2:
			sort_name_desc.setTextColor(color);
			sort_name_desc.setColorFilter(color);
			break;
		case 3:
			sort_time_asc.setTextColor(color);
			sort_time_asc.setColorFilter(color);
			break;
		case 4:
			sort_time_desc.setTextColor(color);
			sort_time_desc.setColorFilter(color);
			break;
		case 5:
			sort_size_asc.setTextColor(color);
			sort_size_asc.setColorFilter(color);
			break;
		case 6:
			sort_size_desc.setTextColor(color);
			sort_size_desc.setColorFilter(color);
			break;
		}

		// Leaves a margin-dp gap on each side. For example, with density 2 on a 720 px screen the
		// width is 720 - 20 - 20 = 680 px.
		setDialogWidth(dialog, margin, margin);

		return dialog;
	}
}
