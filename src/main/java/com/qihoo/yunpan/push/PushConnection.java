/*
 * Wraps one PushClient for a key and runs its read loop on a new thread. connect comes before
 * startListening. running is set by connect and cleared when connect fails or when ConnectionLoop
 * ends with an error. close increments generation, which the loop checks to stop, then closes and
 * drops the client.
 */
package com.qihoo.yunpan.push;

import com.qihoo.push.client.core.PushClient;
import com.qihoo.push.client.api.PushListener;

/*
 * 消息推送连接
 */
public class PushConnection {
   String key;
   Boolean running;
   Integer generation;
   private Integer port;
   PushClient connection;
   private Thread worker;

   public PushConnection(String xid, int timeout) {
      key = xid;
      running = false;
      generation = 0;
      port = timeout;
      connection = new PushClient(key, port);
   }

   public PushConnection(String xid, int timeout, int version) {
      this(xid, timeout);
      connection.setVersion((short) version);
   }

   public void connect() throws Exception {
      running = true;
      try {
         connection.connect();
      } catch (Exception e) {
         // The flag is reset before rethrowing, so isRunning reports false after a failed connect.
         running = false;
         throw e;
      }
   }

   public void startListening(final PushListener listener) {
      worker = new Thread(new ConnectionLoop(this, listener));
      worker.start();
   }

   public void close() {
      generation++;
      try {
         connection.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
      connection = null;
   }

   public Boolean isRunning() {
      return running;
   }
}
