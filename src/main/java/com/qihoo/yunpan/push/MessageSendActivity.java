/*
 * Screen for writing a text to one user, opened through start with the user's qid and display name
 * as extras. On a click, non-blank trimmed text is sent with the qid through the album manager's
 * addNotice. A progress dialog with a SendDialogDismissListener is shown, and a SendTaskCallback
 * is handed to the request.
 */
package com.qihoo.yunpan.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Writes a message (a type-500 notice) to one user.
 */
public class MessageSendActivity extends ActivityBase implements View.OnClickListener {
   private static final String EXTRA_QID = "qid";
   private static final String EXTRA_NAME = "showName";
   EditText messageInput;
   private String qid;

   public static void start(Context context, String qid, String showName) {
      Intent intent = new Intent(context, MessageSendActivity.class);
      intent.putExtra(EXTRA_QID, qid);
      intent.putExtra(EXTRA_NAME, showName);
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.push_message_send_activity);
      // Read once here and reused for every send from this screen.
      qid = getIntent().getStringExtra(EXTRA_QID);
      ((TextView) findViewById(R.id.push_message_send_target)).setText(getIntent().getStringExtra(EXTRA_NAME));
      messageInput = (EditText) findViewById(R.id.push_message_send_edit);
      findViewById(R.id.push_message_send_btn).setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      String text = messageInput.getText().toString().trim();
      // Blank or whitespace-only input sends nothing and shows no dialog.
      if (!TextUtils.isEmpty(text)) {
         setProgressDialogVisibility(true, new SendDialogDismissListener(this));
         mGlobalManager.getAlbumManager().addNotice(new SendTaskCallback(this), qid, text);
      }
   }
}
