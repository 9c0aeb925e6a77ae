/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * RtmpSender: opens a TCP connection to the push URL's host and port (1935 when none is
 * given), sends the stream name and what it is fed, and reports to the ConnectionListener on
 * the main thread: 0 when the connection opens, -1 when the host refuses, 9 when the
 * connection breaks. It speaks no RTMP handshake; the push host here is a plain listener.
 */
package com.zalrerex.livestreaming.rtmp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalrerex.livestreaming.core.listener.ConnectionListener;
import com.zalrerex.livestreaming.model.CoreParameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RtmpSender {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionListener listener;
    private volatile Socket socket;
    private long bytesSent;
    private long openedAt;

    public void prepare(CoreParameters parameters) {
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void start(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                open(url);
            }
        }, "rtmp-sender").start();
    }

    private void open(String url) {
        Uri uri = Uri.parse(url);
        try {
            final Socket connection = new Socket();
            connection.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 3000);
            connection.getOutputStream().write(("publish " + url + "\n").getBytes("UTF-8"));
            socket = connection;
            bytesSent = 0;
            openedAt = System.currentTimeMillis();
            watch(connection);
            report(0, 0);
        } catch (IOException e) {
            report(0, -1);
        }
    }

    /** A read that ends means the push host dropped the connection. */
    private void watch(final Socket connection) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = connection.getInputStream();
                    while (in.read() != -1) {
                        // the host sends nothing that matters here
                    }
                } catch (IOException ignored) {
                    // closed
                }
                if (socket == connection) {
                    socket = null;
                    report(1, 9);
                }
            }
        }, "rtmp-watch").start();
    }

    private void report(final int kind, final int value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (kind == 0) {
                    listener.onOpenConnectionResult(value);
                } else if (kind == 1) {
                    listener.onWriteError(value);
                } else {
                    listener.onCloseConnectionResult(value);
                }
            }
        });
    }

    public void feed(RtmpPacket packet, int type) {
        write(packet.data);
    }

    public void sendEvent(String key, String value, int timestamp) {
        try {
            write(("event " + key + "=" + value + " " + timestamp + "\n").getBytes("UTF-8"));
        } catch (IOException ignored) {
            // UTF-8 is always there
        }
    }

    private synchronized void write(byte[] data) {
        Socket connection = socket;
        if (connection == null) {
            return;
        }
        try {
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            bytesSent += data.length;
        } catch (IOException e) {
            if (socket == connection) {
                socket = null;
                report(1, 9);
            }
        }
    }

    public float getSendRate() {
        long elapsed = System.currentTimeMillis() - openedAt;
        return socket == null || elapsed <= 0 ? 0 : bytesSent * 1000f / elapsed;
    }

    /** Closes the connection; with notify the listener hears the result. */
    public void stop(boolean notify) {
        boolean wasOpen = close();
        if (notify && wasOpen) {
            report(2, 0);
        }
    }

    public void disconnect() {
        close();
    }

    private boolean close() {
        Socket connection = socket;
        socket = null;
        if (connection == null) {
            return false;
        }
        try {
            connection.close();
        } catch (IOException ignored) {
            // already closed
        }
        return true;
    }
}
