/*
 * Renders PushMessage items as list rows and keeps a selection on them, stored in each message's
 * read flag. getView reuses rows through ViewHolder and fills name, text, action button and avatar
 * by push category (1001, 1004, 1005) and, for buttons and text, by message category (200, 201,
 * 202, 204, 500). When extras lack a name, it is cut from the highlighted font spans in the title.
 * Button clicks go to small listener classes that call back into openAlbum, openChat or the
 * activity.
 */
package com.qihoo.yunpan.push;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class MessageListAdapter extends BaseAdapter {
   /**
    * Package-visible so the click listeners can reach it; ReplyClickListener starts
    * MessageSendActivity from it.
    */
   final MessageListActivity activity;
   private Context context;
   private LayoutInflater inflater;
   /**
    * Created lazily by setItems, getItems or clearItems; while null, getCount reports 0.
    */
   private ArrayList<PushMessage> items;
   /**
    * Row background for messages whose sender flag is 1; every other row gets readBgColor.
    */
   private int unreadBgColor;
   private int readBgColor;
   private OnClickListener itemClickListener;
   /**
    * Set on every avatar in bindAvatar, whose tag holds the row position.
    */
   private OnClickListener avatarClickListener;

   public MessageListAdapter(MessageListActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
      inflater = LayoutInflater.from(context);

      readBgColor = activity.getResources().getColor(
          R.color.push_message_item_bg_read);
      unreadBgColor = activity.getResources().getColor(
          R.color.push_message_item_bg_unread);
   }

   public void setItemClickListener(final OnClickListener l) {
      itemClickListener = l;
   }

   public void setAvatarClickListener(final OnClickListener l) {
      avatarClickListener = l;
   }

   /**
    * Copies the elements into the adapter's own list, so later changes to the caller's list don't
    * reach it; this does not notify the list view.
    */
   public void setItems(final ArrayList<PushMessage> items) {
      if (this.items == null) {
         this.items = new ArrayList<PushMessage>();
      }
      this.items.clear();
      this.items.addAll(items);
   }

   /**
    * Returns the live list, not a copy, so changes made through it show up on the next redraw.
    */
   public ArrayList<PushMessage> getItems() {
      if (items == null) {
         items = new ArrayList<PushMessage>();
      }
      return items;
   }

   public void clearItems() {
      if (items == null) {
         items = new ArrayList<PushMessage>();
      }
      this.items.clear();
   }

   /**
    * Collects every item's content string, duplicates included; these are the strings removeItems
    * matches against.
    */
   public List<String> getAllNames() {
      List<String> names = new ArrayList<String>();
      if (items != null) {
         for (PushMessage item : items) {
            names.add(item.getContent());
         }
      }
      return names;
   }

   /**
    * Selected means isRead() is true, the same flag toggleItem, selectAll and deselectAll change.
    */
   public List<String> getSelectedNames() {
      List<String> names = new ArrayList<String>();
      if (items != null) {
         for (PushMessage item : items) {
            if (item.isRead()) {
               names.add(item.getContent());
            }
         }
      }
      return names;
   }

   public int getSelectedCount() {
      int count = 0;
      if (items != null) {
         for (PushMessage item : items) {
            if (item.isRead()) {
               count++;
            }
         }
      }
      return count;
   }

   public boolean hasSelection() {
      if (items != null) {
         for (PushMessage item : items) {
            if (item.isRead()) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Flips the flag and redraws; a position past the end makes getItem return null, so the flip
    * throws NullPointerException.
    */
   public void toggleItem(int pos) {
      PushMessage item = (PushMessage) getItem(pos);
      item.setRead(!item.isRead());
      notifyDataSetChanged();
   }

   /**
    * Unlike toggleItem, this and selectAll don't notify the list, so the caller has to call
    * notifyDataSetChanged.
    */
   public void deselectAll() {
      if (items != null) {
         for (PushMessage item : items) {
            item.setRead(false);
         }
      }
   }

   public void selectAll() {
      if (items != null) {
         for (PushMessage item : items) {
            item.setRead(true);
         }
      }
   }

   /**
    * Removes each item whose content equals an entry of list and deletes that entry from the
    * caller's list, so one entry removes at most one item. Example: items [a, b, a] with list [a]
    * end as items [b, a] and an empty list.
    */
   public void removeItems(List<String> list) {
      if (items != null) {
         int size = items.size();
         for (int i = 0; i < size; i++) {
            String name = items.get(i).getContent();
            int listSize = list.size();
            for (int j = 0; j < listSize; j++) {
               if (list.get(j).equals(name)) {
                  list.remove(j);
                  items.remove(i);
                  // Step back so that the element shifted into index i is checked on the next
                  // pass.
                  i--;
                  size--;
                  break;
               }
            }
         }
      }
   }

   @Override
   public int getCount() {
      return items == null ? 0 : items.size();
   }

   @Override
   public Object getItem(int position) {
      Object item = null;
      if (items != null) {
         int count = items.size();
         // A position at or past the end yields null; a negative position still reaches items.get
         // and throws.
         if (position < count && count >= 0) {
            item = items.get(position);
         }
      }
      return item;
   }

   @Override
   public long getItemId(int position) {
      // The position is the id, so ids change when items are removed.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // Only a newly inflated row looks up its child views; a recycled row brings its ViewHolder
      // in the tag.
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.push_message_list_item, null);

         holder = new ViewHolder(activity);
         holder.nameView = (TextView) convertView
             .findViewById(R.id.push_msg_show_name);
         holder.contentView = (TextView) convertView
             .findViewById(R.id.push_msg_content);
         holder.timeView = (TextView) convertView
             .findViewById(R.id.push_msg_time);
         holder.checkBox = (ImageView) convertView
             .findViewById(R.id.push_msg_checkbox);
         holder.iconView = (ImageView) convertView
             .findViewById(R.id.push_msg_icon);
         holder.arrowView = (ImageView) convertView
             .findViewById(R.id.push_msg_arrow);
         holder.actionButton = (Button) convertView
             .findViewById(R.id.push_msg_btn);

         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      // Nothing here checks for null, so position must be below getCount.
      PushMessage item = (PushMessage) getItem(position);

      convertView.setBackgroundColor(1 == item.getSender() ? unreadBgColor
          : readBgColor);
      bindName(item, holder.nameView);
      bindButton(item, position, holder.actionButton);
      bindMessageText(item, holder.contentView);
      bindAvatar(item, position, holder.iconView);

      return convertView;
   }

   /**
    * The name starts as the showName extra. If a qid extra exists, GlobalManager's
    * resolveAlbumName replaces it, and an empty result falls back to the first highlighted title
    * span. Category 1001 hides the name, 1004 and 1005 show it, and any other value leaves the
    * recycled view as it was.
    */
   private void bindName(final PushMessage item, final TextView view) {
      String name = item.getExtraValue("showName");
      String qid = item.getExtraValue("qid");
      if (!TextUtils.isEmpty(qid)) {
         name = GlobalManager.getInstance().resolveAlbumName(qid, name);
      }
      if (TextUtils.isEmpty(name)) {
         name = extractHighlight(item.getTitle());
      }
      switch (item.getPushCategory()) {
      case 1001:
         view.setVisibility(View.GONE);
         break;
      case 1004:
         view.setVisibility(View.VISIBLE);
         view.setText(name);
         break;
      case 1005:
         view.setVisibility(View.VISIBLE);
         view.setText(name);
         break;
      }
   }

   /**
    * Called by the three album click listeners to start AlbumNodeActivity for the album, with 1 as
    * the last argument.
    */
   void openAlbum(AlbumInfo album) {
      AlbumNodeActivity.startAlbum(activity, album, 1);
   }
   
   /**
    * Called by ApproveClickListener with the message content, which goes to the activity's request
    * handler.
    */
   void openChat(String message) {
      activity.requestHandler.setNoticeOperate(null, true, message);
   }
   
   /**
    * Disabled buttons get the album_added color. Either way the button is made visible, which
    * undoes a GONE left on a recycled row.
    */
   void setButtonState(Button button, boolean enabled) {
      if (enabled) {
         button.setEnabled(true);
         button.setTextColor(activity.getResources().getColor(
             R.color.white));
      } else {
         button.setEnabled(false);
         button.setTextColor(activity.getResources().getColor(
             R.color.album_added));
      }
      button.setVisibility(View.VISIBLE);
   }

   /**
    * Category 1001 hides the button. Any other value besides 1004 and 1005 leaves it as the
    * recycled row had it.
    */
   private void bindButton(PushMessage item, int position, Button button) {
      switch (item.getPushCategory()) {
      case 1001:
         button.setVisibility(View.GONE);
         break;
      case 1004:
         bindAlbumButton(item, position, button);
         break;
      case 1005:
         bindReplyButton(item, position, button);
         break;
      }
   }
   
   /**
    * Every 1005 row gets an enabled button whose listener opens MessageSendActivity for the qid
    * and showName extras.
    */
   private void bindReplyButton(PushMessage item, int position, Button button) {
      final String qid = item.getExtraValue("qid");
      final String name = item.getExtraValue("showName");
      setButtonState(button, true);
      button.setText("留言");
      button.setOnClickListener(new ReplyClickListener(this, qid, name));
   }

   /**
    * Builds an AlbumInfo from the xid, recover and albumName extras; a missing albumName falls
    * back to the second highlighted title span. The message category then picks the button's
    * label, state and listener.
    */
   private void bindAlbumButton(final PushMessage item, final int position,
       Button button) {
      AlbumInfo album = new AlbumInfo();
      album.albumId = item.getExtraValue("xid");
      album.locked = true;
      album.tag = item.getExtraValue("recover");

      album.name = item.getExtraValue("albumName");
      if (TextUtils.isEmpty(album.name)) {
         album.name = extractAlbumName(item.getTitle());
      }

      switch (item.getCategory()) {
      case 200:
         // Receiver 1 gives an enabled button with the first label; any other value gives a
         // disabled one with the second.
         setButtonState(button, 1 == item.getReceiver());
         button.setText(1 == item.getReceiver() ? "通过" : "已通过");
         button.setOnClickListener(new ApproveClickListener(this, item));
         break;
      case 201:
         // A title with only one highlighted span leaves the name empty here, so 201 falls back to
         // that first span.
         if (TextUtils.isEmpty(album.name)) {
            album.name = extractHighlight(item.getTitle());
         }
         setButtonState(button, true);
         button.setText("查看");
         button.setOnClickListener(new AlbumJoinClickListener(this, album));
         break;
      case 202:
         setButtonState(button, true);
         button.setText("查看");
         button.setOnClickListener(new AlbumShareClickListener(this, album));
         break;
      case 204:
         setButtonState(button, true);
         button.setText("查看");
         button.setOnClickListener(new AlbumUploadClickListener(this, album));
         break;
      default:
         button.setVisibility(View.GONE);
      }
   }

   /**
    * Returns the text between the first highlight tag and the first closing font tag, or "" when
    * the tag is absent. Example: a title 'A <font color ="#448FED">Trip</font>' yields 'Trip'. If
    * there is no closing tag, or it comes before the opening one, substring throws.
    */
   private String extractHighlight(String title) {
      final String HL = "<font color =\"#448FED\">";
      final String HLEND = "</font>";
      int start = title.indexOf(HL);
      String albumName = "";
      if (start < 0) {
         return "";
      } else {
         int end = title.indexOf(HLEND);
         albumName = title.substring(start + HL.length(), end);
      }
      return albumName;
   }

   /**
    * Returns the second highlighted span: it unwraps the first span in place and runs
    * extractHighlight on what is left. Example: 'X <hl>Tom</font> joined <hl>Trip</font>' becomes
    * 'X Tom joined <hl>Trip</font>', giving 'Trip'. With one span, or two spans with the same text
    * (replace unwraps both), the result is "".
    */
   private String extractAlbumName(String title) {
      final String HL = "<font color =\"#448FED\">";
      int start = title.indexOf(HL);
      if (start < 0) {
         return "";
      } else {
         int end = title.indexOf("</font>");
         String albumName = title.substring(start + HL.length(), end);
         return extractHighlight(title.replace(HL + albumName + "</font>",
             albumName));
      }
   }

   /**
    * The album name comes from the albumName extra, else the second highlighted title span, else
    * the first. It is wrapped in a gray font tag for categories 200 to 204, and the result is
    * parsed as HTML.
    */
   private void bindMessageText(final PushMessage item, final TextView view) {
      String msg = "";
      final String FONT_COLOR = "<font color=\"#4d4d4d\">";
      final String APPROVE = "申请加入" + FONT_COLOR;
      final String JOIN = "通过您加入" + FONT_COLOR + "%s</font>的申请";
      final String SHARE = "将您加入" + FONT_COLOR + "%s</font>";
      final String UPLOAD = "在" + FONT_COLOR + "%s</font>上传了照片";

      String albumName = item.getExtraValue("albumName");
      if (TextUtils.isEmpty(albumName)) {
         albumName = extractAlbumName(item.getTitle());
      }
      if (TextUtils.isEmpty(albumName)) {
         albumName = extractHighlight(item.getTitle());
      }

      switch (item.getCategory()) {
      case 200:
         msg = APPROVE + albumName + "</font>";
         break;
      case 201:
         msg = String.format(JOIN, albumName);
         break;
      case 202:
         msg = String.format(SHARE, albumName);
         break;
      case 204:
         msg = String.format(UPLOAD, albumName);
         break;
      case 500:
         // Category 500 shows the content extra as-is, and the default case shows the raw title.
         msg = item.getExtraValue("content");
         break;
      default:
         msg = item.getTitle();
         view.setSingleLine(false);
      }
      view.setText(Html.fromHtml(msg));
   }

   /**
    * Rows 1004 and 1005 first get the default avatar, so a recycled row drops its old image before
    * ImageHelper loads the one for qid.
    */
   private void bindAvatar(final PushMessage item, final int position,
       ImageView view) {
      switch (item.getPushCategory()) {
      case 1001:
         view.setImageResource(R.drawable.notice_system_message);
         break;
      case 1004: {
         String qid = item.getExtraValue("qid");
         view.setImageResource(R.drawable.avatar);
         ImageHelper.displayUserAvatar(qid, view, null);
         break;
      }
      case 1005: {
         String qid = item.getExtraValue("qid");
         view.setImageResource(R.drawable.avatar);
         ImageHelper.displayUserAvatar(qid, view, null);
         break;
      }
      }
      view.setOnClickListener(avatarClickListener);
      view.setTag(position);
   }
}
