package com.zalrerex.lecture.activity;

import android.app.Activity;

import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppRun {
    @Test
    public void launcherShowsLoginThenMainTabsWithALiveSession() {
        Activity first = launch();
        assertTrue(first instanceof LoginActivity);
        Activity main = login();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        restart();
        Activity again = launch();
        assertTrue(again.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = launch();
        ((android.widget.TextView) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        ((android.widget.TextView) login.findViewById(R.id.et_password)).setText("wrong");
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        assertEquals(false, login.isFinishing());
    }
}
