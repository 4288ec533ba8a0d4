/*
 * Lists four message categories, each opening MessageListActivity for its type when clicked. While
 * the screen is resumed, TypeServiceListener is registered with PushService. Each resume calls
 * refreshCounts, which shows a progress dialog and asks the album manager to mark all notices
 * read, passing a TypeTaskCallback. The count views and chatCount are package-visible, so helper
 * classes in the same package can reach them.
 */
package com.qihoo.yunpan.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.service.PushService;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Message categories with their new-message counts; a pushed message refreshes the counts.
 */
public class MessageTypeActivity extends ActivityBase implements View.OnClickListener {
   String progressMessage;
   TextView systemCountView;
   TextView chatCountView;
   TextView albumCountView;
   TextView messageCountView;
   int chatCount;
   private final TypeServiceListener serviceListener = new TypeServiceListener(this);

   public static void start(Context context) {
      Intent intent = new Intent(context, MessageTypeActivity.class);
      // NEW_TASK lets start be called with any Context, not only an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.push_message_type_activity);
      progressMessage = getString(R.string.waitting_operation);
      systemCountView = (TextView) findViewById(R.id.push_msg_system_new_count);
      chatCountView = (TextView) findViewById(R.id.push_msg_friend_new_count);
      albumCountView = (TextView) findViewById(R.id.push_msg_album_new_count);
      messageCountView = (TextView) findViewById(R.id.push_msg_sms_new_count);
      findViewById(R.id.push_msg_system_layout).setOnClickListener(this);
      findViewById(R.id.push_msg_friend_layout).setOnClickListener(this);
      findViewById(R.id.push_msg_album_layout).setOnClickListener(this);
      findViewById(R.id.push_msg_sms_layout).setOnClickListener(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Registered in onResume and removed in onPause, so pushes reach this screen only while it
      // is in the foreground.
      PushService.addListener(serviceListener);
      refreshCounts();
   }

   @Override
   protected void onPause() {
      PushService.removeListener(serviceListener);
      super.onPause();
   }

   void refreshCounts() {
      // progressMessage is set in onCreate, which runs before the first onResume, so it is already
      // filled here.
      setProgressDialogVisibility(true, progressMessage);
      mGlobalManager.getAlbumManager().markAllNoticesRead(new TypeTaskCallback(this));
   }

   void setProgressDialogVisibility(boolean visible, String msg) {
      // Every dialog shown through this overload gets a new TypeDialogDismissListener bound to
      // this activity.
      setProgressDialogVisibility(visible, msg, new TypeDialogDismissListener(this));
   }

   @Override
   public void onClick(View v) {
      // Ids outside the four cases are ignored.
      switch (v.getId()) {
      case R.id.push_msg_system_layout:
         MessageListActivity.start(this, PushMessage.TYPE_SYSTEM);
         break;
      case R.id.push_msg_friend_layout:
         MessageListActivity.start(this, PushMessage.TYPE_FRIEND);
         break;
      case R.id.push_msg_album_layout:
         MessageListActivity.start(this, PushMessage.TYPE_ALBUM);
         break;
      case R.id.push_msg_sms_layout:
         MessageListActivity.start(this, PushMessage.TYPE_SMS);
         break;
      }
   }
}
