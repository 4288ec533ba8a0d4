/*
 * Worker loop that reads batches of packets from the owner's PushClient, hands each non-empty
 * batch to the listener and acknowledges every read, empty or not. It stops once the owner's
 * generation changes; any throwable clears the running flags on the owner and on PushService, then
 * reports the loss through onConnectionLost.
 */
package com.qihoo.yunpan.push;

import com.qihoo.push.client.api.PushListener;
import com.qihoo.push.client.api.PushPacket;
import com.qihoo.yunpan.core.service.PushService;

import java.util.List;

class ConnectionLoop implements Runnable {
   final PushConnection owner;
   final PushListener listener;
   
   ConnectionLoop(final PushConnection owner, final PushListener listener) {
      this.owner = owner;
      this.listener = listener;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void run() {
      int generation = owner.generation;
      try {
         // runs until close() bumps the owner's generation
         while (generation == owner.generation) {
            List<PushPacket> messages = owner.connection.getInput().readPackets();
            if (messages.isEmpty()) {
               owner.connection.acknowledge();
               continue;
            }
            listener.onMessageArrived(owner.key, messages);
            owner.connection.acknowledge();
         }
      } catch (Throwable e) {
         owner.running = false;
         PushService.running = false;
         listener.onConnectionLost(e);
      }
   }
}
