/*
 * Observer for one news headline row. When a watched NewsItem reports a changed field, the display
 * value is computed right away and a Runnable carrying it is posted through
 * AppHelper.runOnUiThread with the stored activity. Headlines are decoded first for Simplified
 * Chinese, and the category label is looked up in MarketState by source code in the current
 * language. The market color also comes from MarketState, with a grey fallback, and the date is
 * formatted by ValueFormatter. applyColors themes the row's background and text views separately
 * from these data updates.
 */
package app.news;

import android.app.Activity;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;
import app.cell.DetailRow;
import app.futures.RowHolder;
import app.index.view.UiUpdateTask;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.OrderField;
import app.quote3.NewsItem;
import app.quote3.Watchlist;
import app.quote4.DispatchTask;
import app.res.ColorRes2;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import java.util.ArrayList;

public final class NewsHeadlineItem implements DataObserver {
	/**
	 * Must be set before updates arrive, since it is the activity passed to runOnUiThread.
	 */
	public Activity activity;
	public final RowHolder holder = new RowHolder();
	public AppSettings settings;
	public final ArrayList list = new ArrayList();
	public final MarketState data;
	public NewsItem newsItem = null;
	
	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField field) {
		if(source instanceof NewsItem) {
			NewsItem news = (NewsItem)source;
			updateField(field, news);
		}
	}

	public final void updateField(OrderField field, NewsItem newsItem) {
		// Null items and OrderField.None are ignored. Any field other than the four handled
		// returns without posting.
		if(newsItem != null && field != OrderField.None) {
			Runnable runnable;
			switch(field) {
			case Headline:
	            String headline = (settings.language==Language.SimplifiedChinese ? DataUtils.decodeText(newsItem.headline) : newsItem.headline);
				runnable = new ViewUpdateTask(this, headline, 12);
				break;
			case Category:
				LocalizedStrings category = data.findQuoteMap(newsItem.sourceCode);
				// A source code with no entry yields a null label, which is passed on to the task
				// as is.
				String s1 = category != null ? category.getText(settings.language) : null;
				runnable = new DispatchTask(this, s1, 3);
				break;
			case SourceCode:
				Watchlist row1 = data.findInfoSpreadTable(newsItem.market);
				// Grey is used when the market has no table entry.
				String s2 = row1 != null ? row1.colorStr : "#FFA0A0A0";
				runnable = new DetailRow(this, s2, 3);
				break;
			case NewsDate:
				String dtStr = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsItem.newsDate);
				runnable = new UiUpdateTask(this, dtStr, 2);
				break;
			default:
				return;
			}
			AppHelper.runOnUiThread(runnable, activity);
		}
	}
	
	public final void applyColors() {
		final RowHolder holder = this.holder;
		holder.background.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_NEWS_HEADLINE_LIST_ITEM));
		holder.titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_NEWS_CONTENT));
		((TextView)holder.subInfoView1).setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_NEWS_SUBINFO));
		((TextView)holder.subInfoView2).setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_NEWS_SUBINFO));
	}
	
	public NewsHeadlineItem() {
		// Settings and market data come from shared singletons, so the language and lookups follow
		// app-wide state.
		settings = AppSettings.getInstance();
		data = MarketState.getInstance();
	}
}
