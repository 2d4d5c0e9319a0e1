/*
 * Runs a stock search page in which a search box supplies a keyword, a table lists the matching
 * symbols, and a label shows the match count, all fed by the shared MarketDataStore. onStart calls
 * markBusy, which registers this fragment for three store fields and pulls each one once through
 * handleSearchUpdate. Later store changes reach the same method through onDataChanged. Typed text
 * and load-more both go through requestSearch, which passes the keyword and a start position to
 * the listener. onStop calls onHide, which unregisters the observer so store updates stop.
 */
package app.quote2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.res.ClickDispatcher;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.resources.NotifyAdapterTask;
import app.resources.TouchDispatcher;
import app.resources.UiTaskRunner;

import app.base.EditTextCallback;
import app.base.ObserverRegistry;

import model.BaseRecord;

import app.ui5.WorkspaceFragment;

import app.table2.AbstractTableAdapter;
import app.table2.TableEventListener;
import app.table2.TableRowViews;

import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;

import app.lang.Language;

import app.message2.Symbol;

import app.equity2.TextRunnable;

import app.stocktable.PortfolioListAdapter;

import app.settings.MarketDataStore;

import app.util.AppHelper;

import app.config2.DialogHelper;

public class StockSearchFragment extends WorkspaceFragment
		implements TableEventListener, EditTextCallback
{
	/**
	 * Views are stored by the assignments in onCreateView, not by slot name: rowView is the cancel
	 * button, lockColsView the total label, dynamicColsView the search box, headerView its
	 * overlay, and scrollView the hint label.
	 */
	public final TableRowViews viewHolder=new TableRowViews(0);
	/**
	 * Store fields this fragment observes; markBusy pulls them in this list's order.
	 */
	public final ArrayList searchFields;
	/**
	 * Sorted local copy of the store's searchResults, rebuilt under a lock on itself;
	 * requestSearch and onScrolled read rows from it by position.
	 */
	public final ArrayList resultItems;

	/**
	 * Cast to QuoteCallback in requestSearch and onScrolled; while it is null, no request or
	 * symbol is passed on.
	 */
	public WorkspaceFragment listener;
	public TableBaseView resultTable;
	public PortfolioListAdapter resultAdapter;
	public String keyword=null;

	/**
	 * Start position sent with each search; requestSearch resets it to 1 (first page) before
	 * deciding whether to continue.
	 */
	public int sortIndex=1;
	/**
	 * Because both are final, results are always sorted by Pos ascending.
	 */
	public final OrderField sortField=OrderField.Pos;
	public final SortOrder sortOrder=SortOrder.Ascending;

	public StockSearchFragment()
	{
		super();
		searchFields=new ArrayList();
		resultItems=new ArrayList();
		mainType=PageId.StockSearch;
		resultItems.clear();
		searchFields.clear();
		searchFields.add(OrderField.StockSearchWords);
		searchFields.add(OrderField.StockSearchTotal);
		searchFields.add(OrderField.StockSearchResults);
	}

	@Override
	public void markBusy()
	{
		isSyncing=true;
		// Registering first and then pulling current values makes the page show existing store
		// data without waiting for a change notification.
		settingsModel.addObserver(this,searchFields);
		for(OrderField fieldObj:(ArrayList<OrderField>) searchFields)
			handleSearchUpdate(fieldObj,settingsModel);
	}

	@Override
	public void setLoading(boolean loading)
	{
		super.setLoading(loading);
		// Once loading ends, the adapter is refreshed on the UI thread; before onCreateView builds
		// the table, nothing is posted.
		if(!loading&&resultTable!=null)
			activity.runOnUiThread(new NotifyAdapterTask(18,this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View view=inflater.inflate(
				LayoutRes.stock_search_view_ctrl,
				container,false);
		viewHolder.rowView=(CustImageButton) view.findViewById(IdRes.btn_Cancel);
		viewHolder.rowView.setOnClickListener(new ClickDispatcher(25,this));

		viewHolder.lockColsView=(TextView) view.findViewById(IdRes.lbl_Total);
		viewHolder.indicatorView=view.findViewById(IdRes.viewSepH);
		viewHolder.hSeparator=view.findViewById(IdRes.viewSearch);

		viewHolder.dynamicColsView=(CustEditText) view.findViewById(IdRes.view_SearchBar);
		((CustEditText) viewHolder.dynamicColsView).setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
		viewHolder.headerView=(RelativeLayout) view.findViewById(IdRes.view_SearchBar_overlay);
		viewHolder.scrollView=(TextView) view.findViewById(IdRes.lbl_stock_search_input_hint);
		// Setting the callback routes focus, show, and hide events from the search box to this
		// fragment's EditTextCallback methods.
		viewHolder.headerView.setOnTouchListener(new TouchDispatcher(4,this));
		((CustEditText) viewHolder.dynamicColsView).callback=this;

		viewHolder.vSeparator=view.findViewById(IdRes.viewBody);

		resultTable=(TableBaseView) view.findViewById(IdRes.view_TableContent);
		if(resultTable!=null)
		{
			resultTable.listener=this;
			// setLockColsEnabled(true): every TableBaseView row already pins the grid's first rowCount columns (lock columns)
			resultTable.setHeaderEnabled(true);
			((android.widget.Button) resultTable.views.c).setEnabled(true); // the floating scroll-to-top button follows the scrolling
			resultTable.loadMoreEnabled=true; // paged search: reaching the list's end asks onLoadMore for the next page
			// The total row is hidden in both of these table sub-views.
			resultTable.hideTotalRow((ViewGroup) resultTable.views.g);
			resultTable.hideTotalRow((ViewGroup) resultTable.views.f);
			resultAdapter=new PortfolioListAdapter(
					activity,
					(CustListView) resultTable.views.a,
					3);
			resultTable.setAdapter(resultAdapter);
		}
		return view;
	}

	@Override
	public void onHide(boolean backToUI)
	{
		super.onHide(backToUI);
		// Pairs with addObserver in markBusy, so the hidden page gets no more store updates.
		settingsModel.removeObserver(this);
	}

	@Override
	public void onLoadMore()
	{
		// Passing false continues from the last listed result instead of restarting.
		requestSearch(false);
		setLoading(false);
	}

	@Override
	public void onLanguageChanged(Language language)
	{
		updateTitle();
		CustEditText view=(CustEditText) viewHolder.dynamicColsView;
		view.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
		// Rebuilds the total label so its caption uses the new language.
		handleSearchUpdate(OrderField.StockSearchTotal,settingsModel);
		setTextResource((TextView) viewHolder.scrollView,
				StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
		if(resultTable!=null)
			resultTable.applyLanguage(language);
	}

	@Override
	public void onLayoutModeChanged(ThemeColor theme)
	{
		super.onLayoutModeChanged(theme);
		View view=viewHolder.hSeparator;
		setViewBackgroundColorKey(view,
				ColorRes2.BGCOLOR_VIEW_WS_SOLID);
		view=viewHolder.vSeparator;
		setViewBackgroundColorKey(view,
				ColorRes2.BGCOLOR_VIEW_WS_SOLID);
		view=viewHolder.indicatorView;
		setViewBackgroundColorKey(view,
				ColorRes2.BGCOLOR_PANEL_SEP);
		CustImageButton btnView=(CustImageButton)
				viewHolder.rowView;
		setViewBackgroundRes(btnView,
				ColorRes2.DRAW_BTN_CANCEL_SELECTVIEW);
		TextView labelView=(TextView)
				viewHolder.lockColsView;
		setTextColorKey(labelView,
				ColorRes2.FGCOLOR_TEXT_CAP);
		labelView=(TextView)
				viewHolder.scrollView;
		setTextColorKey(labelView,
				ColorRes2.FGCOLOR_TEXT_CAP);
		if(resultTable!=null)
			resultTable.applyTheme(theme);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		markBusy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onEditTextFocus(CustEditText editText)
	{
		if(editText==null)
			return;
		// The keyword is read from the fragment's own search box, not from the editText argument.
		handleEditorClick(editText,false);
		String inputText=((CustEditText)
				viewHolder.dynamicColsView)
				.getText().toString();
		boolean inputEmpty=TextUtils.isEmpty(inputText);
		// Searches only for two or more characters: "A" does nothing, while "AB" sets keyword and
		// requests from position 1.
		if(!inputEmpty&&inputText.length()>=2)
		{
			setLoading(true);
			keyword=inputText;
			requestSearch(true);
		}
	}

	@Override
	public void onEditTextShown(CustEditText editText)
	{
		WorkspaceFragment.setFocusedEditText(editText);
	}

	@Override
	public void onEditTextHidden(CustEditText editText)
	{
		if(viewHolder.dynamicColsView!=null)
			((CustEditText) viewHolder.dynamicColsView)
					.clearInputFocus();
	}

	@Override
	public void onTextSet(CustEditText editText, String value)
	{
	}

	@Override
	public void onTextCleared(CustEditText editText)
	{
	}

	@Override
	public void onRefresh()
	{
		// Re-enables the listener and restarts the search from the first position.
		setListenerEnabled(true);
		setLoading(true);
		requestSearch(true);
		setLoading(false);
	}
	@Override
	public void onStop()
	{
		// onHide runs before super.onStop, so the observer is removed on every stop.
		onHide(false);
		super.onStop();
	}

	/**
	 * Computes the start position and hands the keyword and position to the listener. Example: if
	 * the last listed symbol is found in store.searchResults with pos 40, sortIndex is 40. If the
	 * list is empty, the symbol is empty, or the symbol is not found, sortIndex stays 1.
	 */
	public void requestSearch(boolean resetPosition)
	{
		sortIndex=1;
		if(!resetPosition)
		{
			int resultCount=resultItems.size();
			if(resultCount>0)
			{
				String lastSymbol=((Symbol)
						resultItems.get(resultCount-1)).symbol;
				MarketDataStore store=settingsModel;
				Symbol lastItem=null;
				// continue after the stored position of the last listed symbol
				if(!TextUtils.isEmpty(lastSymbol))
				{
					Symbol key=new Symbol(lastSymbol);
					// Holding the store list's lock keeps indexOf and get on the same contents.
					synchronized(store.searchResults)
					{
						// The lookup uses Symbol.equals against a key built only from the symbol
						// string.
						int index=store.searchResults.indexOf(key);
						if(index>-1&&index<store.searchResults.size())
							lastItem=(Symbol) store.searchResults.get(index);
					}
				}
				sortIndex=lastItem!=null
						?lastItem.pos:1;
			}
		}
		if(listener!=null)
			((QuoteCallback) listener).onErrorWithCode(
					keyword,sortIndex);
	}

	public void handleError(BaseRecord recordObj)
	{
		// Only records whose quantity ordinal equals 11 are handled here. The error message
		// appears only when the store reports zero matches, but loading is cleared either way.
		if(EnumInts.ordinal(recordObj.quantity)==11)
		{
			if(settingsModel.searchTotal==0)
				DialogHelper.showNonEmptyMessage(
						AppHelper.getStringRes(StringRes.MSG_STOCK_SEARCH_ERROR));
			setLoading(false);
		}
	}

	public void handleSearchUpdate(OrderField fieldObj,
			MarketDataStore settingsModel)
	{
		// Nothing happens before attach (activity null), for a missing store, or for field None.
		if(settingsModel!=null
				&&fieldObj!=OrderField.None
				&&activity!=null)
			switch(fieldObj)
			{
			case StockSearchWords:
				keyword=settingsModel.searchWords;
				// Takes the keyword from the store, so a search set elsewhere replaces the typed
				// one.
				activity.runOnUiThread(
						new UiTaskRunner(21,this));
				break;
			case StockSearchTotal:
			{
				// Locale.US keeps the digits ASCII; a total of 25 gives the caption followed by ":
				// 25".
				String title=String.format(
						Locale.US,"%s: %d",
						AppHelper.getStringRes(StringRes.LBL_STOCK_SEARCH_RESULT),
						Integer.valueOf(settingsModel.searchTotal));
				TextView textView=(TextView)
						viewHolder.lockColsView;
				showText(textView,title);
			}
				break;
			case StockSearchResults:
			{
				OrderField sort2=sortField;
				SortOrder order2=sortOrder;
				if(order2==SortOrder.None)
					order2=SortOrder.Descending;
				if(sort2==OrderField.None)
					sort2=OrderField.NewsDate;
				// Locks resultItems first and then the store list, and copies the list before
				// sorting. Sorting only runs with two or more rows.
				synchronized(resultItems)
				{
					resultItems.clear();
					synchronized(this.settingsModel.searchResults)
					{
						resultItems.addAll(
								this.settingsModel.searchResults);
					}
					if(resultItems.size()>1)
						Collections.sort(resultItems,
								new QuoteComparator(this,
										sort2,order2,0));
				}
				AbstractTableAdapter adapter=resultAdapter;
				// The sorted list and keyword go to the adapter on the UI thread; if onCreateView
				// has not created the adapter, the task is dropped.
				TextRunnable task=new TextRunnable(
						adapter,(Object) resultItems,keyword,3);
				if(adapter!=null)
					adapter.activity.runOnUiThread(task);
			}
				break;
			}
	}

	@Override
	public void onDataChanged(ObserverRegistry store, OrderField fieldObj)
	{
		super.onDataChanged(store,fieldObj);
		// Notifications from other registries get only the base handling.
		if(store instanceof MarketDataStore)
			handleSearchUpdate(fieldObj,(MarketDataStore) store);
	}

	@Override
	public void onCellAction(View view, int panel, OrderField field)
	{
	}

	@Override
	public void onScrolled(View view, int panel, int position)
	{
		ArrayList list=resultItems;
		// Positions at or past the list's end are ignored, and rows with an empty symbol are not
		// passed to the listener.
		if(position<list.size())
		{
			Symbol row=(Symbol) list.get(position);
			if(!TextUtils.isEmpty(row.symbol)&&listener!=null)
				((QuoteCallback) listener).onError(row.symbol);
		}
	}

	@Override
	public void onCellStateChanged(OrderField field, SortOrder order)
	{
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
