/*
 * Builds the tooltip text for a line series point: a bracketed time header, followed by price and
 * volume lines taken from the Quote3 stored in the point's extra value. It then applies the series
 * color and the same translucent gray background and stroke on the SimpleTooltipBase.
 */
package app.chart;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Date;
import java.util.Locale;

import app.quote3.Quote3;
import app.res.StringRes;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.hittest.LineSeriesState;
import app.chart.hittest.RenderableSeriesState;

import app.tooltip.SimpleTooltipBase;

import items.ObjectItem;

public final class ChartTooltipViewSimple extends SimpleTooltipBase {
    public ChartTooltipViewSimple(Context context, LineSeriesState lineSeriesState) {
        super(context, lineSeriesState);
    }

    @Override
    public final void bindItem(RenderableSeriesState renderableSeriesState) {
        // Casts to LineSeriesState, so other state types throw ClassCastException.
        populateTooltip((LineSeriesState) renderableSeriesState);
    }

    @Override
    public final void populateTooltip(LineSeriesState lineSeriesState) {
        // Built fresh on every call, so setText replaces the text from the previous point.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        android.support.v4.media.CompatUtils.epochDate();
        Comparable extraValue = lineSeriesState.extraValue;
        Quote3 quote3;
        // A Quote3 inside an ObjectItem is used as is. An ObjectItem holding anything else gets
        // Quote3(0). Any other value makes the date come from CompatUtils.epochDate() and also gets Quote3(0).
        if (extraValue instanceof ObjectItem && extraValue != null) {
            Object value = ((ObjectItem) extraValue).value;
            if (value != null && value instanceof Quote3) {
                quote3 = (Quote3) value;
            } else {
                quote3 = new Quote3(0);
            }
        } else {
            new ObjectItem();
            quote3 = null;
        }
        Date date = quote3 != null ? quote3.tradeTime : android.support.v4.media.CompatUtils.epochDate();
        if (quote3 == null) {
            quote3 = new Quote3(0);
        }
        Locale locale = Locale.US;
        // The header is formatted with the Time field, unlike the Date field used for column bars.
        spannableStringBuilder.append(String.format(locale, "[ %s ]", new Object[]{ValueFormatter.formatDate(QuoteField.Time, date)}));
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_PRICE), ValueFormatter.format(QuoteField.Nominal, Double.valueOf(quote3.price))}));
        spannableStringBuilder.append("\n");
        // Volume is boxed as a Long, not a Double as in the column tooltip, so ValueFormatter
        // receives a whole number.
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_VOLUME), ValueFormatter.format(QuoteField.Volume, Long.valueOf(quote3.volume))}));
        setText(spannableStringBuilder);
        // The series color follows the index of the series that was hit.
        setSeriesColor(lineSeriesState.seriesIndex);
        // The same opaque gray 0xFF808080, at 0.7 alpha, is used for both background and stroke,
        // matching the column tooltip.
        int color = android.support.v4.media.CompatUtils.withAlpha(-8355712, 0.7f);
        setTooltipBackgroundColor(color);
        setTooltipStroke(color);
    }
}
