package com.taltelin.mobilecore.workspace.info.quotevn;

import android.content.Context;
import android.util.AttributeSet;
import app.lang.Language;
import app.message2.MarketData;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.ui.DoubleListener;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

/**
 * The quote panel of the order tickets and the VN quote page: the HK pair panel bound together
 * with the instrument's exchange. The tickets set a price listener and make rows touchable.
 */
public class QuoteVNStockDataView extends QuoteHKStockDataView
{
	public MarketData exchangeInfo = null;
	public DoubleListener listener = null;
	public DoubleListener doubleListener = null;
	public boolean embedded = false;
	public boolean interactive = false;
	public boolean isTicket = false;

	public QuoteVNStockDataView(Context context, AttributeSet attributes)
	{
		super(context, attributes);
	}

	public final void setIsTicket(boolean isTicket)
	{
		this.isTicket = isTicket;
		enableTouch = isTicket;
	}

	public final void bindExchange(MarketData info, Quote2 quote)
	{
		exchangeInfo = info;
		setDataContext(quote);
	}

	public final void setExchangeInfo(MarketData info, Quote2 quote)
	{
		bindExchange(info, quote);
	}

	public final void bindData(Quote2 quote, int mode, MarketData info)
	{
		exchangeInfo = info;
		applyDataContext(quote, mode);
	}

	public final void bind(Quote2 quote, int mode, MarketData info)
	{
		bindData(quote, mode, info);
	}

	public final void applyLanguage(Language language)
	{
		setDisplayMode(language);
	}

	public final void applyTheme(ThemeColor theme)
	{
		onStateChanged(theme);
	}
}
