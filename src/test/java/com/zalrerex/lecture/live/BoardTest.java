/*
 * Drives the live room's board with native graphics so the board actually draws. Covered are
 * loading a course document, turning and jumping pages, fetch failures, uploading album pictures
 * as extra pages, and strokes sent as commands. loadFirstDocument opens the document tab, picks
 * the first entry and waits until the page tip reads 01/03; frame draws one frame by hand, and
 * page reads the tip. Several tests note commands().size() before an action so that only later
 * commands are checked. The last test runs under the German locale to check that stroke
 * coordinates are written with points.
 */
package com.zalrerex.lecture.live;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.presenter.AppSettings;
import com.zalrerex.cloudlivepublish.view.board.BoardConfig;
import com.zalrerex.lecture.LiveRun;
import com.zalrerex.lecture.MediaStoreProvider;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.LiveActivity;
import com.zalrerex.lecture.activity.SelectPictureAlbumActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class BoardTest extends LiveRun {
    /** The Doc tab: choose the first course document and load it onto the board. */
    static void loadFirstDocument(LiveActivity room) {
        ((ViewPager) room.findViewById(R.id.vp_bottom_pager)).setCurrentItem(2);
        idle();
        RecyclerView docs = (RecyclerView) room.findViewById(R.id.rv_doc);
        waitFor(() -> docs.getAdapter().getItemCount() == 2);
        assertEquals("导数讲义", rowText(docs, 0, R.id.tv_name));
        row(docs, 0).performClick();
        click(room, R.id.btn_load);
        // 01/03 means page one of three; tests that follow assume a three-page document.
        waitForText(room, R.id.tv_load_tip, "01/03");
    }

    /** Robolectric draws no frames: draw the board once, as the next frame would. */
    static void frame(View view) {
        // The bitmap has the view's own size; createBitmap throws for a zero width or height, so
        // the board must already be laid out.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        idle();
    }

    static String page(LiveActivity room) {
        return text(room, R.id.tv_load_tip);
    }

    @Test
    public void documentPagesShowAndTurnAndAreSentWhileLive() {
        LiveActivity room = enterFromSchedule();
        loadFirstDocument(room);
        startClass(room);
        waitFor(() -> commands().contains("51"));
        // sent marks the command count once the first page command is in, so the final wait only
        // passes if a later page change sent it again.
        int sent = commands().size();
        assertEquals(View.VISIBLE, room.findViewById(R.id.white_board).getVisibility());
        click(room, R.id.iv_next_page);
        assertEquals("02/03", page(room));
        click(room, R.id.iv_pre_page);
        assertEquals("01/03", page(room));
        // Clicking the tip opens the thumbnail strip; its third child jumps straight to page
        // three.
        click(room, R.id.tv_load_tip);
        ViewGroup strip = (ViewGroup) ((ViewGroup) room.findViewById(R.id.lv_thumbImage_list)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(2).performClick();
        idle();
        assertEquals("03/03", page(room));
        waitFor(() -> commands().lastIndexOf("51") >= sent);
    }

    @Test
    public void documentsThatCannotBeFetchedAreReported() {
        // A failing document.list leaves the list empty; after closing the room, a failing
        // document.get shows the load error, and then a 404 on one page image must show its own
        // failure text and keep it for 1.5 s.
        server().outages.put("document.list", 502);
        LiveActivity room = enterFromSchedule();
        ((ViewPager) room.findViewById(R.id.vp_bottom_pager)).setCurrentItem(2);
        settleFor(500);
        assertEquals(0, ((RecyclerView) room.findViewById(R.id.rv_doc)).getAdapter().getItemCount());
        room.finish();
        server().outages.clear();
        server().outages.put("document.get", 502);
        waitFor(() -> top() instanceof com.zalrerex.lecture.activity.MainActivity);
        RecyclerView schedule = (RecyclerView) shownTab(top()).findViewById(R.id.rcv_course);
        row(schedule, 0).findViewById(R.id.tv_enter_course).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        room = next(LiveActivity.class);
        ((ViewPager) room.findViewById(R.id.vp_bottom_pager)).setCurrentItem(2);
        idle();
        RecyclerView docs = (RecyclerView) room.findViewById(R.id.rv_doc);
        waitFor(() -> docs.getAdapter().getItemCount() == 2);
        row(docs, 0).performClick();
        click(room, R.id.btn_load);
        waitForText(room, R.id.tv_load_tip, string(R.string.load_error));
        server().outages.clear();
        server().outages.put("files.example/docs/501/2.png", 404);
        click(room, R.id.btn_load);
        waitForText(room, R.id.tv_load_tip, "加载失败，请重新加载");
        settleFor(1500);
        assertEquals("加载失败，请重新加载", page(room));
    }

    @Test
    public void devicePicturesFromAnAlbumAreUploadedAndInsertedAsPages() throws Exception {
        MediaStoreProvider media = MediaStoreProvider.install();
        media.add("Camera", "note.jpg", 400, 300);
        media.add("Screenshots", "slide.jpg", 640, 480);
        LiveActivity room = enterFromSchedule();
        startClass(room);
        loadFirstDocument(room);
        click(room, R.id.btn_pic_select);
        click(room, R.id.tv_select_album);
        Activity albums = next(SelectPictureAlbumActivity.class);
        RecyclerView buckets = (RecyclerView) albums.findViewById(R.id.rv_album);
        waitFor(() -> buckets.getAdapter().getItemCount() == 2);
        // The order of the album buckets is not fixed, so the Screenshots index is found by its
        // name; its label must include its count of 1.
        int screenshots = rowText(buckets, 0, R.id.tv_name).startsWith("Screenshots") ? 0 : 1;
        assertTrue(rowText(buckets, screenshots, R.id.tv_name).contains("1"));
        row(buckets, screenshots).performClick();
        waitFor(albums::isFinishing);
        waitFor(() -> text(room, R.id.tv_select_album).equals("Screenshots"));
        RecyclerView pictures = (RecyclerView) room.findViewById(R.id.rv_image);
        assertEquals(1, pictures.getAdapter().getItemCount());
        row(pictures, 0).performClick();
        assertEquals("载入（1）", text(room, R.id.btn_load));
        click(room, R.id.btn_load);
        // Inserting the one chosen picture after page one makes four pages with the new one shown,
        // and the server must hold exactly one upload.
        waitFor(() -> page(room).equals("02/04"));
        assertEquals(1, server().pictures.size());
        waitFor(() -> commands().contains("11"));
    }

    @Test
    public void strokesAreDrawnAndSentOnlyWithDrawingOn() {
        LiveActivity room = enterFromSchedule();
        startClass(room);
        loadFirstDocument(room);
        View board = room.findViewById(R.id.white_board);
        drag(board, 40, 40, 120, 80);
        frame(board);
        waitFor(() -> commands().contains("25"));
        // Turning drawing off while the room stays open must stop later strokes from being sent.
        AppSettings.setDrawEnabled(room, false);
        int sent = commands().size();
        drag(board, 60, 60, 100, 50);
        frame(board);
        settleFor(500);
        // Only commands after sent are checked, since the first stroke already put one in the
        // list.
        assertFalse(commands().subList(sent, commands().size()).contains("25"));
    }

    @Test
    public void aLoopEndedWhereItBeganIsSentWithItsPointsUnderACommaLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            LiveActivity room = enterFromSchedule();
            startClass(room);
            loadFirstDocument(room);
            View board = room.findViewById(R.id.white_board);
            // The points go round a square and end two units from the start, so the lift at 42,42
            // closes the loop near where it began.
            float[][] loop = {{40, 40}, {140, 40}, {140, 140}, {40, 140}, {42, 42}};
            long now = android.os.SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
            for (int i = 1; i < loop.length; i++) {
                board.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, loop[i][0], loop[i][1], 0));
            }
            board.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 42, 42, 0));
            frame(board);
            waitFor(() -> commands().contains("25"));
            String drawn = null;
            // Keeps the last stroke command of the latest live session for cl301; its c field is
            // split on the pipe, and part 4 holds comma-separated values with x at index 1 and y
            // at index 2.
            for (java.util.Map<String, Object> command : server().lastLive("cl301").commands) {
                if (String.valueOf(command.get("t")).startsWith("25")) {
                    drawn = String.valueOf(command.get("c"));
                }
            }
            // the first point, where the finger went down on the drawing view, in the board's units
            View drawing = ((com.zalrerex.cloudlivepublish.view.WhiteBoardView) board).getFabricView();
            String[] start = drawn.split("\\|")[4].split(",");
            // Expected value: subtract the drawing view's offset, divide by scaleX and add the
            // board origin; e.g. with left 0, scaleX 2 and boardLeft 10, 40 maps to 30. Both axes
            // divide by scaleX, within a 0.2 tolerance.
            assertEquals((40 - drawing.getLeft()) / CommandSender.scaleX + BoardConfig.boardLeft, Float.parseFloat(start[1]), 0.2f);
            assertEquals((40 - drawing.getTop()) / CommandSender.scaleX + BoardConfig.boardTop, Float.parseFloat(start[2]), 0.2f);
        } finally {
            // Restores the previous default locale even when an assertion fails, so later tests
            // run under it.
            java.util.Locale.setDefault(locale);
        }
    }
}
