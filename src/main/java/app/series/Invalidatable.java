package app.series;

/**
 * Told when a data series' points change, so whatever draws them can redraw.
 */
public interface Invalidatable {
    void onInvalidated();
}
