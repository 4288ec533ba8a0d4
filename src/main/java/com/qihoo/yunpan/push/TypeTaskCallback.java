/*
 * Takes a map from message type to count for MessageTypeActivity and sums it into the four badges
 * for categories 1001, 1003, 1004 and 1005. A badge whose sum is zero is hidden. The 1003 sum is
 * also stored in the activity's chatCount. Nothing happens once the activity is finishing, and
 * failure only hides the progress dialog.
 */
package com.qihoo.yunpan.push;

import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.HashMap;

class TypeTaskCallback implements SimpleTaskCallback {
   final MessageTypeActivity activity;
   
   TypeTaskCallback(MessageTypeActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public Object taskFinished(Object obj) {
      if (!activity.isFinishing()) {
         activity.setProgressDialogVisibility(false, activity.progressMessage);

         @SuppressWarnings("unchecked")
         HashMap<Integer, Integer> countMap = (HashMap<Integer, Integer>) obj;
         bindCount(activity.systemCountView, 1001, countMap);
         bindCount(activity.chatCountView, 1003, countMap);
         bindCount(activity.albumCountView, 1004, countMap);
         bindCount(activity.messageCountView, 1005, countMap);
      }

      return null;
   }

   @Override
   public Object taskFailed(Object obj) {
      if (!activity.isFinishing()) {
         activity.setProgressDialogVisibility(false, activity.progressMessage);
      }
      return null;
   }

   /**
    * Adds the counts of every type that PushMessage lists for the category, and types missing from
    * the map count as zero. Example: types {7, 8} with the map {7: 3} give 3.
    */
   private int countByType(int type, HashMap<Integer, Integer> map) {
      Integer[] types = PushMessage.getTypesForCategory(type);
      int count = 0;
      for (Integer t : types) {
         if (map.containsKey(t)) {
            count += map.get(t);
         }
      }
      if (type == 1003) {
         activity.chatCount = count;
      }
      return count;
   }

   private void bindCount(final TextView view, final int type,
       HashMap<Integer, Integer> countMap) {
      int count = countByType(type, countMap);
      if (count > 0) {
         view.setText(String.valueOf(count));
         view.setVisibility(View.VISIBLE);
      } else {
         view.setVisibility(View.GONE);
      }
   }
}
