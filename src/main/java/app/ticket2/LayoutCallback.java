package app.ticket2;

import app.order.model.TrackMetadata;

/**
 * Callbacks from the ticket input view to its host.
 */
public interface LayoutCallback
{
    /**
     * height is the stacked total of row heights and top margins computed by LayoutStackRunnable.
     */
    void onHeightChanged(int height);

    void onItemClicked(TrackMetadata entry);
}
