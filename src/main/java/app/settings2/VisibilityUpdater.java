/*
 * Runnable that applies the row visibility and switch states computed in
 * DemoModeFragment.updateViewsVisibility to the fragment's DemoViews, null-checking each view
 * before touching it.
 */
package app.settings2;

import android.view.View;

import app.auth.DemoViews;

public final class VisibilityUpdater implements Runnable {
    public final DemoModeFragment fragment;

    public final int modeShowPass;

    public final boolean modeEnableAlpha;

    public final int modeShowButton;

    /**
     * Arguments map in order to modeShowPass, modeEnableAlpha and modeShowButton; the two ints are
     * View visibility constants.
     */
    public VisibilityUpdater(DemoModeFragment demoModeFragment, int i, boolean z, int i2) {
        this.fragment = demoModeFragment;
        this.modeShowPass = i;
        this.modeEnableAlpha = z;
        this.modeShowButton = i2;
    }

    @Override
    public void run() {
        DemoViews demoViews = fragment.views;
        if (demoViews.alphaServerKey != null) demoViews.alphaServerKey.setVisibility(modeShowPass);
        if (demoViews.alphaServerSeparator != null)
            demoViews.alphaServerSeparator.setVisibility(modeShowPass);
        if (demoViews.alphaServerSwitch != null) {
            // The alpha server switch is always enabled; only its activated state varies, taking
            // the combined password and demoEnabled result.
            demoViews.alphaServerSwitch.setEnabled(true);
            demoViews.alphaServerSwitch.setVisibility(modeShowPass);
            demoViews.alphaServerSwitch.setActivated(modeEnableAlpha);
            // Called after setActivated, so the animation started is the one for the new state.
            DemoModeFragment.startDrawableAnimation(fragment, demoViews.alphaServerSwitch);
        }
        if (demoViews.disableNumPadKey != null)
            demoViews.disableNumPadKey.setVisibility(modeShowButton);
        if (demoViews.disableNumPadSeparator != null)
            demoViews.disableNumPadSeparator.setVisibility(modeShowButton);
        if (demoViews.disableNumPadSwitch != null) {
            // The number pad switch is enabled only for the SafeDemo password, read when this runs
            // rather than when the runnable was built, and it shows as activated when
            // stockPadEnabled is false.
            demoViews.disableNumPadSwitch.setEnabled(fragment.isSafeDemo());
            demoViews.disableNumPadSwitch.setVisibility(modeShowButton);
            demoViews.disableNumPadSwitch.setActivated(!fragment.settings.stockPadEnabled);
            DemoModeFragment.startDrawableAnimation(fragment, demoViews.disableNumPadSwitch);
        }

        // always hide MTWeb
        if (demoViews.mtWebKey != null) demoViews.mtWebKey.setVisibility(View.INVISIBLE);
        if (demoViews.mtWebValue != null) demoViews.mtWebValue.setVisibility(View.INVISIBLE);
        if (demoViews.mtWebSeparator != null) demoViews.mtWebSeparator.setVisibility(View.INVISIBLE);
    }
}
