/*
 * Cursor modifier that adds a vertical line overlay to the behaviour it inherits. It registers its
 * CursorSeriesHelper in the inherited seriesHelpers list, attaches the VerticalLineModifier once
 * it is attached itself, and forwards each gesture and stop to both. Updates copy the position
 * into the helper's scratch point before passing it on.
 */
package app.chart.cursor;

import android.graphics.PointF;

import app.chart.modifiers.PaintModifier;
import component.ComponentHost;

public final class CursorModifier extends ExchangeCode {

    public final CursorSeriesHelper seriesHelper = new CursorSeriesHelper(this);
    public final VerticalLineModifier verticalLine = new VerticalLineModifier();

    public CursorModifier() {

        super();

        super.seriesHelpers.add(seriesHelper);
    }

    @Override
    public final void attach(ComponentHost services) {

        super.attach(services);

        // The line overlay uses this modifier's services and is enabled only when the chart's
        // enabled3 flag is set.
        attachModifier(verticalLine, chart, ((PaintModifier) chart).enabled3);
    }

    @Override
    public final void onUpdate(PointF pos, boolean leave) {

        PointF point = this.seriesHelper.tempPoint;

        point.set(pos);

        super.onUpdate(point, leave);

        verticalLine.onUpdate(point, leave);
    }

    @Override
    public final void onStart(PointF pos, boolean leave) {

        PointF point = this.seriesHelper.tempPoint;

        point.set(pos);

        super.onStart(pos, leave);

        verticalLine.onStart(point, leave);
    }

    @Override
    public final void onEnd(PointF pos, boolean leave) {

        super.onEnd(pos, leave);

        verticalLine.onEnd(pos, leave);
    }

    @Override
    public final void stop() {
        resetPosition();
        hideCursors();
        verticalLine.stop();
    }

    @Override
    public final void detach() {

        // The line is detached first, while this modifier's chart and services are still set.
        verticalLine.detach();

        super.detach();
    }

}
