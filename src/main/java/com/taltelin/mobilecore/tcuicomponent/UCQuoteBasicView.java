/*
 * Shows the basic price panel for one quote: price, net and percentage change, open, previous
 * close, high, low, volume, and either turnover or open interest. setDataContext swaps the
 * observed Quote2, rebuilds the field list through initFields and redraws. refreshContent writes
 * every listed field while holding the fields lock, then posts a RefreshTask to the UI thread; it
 * also runs whenever the view is attached to a window. After that, onDataChanged updates one field
 * at a time for any Quote2 sender.
 */
package com.taltelin.mobilecore.tcuicomponent;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.CellStyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui3.TextBindingLayout;
import app.ui3.QuoteBasicHolder;

import java.util.ArrayList;

import app.res.IdRes;
import app.res.LayoutRes;

import app.resources.RefreshTask;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.quote3.Quote2;

import app.model2.OrderField;

public class UCQuoteBasicView extends TextBindingLayout implements DataObserver {

    /**
     * Text views bound in the constructor. lblTurnover is shared by the Value and OpenInterest
     * fields.
     */
    public final QuoteBasicHolder views;
    public final ArrayList<OrderField> fields;
    /**
     * Bound quote, or null; when it is null, refreshContent draws a Quote2 built from a null
     * string.
     */
    public Quote2 quote = null;
    /**
     * Read only in initFields, so a change takes effect on the next setDataContext call with a
     * non-null quote.
     */
    public boolean showOpenInterest = false;

    /**
     * A null argument only detaches the old quote and redraws placeholders. A non-null argument
     * rebuilds the fields before registering, so the registration follows the current
     * showOpenInterest choice.
     */
    public void setDataContext(Quote2 data) {
        if (this.quote != null) {
            this.quote.unregister(this);
            this.quote = null;
        }

        if (data != null) {
            this.quote = data;
            this.initFields();
            this.quote.addObservers(this, this.fields);
        }

        this.refreshContent();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws on attach. The constructor does not call refreshContent, so this is the first
        // draw.
        this.refreshContent();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField field) {
        if(sender instanceof Quote2) {
            updateField(field, (Quote2) sender);
        }
    }

    /**
     * fieldId must not be null, since equals is called on it. A null quote or None does nothing.
     * Open, PrevClose, High and Low all use the Nominal format, so they are formatted like the
     * price.
     */
    public final void updateField(OrderField fieldId, Quote2 quote) {
        TextView target;
        QuoteField field;
        Object data;

        if (quote != null && !fieldId.equals(OrderField.None)) {
            switch (fieldId) {
                case Nominal:
                    this.setTextOrHide(this.views.lblPrice, ValueFormatter.format(QuoteField.Nominal, quote.nominal));
                    break;
                case NetChg:
                    // NetChg writes lblNetChg and also passes the net change to the styling of
                    // lblPctChg and lblPrice, with true for the price and false for the
                    // percentage.
                    this.postNumber(this.views.lblNetChg, ValueFormatter.format(QuoteField.NetChg, quote.netChg), CellStyle.UpDownVal, quote.netChg);
                    this.postDouble(this.views.lblPctChg, CellStyle.PctChg, quote.netChg, false);
                    this.postDouble(this.views.lblPrice, CellStyle.UpDownVal, quote.netChg, true);
                    break;
                case PctChg:
                    target = this.views.lblPctChg;
                    field = QuoteField.PctChg;
                    data = quote.pctChg;
                    this.setTextOrHide(target, ValueFormatter.format(field, (Number) data));
                    break;
                case Value:
                    // Value and Volume go through postText with StyleVal instead of setTextOrHide.
                    this.postText(this.views.lblTurnover, ValueFormatter.format(QuoteField.Turnover, quote.value), CellStyle.StyleVal, true);
                    break;
                case OpenInterest:
                    target = this.views.lblTurnover;
                    field = QuoteField.FuturesQty;
                    data = quote.openInterest;
                    this.setTextOrHide(target, ValueFormatter.format(field, (Number) data));
                    break;
                case Open:
                    target = this.views.lblOpen;
                    field = QuoteField.Nominal;
                    data = quote.open;
                    this.setTextOrHide(target, ValueFormatter.format(field, (Number) data));
                    break;
                case PrevClose:
                    target = this.views.lblPrevClose;
                    field = QuoteField.Nominal;
                    data = quote.prevClose;
                    this.setTextOrHide(target, ValueFormatter.format(field, (Number) data));
                    break;
                case High:
                    target = this.views.lblHigh;
                    field = QuoteField.Nominal;
                    data = quote.high;
                    this.setTextOrHide(target, ValueFormatter.format(field, (Number) data));
                    break;
                case Low:
                    target = this.views.lblLow;
                    field = QuoteField.Nominal;
                    data = quote.low;
                    this.setTextOrHide(target, ValueFormatter.format(field, (Number) data));
                    break;
                case Volume:
                    this.postText(this.views.lblVolume, ValueFormatter.format(QuoteField.Volume, quote.rawVolume), CellStyle.StyleVal, true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Always lists nine fields. The ninth is OpenInterest when showOpenInterest is true and Value
     * otherwise, so it is Value by default.
     */
    public final void initFields() {
        synchronized(this.fields) {
            if (this.fields.size() > 0) {
                this.fields.clear();
            }
            this.fields.add(OrderField.Nominal);
            this.fields.add(OrderField.NetChg);
            this.fields.add(OrderField.PctChg);
            this.fields.add(OrderField.Open);
            this.fields.add(OrderField.High);
            this.fields.add(OrderField.Low);
            this.fields.add(OrderField.PrevClose);
            this.fields.add(OrderField.Volume);
            this.fields.add(this.showOpenInterest ? OrderField.OpenInterest : OrderField.Value);
        }
    }

    @Override
    public final void refreshContent() {
        this.animationsEnabled = false;
        // Looping under the fields lock keeps a concurrent initFields from changing the list
        // mid-loop. With nothing bound, the null-string placeholder rewrites every listed view.
        final Quote2 q = this.quote != null ? this.quote : new Quote2((String)null);

        synchronized(this.fields) {

            for(OrderField o: this.fields) {
                this.updateField(o, q);
            }

        }

        AppHelper.runOnUiThread(new RefreshTask(7, this));
    }

    /**
     * Inflates the layout into this view and binds the value labels; of the caption labels, only
     * capTurnover is kept. initFields runs while showOpenInterest is still false, so Value is
     * listed.
     */
    public UCQuoteBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.views = new QuoteBasicHolder();
        this.fields = new ArrayList<>();

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(LayoutRes.uc_quote_basic_view, this, true);
        this.views.lblPrice = view.findViewById(IdRes.lblVal_Price);
        this.views.lblNetChg = view.findViewById(IdRes.lblVal_NChg);
        this.views.lblPctChg = view.findViewById(IdRes.lblVal_PChg);
        TextView lblCapOpen = view.findViewById(IdRes.lblCap_Open);
        this.views.lblOpen = view.findViewById(IdRes.lblVal_Open);
        TextView lblCapPrevClose = view.findViewById(IdRes.lblCap_PrevClose);
        this.views.lblPrevClose = view.findViewById(IdRes.lblVal_PrevClose);
        TextView lblCapHigh = view.findViewById(IdRes.lblCap_High);
        this.views.lblHigh = view.findViewById(IdRes.lblVal_High);
        TextView lblCapLow = view.findViewById(IdRes.lblCap_Low);
        this.views.lblLow = view.findViewById(IdRes.lblVal_Low);
        TextView lblCapVolume = view.findViewById(IdRes.lblCap_Volume);
        this.views.lblVolume = view.findViewById(IdRes.lblVal_Volume);
        this.views.capTurnover = view.findViewById(IdRes.lblCap_Tover);
        this.views.lblTurnover = view.findViewById(IdRes.lblVal_Tover);

        initFields();
    }
}
