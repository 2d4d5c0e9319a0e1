/*
 * Robolectric tests, run under a plain Application, that check three custom controls. The status
 * bar layout must inflate its refresh button as a CustImageButton. A CustButton must switch its
 * background and text colours when it is disabled and enabled again. A CustPageIndicator must
 * build one child per item and select only the chosen one. Each test builds its own view from the
 * shared application context.
 */
package com.taltelin.mobilecore.customctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.IdRes;
import app.res.LayoutRes;

/** The custom controls the screens cast to: layouts inflate them, buttons colour by state, indicators mark one page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomControlsTest {

    /**
     * JUnit makes a fresh instance for each test, so each test reads Robolectric's application
     * here again.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statusBarLayoutInflatesTheRefreshButtonAsCustImageButton() {
        // With a null parent the root's layout params are not applied, but findViewById still
        // searches the inflated tree.
        View bar = LayoutInflater.from(context).inflate(LayoutRes.uc_status_view, null);
        assertTrue(bar.findViewById(IdRes.btnRefresh) instanceof CustImageButton);
    }

    @Test
    public void buttonTakesDisabledThenNormalColours() {
        CustButton button = new CustButton(context);
        // The assertions show that the first colour is the enabled background: BLUE comes back on
        // re-enable. The second colour is never checked.
        button.setBackgroundColors(Color.BLUE, Color.CYAN);
        button.setDisabledColors(Color.GRAY, Color.DKGRAY);
        // Disabling must swap in both disabled colours: a GRAY background and DKGRAY text.
        button.setEnabled(false);
        assertEquals(Color.GRAY, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(Color.DKGRAY, button.getCurrentTextColor());
        // Re-enabling must bring back the normal background. The text colour is not checked after
        // this.
        button.setEnabled(true);
        assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void pageIndicatorSelectsOnlyTheCurrentDot() {
        CustPageIndicator indicator = new CustPageIndicator(context);
        // With animation off, the test expects the selection to show as soon as setItemSelected
        // returns.
        indicator.setAnimated(false);
        indicator.setItemCount(3);
        // The index is zero-based, so 2 is the last of three dots.
        indicator.setItemSelected(2);
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(2).isSelected());
        assertTrue(!indicator.getChildAt(0).isSelected() && !indicator.getChildAt(1).isSelected());
    }
}
