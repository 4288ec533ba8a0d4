/*
 * Serves one accepted client connection on its own thread, passing it to the shared HttpService
 * request after request until the thread is interrupted or the connection closes. One HttpContext
 * is created per connection and reused for every request on it. Each caught exception type ends
 * the loop with a message on stderr, and the connection is shut down in every case.
 */
package com.qihoo.yunpan.core.service;

import com.qihoo.yunpan.core.util.Logger;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

class HttpConnectionThread extends Thread {

    private final HttpService httpService;
    private final HttpServerConnection conn;

    public HttpConnectionThread(final HttpService httpService, final HttpServerConnection conn) {
        super();
        this.httpService = httpService;
        this.conn = conn;
    }

    @Override
    public void run() {
        Logger.verbose(YunpanService.TAG, "New connection thread");
        HttpContext context = new BasicHttpContext(null);
        try {
            while (!Thread.interrupted() && this.conn.isOpen()) {
                this.httpService.handleRequest(this.conn, context);
            }
        } catch (ConnectionClosedException ex) {
            System.err.println("Client closed connection");
        } catch (IOException ex) {
            System.err.println("I/O error: " + ex.getMessage());
        } catch (HttpException ex) {
            System.err.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
        } finally {
            try {
                // A failure while shutting down is ignored, since the thread ends right after.
                this.conn.shutdown();
            } catch (IOException ignore) {
            }
        }
    }
}
