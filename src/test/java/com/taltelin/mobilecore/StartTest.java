/*
 * Runs the full start through the Launch helper and checks that the root activity shows the home
 * page's fragment in its main frame.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.equity.view.MainFragment;
import app.res.R;

/** The splash downloads the configs from the stand-in server, then the home page opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashDownloadsConfigsAndOpensHome() throws Exception {
        Launch app = new Launch();
        app.open();
        // Polls up to 20 one-second idle steps until the root activity takes over; the next check
        // names the activity still showing if it never does.
        for (int i = 0; i < 20 && !(app.current() instanceof RootBaseActivity); i++) app.step("idle:1000");
        assertTrue("still on " + app.current(), app.current() instanceof RootBaseActivity);
        Object page = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_Main);
        assertTrue("home page is " + page, page instanceof MainFragment);
        app.close();
    }
}
