package app.chart.data;

/**
 * What a list knows about its order: whether its values ascend and whether they are evenly spaced.
 */
public interface DrawableRes {
    boolean isSorted();

    boolean isEvenlySpaced();
}
