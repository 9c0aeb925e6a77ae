/*
 * Uploads one local file to an FTP server over a single reused client and reports each stage to an
 * UploadListener as a status string. upload connects with up to maxRetries attempts, installs a
 * per-chunk progress listener, starts a watchdog timer and resumes from the size the server
 * already holds. It then reports stopped, success or failure and disconnects. cancel only sets a
 * volatile flag, which the wrapped file stream and the connect loop read on the uploading thread.
 * The copy listener and the watchdog thread share lastProgress, and the watchdog only reports a
 * stall without ending the transfer.
 */
package com.zalrerex.cloudlivepublish.ftp;

import com.zalrerex.cloudlivepublish.logging.Logger;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制文件的FTP上传（匿名登录、被动模式、二进制传输），
 * 上传进度与结果通过 UploadListener 回报；看门狗在长时间没有进度时回报"ftp锁死"
 */
public class FtpUploader {
    private static final String STATUS_CONNECT_FAILED = "ftp连接失败";
    private static final String STATUS_UPLOAD_FAILED = "ftp文件上传失败";
    private static final String STATUS_STOPPED = "ftp文件停止上传";
    private static final String STATUS_STALLED = "ftp锁死";
    private static final String STATUS_SUCCESS = "ftp文件上传成功";
    private static final String STATUS_UPLOADING = "ftp文件正在上传";
    /**
     * Serves as both the stall limit and the timer's delay and period, so a stall is reported
     * between 30 and 60 s after the last chunk. For example, progress at 1 s gives 29 s at the 30
     * s check, which is not a stall, and 59 s at the 60 s check, which is.
     */
    private static final long STALL_MILLIS = 30 * 1000;

    private final String host;
    private final int port;
    private final FTPClient client = new FTPClient();
    /**
     * Counts total connect attempts, not retries after the first one, and stays at least 1.
     */
    private int maxRetries = 1;
    /**
     * Written by cancel from any thread and read on the uploading thread, hence volatile.
     */
    private volatile boolean cancelled;
    /**
     * Time of the last transferred chunk; the copy listener writes it and the watchdog thread
     * reads it.
     */
    private volatile long lastProgress;
    /**
     * Non-null only while an upload runs, and guarded by this object's lock.
     */
    private Timer watchdog;

    public FtpUploader(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setMaxRetries(int maxRetries) {
        // Values of 0 or below become 1, so at least one connect attempt is always made.
        this.maxRetries = Math.max(1, maxRetries);
    }

    /**
     * 阻塞上传，直到完成、失败或被取消
     */
    public void upload(final File local, String remotePath, final UploadListener listener) throws IOException {
        // Clears any earlier cancel so the uploader can be reused, which means a cancel only
        // counts once upload has started.
        cancelled = false;
        // A failed connect, including one ended by cancel, reports only the connect-failed status
        // and no stopped status.
        if (!connect()) {
            listener.onProgress(STATUS_CONNECT_FAILED, 0, local);
            return;
        }
        // The listener is replaced on each upload. The size passed to onProgress is the chunk's
        // byte count, not the running total.
        client.setCopyStreamListener(new CopyStreamAdapter() {
            @Override
            public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                // Updated even after cancel, so the watchdog does not report a stall while the
                // stream winds down.
                lastProgress = System.currentTimeMillis();
                if (!cancelled) {
                    listener.onProgress(STATUS_UPLOADING, bytesTransferred, local);
                }
            }
        });
        startWatchdog(local, listener);
        boolean stored;
        // The -1 from a cancelled read looks like end of input, so storeFile completes normally
        // instead of the socket being closed from another thread.
        try (InputStream in = new FilterInputStream(new FileInputStream(local)) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // a cancelled upload ends its stream here, on the uploading thread
                return cancelled ? -1 : super.read(buffer, offset, length);
            }
        }) {
            // an upload paused before goes on from what the server already holds
            String held = client.getSize(remotePath);
            // A null size reply gives offset 0. A reply of "1048576" skips the first 1048576 local
            // bytes and asks the server to restart there.
            long offset = held == null ? 0 : Long.parseLong(held.trim());
            in.skip(offset);
            // The restart offset must equal the bytes skipped above, or the server appends data at
            // the wrong position.
            client.setRestartOffset(offset);
            stored = client.storeFile(remotePath, in);
        } catch (IOException e) {
            // Any I/O error during the size lookup or the transfer ends as upload-failed, unless
            // cancel was set.
            stored = false;
        } finally {
            // Runs whether storeFile returned or threw, so no watchdog carries over into the next
            // upload.
            stopWatchdog();
        }
        // Cancel outranks the result, so a cancelled upload reports stopped even if storeFile
        // returned true.
        if (cancelled) {
            listener.onProgress(STATUS_STOPPED, 0, local);
        } else if (stored) {
            listener.onProgress(STATUS_SUCCESS, 0, local);
        } else {
            listener.onProgress(STATUS_UPLOAD_FAILED, 0, local);
        }
        // Disconnects after every finished transfer, so the next upload connects and logs in
        // again.
        disconnect();
    }

    private boolean connect() {
        // A connection that is still open is reused without logging in again.
        if (client.isConnected()) {
            return true;
        }
        // Stops early once cancelled. For example, maxRetries 3 with the server down gives three
        // attempts of up to 5 s each, then false.
        for (int attempt = 1; attempt <= maxRetries && !cancelled; attempt++) {
            try {
                client.setConnectTimeout(5000);
                client.connect(host, port);
                // Succeeds only when the greeting is a 2xx reply and the anonymous login is
                // accepted; otherwise the socket is closed and the next attempt starts.
                if (FTPReply.isPositiveCompletion(client.getReplyCode())
                        && client.login("anonymous", "anonymous")) {
                    client.setFileType(FTP.BINARY_FILE_TYPE);
                    client.enterLocalPassiveMode();
                    return true;
                }
                disconnect();
            } catch (IOException e) {
                Logger.e("ftp connect " + host + ":" + port + " attempt " + attempt + ": " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Synchronized with stopWatchdog, so the timer task's own stop and the finally-block stop
     * cannot interleave on the field.
     */
    private synchronized void startWatchdog(final File local, final UploadListener listener) {
        // Resets the clock so that time spent connecting is not counted as a stall.
        lastProgress = System.currentTimeMillis();
        // A daemon timer thread, so it does not keep the process alive.
        watchdog = new Timer("ftp-watchdog", true);
        watchdog.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastProgress > STALL_MILLIS) {
                    // Stopping the timer from inside its own task means the stall is reported at
                    // most once per upload.
                    stopWatchdog();
                    listener.onProgress(STATUS_STALLED, 0, local);
                }
            }
        }, STALL_MILLIS, STALL_MILLIS);
    }

    /**
     * Does nothing when no watchdog is running, so it may be called more than once.
     */
    public synchronized void stopWatchdog() {
        if (watchdog != null) {
            watchdog.cancel();
            watchdog = null;
        }
    }

    /** 取消正在进行的上传 */
    public void cancel() {
        // Only sets the flag. The uploading thread sees it at its next file read or connect
        // attempt.
        cancelled = true;
    }

    /**
     * Errors while closing are ignored because the connection is being dropped anyway.
     */
    public void disconnect() {
        if (client.isConnected()) {
            try {
                client.disconnect();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    /**
     * Receives one of the status strings above. size is the chunk byte count while uploading and 0
     * otherwise. Calls come from the uploading thread, or from the timer thread for a stall.
     */
    public interface UploadListener {
        void onProgress(String status, long size, File file);
    }
}
