package app.charting.sortstate;

import app.chart.data.z_2;

/**
 * K2 returns secondaryFlag and d1 returns sortedX.
 */
public abstract class SortStateBase implements z_2 {

    public boolean sortedX;

    public boolean secondaryFlag;

    @Override
    public final boolean K2() {
        return this.secondaryFlag;
    }

    @Override
    public final boolean d1() {
        return this.sortedX;
    }
}
