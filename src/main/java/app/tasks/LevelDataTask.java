package app.tasks;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import app.chart3.MarketType;

/**
 * Gives both order-queue panels of an OrderQueueView the number of levels and the queue type
 * (setLevelData), then rebuilds their rows.
 */
public final class LevelDataTask implements Runnable {
    public final int levels;
    public final OrderQueueView view;
    public final MarketType type;

    public LevelDataTask(int levels, OrderQueueView view, MarketType type) {
        this.levels = levels;
        this.view = view;
        this.type = type;
    }

    @Override
    public final void run() {
        for (UCOrderQueueView queue : new UCOrderQueueView[] { view.bidQueueView, view.askQueueView }) {
            if (queue == null) continue;
            queue.rowCount = levels;
            queue.marketType = type;
            queue.rebuild();
        }
    }
}
