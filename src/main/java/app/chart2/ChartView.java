/*
 * Builds an axis that swaps in a ConvertingValuesModifier as its layoutManager, hides its own
 * view, always shows labels and applies the given DoubleRange.
 */
package app.chart2;

import android.content.Context;
import android.view.View;

import app.chart.data.DoubleRange;
import app.chart.values.ConvertingValuesModifier;
import app.chart.values.ValuesModifier;

import chart.axis.ChartBase;
import chart.axis.DefaultAxis;
import chart.axis.LabelVisibility;

public final class ChartView extends DefaultAxis {
    public ChartView(Context context, DoubleRange view) {
        super(context);
        ConvertingValuesModifier modifier = new ConvertingValuesModifier();
        ValuesModifier oldModifier = layoutManager;
        // A freshly made modifier never equals the old reference, so the old one is always
        // detached, the new one attached and the layout invalidated.
        if (oldModifier != modifier) {
            ChartBase.detachChild(this, oldModifier);
            layoutManager = modifier;
            ChartBase.attachChild(this, modifier);
            invalidateLayout();
        }
        // The field and the Android view are set together, and only when not already GONE.
        if (visibility != View.GONE) {
            visibility = View.GONE;
            getView().setVisibility(View.GONE);
        }
        setLabelVisibility(LabelVisibility.Always);
        applyRange(view);
    }
}
