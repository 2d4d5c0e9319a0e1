package app.portfolio;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.ThemeColor;
import app.order.Balance;
import app.symbolsearch.SearchRowHolder;
import app.table.TableCellView;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Table view holder for content row.
 */
public final class TradeBookRowHolder extends TableCellView implements DataObserver
{
    /**
     * Constructor.
     */
    public TradeBookRowHolder(Activity activity, ViewGroup parentView)
    {
    	// call superclass
    	super(activity, parentView);
    	
        // initialize column structures
        initColumnKeys();
    }
    
    // cell views mapping
    public static final int colCount = 0;
    public final SearchRowHolder cellViews = new SearchRowHolder(1);
	
    // member variables
    public final ArrayList columnKeys = new ArrayList();
    public Balance rowTrade = null;
    public boolean useExchangeLabel = false;

    /**
     * Initialize column keys according to screen order. 
     */
    public final void initColumnKeys()
    {
		// Locked because the adapter iterates columnKeys under the same monitor while binding.
		synchronized(columnKeys)
		{
			if (columnKeys.size() > 0)
				columnKeys.clear();
			
	        // Cells are bound in the order of this list. The list is cleared first so repeated
	        // calls never duplicate keys.
	        columnKeys.add(OrderField.Exchange);
	        columnKeys.add(OrderField.StockCode);
	        columnKeys.add(OrderField.Market);
	        columnKeys.add(OrderField.BSType);
	        columnKeys.add(OrderField.Qty);
	        columnKeys.add(OrderField.Price);
	        columnKeys.add(OrderField.LastInstrTime);
		}
    }
    
    /**
     * Bind text cell according to column key.
     */
	public final void bindRowCells(OrderField columnKey, Balance rowItem)
    {
		// filter null data
		if (rowItem == null || columnKey == OrderField.None)
			return;

		// assign text cell according to column key ordinal
		switch (columnKey.ordinal())
		{
			case 516			 	: // symbol and name
				{
	    	        setCellText(cellViews.exchangeLabel, rowItem.note);
	    	        // useExchangeLabel selects the alias lookup instead of the quote lookup.
	    	        String productName = useExchangeLabel 
	    	        		? this.settings.getProductAlias(appState.language, rowItem.note) 
	    	        		: this.settings.getProductQuote(appState.language, rowItem.note);
	        		// When TextUtils.isEmpty returns true for the looked-up name, the
	        		// raw note is shown instead.
	        		if (TextUtils.isEmpty(productName))
	        			productName = rowItem.note;
	    	        setCellText(cellViews.nameLabel, productName);
				}
				break;
			case 493			 	: // execution time
				{
	        	    String text = ValueFormatter.formatDate(QuoteField.InputTime, rowItem.endDate);
					setCellText((TextView)cellViews.addButton, text);
				}
				break;
			case 183 			: // price
				{
	        	    String text = ValueFormatter.format(QuoteField.FormatFuturesNominal, rowItem.ratio);
					setCellText(cellViews.symbolLabel, text);
				}
				break;
			case 484				: // signed quantity
				{
					// Only OrderSide.Short gets "-"; any other side, including null, gets "+". For
					// example, a count of 1500 with Short shows "-" followed by the formatted
					// 1500.
					String symbol = rowItem.mode == OrderSide.Short ? "-" : "+";
	        	    String text = String.format(Locale.US, "%s%s", symbol, ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(rowItem.count)));
					setCellText(cellViews.headerLabel, text);
				}
				break;
			// This writes the same label as the case above, so whichever of the two keys binds
			// last wins.
			case 523 			: // signed quantity
				{
					String symbol = rowItem.mode == OrderSide.Short ? "-" : "+";
	        	    String text = String.format(Locale.US, "%s%s", symbol, ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(rowItem.count)));
					setCellText(cellViews.headerLabel, text);
				}
				break;
			default						: // nothing to bind
				break;
		}
	}

	/**
	 * Handle localization events.
	 */
	@Override
	public final void onUpdate(Language profile) 
	{
	}

	/**
	 * Handle UI theme events.
	 */
	@Override
	public final void applyHighlight(ThemeColor profile)
    {
		// call superclass
		super.applyHighlight(profile);
	}

	// override DataObserver
	@Override
	public final void onDataChanged(ObserverRegistry registry, OrderField key)
	{
		// Only the changed key is rebound, so a single field update repaints one cell.
		if (registry instanceof Balance)
		{
			Balance tradeOrder = (Balance)registry;
            bindRowCells(key, tradeOrder);
		}
	}

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}
	
}
