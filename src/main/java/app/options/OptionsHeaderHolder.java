/*
 * Section header cell for the options price list. It carries only the `ChartStyle` whose contract
 * and exercise-price labels `OptionsListAdapter` binds after inflating. Its theme and language
 * hooks do nothing.
 */
package app.options;

import android.app.Activity;
import android.view.ViewGroup;

import app.chart.ChartStyle;
import app.lang.Language;
import app.model2.ThemeColor;
import app.table.TableCellBase;

public final class OptionsHeaderHolder extends TableCellBase {

    public final ChartStyle labels = new ChartStyle();

    public OptionsHeaderHolder(Activity activity, ViewGroup cellView) {
        super(activity, cellView);

    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onDataChanged(ThemeColor theme) {
    }

    @Override
    public final void onMeasured(Language language) {

    }
}
