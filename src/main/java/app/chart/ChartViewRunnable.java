/*
 * Runs one of two chart actions: type 0 redraws the view's current bar through updateBar, and any
 * other type marks the chart view as initialized.
 */
package app.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public final class ChartViewRunnable implements Runnable {
    public final UCChartMiniView chartView;
    public final int type;

    public ChartViewRunnable(UCChartMiniView chartView, int type) {
        this.type = type;
        this.chartView = chartView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Uses currentBar as it is at run time, not as it was when the runnable was
                // created.
                this.chartView.updateBar(this.chartView.currentBar);
                return;
            default:
                boolean flag = UCChartMiniView.isTouching;
                this.chartView.initialized = true;
                return;
        }
    }
}
