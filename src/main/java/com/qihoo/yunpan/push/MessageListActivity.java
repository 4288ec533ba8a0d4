/*
 * Lists the push messages of one category. onCreate turns the category from the intent into the
 * set of message types, shows a progress dialog and starts loadNoticesByTypes with this activity
 * as the callback. taskFinished or taskFailed then hides the dialog and shows the list, the empty
 * view or the error view.
 */
package com.qihoo.yunpan.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.album.model.AlbumCloudManager;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * The messages of one type; opening it marks that type as read.
 */
public class MessageListActivity extends ActivityBase implements SimpleTaskCallback {
   private static final String EXTRA_TYPE = "big_type_key";
   AlbumCloudManager requestHandler;
   private MessageListAdapter adapter;
   private ListView listView;
   private View emptyView;
   private View errorView;
   /**
    * Kept so that the same types that were loaded are the ones marked read afterwards.
    */
   private Integer[] types;

   public static void start(Context context, int type) {
      Intent intent = new Intent(context, MessageListActivity.class);
      intent.putExtra(EXTRA_TYPE, type);
      // Required when the context is not an Activity, since starting an activity outside a task
      // needs this flag.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.push_message_activity);
      // Without the extra, the screen falls back to PushMessage.TYPE_SYSTEM.
      int type = getIntent().getIntExtra(EXTRA_TYPE, PushMessage.TYPE_SYSTEM);
      mActionBar.setTitle(PushMessage.getTypeName(this, type));
      types = PushMessage.getTypesForCategory(type);
      requestHandler = mGlobalManager.getAlbumManager();
      listView = (ListView) findViewById(R.id.push_message_listview);
      emptyView = findViewById(R.id.push_message_empty_layout);
      errorView = findViewById(R.id.push_message_error);
      adapter = new MessageListAdapter(this, this);
      listView.setAdapter(adapter);
      setProgressDialogVisibility(true);
      requestHandler.loadNoticesByTypes(this, types, 0, 1);
   }

   @SuppressWarnings("unchecked")
   @Override
   public Object taskFinished(Object obj) {
      // Results can arrive after the screen is closing; the views are left alone then.
      if (!isFinishing()) {
         setProgressDialogVisibility(false);
         // Unchecked cast: the loader's success value has to be an ArrayList<PushMessage>.
         adapter.setItems((ArrayList<PushMessage>) obj);
         adapter.notifyDataSetChanged();
         emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
         errorView.setVisibility(View.GONE);
         // Messages are marked read only after a successful load, so a failed load leaves them
         // unread.
         requestHandler.setNoticesReadByType(null, types);
      }
      return null;
   }

   @Override
   public Object taskFailed(Object obj) {
      if (!isFinishing()) {
         setProgressDialogVisibility(false);
         emptyView.setVisibility(View.GONE);
         errorView.setVisibility(View.VISIBLE);
      }
      return null;
   }
}
