package app.resources;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Timer;

import app.ui3.PeriodicTask;

/**
 * Task (kind, target) posted when a view is attached.
 * 9: the mini chart restarts the tick timer its detach stopped; every second PeriodicTask kind 1
 *    loads the ticks that arrived since the last pass.
 * The other kinds are written with the callers that post them.
 */
public final class AttachTask implements Runnable {
    public final int kind;
    public final Object target;

    public AttachTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9: {
                UCChartMiniView chart = (UCChartMiniView) target;
                if (chart.refreshTimer == null) {
                    chart.refreshTimer = new Timer();
                    chart.refreshTimer.scheduleAtFixedRate(new PeriodicTask(chart, 1), 0L, 1000L);
                }
                break;
            }
            default:
                throw new IllegalStateException("AttachTask kind " + kind + " is not written yet");
        }
    }
}
