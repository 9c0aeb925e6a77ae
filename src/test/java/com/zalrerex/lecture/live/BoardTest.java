package com.zalrerex.lecture.live;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.cloudlivepublish.presenter.AppSettings;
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
        waitForText(room, R.id.tv_load_tip, "01/03");
    }

    /** Robolectric draws no frames: draw the board once, as the next frame would. */
    static void frame(View view) {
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
        int sent = commands().size();
        assertEquals(View.VISIBLE, room.findViewById(R.id.white_board).getVisibility());
        click(room, R.id.iv_next_page);
        assertEquals("02/03", page(room));
        click(room, R.id.iv_pre_page);
        assertEquals("01/03", page(room));
        click(room, R.id.tv_load_tip);
        ViewGroup strip = (ViewGroup) ((ViewGroup) room.findViewById(R.id.lv_thumbImage_list)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(2).performClick();
        idle();
        assertEquals("03/03", page(room));
        waitFor(() -> commands().lastIndexOf("51") >= sent);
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
        AppSettings.setDrawEnabled(room, false);
        int sent = commands().size();
        drag(board, 60, 60, 100, 50);
        frame(board);
        settleFor(500);
        assertFalse(commands().subList(sent, commands().size()).contains("25"));
    }
}
