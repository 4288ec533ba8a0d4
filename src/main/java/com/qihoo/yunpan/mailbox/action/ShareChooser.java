/*
 * Lets the user share a link to one node through a chooser dialog. start() shows the share dialog,
 * and a button press in ShareOptionClickListener maps to a share type and calls shareTo. That
 * shows a progress dialog and asks the mailbox manager for a link, which ShareLinkCallback
 * receives. The callback hands the file name and url pair to dispatchShare, which sends it to the
 * chosen channel. resolveShareTarget and its email and sms helpers pick the package and activity
 * to hand a share to, checked against the list of share apps.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.friend.SelectFriendForShareActivity;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.SingleNodeOperation;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.List;

public class ShareChooser extends SingleNodeOperation {
   /**
    * Both are set in the constructor: cancelListener goes to the progress dialog, and
    * channelClickListener goes to the share dialog.
    */
   DialogInterface.OnClickListener cancelListener;
   DialogInterface.OnClickListener channelClickListener;
   protected Context context;
   Pair<String, String> sharePair = null;
   /**
    * Once the token is shut down, dispatchShare drops every share type except 7.
    */
   protected CancelToken cancelToken;


   public ShareChooser(Context context, FileNode node, EmptyNodeCallback callback) {
      super(context, node, callback);
      this.channelClickListener = new ShareOptionClickListener(this);
      this.cancelListener = new ShareChooserCancelListener(this);
      this.context = context;
      this.cancelToken = new CancelToken();
   }

   public ShareChooser(Context context, FileNode node) {
      this(context, node, null);
   }

   /**
    * Matches package names case-insensitively against the share app list; a null list gives false.
    */
   private boolean hasActivityForPackage(String packageName, List<ResolveInfo> apps) {
      if(apps != null) {
         for(ResolveInfo info : apps) {
            if(info.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
               return true;
            }
         }
      }

      return false;
   }

   // link: first = file name, second = share url
   void dispatchShare(int shareType, int progressTextRes, Pair<String, String> link) {
      // Sharing with a friend is handled before the shutdown check and the empty-url check, and it
      // also reports success.
      if(shareType == 7) {
         SelectFriendForShareActivity.startForShare(this.context, link.second);
         this.onSuccess(null);
      } else if(this.cancelToken != null && !this.cancelToken.isShutdown()) {
         String url = link.second;
         // An empty url stops every channel below and shows an error toast instead.
         if(TextUtils.isEmpty(url)) {
            CommonUtils.showToastRes(this.context, R.string.share_link_mail_error);
         } else if(shareType == 0) {
            DialogFactory.shareText(this.context, link.first, link.second);
         } else if(shareType == 1) {
            DialogFactory.sendLinkMail(this.context, url);
         } else if(shareType == 2) {
            DialogFactory.shareTextToApps(this.context, link.first, link.second);
         } else if(shareType == 3) {
            // Type 3 only needs the app to be installed. Type 4 also needs its API support, and a
            // toast is shown when either check fails.
            if(this.mGlobalManager.getWeChatShareHelper().isWxInstalled()) {
               this.shareToWeixin(url, link, false);
            } else {
               CommonUtils.showToast(this.context, "微信未安装");
            }
         } else if(shareType == 4) {
            if(this.mGlobalManager.getWeChatShareHelper().isWxInstalled() && this.mGlobalManager.getWeChatShareHelper().isWxApiSupported()) {
               this.shareToWeixin(url, link, true);
            } else {
               CommonUtils.showToast(this.context, "微信未安装或者版本太低");
            }
         } else if(shareType == 5) {
            // Type 5 builds the message text from the file name and tries the resolved email app.
            // When no target is found or shareToApp returns false, SendEmailActivity opens with
            // the same text and url.
            String text = CommonUtils.getShareLinkMms(this.context, link.first);
            Pair<String, String> target = this.resolveShareTarget(5);
            if(target == null || !PhotoShareToAppActivity.shareToApp(this.context, text, link.second, target.first, target.second)) {
               SendEmailActivity.startWithLink(this.context, text, link.second, SendEmailActivity.TYPE_LINK);
            }
         } else if(shareType == 7) {
            SelectFriendForShareActivity.startForShare(this.context, url);
         }
      }
   }

   private void fetchShareLink(int shareType, String link, boolean withText) {
      this.setProgressDialogVisibility(true, R.string.waitting_operation, this.cancelListener);
      // The link arrives later in ShareLinkCallback, which keeps the share type. onSuccess runs
      // right after the request is sent, without waiting for the link.
      this.mGlobalManager.getMailBoxManager().getLinkNid(new ShareLinkCallback(this, shareType), this.getTarget());
      this.onSuccess(null);
   }

   private Pair<String, String> findEmailTarget(List<ResolveInfo> apps) {
      // A mail send intent, used both to resolve the default handler and to list candidate mail
      // apps.
      Intent intent = new Intent("android.intent.action.SEND");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setType("message/rfc822");
      // MATCH_DEFAULT_ONLY asks only for the default activity; a package named "android" means no default
      // is set.
      ResolveInfo defaultInfo = this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if(defaultInfo != null) {
         // "android" means the system chooser, no default mail app is set
         if(defaultInfo.activityInfo.packageName.compareToIgnoreCase("android") == 0) {
            // With no default set, the system email package is paired with the activity name the
            // resolver returned.
            return new Pair<>("com.android.email", defaultInfo.activityInfo.name);
         }

         // A default mail app is used only if it is also in the share app list.
         if(this.hasActivityForPackage(defaultInfo.activityInfo.packageName, apps)) {
            return new Pair<>(defaultInfo.activityInfo.packageName, defaultInfo.activityInfo.name);
         }
      }

      // The fallback scan prefers com.android.email, matched case-insensitively. After that it
      // takes the first candidate that is in the share list and whose package contains "mail", a
      // case-sensitive check.
      List<ResolveInfo> candidates = this.context.getPackageManager().queryIntentActivities(intent, 65600);
      if(candidates != null && candidates.size() != 0) {
         for(ResolveInfo info : candidates) {
            if(info.activityInfo.packageName.compareToIgnoreCase("com.android.email") == 0) {
               return new Pair<>(info.activityInfo.packageName, info.activityInfo.name);
            }
         }

         for(ResolveInfo info : candidates) {
            if(this.hasActivityForPackage(info.activityInfo.packageName, apps) && info.activityInfo.packageName.contains("mail")) {
               return new Pair<>(info.activityInfo.packageName, info.activityInfo.name);
            }
         }

         return null;
      }

      return null;
   }

   /**
    * Runs the same search as findEmailTarget for an sms view intent, preferring com.android.mms.
    * Its last scan takes any candidate in the share list, with no name filter.
    */
   private Pair<String, String> findSmsTarget(List<ResolveInfo> apps) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("smsto"));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setType("vnd.android-dir/mms-sms");
      ResolveInfo defaultInfo = this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if(defaultInfo != null) {
         // "android" means the system chooser, no default sms app is set
         if(defaultInfo.activityInfo.packageName.compareToIgnoreCase("android") == 0) {
            return new Pair<>("com.android.mms", defaultInfo.activityInfo.name);
         }

         if(this.hasActivityForPackage(defaultInfo.activityInfo.packageName, apps)) {
            return new Pair<>(defaultInfo.activityInfo.packageName, defaultInfo.activityInfo.name);
         }
      }

      List<ResolveInfo> candidates = this.context.getPackageManager().queryIntentActivities(intent, 65600);
      if(candidates != null && candidates.size() != 0) {
         for(ResolveInfo info : candidates) {
            if(info.activityInfo.packageName.compareToIgnoreCase("com.android.mms") == 0) {
               return new Pair<>(info.activityInfo.packageName, info.activityInfo.name);
            }
         }

         for(ResolveInfo info : candidates) {
            if(this.hasActivityForPackage(info.activityInfo.packageName, apps)) {
               return new Pair<>(info.activityInfo.packageName, info.activityInfo.name);
            }
         }

         return null;
      }

      return null;
   }

   /**
    * Returns a package and activity pair for a share type, or null when the share app list is
    * null, the type is not handled, or no app is found. Types 3, 4 and 7 give fixed pairs without
    * checking the list. Types 0 and 5 only produce a package, which is matched against the list
    * below.
    */
   protected Pair<String, String> resolveShareTarget(int shareType) {
      List<ResolveInfo> apps = PhotoShareToAppActivity.queryShareApps(this.context);
      Pair<String, String> result;
      if(apps == null) {
         result = null;
      } else {
         String className;
         String packageName;
         switch(shareType) {
         case 0: {
            // Only the package of the sms match is kept; its activity name is dropped.
            Pair<String, String> sms = this.findSmsTarget(apps);
            if(sms != null) {
               packageName = sms.first;
               className = null;
               break;
            }
            className = null;
            packageName = null;
            break;
         }
         case 3:
            packageName = "com.tencent.mm";
            className = "com.tencent.mm.ui.tools.ShareImgUI";
            break;
         case 4:
            packageName = "com.tencent.mm";
            className = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            break;
         case 5: {
            Pair<String, String> email = this.findEmailTarget(apps);
            if(email != null) {
               packageName = email.first;
               className = null;
               break;
            }
            className = null;
            packageName = null;
            break;
         }
         case 7:
            packageName = PhotoShareToAppActivity.APP_PACKAGE;
            className = "com.qihoo.yunpan.stubs.ShareToFriend";
            break;
         default:
            className = null;
            packageName = null;
            break;
         }

         if(packageName == null) {
            result = null;
         } else {
            // Example: findEmailTarget returns com.android.email with some activity, and this loop
            // returns the first share-list entry for that package, whose activity may differ. If
            // no entry matches, the result is null.
            if(packageName == null || className == null) {
               // only the package is known, take the matching activity from the share list
               for(ResolveInfo info : apps) {
                  if(packageName.compareToIgnoreCase(info.activityInfo.packageName) == 0) {
                     return new Pair<>(info.activityInfo.packageName, info.activityInfo.name);
                  }
               }
               return null;
            }

            // Only the fixed pairs for types 3, 4 and 7 reach this line.
            result = new Pair<>(packageName, className);
         }
      }

      return result;
   }

   protected void shareTo(int shareType, boolean withText) {
      this.fetchShareLink(shareType, null, withText);
   }

   @Override
   public void start() {
      // The share dialog reports its button presses to channelClickListener, which starts the rest
      // of the flow.
      DialogFactory.createShareDialog(this.context, 3, this.channelClickListener).show();
   }

   private void shareToWeixin(String url, Pair<String, String> link, boolean timeline) {
      String title;
      String description;
      // Timeline shares put the formatted name in the title and leave the description empty. Other
      // shares use a fixed title and put the formatted name in the description.
      if(timeline) {
         title = this.context.getString(R.string.mailbox_share_link_mms, link.first);
         description = "";
      } else {
         title = "请把照片文件发给我";
         description = this.context.getString(R.string.mailbox_share_link_mms, link.first);
      }

      // The thumbnail is decoded from a raw resource on every share.
      Bitmap thumb = BitmapFactory.decodeResource(this.context.getResources(), R.raw.default_share_thumb);
      this.mGlobalManager.getWeChatShareHelper().shareWebpage(thumb, link.second, title, description, timeline);
   }
}
