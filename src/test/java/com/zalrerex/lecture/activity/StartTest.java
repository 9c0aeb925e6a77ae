package com.zalrerex.lecture.activity;

import android.app.Activity;

import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;

import org.junit.Test;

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
}
