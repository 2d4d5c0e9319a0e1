package app.chart.data;

/**
 * The x order of a data series: whether its x values ascend, and whether it takes x values out of
 * order.
 */
public interface ColorKeys {
    boolean isReady();

    boolean isComplete();
}
