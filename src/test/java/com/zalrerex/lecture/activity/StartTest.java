/*
 * Drives the app from its launcher. The first test checks that a first launch opens login, that
 * logging in selects the home tab without sending the login request in cleartext, and that a later
 * launch finishes itself and hands over to the main screen. The second test checks that a failing
 * automatic login leaves the main screen open with no user until the service answers normally
 * again.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;

import com.zalrerex.cloudlivepublish.presenter.UserManager;
import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppRun {
    @Test
    public void launcherShowsLoginThenMainTabsWithALiveSession() {
        Activity first = launch();
        assertTrue(first instanceof LoginActivity);
        Activity main = login();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        // The fake server records each plain-text request in cleartext; the assertion message
        // lists them when any of them went to the API host.
        assertTrue("the password went in clear: " + server().cleartext,
                server().cleartext.stream().noneMatch(request -> request.startsWith("lecture-api.example")));
        restart();
        Activity again = launch();
        assertTrue(again.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void mainTabsStayWhenTheLiveServiceAnswersNoLogin() {
        server().outages.put("user.login.auto", 502);
        login();
        settleFor(500);
        server().outages.put("user.login.auto", 200);
        Activity main = recreate();
        settleFor(500);
        assertFalse(main.isFinishing());
        assertNull(UserManager.getInstance().getUserBean());
        server().outages.clear();
        recreate();
        waitFor(() -> UserManager.getInstance().getUserBean() != null);
    }
}
