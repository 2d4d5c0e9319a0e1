/*
 * Holds two public sort-state flags and exposes them through final DrawableRes overrides, so
 * subclasses change the answers only by writing the fields.
 */
package app.charting.sortstate;

import app.chart.data.DrawableRes;

/**
 * isEvenlySpaced returns secondaryFlag and isSorted returns sortedX.
 */
public abstract class SortStateBase implements DrawableRes {

    public boolean sortedX;

    public boolean secondaryFlag;

    @Override
    public final boolean isEvenlySpaced() {
        return this.secondaryFlag;
    }

    @Override
    public final boolean isSorted() {
        return this.sortedX;
    }
}
