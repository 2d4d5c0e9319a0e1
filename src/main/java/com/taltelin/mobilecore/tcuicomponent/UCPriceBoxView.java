/*
 * Shows a compact price box for one quote: name, nominal price, net change and percentage change,
 * in four text views inflated from a layout. setDataContext unregisters from the previous Quote2,
 * registers the new one for the fields listed by initFields, and calls refreshContent.
 * refreshContent writes every field into its view and posts a task to the UI thread. After that,
 * onDataChanged updates single fields as the bound quote reports changes. Symbol and LongName both
 * write the name view, and NetChg touches three views.
 */
package com.taltelin.mobilecore.tcuicomponent;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.CellStyle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui3.TextBindingLayout;
import app.ui3.TextViewHolder;

import java.util.ArrayList;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ColorRes2;

import app.resources.NotifyAdapterTask;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.quote3.Quote2;

import app.model2.OrderField;
import app.model2.ThemeColor;

public class UCPriceBoxView extends TextBindingLayout implements DataObserver {

    /**
     * Four text views bound in the constructor: textA for the name, textB for the price, textC for
     * the net change and textD for the percentage change.
     */
    public final TextViewHolder priceViews;

    /**
     * Fields this view registers for and redraws; initFields rebuilds it.
     */
    public final ArrayList<OrderField> fields;
    /**
     * Bound quote, or null. When it is null, refreshContent draws from an empty placeholder quote.
     */
    public Quote2 dataSource;

    /**
     * A null argument only unregisters the old quote and redraws blanks. Passing the same quote
     * again unregisters it and then registers it again.
     */
    public void setDataContext(Quote2 quote) {
        boolean changeFields = false;
        if (this.dataSource != null) {
            this.dataSource.unregister(this);
            this.dataSource = null;
        }

        if (quote != null) {
            changeFields = true;
            this.dataSource = quote;
        }

        if (changeFields) {
            this.initFields();
            this.dataSource.addObservers(this, this.fields);
        }

        this.refreshContent();
    }

    @Override
    public final void refreshContent() {
        this.animationsEnabled = false;
        // When nothing is bound, a Quote2 built from an empty string is used, so every field is
        // rewritten instead of keeping the previous quote's values.
        final Quote2 q2 = this.dataSource != null ? this.dataSource : new Quote2("");

        for (OrderField fieldId : this.fields) {
            this.updateField(fieldId, q2);
        }

        AppHelper.runOnUiThread(new NotifyAdapterTask(7, this));
    }

    /**
     * A null quote or OrderField.None does nothing. Symbol and LongName share textA, so the last
     * one written wins. In refreshContent LongName follows Symbol, so the name view ends up
     * showing the long name whenever one exists.
     */
    public final void updateField(OrderField fieldId, Quote2 quote) {
        TextView target;
        QuoteField fmt;
        Object data;

        if (quote != null && fieldId != OrderField.None) {
            switch (fieldId) {
                case Symbol:
                    String ric = ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, quote.ric);
                    this.setTextOrHide(this.priceViews.textA, ric);
                    break;
                case LongName:
                    ric = ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, quote.ric);
                    String display = quote.getLongName(this.themeStore.language);
                    // Fallback for the name: the display name in the current language, then the
                    // formatted symbol, then the Symbol case.
                    if (TextUtils.isEmpty(display)) {
                        display = ric;
                    }

                    // Getting here with an empty value means the formatted symbol was empty too,
                    // so the Symbol case writes that same empty value.
                    if (TextUtils.isEmpty(display)) {
                        this.updateField(OrderField.Symbol, quote);
                    } else {
                        String label = display;
                        this.setTextOrHide(this.priceViews.textA, label);
                    }
                    break;
                case Nominal:
                    this.setTextOrHide(this.priceViews.textB, ValueFormatter.format(QuoteField.FormatIndexNominal, quote.nominal));
                    break;
                case NetChg:
                    // Writes the formatted change into textC and also passes the net change to the
                    // styling of textD and textB, so a NetChg update alone restyles all three
                    // views.
                    this.postNumber(this.priceViews.textC, ValueFormatter.format(QuoteField.FormatIndexNChg, quote.netChg), CellStyle.StyleUpDown, quote.netChg);
                    this.postDouble(this.priceViews.textD, CellStyle.StyleUpDown, quote.netChg, false);
                    this.postDouble(this.priceViews.textB, CellStyle.PctChg, quote.netChg, false);
                    break;
                case PctChg:
                    target = this.priceViews.textD;
                    fmt = QuoteField.PctChg;
                    data = quote.pctChg;
                    this.setTextOrHide(target, ValueFormatter.format(fmt, (Number) data));
                    break;
                default:
                    break;
            }
        }

    }

    public final void initFields() {
        synchronized(this.fields) {
            this.fields.clear();
            this.fields.add(OrderField.Symbol);
            this.fields.add(OrderField.LongName);
            this.fields.add(OrderField.Nominal);
            this.fields.add(OrderField.NetChg);
            this.fields.add(OrderField.PctChg);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField field) {
        // Ignores notifications from any quote other than the bound one, such as a quote that
        // fires after setDataContext has switched to another.
        if (sender instanceof Quote2) {
            if (((Quote2)sender).equals(this.dataSource)) {
                this.updateField(field, (Quote2)sender);
            }
        }
    }

    /**
     * Resets the name colour from the theme and replays the NetChg case so its styling is
     * recomputed. When dataSource is null the replay does nothing.
     */
    public final void updateColors(ThemeColor colors) {
        this.priceViews.textA.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        this.updateField(OrderField.NetChg, this.dataSource);
    }

    /**
     * Inflates the layout into this view and binds the four views. It then lists the fields and
     * draws the empty placeholder before any quote is set.
     */
    public UCPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.priceViews = new TextViewHolder(0);
        this.fields = new ArrayList<>();

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(LayoutRes.uc_pricebox_view, this, true);
        this.priceViews.textA = view.findViewById(IdRes.lblVal_Name);
        this.priceViews.textB = view.findViewById(IdRes.lblVal_Price);
        this.priceViews.textC = view.findViewById(IdRes.lblVal_NChg);
        this.priceViews.textD = view.findViewById(IdRes.lblVal_PChg);
        initFields();
        refreshContent();
    }
}
