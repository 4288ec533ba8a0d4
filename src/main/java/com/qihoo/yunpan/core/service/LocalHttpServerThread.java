/*
 * Local HTTP server built on HttpCore. The constructor binds a ServerSocket and assembles response
 * interceptors, socket parameters and a handler registry into one HttpService. run then accepts
 * connections in a loop, binds each socket to a DefaultHttpServerConnection and hands it to a new
 * daemon HttpConnectionThread. All connections share that HttpService and its params, and
 * YunpanService.running is cleared when the loop ends.
 */
package com.qihoo.yunpan.core.service;

import com.qihoo.yunpan.core.util.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

// A thread that will take the incoming requests on the serversocket and
// will handle them accordingly using different instances of the various
// classes declared in the org.apache.http.protocol package
class LocalHttpServerThread extends Thread {

    private final ServerSocket serverSocket;
    private final HttpParams params;
    private final HttpService httpService;

    public LocalHttpServerThread(int port) throws IOException {
        // Binds only to the fixed local address in the byte array; backlog 0 makes ServerSocket
        // use its default queue length. Construction throws IOException if the port cannot be
        // bound.
        this.serverSocket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        // Set up the HTTP protocol processor
        HttpProcessor httpproc = new ImmutableHttpProcessor(
                new HttpResponseInterceptor[]
                        {
                                new ResponseDate(),
                                new ResponseServer(),
                                new ResponseContent(),
                                new ResponseConnControl()
                        }
        );
        // Set up HTTP parameters
        this.params = new BasicHttpParams();
        // These params are applied to each bound connection. SO_TIMEOUT makes an idle read fail
        // after 5000 ms, which ends that connection's thread, and ORIGIN_SERVER supplies the
        // Server header that ResponseServer adds.
        this.params
                .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
                .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
                .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
                .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

        // Set up handlers
        HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
        // The "*" pattern matches every request URI, so CallbackRequestHandler receives all
        // requests regardless of path.
        reqistry.register("*", new CallbackRequestHandler());

        // Set up the HTTP service
        this.httpService = new HttpService(
                httpproc,
                new DefaultConnectionReuseStrategy(),
                new DefaultHttpResponseFactory());
        this.httpService.setParams(this.params);
        this.httpService.setHandlerResolver(reqistry);
    }

    @Override
    public void run() {
        Logger.verbose(YunpanService.TAG, "Listening on port " + this.serverSocket.getLocalPort());
        Logger.verbose(YunpanService.TAG, "Thread.interrupted = "+Thread.interrupted());
        while (!Thread.interrupted()) {
            try {
                Socket socket = this.serverSocket.accept();
                DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                Logger.verbose(YunpanService.TAG, "Incoming connection from " + socket.getInetAddress());
                // bind applies the shared params to the socket, including the read timeout.
                conn.bind(socket, this.params);
                // 创建连接处理线程
                Thread t = new HttpConnectionThread(this.httpService, conn);
                // Daemon status keeps a lingering client connection from holding the VM alive.
                t.setDaemon(true);
                t.start();
            } catch (InterruptedIOException ex) {
                break;
            } catch (IOException e) {
                System.err.println("I/O error initialising connection thread: " + e.getMessage());
                // Any other I/O failure also stops accepting, while connection threads already
                // started keep running.
                break;
            }
        }
        YunpanService.running = false;
    }
}
