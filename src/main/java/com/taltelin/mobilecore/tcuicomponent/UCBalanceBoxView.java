/*
 * A box of four labels bound to a Quote2. setDataContext moves the observer registration to the
 * new quote and rebuilds the field list, then refreshContent renders every field through
 * updateField. onDataChanged redraws a single field, and only when the event comes from the
 * current quote.
 */
package com.taltelin.mobilecore.tcuicomponent;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.biometric.RowPanelViews;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.UiTaskRunner;
import app.ui3.TextBindingLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UCBalanceBoxView extends TextBindingLayout implements DataObserver {
    public final RowPanelViews views = new RowPanelViews(0);
    public Quote2 dataContext = null;
    /**
     * The fields shown, which setDataContext also registers as observed keys on the quote.
     */
    public final ArrayList fields = new ArrayList();

    public UCBalanceBoxView(Context context, AttributeSet attributeSet){
	    super(context, attributeSet);

        // Because the layout is attached to this view, the returned view is this view, and
        // findViewById on it searches the new children.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutRes.uc_balancebox_view, this, true);
        views.a = (TextView) view.findViewById(IdRes.lblVal_Name);
        views.b = (TextView) view.findViewById(IdRes.lblVal_Remain);
        views.c = (TextView) view.findViewById(IdRes.lblVal_PctRemain);
        views.d = (TextView) view.findViewById(IdRes.lblVal_Used);

        // The fields are set before the first refreshContent so that call has something to render.
        initFields();

	    refreshContent();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void refreshContent() {
        animationsEnabled = false;
        // Without a data context, a blank Quote2("") is rendered instead, so the labels still go
        // through updateField.
        Quote2 dataContext = this.dataContext != null ? this.dataContext : new Quote2("");
        for (OrderField field : (ArrayList<OrderField>) fields) {
            updateField(field, dataContext);
        }

        AppHelper.runOnUiThread(new UiTaskRunner(4, this));
    }

    @Override
    public final void onDataChanged(ObserverRegistry o, OrderField f){
        if (o instanceof Quote2) {
            Quote2 quote = (Quote2)o;
            // Events from any other quote are ignored.
            if (quote.equals(dataContext)){
                updateField(f, quote);
            }
        }
    }

    public final void initFields(){
        synchronized (fields){
            fields.clear();
            fields.add(OrderField.Symbol);
            fields.add(OrderField.LongName);
            fields.add(OrderField.Volume);
            fields.add(OrderField.PctRemain);
            fields.add(OrderField.Value);
        }
    }

	public void setDataContext(Quote2 dataContext){
		// The old quote's observer is removed before a new one is registered, so only one quote
		// feeds this view at a time. Passing null just detaches and shows the blank quote.
		if (this.dataContext != null) {
			ObserverRegistry oldDataContext = this.dataContext;

			// 释放连接
			oldDataContext.removeObserver(this);

			this.dataContext = null;
		}

		if (dataContext != null){
			this.dataContext	= dataContext;
			initFields();
			this.dataContext.addObservers(this, fields);
		}

		refreshContent();
	}

	
    public final void updateField(OrderField field, Quote2 dataContext){
        // A null quote and OrderField.None are ignored.
        if ((dataContext != null) && (field != OrderField.None)) {
            // cases are OrderField ordinals
            switch (field.ordinal()){
                case 185:
                    String longName1 = dataContext.getLongName(themeStore.language);


                    // When TextUtils.isEmpty is true for the display name, the same label shows
                    // OrderField.Symbol instead.
                    if (TextUtils.isEmpty(longName1)){
                        updateField(OrderField.Symbol, dataContext);
                        return;
                    }

                    setTextOrHide((TextView) views.a, longName1);
                    break;

                case 181:
                    setTextOrHide((TextView) views.a, ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, dataContext.ric));
                    break;

                case 242:
                    String remainStr = ValueFormatter.format(QuoteField.Volume, dataContext.rawVolume);
                    setTextOrHide((TextView) views.b, remainStr);

                    break;

                case 369:
                    postNumber((TextView) views.c, ValueFormatter.format(QuoteField.PctRemain, dataContext.pctRemain), CellStyle.PctRemain, dataContext.pctRemain);

                    break;

                case 248:
                    double value = dataContext.value;
                    // A negative value selects LBL_INFOBAR_EXCESS, while NaN, zero or a positive
                    // value selects LBL_INFOBAR_USED. For example, -5 gives the excess title,
                    // followed by one space and the formatted value.
                    int resId = (!Double.isNaN(value)) && (value < 0) ? StringRes.LBL_INFOBAR_EXCESS : StringRes.LBL_INFOBAR_USED;

                    String title = AppHelper.getStringRes(resId);
                    String formatted = ValueFormatter.format(QuoteField.FmtTypeValue, Double.valueOf(value));
                    String pattern = "%s %s";
                    String usedStr = String.format(Locale.US, pattern, title, formatted);

                    setTextOrHide((TextView) views.d, usedStr);

                    break;

            }

		}
    }

}
