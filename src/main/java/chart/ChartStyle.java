package chart;

import android.content.Context;

/**
 * Chart styling bound to the root activity; RootBaseActivity sets instance on create and clears it on destroy.
 */
public final class ChartStyle {
    public static ChartStyle instance;
    public final Context context;

    public ChartStyle(Context context) {
        this.context = context;
    }
}
