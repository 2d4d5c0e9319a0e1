package chart;

import android.content.Context;

import app.layout2.PaintBuilder;

/**
 * Chart styling bound to the root activity; RootBaseActivity sets instance on create and clears it on destroy.
 */
public final class ChartStyle {
    public static ChartStyle instance;
    public final Context context;

    public ChartStyle(Context context) {
        this.context = context;
    }

    /** A paint builder in this activity's display metrics. */
    public final PaintBuilder newPaintBuilder() {
        return new PaintBuilder(context);
    }
}
