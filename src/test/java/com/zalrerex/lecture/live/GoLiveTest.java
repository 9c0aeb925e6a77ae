/*
 * Takes the course cl301 room, opened by enterFromSchedule, through starting, a refused start,
 * ending, muting, camera toggling, camera swapping and dropped pushes. Each test checks three
 * places: the server state from server(), the published list of Backends.rtmp and the command log
 * from commands(). Backends.rtmp is reached statically, so most tests first read a count
 * (published entries, heartbeats), act, and then waitFor the count to grow, reading only entries
 * past that count. Server behaviour is set through fields of server() (teacher permission, push
 * mode, NGB reachability, outages) before the action that should read them.
 */
package com.zalrerex.lecture.live;


import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.lecture.LiveRun;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.LiveActivity;
import com.zalrerex.livestreaming.filter.audio.SoftAudioFilter;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

import standin.Backends;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoLiveTest extends LiveRun {
    @Test
    public void startTheClassPushesRecordsAndReports() {
        LiveActivity room = enterFromSchedule();
        // Index of this test's first publish record; any earlier entries come before it.
        int before = Backends.rtmp.published.size();
        // At least one heartbeat must exist before starting, so beats marks where the post-start
        // heartbeats begin and get(beats) is the first of them.
        waitFor(() -> !server().heartbeats.isEmpty());
        int beats = server().heartbeats.size();
        startClass(room);
        waitFor(() -> server().heartbeats.size() > beats);
        assertEquals("start", server().heartbeats.get(beats).status);
        assertEquals(string(R.string.live_living), text(room, R.id.tv_startOrStop_live));
        State.Live live = server().lastLive("cl301");
        // Order check: the last user.broadcasting gateway call must be logged before the last
        // live.cmd call.
        assertTrue(server().gatewayCalls.lastIndexOf("user.broadcasting") < server().gatewayCalls.lastIndexOf("live.cmd"));
        waitFor(() -> Backends.rtmp.published.size() > before);
        // The stream name is "live" + liveid + "_video", so a liveid of 42 gives live42_video on
        // the default push host.
        assertEquals("publish rtmp://push.vendor.example/live/live" + live.liveid + "_video", Backends.rtmp.published.get(before));
        // Both "103" and "101" must appear in the command log, and the log must open with "start".
        waitFor(() -> commands().contains("103") && commands().contains("101"));
        assertEquals("start", commands().get(0));
        File dir = FileUtils.getLiveDir("cl301", live.liveid);
        // The recording's first segment, video_1_1.mp4, lands in the live folder for cl301 and
        // this liveid.
        waitFor(() -> new File(dir, "video_1_1.mp4").exists());
    }

    @Test
    public void refusedStartShowsTheServersMessage() {
        LiveActivity room = enterFromSchedule();
        // Teacher 1001 loses broadcast permission before the button is pressed. The toast must
        // then carry the server's refusal text, and the button must keep its idle label and
        // unselected state.
        server().teacher(1001).broadcast = false;
        click(room, R.id.iv_startOrStop);
        waitForToast("该账号未开通直播权限");
        assertEquals(string(R.string.live_start_tip), text(room, R.id.tv_startOrStop_live));
        assertFalse(room.findViewById(R.id.iv_startOrStop).isSelected());
    }

    @Test
    public void ngbLookupGivesThePushAddressAndDnsIsTheFallback() {
        // Set before entering, so the room reads the ngb push mode when it starts.
        server().teacher(1001).pushMode = "ngb";
        LiveActivity room = enterFromSchedule();
        int before = Backends.rtmp.published.size();
        startClass(room);
        waitFor(() -> Backends.rtmp.published.size() > before);
        assertTrue(Backends.rtmp.published.get(before).startsWith("publish rtmp://127.0.0.1/live/"));
        // With NGB offline, a restart must fall back to the default push host, which is the entry
        // at index before + 1.
        server().ngbOnline = false;
        // Ending the class (click, then confirm) is needed before startClass can start it again.
        click(room, R.id.iv_startOrStop);
        confirm(room);
        startClass(room);
        waitFor(() -> Backends.rtmp.published.size() > before + 1);
        assertTrue(Backends.rtmp.published.get(before + 1).startsWith("publish rtmp://push.vendor.example/live/"));
        server().ngbOnline = true;
        // NGB is back online, but its channel lookup now answers 502.
        server().outages.put("ngb.vendor.example/channel", 502);
        click(room, R.id.iv_startOrStop);
        confirm(room);
        // Counts the channel lookups so far, so the assertion below can show a fresh lookup was
        // tried before the fallback.
        int lookups = java.util.Collections.frequency(server().cleartext, "ngb.vendor.example/channel");
        startClass(room);
        waitFor(() -> Backends.rtmp.published.size() > before + 2);
        assertTrue(java.util.Collections.frequency(server().cleartext, "ngb.vendor.example/channel") > lookups);
        assertTrue(Backends.rtmp.published.get(before + 2).startsWith("publish rtmp://push.vendor.example/live/"));
    }

    @Test
    public void endTheClassSendsTheStopCommands() {
        LiveActivity room = enterFromSchedule();
        startClass(room);
        waitFor(() -> commands().contains("101"));
        click(room, R.id.iv_startOrStop);
        confirm(room);
        // Ending must log "stop" and "104". The label returns to the start tip, and the last
        // heartbeat must read "stop" with time 0.
        waitFor(() -> commands().contains("stop") && commands().contains("104"));
        assertEquals(string(R.string.live_start_tip), text(room, R.id.tv_startOrStop_live));
        waitFor(() -> {
            java.util.List<State.Heartbeat> beats = server().heartbeats;
            return !beats.isEmpty() && beats.get(beats.size() - 1).status.equals("stop")
                    && beats.get(beats.size() - 1).time == 0;
        });
    }

    @Test
    public void voiceButtonMutesTheAudioFilter() throws Exception {
        LiveActivity room = enterFromSchedule();
        startClass(room);
        click(room, R.id.iv_toggle_voice);
        assertTrue(room.findViewById(R.id.iv_toggle_voice).isSelected());
        SoftAudioFilter filter = engine(room).acquireSoftAudioFilter();
        // 8192 bytes, all 10, pass through the filter while muted.
        byte[] samples = new byte[8192];
        java.util.Arrays.fill(samples, (byte) 10);
        filter.filter(samples);
        engine(room).releaseSoftAudioFilter();
        // The OR is 0 only if samples 0, 1 and 100 were all zeroed.
        assertEquals(0, samples[0] | samples[1] | samples[100]);
        click(room, R.id.iv_toggle_voice);
        assertFalse(room.findViewById(R.id.iv_toggle_voice).isSelected());
        byte[] loud = new byte[8192];
        java.util.Arrays.fill(loud, (byte) 10);
        // After unmuting, the same filter object leaves the samples at 10.
        filter.filter(loud);
        assertEquals(10, loud[100]);
    }

    @Test
    public void cameraButtonSwapsInTheSwitchFilterAndSendsTheCameraCommands() throws Exception {
        LiveActivity room = enterFromSchedule();
        startClass(room);
        waitFor(() -> commands().contains("101"));
        click(room, R.id.iv_toggle_camera);
        assertTrue(room.findViewById(R.id.iv_toggle_camera).isSelected());
        // Turning the camera off must log "102".
        waitFor(() -> commands().contains("102"));
        Object filter = engine(room).acquireSoftVideoFilter();
        engine(room).releaseSoftVideoFilter();
        // Either engine path passes: a soft SoftSwitchFilter, or a hard HardSwitchFilter, which is
        // only checked when the soft filter is something else.
        assertTrue(filter instanceof com.zalrerex.livepublish.softfilter.SoftSwitchFilter
                || engine(room).acquireHardVideoFilter() instanceof com.zalrerex.livepublish.hardfilter.HardSwitchFilter);
        engine(room).releaseHardVideoFilter();
        click(room, R.id.iv_toggle_camera);
        assertFalse(room.findViewById(R.id.iv_toggle_camera).isSelected());
        // Turning the camera back on must log a "101" later than the first "102".
        waitFor(() -> commands().lastIndexOf("101") > commands().indexOf("102"));
    }

    @Test
    public void swapButtonChangesBetweenFrontAndBackCameras() throws Exception {
        LiveActivity room = enterFromSchedule();
        // The room opens camera id 1 first; each swap opens the other id, 0 and then 1 again.
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 1);
        click(room, R.id.iv_swap_camera);
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 0);
        click(room, R.id.iv_swap_camera);
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 1);
    }

    @Test
    public void droppedPushReconnectsAndReportsWhenItStaysDown() throws Exception {
        LiveActivity room = enterFromSchedule();
        startClass(room);
        int before = Backends.rtmp.published.size();
        waitFor(() -> Backends.rtmp.published.size() >= before);
        // Stopping the RTMP backend mid-push must switch the label to the reconnecting text.
        Backends.rtmp.stop();
        waitFor(() -> text(room, R.id.tv_startOrStop_live).equals(string(R.string.live_reconnecting)));
        Backends.rtmp.start();
        // Up to 5 rounds, each advancing the main looper 4 s and settling 300 ms, about 20 s of
        // scheduled retries, for the push to return to living.
        for (int i = 0; i < 5 && !text(room, R.id.tv_startOrStop_live).equals(string(R.string.live_living)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settleFor(300);
        }
        assertEquals(string(R.string.live_living), text(room, R.id.tv_startOrStop_live));
        Backends.rtmp.stop();
        // A second drop is left down for up to 40 rounds of 4 s, about 160 s of looper time, until
        // the label reports the push failed.
        for (int i = 0; i < 40 && !text(room, R.id.tv_startOrStop_live).equals(string(R.string.live_push_failed)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settleFor(200);
        }
        assertEquals(string(R.string.live_push_failed), text(room, R.id.tv_startOrStop_live));
        // Restarts the backend so later tests find it running.
        Backends.rtmp.start();
    }
}
