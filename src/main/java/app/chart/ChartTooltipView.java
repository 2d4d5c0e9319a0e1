/*
 * Builds the tooltip text for a column series point on a price chart. The bar behind the point
 * supplies a date line and the open, high, low, close and volume lines. Every SmaSet in
 * overlayItems then adds one colored line per moving-average period that has a value at that date.
 * The finished text, the series color and a translucent gray background and stroke are then set on
 * the TooltipBase.
 */
package app.chart;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.quote3.PriceBar;
import app.res.ColorRes2;
import app.res.StringRes;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.hittest.ColumnSeriesState;
import app.chart.hittest.RenderableSeriesState;

import app.tooltip.TooltipBase;

import items.ObjectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class ChartTooltipView extends TooltipBase {
    /**
     * Holds overlay objects; only SmaSet entries affect the tooltip, and others are skipped.
     */
    public final ArrayList overlayItems = new ArrayList();

    public ChartTooltipView(Context context, ColumnSeriesState columnSeriesState) {
        super(context, columnSeriesState);
    }

    /**
     * Casts to ColumnSeriesState, so any other state type throws ClassCastException.
     */
    @Override
    public final void bindItem(RenderableSeriesState renderableSeriesState) {
        populateTooltip((ColumnSeriesState) renderableSeriesState);
    }

    @Override
    public final void populateTooltip(ColumnSeriesState columnSeriesState) {
        Locale locale;
        // Built fresh on every call, so setText replaces any text left from an earlier point.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        android.support.v4.media.CompatUtils.epochDate();
        Comparable annotation = columnSeriesState.annotation;
        PriceBar priceBar;
        // A PriceBar inside an ObjectItem is used as is. An ObjectItem holding anything else gets
        // an empty PriceBar(0). Any other value makes the date fall back to now and also gets an
        // empty PriceBar(0).
        if (annotation instanceof ObjectItem && annotation != null) {
            Object value = ((ObjectItem) annotation).value;
            if (value != null && value instanceof PriceBar) {
                priceBar = (PriceBar) value;
            } else {
                priceBar = new PriceBar(0);
            }
        } else {
            new ObjectItem();
            priceBar = null;
        }
        // Without a bar, the header shows the current time and every price line formats zero.
        Date date = priceBar != null ? priceBar.tradeTime : new Date();
        if (priceBar == null) {
            priceBar = new PriceBar(0);
        }
        locale = Locale.US;
        // The header is the bar date in brackets, formatted with the Date field.
        spannableStringBuilder.append(String.format(locale, "[ %s ]", new Object[]{ValueFormatter.formatDate(QuoteField.Date, date)}));
        spannableStringBuilder.append("\n");
        // Each bar line is "label: value", with the label taken from string resources and the
        // value formatted per QuoteField.
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_OPEN_S), ValueFormatter.format(QuoteField.Open, Double.valueOf(priceBar.open))}));
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_HIGH_S), ValueFormatter.format(QuoteField.High, Double.valueOf(priceBar.high))}));
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_LOW_S), ValueFormatter.format(QuoteField.Low, Double.valueOf(priceBar.low))}));
        spannableStringBuilder.append("\n");
        // Close uses the Nominal field format, the same one used later for SMA values.
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_CLOSE), ValueFormatter.format(QuoteField.Nominal, Double.valueOf(priceBar.close))}));
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(String.format(locale, "%s: %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_VOLUME), ValueFormatter.format(QuoteField.Volume, Double.valueOf(priceBar.volume))}));
        ArrayList arrayList = this.overlayItems;
        // A null or empty overlay list leaves only the bar lines.
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) instanceof SmaSet) {
                    SmaSet smaSet = (SmaSet) arrayList.get(i);
                    smaSet.getClass();
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
                    // Maps each present indicator's period to a color slot from 1 to 5, in the
                    // order sma10, sma25, sma50, sma75, sma100.
                    HashMap hashMap = new HashMap();
                    SmaIndicator smaIndicator = smaSet.sma10;
                    if (smaIndicator != null) {
                        // Keys are periods, so indicators that share a period collide. The later
                        // one's slot and value win, and only one line is printed for that period.
                        hashMap.put(Integer.valueOf(smaIndicator.period), Integer.valueOf(1));
                    }
                    SmaIndicator smaIndicator2 = smaSet.sma25;
                    if (smaIndicator2 != null) {
                        hashMap.put(Integer.valueOf(smaIndicator2.period), Integer.valueOf(2));
                    }
                    SmaIndicator smaIndicator3 = smaSet.sma50;
                    if (smaIndicator3 != null) {
                        hashMap.put(Integer.valueOf(smaIndicator3.period), Integer.valueOf(3));
                    }
                    SmaIndicator smaIndicator4 = smaSet.sma75;
                    if (smaIndicator4 != null) {
                        hashMap.put(Integer.valueOf(smaIndicator4.period), Integer.valueOf(4));
                    }
                    SmaIndicator smaIndicator5 = smaSet.sma100;
                    if (smaIndicator5 != null) {
                        hashMap.put(Integer.valueOf(smaIndicator5.period), Integer.valueOf(5));
                    }
                    // Maps the same periods to each indicator's value at the tooltip's date, so
                    // both maps always hold the same keys.
                    HashMap hashMap2 = new HashMap();
                    if (smaIndicator != null) {
                        hashMap2.put(Integer.valueOf(smaIndicator.period), Double.valueOf(smaIndicator.valueAt(date)));
                    }
                    if (smaIndicator2 != null) {
                        hashMap2.put(Integer.valueOf(smaIndicator2.period), Double.valueOf(smaIndicator2.valueAt(date)));
                    }
                    if (smaIndicator3 != null) {
                        hashMap2.put(Integer.valueOf(smaIndicator3.period), Double.valueOf(smaIndicator3.valueAt(date)));
                    }
                    if (smaIndicator4 != null) {
                        hashMap2.put(Integer.valueOf(smaIndicator4.period), Double.valueOf(smaIndicator4.valueAt(date)));
                    }
                    if (smaIndicator5 != null) {
                        hashMap2.put(Integer.valueOf(smaIndicator5.period), Double.valueOf(smaIndicator5.valueAt(date)));
                    }
                    ArrayList arrayList2 = new ArrayList(hashMap.entrySet());
                    // Lines come out in ascending period order, not slot order; for example,
                    // periods 50 and 10 print SMA(10) before SMA(50).
                    Collections.sort(arrayList2, new EntryKeyComparator());
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        int intValue = ((Integer) entry.getKey()).intValue();
                        // Periods of zero or less and NaN values produce no line.
                        if (intValue > 0 && !Double.isNaN(((Double) hashMap2.get(Integer.valueOf(intValue))).doubleValue())) {
                            // Each line starts with CRLF, so it sits below the volume line or the
                            // previous SMA line.
                            SpannableString spannableString = new SpannableString(String.format(Locale.US, "\r\n%s(%d): %s", new Object[]{AppHelper.getStringRes(StringRes.LBL_SMA), Integer.valueOf(intValue), ValueFormatter.format(QuoteField.Nominal, (Number) hashMap2.get(Integer.valueOf(intValue)))}));
                            int intValue2 = ((Integer) hashMap.get(entry.getKey())).intValue();
                            int i2 = ColorRes2.BDCOLOR_CHART_SMA1;
                            // The slot picks the color: slots 2 to 5 map to SMA2 through SMA5, and
                            // slot 1 or any other value keeps SMA1. For example, sma25 gets slot 2
                            // and the SMA2 color.
                            switch (intValue2) {
                                case 2:
                                    i2 = ColorRes2.BDCOLOR_CHART_SMA2;
                                    break;
                                case 3:
                                    i2 = ColorRes2.BDCOLOR_CHART_SMA3;
                                    break;
                                case 4:
                                    i2 = ColorRes2.BDCOLOR_CHART_SMA4;
                                    break;
                                case 5:
                                    i2 = ColorRes2.BDCOLOR_CHART_SMA5;
                                    break;
                                default:
                                    break;
                            }
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the
                            // whole line.
                            spannableString.setSpan(new ForegroundColorSpan(AppHelper.getThemeColor(i2)), 0, spannableString.length(), 33);
                            spannableStringBuilder2.append(spannableString);
                        }
                    }
                    // Each SmaSet's lines are appended as one block, so several SmaSet entries
                    // each add their own block.
                    spannableStringBuilder.append(spannableStringBuilder2);
                }
            }
        }
        setText(spannableStringBuilder);
        setSeriesColor(columnSeriesState.seriesIndex);
        // -8355712 is the opaque gray 0xFF808080. After withAlpha with 0.7, the same color is used
        // for both background and stroke.
        int color = android.support.v4.media.CompatUtils.withAlpha(-8355712, 0.7f);
        setTooltipBackgroundColor(color);
        setTooltipStroke(color);
    }
}
