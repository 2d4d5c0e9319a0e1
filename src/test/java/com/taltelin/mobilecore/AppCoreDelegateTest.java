/*
 * Feeds the application ten config failures in a row while the info status is Disconnected. The
 * first nine calls report no error, and the tenth reports one and shows the alert. An eleventh
 * call still reports the error, but after the dismiss no alert shows again.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.config2.DialogHelper;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.res.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash keeps retrying a failed config; the tenth failure shows the server config error once and retrying stops. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreDelegateTest {

    @Test
    public void tenthConfigFailureShowsTheErrorOnce() {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        BaseApplication.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        app.configStore.infoStatus = ConnectionState.Disconnected;
        // i runs from 1 to 9, giving nine calls before the tenth on the next line.
        for (int i = 1; i < 10; i++) assertFalse(app.hasConfigErrors(OrderField.CfgInfoStatus));
        assertTrue(app.hasConfigErrors(OrderField.CfgInfoStatus));
        // The alert is checked only after the main looper runs its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogHelper.alertDialog.isShowing());
        assertEquals("Server config error.", DialogHelper.alertDialog.message);
        DialogHelper.alertDialog.dismiss();
        // After the dismiss, this call still returns true.
        assertTrue(app.hasConfigErrors(OrderField.CfgInfoStatus));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DialogHelper.alertDialog.isShowing());
    }
}
