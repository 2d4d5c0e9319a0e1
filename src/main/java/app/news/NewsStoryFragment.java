/*
 * Workspace screen that shows a single news story: headline, date, category, category color and
 * body. onCreateView binds the text views into a NewsStoryViews holder. updateColumn then maps
 * each OrderField to a formatted string and its target view, and updateAllColumns replays every
 * field in the columns list. A NewsItem data change redraws one field at a time, while a language
 * change or onDestroy redraws them all. Display mode 3 uses a smaller body font and skips
 * resetting the workspace background.
 */
package app.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.quote3.NewsItem;
import app.quote3.Watchlist;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.TextUpdateTask;
import app.resources.UiTaskRunner;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import com.taltelin.mobilecore.customctrl.VScrollView;

import java.util.ArrayList;

public class NewsStoryFragment extends WorkspaceFragment {
	public final NewsStoryViews views = new NewsStoryViews(0);
	public NewsItem newsItem = null;
	/**
	 * Fields redrawn by updateAllColumns, in insertion order; filled by initColumns.
	 */
	public final ArrayList columns;
	
	public NewsStoryFragment() {
		super();
		columns = new ArrayList();
		// initColumns runs here and again in onAttach. The size check makes the repeat add
		// nothing, so no field is processed twice per redraw.
		initColumns();
	}
	public final void initColumns() {
		mainType = PageId.NewsStory;
		final ArrayList columns = this.columns;
		if (columns.size() <= 0) {
			columns.clear();
			columns.add(OrderField.Headline);
			columns.add(OrderField.NewsDate);
			columns.add(OrderField.Category);
			columns.add(OrderField.SourceCode);
			columns.add(OrderField.StoryContent);
		}
	}
	public final void updateAllColumns() {
		NewsItem newsItem = this.newsItem;
		if (newsItem == null) {
			// Without a story, an empty NewsItem is used so that every field is still processed.
			newsItem = new NewsItem("");
		}
		OrderField field;
		for (Object fieldObj : columns) {
			field = (OrderField)fieldObj;
			updateColumn(field, newsItem);
		}
	}
	@Override
	public final void onAttach(Context context) {
        super.onAttach(context);
        initColumns();
    }
	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(LayoutRes.newsstory_view_ctrl, container, false);
        View ws = rootView.findViewById(IdRes.view_Workspace);
        NewsStoryViews viewArr = this.views;
        viewArr.workspaceView = ws;
        viewArr.scrollView = (VScrollView)rootView.findViewById(IdRes.content_scrollview);
        viewArr.titleView = (TextView)rootView.findViewById(IdRes.lblVal_Title);
        viewArr.dateTimeView = (TextView)rootView.findViewById(IdRes.lblVal_DateTime);
        viewArr.categoryView = (TextView)rootView.findViewById(IdRes.lblVal_Category);
        viewArr.contentView = (TextView)rootView.findViewById(IdRes.lblVal_Content);
        return rootView;
    }
	@Override
	public final void onDestroyView() {
        super.onDestroyView();
    }
	@Override
	public final void onPause() {
        super.onPause();
    }
	@Override
	public final void onResume() {
        super.onResume();
    }
	@Override
	public final void onStart() {
        super.onStart();
    }
	@Override
	public final void onStop() {
        super.onStop();
    }
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// All fields are redrawn from the current story after the superclass teardown.
		updateAllColumns();
    }
	@Override
	public final void onDetach() {
        super.onDetach();
    }
	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField field) {
		super.onDataChanged(source, field);
		// Only NewsItem sources reach this screen's field mapping, after the superclass has
		// handled the event.
		if( source instanceof NewsItem) {
			NewsItem newsItem = (NewsItem)source;
			updateColumn(field, newsItem);
		}
	}
	public final void updateColumn(OrderField field, NewsItem newsItem) {
		if (newsItem != null && field != OrderField.None) {
			final NewsStoryViews views = this.views;
			if (views != null) {
				String valueStr = null;
				TextView view = null;
				switch(field) {
				case Headline:
					valueStr = (appModel.language==Language.SimplifiedChinese ? DataUtils.decodeText(newsItem.headline) : newsItem.headline);
					view = views.titleView;
					break;
				case Category:
					LocalizedStrings category = connectionModel.findQuoteMap(newsItem.sourceCode);
					valueStr = category != null ? category.getText(appModel.language) : null;
					view = (TextView)views.categoryView;
					break;
				case SourceCode:
					Watchlist row = connectionModel.findInfoSpreadTable(newsItem.market);
					// The category color does not go through showText. It is posted as
					// TextUpdateTask code 14 with a grey fallback, and the method returns early.
					String s1 = row != null ? row.colorStr : "#FFA0A0A0";
					AppHelper.runOnUiThread(new TextUpdateTask(this, s1, 14), activity);
					return;
				case NewsDate:
					String dtStr = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsItem.newsDate);
					view = views.dateTimeView;
					valueStr = dtStr;
					break;
				case StoryContent:
					valueStr = (appModel.language==Language.SimplifiedChinese ? DataUtils.decodeText(newsItem.storyContent) : newsItem.storyContent);
					// Empty or null content, after optional decoding, is replaced by the localized
					// story error message.
					if(TextUtils.isEmpty(valueStr)) {
						valueStr = AppHelper.getStringRes(StringRes.MSG_NEWS_STORY_ERROR);
					}
					// UI task code 27 is posted before the content text is set.
					AppHelper.runOnUiThread(new UiTaskRunner(27, this), activity);
					view = (TextView)views.contentView;
					break;
				default:
					return;
				}
				// Headline, category, date and content all end here; a null category label is
				// passed through as is.
				showText(view, valueStr);
			}
		}
	}
	@Override
	public final void onLanguageChanged(Language language) {
		updateTitle();
		// Display mode 3 keeps its own background; every other mode resets the workspace to the
		// solid background color.
		if(appModel.displayMode != 3) {
			setViewBackgroundColorKey(views.workspaceView, ColorRes2.BGCOLOR_VIEW_WS_SOLID);
		}
		updateAllColumns();
	}
	@Override
	public final void onLayoutModeChanged(ThemeColor themeColor) {
        super.onLayoutModeChanged(themeColor);
        final NewsStoryViews views = this.views;
        setViewBackgroundRes(views.titleView, ColorRes2.DRAW_NEWS_HEADLINE_HEADER);
        setTextColorKey(views.titleView, ColorRes2.FGCOLOR_TEXT_TITLE);
        setTextColorKey((TextView)views.categoryView, ColorRes2.FGCOLOR_TEXT_TITLE);
        setTextColorKey((TextView)views.contentView, ColorRes2.FGCOLOR_TEXT_NEWS_CONTENT);
        setTextColorKey(views.dateTimeView, ColorRes2.FGCOLOR_TEXT_NEWS_SUBINFO);
        int dimenSize = DimenRes.fontsize_x_large;
        // The body is extra large by default and small in display mode 3. getDimension already
        // returns pixels, hence COMPLEX_UNIT_PX.
        if(appModel.displayMode == 3) {
        	dimenSize = DimenRes.fontsize_small;
        }
        final TextView tv = (TextView)views.contentView;
        // contentView is null until onCreateView has run, so the size is applied only once it is
        // bound.
        if(tv != null) {
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(dimenSize));
        }
    }
}
