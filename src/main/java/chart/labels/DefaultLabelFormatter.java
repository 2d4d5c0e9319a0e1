package chart.labels;

import android.support.v4.media.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chart.data.ComparableSciList;
import app.series.ListSeriesData;
import app.series.SeriesData;
import chart.axes.SeriesCollection;
import chart.axis.ChartAxisBase;
import chart.label.FormatterLabelProBase;
import chart.render.ChartSeries;

/**
 * Label provider of a date axis over point indexes: a value is the index of a point, shown as the
 * date of that point in the first series on the axis, in the axis' date pattern
 * (subtitleProperty). Empty when no such point has a date.
 */
public final class DefaultLabelFormatter extends FormatterLabelProBase {
    public DefaultLabelFormatter() {
        super(ChartAxisBase.class, null);
    }

    @Override
    public CharSequence format(Comparable value) {
        ChartAxisBase axis = (ChartAxisBase) instance;
        int index = (int) Math.round(ValueUtils.toDouble(value));
        SeriesCollection series = axis.chartSurface.getRenderableSeries();
        for (int i = 0, n = series.size(); i < n; i++) {
            ChartSeries s = (ChartSeries) series.get(i);
            SeriesData data = s.getDataSeries();
            if (axis.axisId.equals(s.getXAxisId()) && data instanceof ListSeriesData) {
                ComparableSciList xs = ((ListSeriesData) data).getDataList();
                if (index >= 0 && index < xs.size() && xs.get(index) instanceof Date) {
                    return new SimpleDateFormat((String) axis.subtitleProperty.value, Locale.US).format((Date) xs.get(index));
                }
            }
        }
        return "";
    }

    @Override
    public CharSequence formatCursorValue(Comparable value) {
        return format(value);
    }
}
