/*
 * Holds, for an ExchangeCode owner, a list of ChartSeriesProvider items projected through that
 * owner, and forwards each theme change to every provider in it.
 */
package app.chart.cursor;

import android.graphics.PointF;

import app.chart.hittest.HitTestInfo;
import observable.ProjectedReadOnlyList;
import tooltip.ChartSeriesProvider;
import theme.Theme;
import theme.ThemeConsumer;

public final class CursorSeriesHelper implements ThemeConsumer {

    public final ExchangeCode owner;
    public final ProjectedReadOnlyList modifiers;
    public final HitTestInfo tempSeriesInfo;
    /**
     * Scratch point that CursorModifier fills from each gesture position before passing it on, so
     * no point is allocated per event.
     */
    public final PointF tempPoint;

    public CursorSeriesHelper(ExchangeCode owner) {
        this.owner = owner;
        this.modifiers = new ProjectedReadOnlyList(owner);
        this.tempSeriesInfo = new HitTestInfo();
        this.tempPoint = new PointF();
    }

    @Override
    public final void onThemeReady(Theme theme) {
        for (ChartSeriesProvider impl : (Iterable<ChartSeriesProvider>) modifiers) {
            impl.onThemeReady(theme);
        }
    }

}
