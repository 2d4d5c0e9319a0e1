/*
 * Callback that receives a range's minimum and maximum together.
 */
package app.chart.data;

public interface RangeConsumer {
    void accept(Comparable min, Comparable max);
}
