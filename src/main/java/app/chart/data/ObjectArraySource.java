/*
 * A NumericList that can also supply its values as ObjectItem instances.
 */
package app.chart.data;

import items.ObjectItem;

public interface ObjectArraySource extends NumericList {
    ObjectItem[] getObjectItems();
}
