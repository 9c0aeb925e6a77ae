/*
 * Exercises the in-app update and the crash handler against the fake server. A feed with a higher
 * version code leads, after confirmation, to exactly one system download; its completion is faked
 * through the download shadow and a change notice, and must start the package installer on the
 * written file. Download failure, an apk stored by an earlier start, an equal version and an
 * offline feed are covered too. mainAfterUpdateCheck logs in and moves time past the delayed
 * check, and download asserts and returns the single request. The last test drives the default
 * uncaught handler and reads the crash log.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.update.UpdateConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAndCrashTest extends AppRun {
    /** The main tabs open, and the update check that they start after three seconds has run. */
    static Activity mainAfterUpdateCheck() {
        Activity main = login();
        // idleFor moves the paused main looper's clock three seconds on so the delayed check runs;
        // settleFor then gives its request time to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settleFor(1000);
        return main;
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Version code 6 makes the feed newer than the app, so an update is offered;
        // sameVersionOffersNothing leaves it unset and expects no offer.
        server().update.verCode = 6;
        server().update.verName = "1.3.0";
        Activity main = mainAfterUpdateCheck();
        confirm(main);
        DownloadManager.Request request = download();
        Uri source = shadowOf(request).getUri();
        assertEquals("http://files.example/install_files/mobile/android/kaijiang/Lecture-1.3.0.apk", source.toString());
        byte[] apk;
        try (InputStream in = new URL(source.toString()).openStream()) {
            apk = in.readAllBytes();
        }
        // Robolectric performs no download, so the test fetches the apk itself, writes it where
        // the request points and marks the request finished.
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(destination)) {
            out.write(apk);
        }
        shadowOf(request).setTotalSize(apk.length);
        shadowOf(request).setBytesSoFar(apk.length);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The app only learns of the new status through this change notice on the downloads URI;
        // without it the status set above is never read.
        app().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/1"), null);
        Intent install = null;
        // Polls for up to ten seconds in 100 ms steps, because the installer intent starts after
        // background work; if it never comes, install stays null and the next line throws.
        long end = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < end) {
            settleFor(100);
            install = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** The one download that the app asked the system for. */
    static DownloadManager.Request download() {
        ShadowDownloadManager system = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, system.getRequestCount());
        // Takes index 1 when index 0 is null; the count check above still allows only one request.
        return system.getRequest(0) != null ? system.getRequest(0) : system.getRequest(1);
    }

    @Test
    public void failedDownloadRemovesWhatItWroteAndReports() throws Exception {
        server().update.verCode = 6;
        server().update.verName = "1.3.0";
        confirm(mainAfterUpdateCheck());
        DownloadManager.Request request = download();
        File part = new File(shadowOf(request).getDestination().getPath());
        part.getParentFile().mkdirs();
        // Writes one byte at the destination so the failure handling has a file to delete, which
        // the last assertion checks.
        Files.write(part.toPath(), new byte[] {'P'});
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        app().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/1"), null);
        waitForToast(string(R.string.update_failed));
        assertFalse(part.exists());
    }

    @Test
    public void updateDownloadedInAnEarlierStartIsInstalledOnConfirm() throws Exception {
        server().update.verCode = 6;
        // Storing verCode 6 in the update preferences and putting an apk at apk/Lecture.apk beside
        // the downloads folder makes confirming install that file directly.
        app().getSharedPreferences(UpdateConfig.versionInfoKey, Context.MODE_PRIVATE).edit().putInt("verCode", 6).commit();
        File apk = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParent(), "apk/Lecture.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        confirm(mainAfterUpdateCheck());
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(apk.getPath(), install[0].getData().getPath());
    }

    @Test
    public void sameVersionOffersNothing() {
        Activity main = mainAfterUpdateCheck();
        // The feed is asked exactly once, no plain-text request ends in update.json, and no
        // confirm dialog is added.
        assertEquals(1, server().feedRequests);
        assertTrue(server().cleartext.stream().noneMatch(request -> request.endsWith("update.json")));
        assertNull(main.getFragmentManager().findFragmentByTag("confirm"));
    }

    @Test
    public void unreachableFeedReportsAndTheAppGoesOn() {
        server().feedOnline = false;
        Activity main = mainAfterUpdateCheck();
        waitForToast(string(R.string.update_failed));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void uncaughtExceptionWritesTheCrashLogAndExits() throws Exception {
        Activity main = login();
        // Calls the installed default handler directly with the main thread, as a crash would; the
        // log must hold the message, the device model line and this test class from the stack, and
        // the process must be killed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
                new IllegalStateException("boom"));
        String log = new String(Files.readAllBytes(new File(app().getExternalFilesDir("log"), "crash.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("boom"));
        assertTrue(log, log.contains("Model:"));
        assertTrue(log, log.contains("UpdateAndCrashTest"));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
