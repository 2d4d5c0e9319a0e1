package app.chart2;

import app.debug.RenderHolder;
import app.display.ValueViewModel;

import observable.CollectionChangedEventArgs;

/**
 * Receives surface lifecycle, render and value events, plus collection changes split into add,
 * remove, replace, move and reset.
 */
public interface ChartSurfaceObserver {
    void onItemAdded(CollectionChangedEventArgs chartView);

    void onValueChanged(ValueViewModel canvasViewModel);

    void onSurfaceCreated(ChartSurface surface);

    void onRender(RenderHolder proxy);

    void onSurfaceChanged(ChartSurface surface);

    void onItemRemoved(CollectionChangedEventArgs chart);

    void onSurfaceDestroyed(ChartSurface surface);

    void onSurfaceRefreshed(ChartSurface surface);

    void onItemReplaced(CollectionChangedEventArgs args);

    void onItemMoved(CollectionChangedEventArgs args);

    void onCollectionReset(CollectionChangedEventArgs args);

}
