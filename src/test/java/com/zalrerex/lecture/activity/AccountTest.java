/*
 * Drives the account screens end to end: login checks, registration with a sent captcha, the
 * agreement page, password reset and the settings screen with cache clearing, version and logout.
 * Each test starts from launch() or login(), moves on with next(screen class), and checks both the
 * shown views and the server() state. Captchas are read back from server().captchas under keys
 * built as purpose, ":" and phone, so a test can type the real code or one known to differ.
 * Entries put into server().outages are keyed by host and path and are cleared before the retry
 * that should pass.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;

import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppRun {
    @Test
    public void emptyPhoneIsRefusedByTheLoginScreen() {
        Activity login = launch();
        type(login, R.id.et_phone_number, "");
        click(login, R.id.btn_login);
        waitForToast(string(R.string.phone_error_tip));
        // The empty phone is refused with the tip, and no session appears on the server.
        assertTrue(server().sessions.isEmpty());
    }

    @Test
    public void loginAnsweredAfterTheUserLeftTheScreenGoesOn() {
        Activity login = launch();
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, PASSWORD);
        // The click and leave() run while standin.Backends.LOCK is held; the test then still
        // expects the login screen to finish and MainActivity to open.
        synchronized (standin.Backends.LOCK) {
            login.findViewById(R.id.btn_login).performClick();
            leave();
        }
        waitFor(login::isFinishing);
        next(MainActivity.class);
    }

    @Test
    public void registerWithTheSentCaptchaOpensTheMainTabs() {
        click(launch(), R.id.tv_register);
        Activity register = next(RegisterActivity.class);
        String phone = "13900000009";
        type(register, R.id.et_phone_number, phone);
        click(register, R.id.tv_send_captcha);
        waitFor(() -> server().captchas.containsKey("register:" + phone));
        // Once the send button's text ends in "s" the countdown is running, and the button must be
        // disabled.
        waitFor(() -> text(register, R.id.tv_send_captcha).endsWith("s"));
        assertFalse(register.findViewById(R.id.tv_send_captcha).isEnabled());
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_name, "新老师");
        // Types whichever of "000000" and "111111" differs from the sent code, so this first
        // attempt is always wrong: a sent "000000" gives "111111", anything else gives "000000".
        type(register, R.id.et_captcha, "000000".equals(server().captchas.get("register:" + phone)) ? "111111" : "000000");
        click(register, R.id.btn_register);
        waitForToast("验证码错误");
        click(register, R.id.tv_send_captcha);
        waitFor(() -> server().captchas.containsKey("register:" + phone));
        // The code is read again after the second send, so the stored value for the key is used
        // rather than the earlier one.
        type(register, R.id.et_captcha, server().captchas.get("register:" + phone));
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);
        next(MainActivity.class);
        assertEquals("新老师", server().teacherByPhone(phone).nickname);
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        click(launch(), R.id.tv_register);
        Activity register = next(RegisterActivity.class);
        click(register, R.id.tv_argeement);
        Activity web = next(WebviewActivity.class);
        assertEquals("http://lecture.example/user/agreement",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(string(R.string.service_agreement_title), text(web, R.id.tv_title));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        Activity login = launch();
        click(login, R.id.tv_forget_password);
        Activity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_reset_phone_number, PHONE);
        click(reset, R.id.tv_reset_send_captcha);
        waitFor(() -> server().captchas.containsKey("findPassword:" + PHONE));
        type(reset, R.id.et_reset_captcha, server().captchas.get("findPassword:" + PHONE));
        // With an outage entry for the find-password path, carrying status 200, the next step is
        // expected to show a failure toast; after outages are cleared the same click moves on.
        server().outages.put("lecture-api.example/user/findpassword", 200);
        click(reset, R.id.btn_next_step);
        waitForToast("验证失败");
        server().outages.clear();
        click(reset, R.id.btn_next_step);
        waitFor(reset::isFinishing);
        Activity finish = next(ResetPasswordFinishActivity.class);
        // The finish screen reuses the reset screen's view ids, so the new password is typed into
        // et_reset_phone_number and its repeat into et_reset_captcha.
        type(finish, R.id.et_reset_phone_number, "newpass1");
        type(finish, R.id.et_reset_captcha, "newpass1");
        click(finish, R.id.btn_next_step);
        waitFor(finish::isFinishing);
        assertEquals("newpass1", server().teacherByPhone(PHONE).password);
        // The login screen from the start of the test is still open and is reused: the old
        // PASSWORD must now be refused, and only newpass1 finishes the screen.
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }

    @Test
    public void unregisteredPhoneOnTheResetScreenCanBeCorrected() {
        click(launch(), R.id.tv_forget_password);
        Activity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_reset_phone_number, "13611112222");
        click(reset, R.id.tv_reset_send_captcha);
        waitForToast("该手机号未注册");
        // After the unregistered-number toast the "progress" fragment must be gone and the send
        // button enabled again, so a corrected number can be sent.
        waitFor(() -> reset.getFragmentManager().findFragmentByTag("progress") == null);
        assertTrue(reset.findViewById(R.id.tv_reset_send_captcha).isEnabled());
        type(reset, R.id.et_reset_phone_number, PHONE);
        click(reset, R.id.tv_reset_send_captcha);
        waitFor(() -> server().captchas.containsKey("findPassword:" + PHONE));
    }

    @Test
    public void settingsShowAndClearTheCacheShowTheVersionAndLogOut() throws IOException {
        Activity main = login();
        // A 2048-byte file in the app's cache path makes the settings screen show a size other
        // than "0B" before clearing; listFiles returning null afterwards counts as an empty
        // directory.
        File cache = new File(FileUtils.getCachePath());
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.png"))) {
            out.write(new byte[2048]);
        }
        click(main, R.id.tab_person);
        click(main, R.id.rl_setting);
        Activity settings = next(SettingActivity.class);
        assertNotEquals("0B", text(settings, R.id.tv_cancel));
        click(settings, R.id.rl_clear_cache);
        assertEquals("0B", text(settings, R.id.tv_cancel));
        assertEquals(0, cache.listFiles() == null ? 0 : cache.listFiles().length);
        click(settings, R.id.rl_about_us);
        assertTrue(text(next(AboutUsActivity.class), R.id.tv_app_version).contains("1.2.0"));
        // Logout asks for confirmation; once confirmed, settings finish, the login screen opens
        // and teacher 1001 is no longer signed in on the server.
        click(settings, R.id.tv_logout);
        confirm(settings);
        waitFor(settings::isFinishing);
        next(LoginActivity.class);
        assertFalse(server().signedIn(1001));
    }
}
