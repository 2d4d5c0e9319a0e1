/*
 * A NumericList that can also supply its values as shorts.
 */
package app.chart.data;

public interface ShortArraySource extends NumericList {
    short[] getShortItems();
}
