/*
 * Receives surface events (attached, changed, reset, detached) and collection edits (add, remove,
 * replace, move, or a general change), each edit carrying its CollectionChangedEventArgs.
 */
package app.chart2;

import app.debug.RenderHolder;
import app.display.ValueViewModel;

import observable.CollectionChangedEventArgs;

public interface ChartSurfaceObserver {
    void onItemAdded(CollectionChangedEventArgs chartView);

    void onValueChanged(ValueViewModel canvasViewModel);

    void onSurfaceAttached(ChartSurface surface);

    void onRenderHolder(RenderHolder proxy);

    void onSurfaceChanged(ChartSurface surface);

    void onItemRemoved(CollectionChangedEventArgs chart);

    void onSurfaceDetached(ChartSurface surface);

    void onSurfaceReset(ChartSurface surface);

    void onItemReplaced(CollectionChangedEventArgs args);

    void onItemMoved(CollectionChangedEventArgs args);

    void onCollectionChanged(CollectionChangedEventArgs args);

}
