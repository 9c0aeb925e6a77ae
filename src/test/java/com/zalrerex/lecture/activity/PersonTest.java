/*
 * Tests the person tab and the screens behind it: editing the nickname, picking, cropping and
 * uploading an avatar, and the paged student list with each student's payments. personInfo waits
 * for the teacher's name on the shown tab before and after switching, then opens the profile.
 * glideModel reads by reflection the field "model" of the object held in an image view's tag, so
 * the test can tell which URL an avatar view was given. Native graphics mode lets the crop write
 * real image bytes, which the avatar test decodes with ImageIO.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.MediaStoreProvider;
import com.zalrerex.lecture.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTest extends AppRun {
    static Activity personInfo(Activity main) {
        // the person tab shows the teacher that the dashboard loaded
        waitFor(() -> ((TextView) shownTab(main).findViewById(R.id.tv_name)).getText().length() > 0);
        click(main, R.id.tab_person);
        waitFor(() -> ((TextView) shownTab(main).findViewById(R.id.tv_name)).getText().length() > 0);
        click(main, R.id.rl_avatar);
        return next(PersonInfoActivity.class);
    }

    /** The address Glide was asked to load into an image view. */
    static Object glideModel(View image) throws ReflectiveOperationException {
        Object request = image.getTag();
        // getDeclaredField looks only at the tag object's own class, not its superclasses; if that
        // class lacks "model", or the tag is null, an exception is thrown.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void nicknameIsSavedAndShownOnThePersonTab() {
        Activity main = login();
        Activity info = personInfo(main);
        click(info, R.id.rl_nickname);
        Activity input = next(InputNameActivity.class);
        type(input, R.id.et_name, "");
        click(input, R.id.tv_right_action);
        // An empty nickname is refused with a toast, and back then finishes the input screen.
        waitForToast("昵称不能为空");
        click(input, R.id.tv_back);
        assertTrue(input.isFinishing());
        click(info, R.id.rl_nickname);
        Activity again = next(InputNameActivity.class);
        type(again, R.id.et_name, "王大老师");
        click(again, R.id.tv_right_action);
        // The new name must reach the profile screen, the server record and, after going back, the
        // person tab.
        waitFor(() -> text(info, R.id.tv_name).equals("王大老师"));
        assertEquals("王大老师", server().teacher(1001).nickname);
        click(info, R.id.tv_back);
        waitFor(() -> ((TextView) shownTab(main).findViewById(R.id.tv_name)).getText().toString().equals("王大老师"));
    }

    @Test
    public void avatarIsPickedCroppedSquareAndUploaded() throws Exception {
        // One 800x600 photo in a "Camera" album; the picker then shows two rows, row 0 being the
        // camera tile that PickerTest taps to shoot, so row 1 is the photo.
        MediaStoreProvider.install().add("Camera", "me.jpg", 800, 600);
        Activity main = login();
        Activity info = personInfo(main);
        click(info, R.id.rl_avatar);
        Activity picker = next(SelectPictureActivity.class);
        RecyclerView pictures = (RecyclerView) picker.findViewById(R.id.rcv_picture);
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        row(pictures, 1).performClick();
        Activity crop = next(CropImageActivity.class);
        settleFor(500);
        click(crop, R.id.tv_right_action);
        waitForToast(string(R.string.avatar_upload_success));
        String url = server().teacher(1001).avatar;
        assertTrue(url.startsWith("http://files.example/uploads/avatar/"));
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(server().files.get(url.substring("http://files.example".length()))));
        assertEquals(avatar.getWidth(), avatar.getHeight());
        click(info, R.id.tv_back);
        // safeModel yields null while the view has no request yet, so waitFor keeps retrying until
        // the tab's avatar was given the uploaded URL.
        waitFor(() -> url.equals(safeModel(shownTab(main).findViewById(R.id.civ_avatar))));
    }

    /**
     * Turns any reflection or runtime failure, such as a null tag, into null so that a polling
     * condition simply fails instead of throwing.
     */
    private static Object safeModel(View image) {
        try {
            return glideModel(image);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @Test
    public void studentsAreListedToTheEndAndShowTheirPayments() {
        Activity main = login();
        click(main, R.id.layout_student_manage);
        Activity students = next(StudentManageActivity.class);
        RecyclerView list = (RecyclerView) students.findViewById(R.id.rcv_student);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The total mentions 12 students while the first page lists 10; scrolling to the end
        // brings the list to 12.
        assertTrue(text(students, R.id.tv_student_total).contains("12"));
        assertEquals("小明", rowText(list, 0, R.id.tv_name));
        assertTrue(rowText(list, 0, R.id.tv_course_count).contains("2"));
        assertTrue(rowText(list, 0, R.id.tv_pay).contains("148.00"));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        row(list, 0).performClick();
        Activity pay = next(StudentPayActivity.class);
        assertEquals("小明", text(pay, R.id.tv_title));
        RecyclerView payments = (RecyclerView) pay.findViewById(R.id.rcv_pay);
        waitFor(() -> payments.getAdapter().getItemCount() == 2);
        // The first student's payment list holds two entries, the first shown as ¥99.00.
        assertEquals("¥99.00", rowText(payments, 0, R.id.tv_price));
    }
}
