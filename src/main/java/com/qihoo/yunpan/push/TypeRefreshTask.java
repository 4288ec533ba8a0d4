/*
 * Runnable posted to the UI thread by TypeServiceListener; it makes MessageTypeActivity refresh
 * its counts.
 */
package com.qihoo.yunpan.push;

class TypeRefreshTask implements Runnable {
   final TypeServiceListener listener;
   
   TypeRefreshTask(TypeServiceListener listener) {
      this.listener = listener;
   }
   
   @Override
   public void run() {
      listener.activity.refreshCounts();
   }
}
