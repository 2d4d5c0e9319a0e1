package rendering;

import app.chart2.ChartSurface;
import core.RenderSession;
import observable.CollectionChangedEventArgs;

/**
 * A chart element laid out against the chart's axes: it is laid out again when its axes or their
 * collections change, and its updates can be suspended by a render session.
 */
public interface ChartElement {
    void onLayoutReady();

    void invalidateLayout();

    RenderSession createRenderSession();

    void onUpdatesSuspended();

    void onAttachXAxis(ChartSurface surface);

    void onAttachYAxis(ChartSurface surface);

    void onXCollectionChanged(CollectionChangedEventArgs eventArgs);

    void onYCollectionChanged(CollectionChangedEventArgs eventArgs);
}
