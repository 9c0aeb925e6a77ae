/*
 * Tests the picture picker used for a course cover: switching albums, cropping at 3:2 and
 * uploading, keeping the lists when the activity is recreated, cancelling the crop, and shooting
 * with the camera. pictures() fills a media provider before each test, and coverPicker walks from
 * course detail through edit to the picker. In each case shown, the picture list has one more row
 * than the chosen album has images, row 0 of the full list being the camera tile. uploadedCover
 * decodes the file the server stored for course 301's cover.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.MediaStoreProvider;
import com.zalrerex.lecture.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest extends AppRun {
    private MediaStoreProvider media;

    @Before
    public void pictures() throws IOException {
        media = MediaStoreProvider.install();
        media.add("Camera", "class.jpg", 600, 600);
        media.add("Screenshots", "board.jpg", 900, 300);
    }

    /** Course detail, edit, then the picture picker for the cover. */
    static Activity coverPicker() {
        click(courseDetail(), R.id.btn_edit);
        click(next(CourseEditActivity.class), R.id.btn_select_image);
        return next(SelectPictureActivity.class);
    }

    static BufferedImage uploadedCover() throws IOException {
        // Removing the host turns the cover URL into the key under which server().files holds the
        // upload.
        String path = server().course(301).image.replace("http://files.example", "");
        return ImageIO.read(new ByteArrayInputStream(server().files.get(path)));
    }

    @Test
    public void coverIsPickedFromAnAlbumCroppedAtThreeToTwoAndUploaded() throws IOException {
        Activity picker = coverPicker();
        RecyclerView pictures = (RecyclerView) picker.findViewById(R.id.rcv_picture);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        click(picker, R.id.layout_select_fold);
        RecyclerView albums = (RecyclerView) picker.findViewById(R.id.rcv_fold);
        waitFor(() -> albums.getAdapter().getItemCount() == 3);
        // Album row 1 is "Screenshots", leaving the camera tile plus its single 900x300 image,
        // which row 1 then opens.
        row(albums, 1).performClick();
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals("Screenshots", ((android.widget.TextView) picker.findViewById(R.id.layout_select_fold)
                .findViewById(R.id.tv_fold_name)).getText().toString());
        row(pictures, 1).performClick();
        Activity crop = next(CropImageActivity.class);
        settleFor(500);
        click(crop, R.id.tv_right_action);
        // Confirming the crop finishes the picker and leaves the edit screen on top; only saving
        // that screen sends the new cover to the server.
        waitFor(picker::isFinishing);
        Activity edit = top();
        assertTrue(edit instanceof CourseEditActivity);
        click(edit, R.id.tv_right_action);
        waitFor(edit::isFinishing);
        assertTrue(server().course(301).image.startsWith("http://files.example/uploads/course/"));
        BufferedImage cover = uploadedCover();
        assertEquals(1.5, cover.getWidth() / (double) cover.getHeight(), 0.02);
        // For the 900x300 image, four fifths of the height is 240, and at 3:2 the width is 360, so
        // the ratio is checked as 1.5 and the height as 240, each with a small tolerance.
        assertEquals("the first selection takes four fifths of the picture's height", 240, cover.getHeight(), 2);
    }

    @Test
    public void picturesAndAlbumsStayListedWhenTheScreenTurns() {
        Activity picker = coverPicker();
        waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rcv_picture)).getAdapter().getItemCount() == 3);
        // After recreation the new activity must list the same three pictures, and opening the
        // album list must again show three entries.
        Activity turned = recreate();
        RecyclerView pictures = (RecyclerView) turned.findViewById(R.id.rcv_picture);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        click(turned, R.id.layout_select_fold);
        RecyclerView albums = (RecyclerView) turned.findViewById(R.id.rcv_fold);
        waitFor(() -> albums.getAdapter().getItemCount() == 3);
    }

    @Test
    public void cancellingTheCropLeavesTheCover() {
        Activity picker = coverPicker();
        RecyclerView pictures = (RecyclerView) picker.findViewById(R.id.rcv_picture);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        row(pictures, 1).performClick();
        Activity crop = next(CropImageActivity.class);
        click(crop, R.id.tv_back);
        // Back from the crop returns to the picker, back again to the edit screen; saving then
        // keeps the cover's original URL.
        waitFor(() -> top() == picker);
        click(picker, R.id.tv_back);
        waitFor(() -> top() instanceof CourseEditActivity);
        Activity edit = top();
        click(edit, R.id.tv_right_action);
        waitFor(edit::isFinishing);
        assertEquals("http://files.example/images/course-301.png", server().course(301).image);
    }

    @Test
    public void cameraTileShootsAPhotoAndCropsIt() throws IOException {
        Activity picker = coverPicker();
        RecyclerView pictures = (RecyclerView) picker.findViewById(R.id.rcv_picture);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        row(pictures, 0).performClick();
        // The camera tile starts an ACTION_IMAGE_CAPTURE intent with an EXTRA_OUTPUT URI; the test
        // writes a 640x480 JPEG to the file behind it and returns RESULT_OK with no data intent,
        // so the picker can only find the photo at that URI.
        Intent capture = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MediaStoreProvider.writeJpeg(media.fileOf(output), 640, 480);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        Activity crop = next(CropImageActivity.class);
        // The crop screen receives the photo as tempImage.jpg and must show it as a drawable once
        // loaded.
        assertEquals("tempImage.jpg", crop.getIntent().getData().getLastPathSegment());
        View image = crop.findViewById(R.id.crop_image);
        waitFor(() -> ((android.widget.ImageView) image).getDrawable() != null);
    }
}
