/*
 * Checks the start path under Robolectric: the manifest's Application class, then the launch
 * intent's activity, which is built from that intent, run through its lifecycle, and must show a
 * visible progress label.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program starts as a device starts it: the Application named in the manifest, then the
 * MAIN/LAUNCHER activity, which shows the splash screen with its progress label.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startShowsSplashProgressLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.taltelin.mobilecore.AppCoreDelegate", app.getClass().getName());

        // The launcher activity is looked up through the package manager rather than named
        // directly, so this check follows the manifest's MAIN/LAUNCHER entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity", launch);
        assertEquals("com.taltelin.mobilecore.tcuicore.SplashBaseActivity", launch.getComponent().getClassName());

        // This unchecked cast is why the method suppresses the warning; setup() takes the activity
        // through create, start and resume to visible, so its views are laid out.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();

        // The id is resolved by name at run time; if the name is gone, no TextView is found and
        // the first check fails.
        View label = splash.findViewById(app.getResources().getIdentifier("txt_PctProcess", "id", app.getPackageName()));
        assertTrue("progress label missing", label instanceof TextView);
        assertTrue("progress label not shown", label.isShown());
    }
}
