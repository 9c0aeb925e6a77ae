/*
 * Stand-in for the RTMP push node that live.cmd start names (not a media server): a plain TCP
 * listener on push.vendor.example:1935 that accepts publishers and reads what they send. Stopping it
 * drops every publisher; it can be started again.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RtmpNode {
    static final int PORT = 1935;
    /** The first line each publisher sent, in order of connection. */
    public final List<String> published = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket server;

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getByName(VendorApi.PUSH_HOST), PORT));
        server = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    synchronized (this) {
                        clients.add(client);
                    }
                    new Thread(() -> read(client), "rtmp-standin-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rtmp-standin");
        accept.setDaemon(true);
        accept.start();
    }

    private void read(Socket client) {
        try (InputStream in = client.getInputStream()) {
            StringBuilder line = new StringBuilder();
            int b;
            while ((b = in.read()) >= 0 && b != '\n') {
                line.append((char) b);
            }
            synchronized (this) {
                published.add(new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            byte[] buffer = new byte[4096];
            while (in.read(buffer) >= 0) {
                // keep reading what the publisher pushes
            }
        } catch (IOException ignored) {
            // dropped
        }
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
        for (Socket client : clients) {
            client.close();
        }
        clients.clear();
    }
}
