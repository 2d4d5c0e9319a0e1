/*
 * Click listener that sends mode 0 clicks to ChartFragment.onTypeClicked and clicks for every
 * other mode to onRangeClicked, passing the panel and the clicked view.
 */
package app.chart4;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {

    public final int mode;
    public final ChartFragment panel;

    public SwitchClickListener(ChartFragment panel, int mode) {
        super();
        this.mode = mode;
        this.panel = panel;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                ChartFragment.onTypeClicked(panel, v);
                break;
            default:
                ChartFragment.onRangeClicked(panel, v);
                break;
        }
    }

}
