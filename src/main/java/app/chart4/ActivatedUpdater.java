/*
 * Runnable that applies three captured flags to the activated state of panel.views' firstIcon,
 * secondIcon and thirdIcon, in that order, skipping any icon that is null.
 */
package app.chart4;

import android.view.View;

public final class ActivatedUpdater implements Runnable {

    public final ChartFragment panel;
    public final boolean activatedFirst;
    public final boolean activatedSecond;
    public final boolean activatedThird;

    public ActivatedUpdater(ChartFragment panel, boolean activatedFirst, boolean activatedSecond, boolean activatedThird) {
        super();
        this.panel = panel;
        this.activatedFirst = activatedFirst;
        this.activatedSecond = activatedSecond;
        this.activatedThird = activatedThird;
    }

    @Override
    public void run() {
        // panel.views is read without a null check, so it must be set before this runs. The flags
        // are fixed at construction, so each run applies the same state.
        PanelViews chartData = panel.views;
        View firstIcon = chartData.firstIcon;
        if (firstIcon != null) {
            firstIcon.setActivated(activatedFirst);
        }
        View secondIcon = chartData.secondIcon;
        if (secondIcon != null) {
            secondIcon.setActivated(activatedSecond);
        }
        View thirdIcon = chartData.thirdIcon;
        if (thirdIcon != null) {
            thirdIcon.setActivated(activatedThird);
        }
    }

}
