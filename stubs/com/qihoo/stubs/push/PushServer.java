/*
 * Stand-in for the push server push.cloud.example:8005 that the push client stand-in
 * (com.qihoo.push.client.core.PushClient) keeps a connection to: a client sends "SUB <key>
 * <version>", the server writes each message for that key as one JSON line, and the client's
 * "ACK" marks the messages written so far as delivered. Messages pushed while no client of the
 * key is connected, or not yet acknowledged, wait and go out when one subscribes.
 * Start: java -cp <class path> com.qihoo.stubs.push.PushServer [port [address]]
 * (default 8005 on 127.0.0.7, the address stubs/hosts gives the name).
 */
package com.qihoo.stubs.push;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
    private final ServerSocket server;
    private final Map<String, List<String>> waiting = new HashMap<>(); // key -> messages not acknowledged
    private final Map<String, Integer> written = new HashMap<>(); // key -> how many of them were written
    private final Map<String, OutputStream> clients = new HashMap<>();

    public PushServer(String address, int port) throws IOException {
        InetAddress a = InetAddress.getByName(address);
        if (!a.isLoopbackAddress()) {
            throw new IOException("not a loopback address: " + address);
        }
        server = new ServerSocket();
        server.bind(new InetSocketAddress(a, port));
        Thread t = new Thread(this::accept, "push-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        PushServer s = new PushServer(args.length > 1 ? args[1] : "127.0.0.7", args.length > 0 ? Integer.parseInt(args[0]) : 8005);
        System.out.println("push stand-in at " + s.server.getLocalSocketAddress());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Sends a message (one line of JSON) to the clients of key, now or once one subscribes. */
    public synchronized void push(String key, String json) {
        waiting.computeIfAbsent(key, k -> new ArrayList<>()).add(json.replace('\n', ' '));
        flush(key);
    }

    /** Messages of key not yet acknowledged. */
    public synchronized int pending(String key) {
        return waiting.getOrDefault(key, new ArrayList<>()).size();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String key = null;
        OutputStream mine = null;
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split(" ");
                synchronized (this) {
                    if (words[0].equals("SUB") && words.length > 1) {
                        key = words[1];
                        mine = socket.getOutputStream();
                        clients.put(key, mine);
                        written.put(key, 0);
                        flush(key);
                    } else if (words[0].equals("ACK") && key != null) {
                        List<String> list = waiting.getOrDefault(key, new ArrayList<>());
                        list.subList(0, Math.min(written.getOrDefault(key, 0), list.size())).clear();
                        written.put(key, 0);
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (this) {
                if (key != null && clients.get(key) == mine) {
                    clients.remove(key);
                }
            }
        }
    }

    private void flush(String key) {
        OutputStream out = clients.get(key);
        List<String> list = waiting.get(key);
        if (out == null || list == null) {
            return;
        }
        try {
            for (int i = written.getOrDefault(key, 0); i < list.size(); i++) {
                out.write((list.get(i) + "\n").getBytes(StandardCharsets.UTF_8));
                written.put(key, i + 1);
            }
            out.flush();
        } catch (IOException e) {
            clients.remove(key);
        }
    }
}
