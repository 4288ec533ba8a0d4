/*
 * Stands in for the push SDK's client (com.qihoo.push.client.core.PushClient), which can't be had.
 * It keeps a TCP connection to the push server (host push.cloud.example, port 8005) in a plain
 * line protocol: the client sends "SUB <key> <version>", the server sends one JSON message a line,
 * and the client answers "ACK" after each read, empty or not. A read returns no message once the
 * keep-alive time (seconds) passes without one.
 */
package com.qihoo.push.client.core;

import com.qihoo.push.client.api.PushPacket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class PushClient {

    static final String HOST = "push.cloud.example";
    static final int PORT = 8005;

    private final String key;
    private final int keepAliveSeconds;
    private short version = 1;
    private Socket socket;
    private BufferedReader reader;
    private OutputStream out;

    public PushClient(String key, int keepAliveSeconds) {
        this.key = key;
        this.keepAliveSeconds = keepAliveSeconds;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void connect() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(HOST, PORT), 30000);
        socket.setSoTimeout(keepAliveSeconds * 1000);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        out = socket.getOutputStream();
        send("SUB " + key + " " + version);
    }

    public PushClient getInput() {
        return this;
    }

    /** The messages that came, waiting at most the keep-alive time for the first. */
    public List<PushPacket> readPackets() throws IOException {
        List<PushPacket> packets = new ArrayList<PushPacket>();
        try {
            String line = reader.readLine();
            if (line == null) {
                throw new IOException("push connection closed");
            }
            packets.add(new PushPacket(line));
            while (reader.ready() && (line = reader.readLine()) != null) {
                packets.add(new PushPacket(line));
            }
        } catch (SocketTimeoutException e) {
            // nothing came within the keep-alive time
        }
        return packets;
    }

    public void acknowledge() throws IOException {
        send("ACK");
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private void send(String line) throws IOException {
        out.write((line + "\n").getBytes("UTF-8"));
        out.flush();
    }
}
