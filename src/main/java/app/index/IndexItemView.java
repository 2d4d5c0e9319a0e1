/*
 * Table row that shows one index quote in six columns and keeps its cells in step with that quote.
 * createCell keeps the created TextViews in views by field, and content, language, theme and
 * data-change updates all go through updateCell, which formats the quote's values into those
 * views. setQuote registers the row with the quote for its columns, so field changes arrive
 * through onDataChanged.
 */
package app.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.settings.AppSettings;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.splash.IndexTextViews;

//=====  IndexItemView ==========================================================================
public final class IndexItemView extends AbstractTableLayout implements DataObserver   {
	public final IndexTextViews views = new IndexTextViews(null);
	/**
	 * Fields walked by updateContent, and also passed to addObservers when a quote is set.
	 */
	public final ArrayList<OrderField> columns = new ArrayList<OrderField>();
	// instance data-members
	public Quote2 quote;

	public IndexItemView(Activity _context, ViewGroup _parent) {
		super(_context, _parent);
	 
		final AppSettings set = metrics;
		// Layout type 3 shortens the row to 40 and the vertical padding to 1.
		if(set.layoutType == 3) {
			defaultRowHeight = 40;
			vPadding = 1;
		}
		columns.clear();
		columns.add(OrderField.LongName);
		columns.add(OrderField.Nominal);
		columns.add(OrderField.PrevClose);
		columns.add(OrderField.AFEFundFlow);
		columns.add(OrderField.Value);
		columns.add(OrderField.TradeDate);
	}

	// override
	
	@Override
	public View createCell(int pos, CellInfo info) {
	    // Each created cell whose field ordinal has a case is kept in views so updateCell can
	    // write it directly; cells for other fields are not kept.
	    final View view = super.createCell(pos, info);// regular creation
	    // cases are OrderField ordinals of the cell
	    switch(info.alignment.ordinal()) {
			case 374:  views.fundFlowView = (TextView)view;
			   break;
			case 220:  views.nominalView = (TextView)view;
			   break;
			case 223:  views.changeView = (TextView)view;
			   break;
			case 224:
				 views.pctChangeView = (TextView) view;
			   break;
			case 248:
			     views.turnoverView = (TextView) view;
			   break;
	    	case 185:  views.nameView = (TextView) view;
			  break;
	        case 192:  views.tradeDateView = (TextView)view;
			  break;
			default:
			   break;
	    }
	    return view;
	}
	@Override  
	public void finalize() throws Throwable {
		// Unregisters from the current quote so that quote no longer holds this row as an
		// observer.
		setQuote(null, false);
	    super.finalize();
	}	
	// specific view handling
	@Override
	public void updateContent() {
		layoutReady = false;
	    // With no quote set, a placeholder quote lets every column still be written instead of
	    // being skipped by updateCell's null check.
	    Quote2 theQuote = (null!=quote)? quote : new Quote2("");
	    //apply to each cell
		for(OrderField field : columns) {
			updateCell(field, theQuote);			
		}
        layoutReady = true;
	}
	
    @Override
	public void onUpdate(Language lang) {
    	// Only the name cell depends on language; it reads the language from metrics, not from the
    	// argument.
    	updateCell(OrderField.LongName, quote);
		return;
	}
	@Override
	public void onDataChanged(ObserverRegistry watched, OrderField field) {
        // update UI by property
		if(watched instanceof Quote2) {
		     Quote2 q = (Quote2)watched;
		     // Notifications from any quote other than the current one are ignored.
		     if(q.equals(quote)) 
		    	   updateCell(field, q);
		}
	}
	@Override
	public void applyTheme(ThemeColor theme) {
		super.applyTheme(theme);
		// views is still null if the superclass constructor calls this before field initializers
		// have run.
		if(this.views == null) return;
		layoutReady = false;
		updateCell(OrderField.Nominal, quote);
		updateCell(OrderField.AFEFundFlow, quote);
		updateCell(OrderField.Volume, quote);
		updateCell(OrderField.Value, quote);
		layoutReady = true;
	}
	
	// methods
	public void updateCell(OrderField field, Quote2 quote) {
		// Ordinals 220 and 221 both refresh the nominal, change and percentage cells together; the
		// values are formatted here and written by an IndexTextUpdater posted to the UI thread.
		// Each other listed field writes its single cell, and unlisted ordinals do nothing.
		if((null==quote)||field==OrderField.None) return;
		// cases are OrderField ordinals
		switch(field.ordinal()) {
			case 220:
			case 221:
				 Double changeValue = quote.netChg;
				 Double prevClose  = quote.prevClose;
				 String nominalText = ValueFormatter.format(QuoteField.FormatIndexNominal, quote.nominal);
				 String changeText = ValueFormatter.format(QuoteField.FormatIndexNChg, quote.netChg);
				 String pctText    = ValueFormatter.format(app.util.QuoteField.PctChg, quote.pctChg);			
				 IndexTextUpdater updater = new IndexTextUpdater(this, nominalText, prevClose, changeText, changeValue, pctText);
				 this.activity.runOnUiThread(updater);
				 break;
			case 185:
			     applyText(views.nameView, quote.localizedStrings.getText(metrics.language));
				 break;
			case 192:
				 final String dateText = ValueFormatter.formatDate(QuoteField.TradeDate, quote.tradeDate);
				 applyText(views.tradeDateView, dateText);
				 break;
		    case 374:
			     applyTextView(views.fundFlowView, ValueFormatter.format(QuoteField.FormatAFEFF, quote.afeFundFlow), CellStyle.StyleUpDown, quote.afeFundFlow);
			     break;
			case 248:
				applyStyleValue(views.turnoverView, ValueFormatter.format(QuoteField.Turnover, quote.value), CellStyle.StyleVal, true);
			    break;
			default:
			    break;
		}
	}

	public void setQuote(Quote2 _quote, boolean reload) {
		// unregister if needed 
		if(null != this.quote) {
			quote.unregister(this);
			quote = null;
		}
		if(null != _quote) {// register new
		     quote = _quote;
		     quote.addObservers(this, this.columns);
		}
		if(reload) refresh();
	}

}
