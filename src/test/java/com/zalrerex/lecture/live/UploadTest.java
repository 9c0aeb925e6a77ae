/*
 * Ends a live class in course cl301's room and follows its recording into a zip archive, the local
 * course database, the upload list screen and the FTP backend. endAClass is the first step of all
 * four tests. It sets liveId, which zip(), the FTP file name and the server lookups read
 * afterwards. uploadScreen then finishes the room and waits for row 0 to show state 1. Row states
 * are compared as strings from the upload_states array through stateName, so 1, 2, 4, 5 and 6 are
 * positions in that array.
 */
package com.zalrerex.lecture.live;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.zalrerex.cloudlivepublish.command.CourseDatabase;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.lecture.LiveRun;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.LiveActivity;
import com.zalrerex.lecture.activity.MainActivity;
import com.zalrerex.lecture.activity.UploadActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.Backends;
import standin.Ftp;
import standin.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class UploadTest extends LiveRun {
    /**
     * Null until endAClass runs; it is the server's liveid for the last live of cl301.
     */
    private String liveId;

    /** A class held and ended in the room of course 301; returns the room, the class's files are in its live folder. */
    LiveActivity endAClass(int extraBytes) throws IOException {
        LiveActivity room = enterFromSchedule();
        startClass(room);
        liveId = server().lastLive("cl301").liveid;
        // the upload address is fetched and the course saved for its recording before the class ends
        waitFor(() -> DataRepository.uploadServerBean != null && CourseDatabase.getInstance(app()).queryCourse("cl301") != null);
        File dir = FileUtils.getLiveDir("cl301", liveId);
        waitFor(() -> new File(dir, "video_1_1.mp4").exists());
        // Only when extraBytes > 0: a second segment, video_1_2.mp4, of seeded random bytes (seed
        // 7, so every run writes the same bytes). Random data barely compresses, so 15 MiB here
        // keeps the zip large enough to pause mid-upload.
        if (extraBytes > 0) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "video_1_2.mp4"))) {
                byte[] video = new byte[extraBytes];
                new java.util.Random(7).nextBytes(video);
                out.write(video);
            }
        }
        click(room, R.id.iv_startOrStop);
        confirm(room);
        // Done only when the archive exists and the saved course row has state 1.
        waitFor(() -> zip().exists() && CourseDatabase.getInstance(app()).queryCourse("cl301") != null
                && CourseDatabase.getInstance(app()).queryCourse("cl301").getState() == 1);
        return room;
    }

    File zip() {
        // For a liveId of 42, this is 42_1.zip inside that live's folder.
        return FileUtils.getLiveFile("cl301", liveId, liveId + "_1.zip");
    }

    static RecyclerView uploadList(Activity upload) {
        return (RecyclerView) upload.findViewById(R.id.rcv_upload);
    }

    static String state(Activity upload) {
        // Reads row 0 only; every test here leaves a single row.
        return rowText(uploadList(upload), 0, R.id.tv_upload_state);
    }

    static String stateName(int state) {
        // An index past the array's end throws ArrayIndexOutOfBoundsException.
        return app().getResources().getStringArray(R.array.upload_states)[state];
    }

    /** Leaves the room and opens the upload list from the Person tab, once the class's archive waits there. */
    static Activity uploadScreen(LiveActivity room) {
        // Finishing the room returns to MainActivity, where the Person tab leads to the upload
        // list.
        room.finish();
        waitFor(() -> top() instanceof MainActivity);
        Activity main = top();
        click(main, R.id.tab_person);
        click(main, R.id.rl_goto_upload);
        Activity upload = next(UploadActivity.class);
        waitFor(() -> state(upload).equals(stateName(1)));
        return upload;
    }

    @Test
    public void endedClassIsZippedListedUploadedAndNoticed() throws Exception {
        LiveActivity room = endAClass(0);
        File recording = new File(FileUtils.getLiveDir("cl301", liveId), "video_1_1.mp4");
        // The recording's bytes are read before uploading, to compare with the matching entry in
        // the archive the FTP side receives.
        byte[] recorded = Files.readAllBytes(recording.toPath());
        assertEquals(1, CourseDatabase.getInstance(app()).listLives("cl301").size());
        Activity upload = uploadScreen(room);
        assertEquals(1, uploadList(upload).getAdapter().getItemCount());
        assertEquals("高考数学冲刺", rowText(uploadList(upload), 0, R.id.tv_title));
        click(upload, R.id.tv_upload_action);
        // State 6 is the end state every successful upload here waits for.
        waitFor(() -> state(upload).equals(stateName(6)));
        File received = new File(Ftp.ROOT, liveId + "_1.zip");
        assertTrue(received.exists());
        assertArrayEquals(recorded, entry(received, "video_1_1.mp4"));
        State.Live live = server().live(liveId);
        // The server's notice must carry the live's codes, the archive name and the liveid.
        assertEquals(live.codes, live.notice.get("codes"));
        assertEquals(liveId + "_1.zip", live.notice.get("fileName"));
        assertEquals(liveId, live.notice.get("liveid"));
    }

    @Test
    public void uploadOfAnEndedCourseRemovesItsLocalFiles() throws Exception {
        LiveActivity room = endAClass(0);
        // Writes endTime directly into uploadInfo.db, one second in the past, to mark course cl301
        // as ended before the upload.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("uploadInfo.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update courseInfo set endTime=? where courseId=?", new Object[]{System.currentTimeMillis() - 1000, "cl301"});
        db.close();
        Activity upload = uploadScreen(room);
        click(upload, R.id.tv_upload_action);
        // After this upload the local zip and the course row are gone, yet the archive still
        // reaches the FTP root.
        waitFor(() -> !zip().exists() && CourseDatabase.getInstance(app()).queryCourse("cl301") == null);
        assertTrue(new File(Ftp.ROOT, liveId + "_1.zip").exists());
        // The live folder passes if it is missing or empty.
        assertFalse(FileUtils.getLiveDir("cl301", liveId).exists() && FileUtils.getLiveDir("cl301", liveId).list().length > 0);
    }

    @Test
    public void failedUploadIsRetriedThenCompletesWithTheServerBack() throws Exception {
        LiveActivity room = endAClass(0);
        Activity upload = uploadScreen(room);
        // The FTP backend is down during the first attempt, which must end in state 5 or 2.
        // finally restarts it even if that wait fails.
        Backends.ftp.stop();
        try {
            click(upload, R.id.tv_upload_action);
            waitFor(() -> state(upload).equals(stateName(5)) || state(upload).equals(stateName(2)));
        } finally {
            Backends.ftp.start();
        }
        // A second press, with FTP back, must finish the upload.
        click(upload, R.id.tv_upload_action);
        waitFor(() -> state(upload).equals(stateName(6)));
        assertTrue(new File(Ftp.ROOT, liveId + "_1.zip").exists());
    }

    @Test
    public void uploadPausesAndResumesFromTheList() throws Exception {
        LiveActivity room = endAClass(15 * 1024 * 1024);
        byte[] zipped = Files.readAllBytes(zip().toPath());
        // The FTP byte counter and the playback count are taken before uploading, so both can be
        // checked as differences.
        long received = Backends.ftp.received();
        int playbacks = server().courseByOpenid("cl301").playbacks;
        Activity upload = uploadScreen(room);
        click(upload, R.id.tv_upload_action);
        // Waits for progress of at least 20, so the pause lands mid-upload; the action label must
        // then read pause.
        waitFor(() -> progress(upload) >= 20);
        assertEquals(string(R.string.upload_pause), rowText(uploadList(upload), 0, R.id.tv_upload_action));
        click(upload, R.id.tv_upload_action);
        waitFor(() -> state(upload).equals(stateName(2)));
        int paused = progress(upload);
        // For 3 s of real time, checking every 50 ms, a paused upload must stay in state 2.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; settleFor(50)) {
            assertEquals(stateName(2), state(upload));
        }
        assertEquals(string(R.string.upload_start), rowText(uploadList(upload), 0, R.id.tv_upload_action));
        click(upload, R.id.tv_upload_action);
        waitFor(() -> state(upload).equals(stateName(4)));
        int resumed = progress(upload);
        // Resuming must not reset the bar: progress keeps at least the paused value and is still
        // below 100.
        assertTrue(resumed >= paused && resumed < 100);
        try {
            // A longer limit of 40 is passed; a timeout is reported with the row's last state
            // rather than a bare assertion.
            waitFor(() -> state(upload).equals(stateName(6)), 40);
        } catch (AssertionError e) {
            throw new AssertionError("upload ended as " + state(upload));
        }
        assertArrayEquals(zipped, Files.readAllBytes(new File(Ftp.ROOT, liveId + "_1.zip").toPath()));
        // The FTP side must receive exactly the zip's length in total, so the bytes sent before
        // the pause are not sent again.
        assertEquals(zipped.length, Backends.ftp.received() - received);
        // A finished upload adds one playback to the course.
        assertEquals(playbacks + 1, server().courseByOpenid("cl301").playbacks);
    }

    static int progress(Activity upload) {
        return ((android.widget.ProgressBar) row(uploadList(upload), 0).findViewById(R.id.pb_upload)).getProgress();
    }

    private static byte[] entry(File zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Entries match by suffix, so a folder prefix inside the archive is accepted; the
            // first match wins.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.getName().endsWith(name)) {
                    // readAllBytes stops at the end of the current entry, giving only that entry's
                    // bytes.
                    return in.readAllBytes();
                }
            }
        }
        // Reached only when no entry name ends with the given name.
        throw new AssertionError(name + " not in " + zip);
    }
}
