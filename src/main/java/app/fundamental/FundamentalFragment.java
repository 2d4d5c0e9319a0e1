/*
 * Shows the fundamental pages for one stock symbol and keeps them in step with quote, search and
 * fundamental replies. A typed or picked symbol goes through loadSymbol, which stores it in
 * searchText as the pending request and asks for its quote. A matching type 1 reply in
 * onQuoteUpdated installs the quote, copies its ric into subtitle and calls requestFundamentalData
 * for the selected page in currentItem. A matching type 18 reply then makes updateSection read the
 * groups for that page from settingsModel and fill the bound views. onCreateView must bind the
 * views before onViewCreated builds the section adapters that updateSection writes into.
 */
package app.fundamental;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRecord;
import app.action.StatusRecord;
import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.base.TableViewState;
import app.cache.ActionRunnable;
import app.cache.ClickRouter;
import app.cache.DeferredTask;
import app.chart3.ClickDispatcher;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.message2.Contract;
import app.model.Marker;
import app.model2.FinancialStatementType;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.quote2.QuoteCallback;
import app.quote2.StockSearchFragment;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ThemeRes;
import app.resources.ClickHandler;
import app.resources.PageTask;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.ticket.LayoutUpdater;
import app.ui4.PadActionListener;
import app.ui4.WebPageView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import parcel.FadeInRunnable;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FundamentalFragment extends WorkspaceFragment
		implements PadActionListener, QuoteCallback, EditTextCallback {
    /**
     * Stored as a view visibility value in updateField; 0 is the value of View.VISIBLE, so it
     * shows the underlying-symbol tag.
     */
    public static final int ZERO_FLAG;
    private static final int FRAGMENT_LAYOUT = LayoutRes.fundamental_v2_view_ctrl;
    private static final int LIST_FOOTER_LAYOUT = LayoutRes.fundamental_list_footer_view;

	/**
	 * Holds every view bound in onCreateView; the methods below read and color the views through
	 * this one instance.
	 */
	public final ResultViewHolder views = new ResultViewHolder();
	/**
	 * Quote fields that setQuote observes on the current quote and that refreshAllFields redraws,
	 * in this order.
	 */
	public final ArrayList<OrderField> refreshKeys = new ArrayList<OrderField>();

    /**
     * Created once in onAttach and kept across later attaches.
     */
    public WebPageView pageHelper = null;
    /**
     * Pages this view can show, rebuilt from the server configuration by loadPageItems.
     */
    public final ArrayList<Marker> pageItems = new ArrayList<Marker>();
	/**
	 * Selected page; its kind picks the request type in requestFundamentalData and the layout
	 * filled by updateSection.
	 */
	public Marker currentItem = null;
	/**
	 * Quote of the confirmed symbol; null while none is loaded, and then the fields are drawn from
	 * a blank Quote2.
	 */
	public Quote2 quote;
	/**
	 * Watchlist observed for the SymbolList field so that updateWatchState can show whether the
	 * current symbol is in it.
	 */
	public Watchlist2 symbolListData = null;

	/**
	 * Created lazily in onEditTextShown when the stock pad is enabled; this fragment is its
	 * listener.
	 */
	public StockPadView stockPadView;
	/**
	 * Created lazily in onBack; search errors of message type 11 are handed to it.
	 */
	public StockSearchFragment stockSearchDialog;
	/**
	 * Adapters are created in onViewCreated by createSectionAdapter and stay null when their table
	 * view has no list; onSettingsChanged checks each one for null.
	 */
	public SectionListAdapter companySummaryAdapter;
	public SectionListAdapter profitLossAdapter;
	public SectionListAdapter balanceSheetAdapter;
	public SectionListAdapter financialRatioAdapter;
	public SectionListAdapter cashFlowAdapter;
	public SectionListAdapter entitlementHistoryAdapter;

    static {
        // Set in a static block, so the field is not a compile-time constant.
        ZERO_FLAG = 0;
    }

	/**
	 * Marks the page type and fills refreshKeys; clear() keeps the list at exactly these three
	 * keys.
	 */
	public FundamentalFragment() {
		mainType = PageId.Fundamental;

		refreshKeys.clear();
		refreshKeys.add(OrderField.Symbol);
		refreshKeys.add(OrderField.LongName);
		refreshKeys.add(OrderField.UdrlySymbolRaw);
	}
	
	/**
	 * Run when the view becomes active. It restores the refresh time, reloads the page list and
	 * picks a page, then forces a reload of the best known symbol and attaches to the default
	 * watchlist.
	 */
	@Override
	public final void markBusy() {
        isSyncing = true;

        Date lastRefresh = lastRefreshDate;
        // Only re-stamps the refresh time when a date is already set and a quote is present.
        if (!android.support.v4.media.CompatUtils.isNullOrEpoch(lastRefresh) && (quote != null)) {
            setLastRefresh(lastRefresh);
        }

        // codeText is filled with the user settings text for the current language.
        showText(views.codeText, connectionModel.userSettings.getText(appModel.language));

        loadPageItems();

        int itemCount = pageItems.size();
        // Falls back to the first page when none is selected; if the list is empty, currentItem
        // stays null and no fundamental request is possible.
        if ((currentItem == null) && (itemCount > 0)) {
            currentItem = pageItems.get(0);
        }

        updateSubtitle();

        // Build symbol
        String symbol = AppHelper.normalizeCode(searchText, MarketCode.None, 1);

        // Either symbol can stand in for the other. An empty subtitle adopts the pending symbol.
        // An empty pending symbol reuses subtitle only while isAppReady() is false. When both are
        // empty, loadSymbol returns without a request.
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = symbol;
        } else if (TextUtils.isEmpty(symbol) && !isAppReady()) {
            symbol = subtitle;
        }

        // true forces a request even when the symbol matches subtitle.
        loadSymbol(symbol, true);

        // Unregisters the old watchlist before replacing it so this fragment is never registered
        // with two lists at once.
        if (symbolListData != null) {
            symbolListData.unregister(this);
            symbolListData = null;
        }

        symbolListData = app.config2.ProfileManager.getInstance().loadDefaultProfile();
        symbolListData.addObserver(this, OrderField.SymbolList);

        updateWatchState();
	}

	/**
	 * Requests the quote of the current symbol again.
	 */
	@Override
	public final void reload() {
        // The loading state stays on only when a request goes out; otherwise it is cleared at
        // once.
        setLoading(true);

        if (!TextUtils.isEmpty(subtitle) && (quote != null)) {
            // searchText is set to the normalized subtitle so that the type 1 reply passes the
            // isSameSymbol check in onQuoteUpdated.
            requestItemWithType(searchText = AppHelper.normalizeCode(subtitle, MarketCode.None, 1), 2);
        } else {
            setLoading(false);
        }
	}

	/**
	 * Handles the quote, search and fundamental data responses.
	 * @param response
	 * @param result
	 */
	@Override
	public final void onQuoteUpdated(model.BaseRecord response, Quote2 result) {
        // The ordinal of the reply's quantity selects the branch. 1 is the reply to a symbol
        // request, 11 goes to the search dialog, 18 is the fundamental data reply, and any other
        // value is ignored.
        int messageType = EnumInts.ordinal(response.quantity);
        // Stays true unless a follow-up request is sent; a follow-up leaves searchText and the
        // loading state untouched for the next reply.
        boolean resetSearch = true;

        if (messageType != 1) {
            if (messageType == 11) {
                StockSearchFragment dialog = stockSearchDialog;
                if (dialog != null) {
                    dialog.handleError(response);
                }
                // The search dialog handles the error; the loading state of this view is left as
                // it is.
                return;
            }

            // Fundamental replies count only while a quote is loaded and only when they are for
            // the confirmed symbol in subtitle, so replies for an older symbol are dropped.
            if ((messageType != 18) || (quote == null) || !AppHelper.isSameSymbol(response.symbol, subtitle)) {
                return;
            }

            if (response.success) {
                // On success, refreshes the selected page both on the UI thread through
                // updateSectionAsync and directly through updateSection.
                if (currentItem != null) {
                    updateSectionAsync(currentItem.kind);
                    updateSection(currentItem.kind);
                }
            } else {
                // On failure, clears the refresh date so the label shows "-".
                android.support.v4.media.CompatUtils.clearDate(lastRefreshDate);
                updateLastUpdateDate();
            }
        } else {
            // Drops replies for any symbol other than the pending one, for example a late reply
            // after the user typed another code.
            if (!AppHelper.isSameSymbol(response.symbol, searchText)) {
                return;
            }

            if (!response.success || (result == null)) {
                // On failure the result depends on the state. If subtitle is set, differs from the
                // request and no quote is loaded, the code retries with subtitle. If a quote is
                // loaded, it reports the invalid symbol. If subtitle equals the request, nothing
                // is reported. If subtitle is empty, it reports the invalid symbol.
                if (!TextUtils.isEmpty(subtitle)) {
                    if (!AppHelper.isSameSymbol(subtitle, searchText)) {
                        if (quote == null) {
                            // fall back to the previous symbol
                            requestItemWithType(searchText = subtitle, 2);
                            resetSearch = false;
                        } else {
                            DialogHelper.showInvalidSymbol(searchText);
                        }
                    }
                } else {
                    DialogHelper.showInvalidSymbol(searchText);
                }
            } else {
                // setQuote clears the old quote's sections first, so subtitle must be updated
                // after it.
                setQuote(result);
                subtitle = quote != null ? quote.ric : null;
                // Passing null makes setLastRefresh use its branch that stamps lastRefreshDate
                // with the info server time.
                setLastRefresh(null);
                updateLastUpdateDate();
                // Blanks all pages on the UI thread, then redraws the selected page from whatever
                // data is already stored for the new symbol.
                updateSectionAsync(FinancialStatementType.None);
                if (currentItem != null) {
                    updateSection(currentItem.kind);
                }

                // After a request is sent, searchText becomes "" and loading stays on until the
                // type 18 reply clears it.
                if (requestFundamentalData()) {
                    searchText = "";
                    resetSearch = false;
                }
            }

            if (!resetSearch) {
                return;
            }

            // Nothing is pending any more, so later type 1 replies fail the symbol match.
            searchText = null;
        }

        setLoading(false);
	}

	/**
	 * Request the data set for the given symbol.
	 * @param symbol
	 * @param usage whether the request is forced even for the current symbol.
	 */
	public final void loadSymbol(String symbol, boolean usage) {
		if (TextUtils.isEmpty(symbol)) {
            return;
        }

        String normalized = AppHelper.normalizeCode(symbol, MarketCode.None, 1);

        if (!AppHelper.isValidCode(normalized)) {//invalid symbol
            DialogHelper.showInvalidSymbol(normalized);

            //update UI
            Quote2 updated = quote != null ? quote : new Quote2(null);
            updateField(OrderField.Symbol, updated);
            updateField(OrderField.LongName, updated);
            updateField(OrderField.UdrlySymbolRaw, updated);
        } else if (usage || isAppReady() || (!AppHelper.isSameSymbol(subtitle, normalized))) {
            // searchText holds the pending code; onQuoteUpdated matches the type 1 reply against
            // it.
            setLoading(true);
            searchText = normalized;

            if (isAppReady()) {
                setListenerEnabled(false);
            }

            requestItemWithType(searchText, 2);
        }
	}

	/**
	 * Creates a section adapter for the given section view.
	 * @param sectionType
	 * @param sectionView
	 * @return the adapter, or null if the view has no list.
	 */
	public final SectionListAdapter createSectionAdapter(FinancialStatementType sectionType, CustTableBaseView sectionView) {
		if (sectionType == FinancialStatementType.None) {
            return null;
        }

        if (sectionView == null) {
            return null;
        }

        TableViewState sectionState = sectionView.viewState;
        if ((sectionState == null) || ((CustListView) sectionState.listView == null)) {
            return null;
        }

        SectionListAdapter adapter = new SectionListAdapter(activity, (CustListView) sectionState.listView);
        adapter.displayMode = sectionType;
        sectionView.setAdapter(adapter);
        return adapter;
	}

	/**
	 * Requests the fundamental data of the current symbol for the selected page.
	 * @return whether the request is sent.
	 */
	public final boolean requestFundamentalData() {
		if (TextUtils.isEmpty(subtitle) || (currentItem == null)) {
            return false;
        }

        String key = subtitle;
        String host = appContext.urlBuilder.host;
        String secKey = UrlBuilder.preferences.getInfoSessionId();
        FinancialStatementType itemType = currentItem.kind;

        String suffix = "";
        int sectionType = itemType.ordinal();
        // Kinds with ordinals 2, 3, 4, 5 and 7 add statementType=F; ordinals 1 and 6 send no
        // statementType.
        if ((sectionType == 2) || (sectionType == 3) || (sectionType == 4) || (sectionType == 5) || (sectionType == 7)) {
            suffix = "F";
        }

        StringBuilder urlBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(secKey) && (itemType != FinancialStatementType.None)) {
            urlBuilder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "fundamental/fundamentalhandler"));
            urlBuilder.append(String.format(Locale.US, "seckey=%s", secKey));
            urlBuilder.append(String.format(Locale.US, "&ric=%s", DataUtils.urlEncode(key)));
            urlBuilder.append(String.format(Locale.US, "&type=%d", itemType.code));

            String localeCode = "en";

            // Session language ordinal 1 maps to zh-HK and 2 to zh-CN; every other language keeps
            // the default "en".
            switch (UrlBuilder.session.language.ordinal()) {
                case 1:
                    localeCode = "zh-HK";
                    break;
                case 2:
                    localeCode = "zh-CN";
                    break;
            }

            urlBuilder.append(String.format(Locale.US, "&lang=%s", localeCode));

            if (!TextUtils.isEmpty(suffix)) {
                urlBuilder.append(String.format(Locale.US, "&statementType=%s", suffix));
            }
        }

        String url = urlBuilder.toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

		BaseRecord task = new BaseRecord();
        task.priority = 19;
        task.symbol = url;
        // The request is keyed by the URL, and setSingleItem also records the ric in subtitle.
        task.setSingleItem(subtitle);
        sendRequestForSymbol(task.symbol, task);
        return true;
	}

	/**
	 * Displays the given field of the quote.
	 * @param field
	 * @param item
	 */
	public final void updateField(OrderField field, Quote2 item) {
        if ((item == null) || (field == OrderField.None)) {
            return;
        }

        int fieldIndex = field.ordinal();
        CellStyle labelStyle = CellStyle.StyleDefWhite;

        final ResultViewHolder viewHolder = views;

        boolean flag;

        switch (fieldIndex) {
            case 334://UdrlySymbolRaw
                flag = item.isWarrant();

                if (!flag) {
                    flag = item.isCbbc();
                }

                boolean isNumeric = AppHelper.isNumericCode(item.udrlySymbol);
                // The tag is shown only for a warrant or CBBC whose underlying code is numeric. In
                // every other case it is made invisible and given an empty text.
                int tagStatus = (!flag || !isNumeric) ? View.INVISIBLE : ZERO_FLAG;

                String tagText = (!flag || !isNumeric) ? "" : item.udrlySymbol;

                // The visibility change is posted to the UI thread because this method also runs
                // from observer callbacks.
                AppHelper.runOnUiThread(new SetTagTask(this, tagText, tagStatus), activity);
                break;
            case 185://LongName
                String issuerName = item.getLongName(appModel.language);
                showTextWithStyle(viewHolder.hintText, issuerName, labelStyle);
                break;
            case 181://Symbol
                String quoteCode = item.ric;

                MarketCode marketCode = AppHelper.getMarket(quoteCode);

                String marketLabel = ValueFormatter.getMarketName(marketCode, false);

                //Judge the market combo box whether display
                boolean flag1 = !TextUtils.isEmpty(marketLabel) && (!item.isWarrant()) && (!item.isCbbc());

                AppHelper.runOnUiThread(new LayoutUpdater(this, marketLabel, flag1, 1), activity);

                String quoteIc = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quoteCode);
                showTextWithStyle(viewHolder.searchEdit, quoteIc, labelStyle);
                // A new symbol can change whether it is in the watchlist, so the watch button is
                // refreshed here.
                updateWatchState();
                break;
            default:
        }
    }

	/**
	 * Puts text into views by matching positions. The HTML of each string is parsed and converted
	 * to plain text, so any markup styling is dropped. Views past the end of textList, or all
	 * views when textList is null, get an empty string. Example: three views and two strings leave
	 * the third view blank.
	 */
	public final void setTextList(ArrayList<TextView> viewList, ArrayList<String> textList) {
        //check parameters
        if ((viewList == null) || (viewList.size() == 0)) {
            return;
        }

        int count = viewList.size();
        for (int index = 0; index < count; index++) {
            String htmlStr = "";
            if ((textList != null) && (index < textList.size())){
                htmlStr =  textList.get(index);

                // The one-argument fromHtml is used below API level N, where the flag variant does
                // not exist.
                Spanned htmlSpanned = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(htmlStr);
                htmlStr = htmlSpanned.toString();
            }

            TextView itemView = viewList.get(index);
            showText(itemView, htmlStr);
        }
    }

    /**
     * Updates a special section with data from the current contract.
     * @param itemType
     */
	public final void updateSection(FinancialStatementType itemType) {
        int sectionType = itemType.ordinal();
        Date lastQueryTime = null;

        CustTableBaseView tableState = null;
        View headerView = null;

        MarketDataStore marketDataStore = settingsModel;

        ResultViewHolder btn = views;

        Contract headerContract = null;
        Contract basicContract = null;
        Contract changesContract = null;
        Contract financialRatioContract = null;
        Contract yearEndContract = null;
        Contract corpInfoContract = null;
        Contract remarksContract = null;

        switch (sectionType) {
            // Ordinal 1 fills the fixed company summary layout. Each group's rows are spread over
            // view lists whose order was fixed in onCreateView.
            case 1:
                headerContract = marketDataStore.createOrder(subtitle, itemType, "GrpIC");
                showText(btn.totalText, headerContract.comment);
                lastQueryTime = headerContract.lastQueryTime;

                headerView = btn.firstRow;

                basicContract = marketDataStore.createOrder(subtitle, itemType, "GrpBasic");
                setTextList(btn.valuesList, basicContract.getRowCells(0));
                setTextList(btn.pricesList, basicContract.getRowCells(1));

                changesContract = marketDataStore.createOrder(subtitle, itemType, "GrpChanges");
                setTextList(btn.quantitiesList, changesContract.getRowCells(0));
                setTextList(btn.discountsList, changesContract.getRowCells(1));
                setTextList(btn.taxesList, changesContract.getRowCells(2));
                setTextList(btn.subtotalsList, changesContract.getRowCells(3));

                financialRatioContract = marketDataStore.createOrder(subtitle, itemType, "GrpFinRatio");
                showText(btn.titleText, financialRatioContract.comment);
                setTextList(btn.totalsList, financialRatioContract.getRowCells(0));
                setTextList(btn.notesList, financialRatioContract.getRowCells(1));

                yearEndContract = marketDataStore.createOrder(subtitle, itemType, "GrpYearEnd");
                companySummaryAdapter.rebuildSections(yearEndContract.rows);

                corpInfoContract = marketDataStore.createOrder(subtitle, itemType, "GrpCorpInfo");
                setTextList(btn.colorsList, corpInfoContract.getRowCells(0));
                setTextList(btn.iconsList, corpInfoContract.getRowCells(1));

                remarksContract = marketDataStore.createOrder(subtitle, itemType, "GrpRemarks");
                setTextList(btn.idsList, remarksContract.getRowCells(0));
                break;
            // Ordinals 2 to 6 each rebuild one table adapter. The table is both the view to fade
            // in and the marker that triggers the remark rebuild below.
            case 2:
                headerContract = marketDataStore.createOrder(subtitle, itemType, "GrpProfitAndLoss");
                profitLossAdapter.rebuildSections(headerContract.rows);

                lastQueryTime = headerContract.lastQueryTime;

                tableState = btn.detailTable;
                headerView = tableState;
                break;
            case 3:
                headerContract = marketDataStore.createOrder(subtitle, itemType, "GrpBalanceSheet");
                balanceSheetAdapter.rebuildSections(headerContract.rows);
                lastQueryTime = headerContract.lastQueryTime;
                tableState = btn.subtotalTable;
                headerView = tableState;
                break;
            case 4:
                headerContract = marketDataStore.createOrder(subtitle, itemType, "GrpFinancialRatio");
                financialRatioAdapter.rebuildSections(headerContract.rows);
                lastQueryTime = headerContract.lastQueryTime;
                tableState = btn.totalTable;
                headerView = tableState;
                break;
            case 5:
                headerContract = marketDataStore.createOrder(subtitle, itemType, "GrpCashFlow");
                cashFlowAdapter.rebuildSections(headerContract.rows);
                lastQueryTime = headerContract.lastQueryTime;
                tableState = btn.taxTable;
                headerView = tableState;
                break;
            case 6:
                headerContract = marketDataStore.createOrder(subtitle, itemType, "GrpEntilementHistory");
                entitlementHistoryAdapter.rebuildSections(headerContract.rows);
                lastQueryTime = headerContract.lastQueryTime;
                tableState = btn.footerTable;
                headerView = tableState;
                break;
        }

        Date itemTime = this.lastRefreshDate;
        if (itemTime != null) {
            // A missing query time sets the date to 0, which updateLastUpdateDate then shows as
            // "-".
            long timeStamp = (lastQueryTime != null) ? lastQueryTime.getTime() : 0L;
            // The shared Date object is changed in place, not replaced.
            itemTime.setTime(timeStamp);
            updateLastUpdateDate();
        }

        if (headerView != null) {
            Activity activity = this.activity;

            if (activity != null) {
                activity.runOnUiThread(new FadeInRunnable(this, headerView, 7));
            }
        }

        if (tableState != null) {
            // The first row of GrpRemarks is read again for table pages and rendered below the
            // table as styled HTML lines.
            ArrayList<String> temp3 = marketDataStore.createOrder(subtitle, itemType, "GrpRemarks").getRowCells(0);
            activity.runOnUiThread(new ActionRunnable(17, this));
            // Clears the old remark views before building new ones, so remarks from an earlier
            // page or symbol are not kept.
            btn.namesList.clear();

            if (temp3 != null) {
                for (String remark : temp3) {
                    if (remark == null) {
                        continue;
                    }

                    // Null and empty remarks make no view.
                    if (remark.length() <= 0) {
                        continue;
                    }

                    TextView tempView = new TextView(activity);
                    tempView.setTextAppearance(ThemeRes.FundatRemarkVal);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tempView.getLayoutParams();
                    // A TextView that has just been created usually has no layout params yet, so
                    // new ones are made. The else branch sets the height to -2, which is
                    // WRAP_CONTENT.
                    if (layoutParams == null) {
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams.height = -2;
                    }

                    tempView.setLayoutParams(layoutParams);
                    tempView.setMaxLines(2);
                    tempView.setEllipsize(TextUtils.TruncateAt.END);
                    tempView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));

                    // Unlike setTextList, the Spanned is set directly, so the HTML styling is
                    // kept.
                    Spanned htmlSpanned = Html.fromHtml(remark);
                    tempView.setText(htmlSpanned);

                    // Kept in namesList so that onLayoutModeChanged can recolor these views later.
                    btn.namesList.add(tempView);

                    activity.runOnUiThread(new androidx.biometric.BindingTask(this, tempView, 8));
                }
            }
        }
    }

	/**
	 * Releases the watchlist and, when hidden, clears the current quote and page.
	 */
	@Override
	public final void onHide(boolean hidden) {
		super.onHide(hidden);
		AppHelper.runOnUiThread(new DeferredTask(20, this), activity);
		if (symbolListData != null) {
		    symbolListData.unregister(this);
		    symbolListData = null;
		}

		if (!isAppReady() || hidden) {
            updateSectionAsync(FinancialStatementType.None);

            // The ric is read before setQuote(null) clears the quote.
            String lastRic = quote != null ? quote.ric : null;
            setQuote(null);

			// Resetting currentItem makes markBusy pick the first page again.
			if (hidden) {
				this.currentItem = null;
                this.subtitle = lastRic;

                android.support.v4.media.CompatUtils.clearDate(lastRefreshDate);
			}
		}

		// Any pending request no longer shows as loading.
		setLoading(false);
	}
	
	/**
	 * Reapplies every text that depends on the language: button and label texts, the five tables
	 * and the header fields. It then asks for the data again because the request URL carries the
	 * language. Loading stays on only if the request was sent.
	 */
	@Override
	public final void onLanguageChanged(Language oldLanguage) {
		updateTitle();

        ResultViewHolder viewHolder = views;

        setTextResource(viewHolder.actionButton, StringRes.BTN_UNDRLY_STOCK);
        setTextResource(viewHolder.nameText, StringRes.LBL_DISCLAIMER);
        setTextResource(viewHolder.footerText, StringRes.LBL_SERVICE_UNAVAILABLE);

        if (stockPadView != null) {
            stockPadView.refreshModeButtons();
        }

        if (viewHolder.detailTable != null) {
            viewHolder.detailTable.setLanguage(oldLanguage);
        }

        if (viewHolder.subtotalTable != null) {
            viewHolder.subtotalTable.setLanguage(oldLanguage);
        }

        if (viewHolder.totalTable != null) {
            viewHolder.totalTable.setLanguage(oldLanguage);
        }

        if (viewHolder.taxTable != null) {
            viewHolder.taxTable.setLanguage(oldLanguage);
        }

        if (viewHolder.footerTable != null) {
            viewHolder.footerTable.setLanguage(oldLanguage);
        }

        if (viewHolder.listAdapter != null){
            viewHolder.listAdapter.refresh();
        }

        updateSubtitle();
        refreshAllFields();

        showText(viewHolder.codeText, connectionModel.userSettings.getText(appModel.language));

        updateLastUpdateDate();

        setLoading(true);

        if (!requestFundamentalData()) {
            setLoading(false);
        }
	}

	/**
	 * Takes focus away from the search field when the popover moves.
	 */
	@Override
	public final void onPositionChanged(PopoverFragment fragment) {
        if (views.searchEdit != null){
            views.searchEdit.clearInputFocus();
        }
	}

	/**
	 * Reapplies all theme colors after a layout mode change. It colors the fixed labels, the
	 * caption and value groups, the remark views created by updateSection and the separators, then
	 * refreshes the summary adapter and the five tables.
	 */
	@Override
	public final void onLayoutModeChanged(ThemeColor oldMode) {
		super.onLayoutModeChanged(oldMode);

        final ResultViewHolder viewHolder = views;

        setViewBackgroundColorKey(viewHolder.panel, ColorRes2.BDCOLOR_SEP_DEF);
        setViewBackgroundRes(viewHolder.actionButton, ColorRes2.DRAW_BTN_UDRLY);
        setTextColorKey(viewHolder.countText, ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        if (viewHolder.searchEdit != null) viewHolder.searchEdit.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE));

        if (viewHolder.countText != null) {
            viewHolder.countText.setBackgroundResource(DrawableRes.border_val_b);
        }

        setViewBackgroundRes(viewHolder.panelLayout, ColorRes2.DRAW_BTN_DEFAULT_BG);

        viewHolder.listAdapter.applyPanelStyle(oldMode);

        int bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TABLE_REMARK);
        int fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TABLE_REMARK);
        int capColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        int valColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        // Only remark views created by the last updateSection are in namesList.
        for (TextView textView : viewHolder.namesList){
            setTextColorKey(textView, fgColor);
        }

        setViewBackgroundColor(viewHolder.bottomLayout, bgColor);

        setTextColorKey(viewHolder.nameText, fgColor);
        setTextColorKey(viewHolder.codeText, fgColor);
        setTextColorKey(viewHolder.priceText, fgColor);
        setTextColorKey(viewHolder.footerText, capColor);
        setTextColorKey(viewHolder.totalText, valColor);
        setTextColorKey(viewHolder.titleText, valColor);

        setViewBackgroundColorKey(viewHolder.totalText, ColorRes2.BGCOLOR_FUNDAT_TITLE);

        //Set table colors
        setGroupColors(viewHolder.valuesList, true);
        setGroupColors(viewHolder.pricesList, false);

        // Each index list passed here tells setCapColors which positions in the change rows get
        // caption colors.
        setCapColors(viewHolder.quantitiesList, new ModeList());
        setCapColors(viewHolder.discountsList, new SingleIndexList());
        setCapColors(viewHolder.taxesList, new ZeroIndexList());
        setCapColors(viewHolder.subtotalsList, new DefaultIndexList());

        setViewBackgroundColorKey(viewHolder.titleText, ColorRes2.BGCOLOR_FUNDAT_TITLE);
        setGroupColors(viewHolder.totalsList, true);
        setGroupColors(viewHolder.notesList, false);

        setViewBackgroundColorKey(viewHolder.divider, ColorRes2.BGCOLOR_FUNDAT_CAP);

        for (TextView textView : viewHolder.colorsList){
            textView.setTextColor(capColor);
        }

        setGroupColors(viewHolder.iconsList, false);

        for (TextView textView : viewHolder.idsList){
            textView.setTextColor(valColor);
        }

        int color = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);

        for (View view1 : viewHolder.tagsList){
            setViewBackgroundColor(view1, color);
        }

        setViewBackgroundColorKey(viewHolder.headerLayout, ColorRes2.BGCOLOR_VIEW_WS);

        if (companySummaryAdapter != null) {
            companySummaryAdapter.refreshAll();
        }

        if (viewHolder.detailTable != null) {
            viewHolder.detailTable.applyTheme();
        }

        if (viewHolder.subtotalTable != null) {
            viewHolder.subtotalTable.applyTheme();
        }

        if (viewHolder.totalTable != null) {
            viewHolder.totalTable.applyTheme();
        }

        if (viewHolder.taxTable != null) {
            viewHolder.taxTable.applyTheme();
        }

        if (viewHolder.footerTable != null) {
            viewHolder.footerTable.applyTheme();
        }
	}

	/**
	 * The WebPageView is created only once, on the first attach; later attaches keep the same
	 * instance.
	 */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		
		if (pageHelper == null) {
            pageHelper = new WebPageView(activity);
        }
	}

	/**
	 * Loads the layout.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(FRAGMENT_LAYOUT, container, false);

        ImageButton searchButton = (ImageButton) view.findViewById(IdRes.btn_StockSearch);

        final ResultViewHolder viewHolder = views;

        viewHolder.searchEdit = (CustEditText) view.findViewById(IdRes.lbl_Symbol);
        if (viewHolder.searchEdit != null) {
            // Focus and text events of the search field come back through the EditTextCallback
            // methods below.
            viewHolder.searchEdit.callback = this;
        }

        viewHolder.hintText = (TextView) view.findViewById(IdRes.lblVal_SymbolName);

        viewHolder.clearButton = (ImageButton) view.findViewById(IdRes.btn_AddToMyQuote);
        if (viewHolder.clearButton != null) {
            viewHolder.clearButton.setOnClickListener(new ClickDispatcher(3, this));
        }

        viewHolder.searchIcon = (ImageView) view.findViewById(IdRes.img_myquote);

        viewHolder.actionButton = (Button) view.findViewById(IdRes.btn_UdrlyStock);

        viewHolder.countText = (TextView) view.findViewById(IdRes.lblVal_Market);
        viewHolder.panel = view.findViewById(IdRes.view_Container_Sep);
        viewHolder.panelLayout = (RelativeLayout) view.findViewById(IdRes.view_selectOptionContainer);
        viewHolder.labelText = (TextView) view.findViewById(IdRes.lbl_selectOption);

        viewHolder.firstRow = view.findViewById(IdRes.view_Company_Summary);
        viewHolder.secondRow = view.findViewById(IdRes.view_Profit_Loss_Acc);
        viewHolder.thirdRow = view.findViewById(IdRes.view_Balance_Sheet);
        viewHolder.fourthRow = view.findViewById(IdRes.view_Financial_Ratios);
        viewHolder.fifthRow = view.findViewById(IdRes.view_Cash_Flow_Statement);
        viewHolder.sixthRow = view.findViewById(IdRes.view_Entitlements_History);
        viewHolder.seventhRow = view.findViewById(IdRes.view_Listing_Stat);

        viewHolder.bottomLayout = (RelativeLayout) view.findViewById(IdRes.view_PageRemark);

        // The footer layout is inflated once, with no parent, and then handed to each of the five
        // tables.
        viewHolder.buttonBar = (LinearLayout) inflater.inflate(LIST_FOOTER_LAYOUT, null, false);

        viewHolder.nameText = (TextView) view.findViewById(IdRes.lbl_Disclaimer);
        viewHolder.priceText = (TextView) view.findViewById(IdRes.lbl_LastUpdateDate);
        viewHolder.codeText = (TextView) view.findViewById(IdRes.lbl_CopyRight);
        viewHolder.totalText = (TextView) view.findViewById(IdRes.lblVal_IdxConstit);

        //Basic1
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_Price));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_52HighLow));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_IssuedCap));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_AuthCap));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_MarketCap));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_ParValue));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_LastDividend));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_ExDividend));
        viewHolder.valuesList.add((TextView) view.findViewById(IdRes.lblCap_DividendPayable));

        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_Price));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_52HighLow));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_IssuedCap));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_AuthCap));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_MarketCap));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_ParValue));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_LastDividend));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_ExDividend));
        viewHolder.pricesList.add((TextView) view.findViewById(IdRes.lblVal_DividendPayable));

        //Basic2
        viewHolder.quantitiesList.add((TextView) view.findViewById(IdRes.lblCap_Change));
        viewHolder.quantitiesList.add((TextView) view.findViewById(IdRes.lblCap_ChangePrice));
        viewHolder.quantitiesList.add((TextView) view.findViewById(IdRes.lblCap_ChangeSector));
        viewHolder.quantitiesList.add((TextView) view.findViewById(IdRes.lblCap_ChangeMarket));
        viewHolder.quantitiesList.add((TextView) view.findViewById(IdRes.lblCap_ChangeAvgDlyVol));

        //Change1M
        viewHolder.discountsList.add((TextView) view.findViewById(IdRes.lblCap_Change1M));
        viewHolder.discountsList.add((TextView) view.findViewById(IdRes.lblCap_ChangePrice1M));
        viewHolder.discountsList.add((TextView) view.findViewById(IdRes.lblCap_ChangeSector1M));
        viewHolder.discountsList.add((TextView) view.findViewById(IdRes.lblCap_ChangeMarket1M));
        viewHolder.discountsList.add((TextView) view.findViewById(IdRes.lblCap_ChangeAvgDlyVol1M));

        //Change3M
        viewHolder.taxesList.add((TextView) view.findViewById(IdRes.lblCap_Change3M));
        viewHolder.taxesList.add((TextView) view.findViewById(IdRes.lblCap_ChangePrice3M));
        viewHolder.taxesList.add((TextView) view.findViewById(IdRes.lblCap_ChangeSector3M));
        viewHolder.taxesList.add((TextView) view.findViewById(IdRes.lblCap_ChangeMarket3M));
        viewHolder.taxesList.add((TextView) view.findViewById(IdRes.lblCap_ChangeAvgDlyVol3M));

        //Change1Y
        viewHolder.subtotalsList.add((TextView) view.findViewById(IdRes.lblCap_Change1Y));
        viewHolder.subtotalsList.add((TextView) view.findViewById(IdRes.lblCap_ChangePrice1Y));
        viewHolder.subtotalsList.add((TextView) view.findViewById(IdRes.lblCap_ChangeSector1Y));
        viewHolder.subtotalsList.add((TextView) view.findViewById(IdRes.lblCap_ChangeMarket1Y));
        viewHolder.subtotalsList.add((TextView) view.findViewById(IdRes.lblCap_ChangeAvgDlyVol1Y));

        //FinancialRatios
        viewHolder.titleText = (TextView) view.findViewById(IdRes.lblVal_FinRatioTitle);
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_CapitalAdeq));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_CostPerIncome));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_ReturnEquity));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_PricePerBook));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_LiqRatio));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_LoanPerDeposit));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_ReturnAssets));
        viewHolder.totalsList.add((TextView) view.findViewById(IdRes.lblCap_LoansPerTotalAssets));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_CapitalAdeq));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_CostPerIncome));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_ReturnEquity));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_PricePerBook));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_LiqRatio));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_LoanPerDeposit));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_ReturnAssets));
        viewHolder.notesList.add((TextView) view.findViewById(IdRes.lblVal_LoansPerTotalAssets));

        //CompanySummary
        viewHolder.headerLayout = (RelativeLayout) view.findViewById(IdRes.view_YearEndTableContainer);
        viewHolder.summaryTable = (CustTableBaseView) view.findViewById(IdRes.view_YearEnd_Table);
        viewHolder.divider = view.findViewById(IdRes.view_CorpInfo_CapBG);

        //CorpInfo
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_SectorContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_ActivitiesContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_ShareHolderContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_LinkWarrantContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_RelatedCodeContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_WebSiteContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_EmailContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_TelContainer));
        viewHolder.labelsList.add((RelativeLayout) view.findViewById(IdRes.view_FaxContainer));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_Sector));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_Activities));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_ShareHolders));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_LinkWarrant));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_RelatedCode));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_WebSite));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_Email));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_Tel));
        viewHolder.colorsList.add((TextView) view.findViewById(IdRes.lblCap_Fax));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_Sector));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_Activities));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_ShareHolders));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_LinkWarrant));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_RelatedCode));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_WebSite));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_Email));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_Tel));
        viewHolder.iconsList.add((TextView) view.findViewById(IdRes.lblVal_Fax));

        //IC Remarks
        viewHolder.idsList.add((TextView) view.findViewById(IdRes.lblVal_Annualised));

        //Separation line
        viewHolder.tagsList.add(view.findViewById(IdRes.view_IdxConstit_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_Change_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_Chg1Y_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_FinRatioTitle_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_Basic_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_FinRatio_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_YearEndTable_sep));
        viewHolder.tagsList.add(view.findViewById(IdRes.view_CorpInfo_sep));

        viewHolder.detailTable = (CustTableBaseView) view.findViewById(IdRes.view_ProfitLossAcc_Table);
        viewHolder.detailTable.addFooter(viewHolder.buttonBar);

        viewHolder.subtotalTable = (CustTableBaseView) view.findViewById(IdRes.view_BalanceSheet_Table);
        viewHolder.subtotalTable.addFooter(viewHolder.buttonBar);

        viewHolder.totalTable = (CustTableBaseView) view.findViewById(IdRes.view_FinancialRatios_Table);
        viewHolder.totalTable.addFooter(viewHolder.buttonBar);

        viewHolder.taxTable = (CustTableBaseView) view.findViewById(IdRes.view_CashFlowStatement_Table);
        viewHolder.taxTable.addFooter(viewHolder.buttonBar);

        viewHolder.footerTable = (CustTableBaseView) view.findViewById(IdRes.view_EntitleHistory_Table);
        viewHolder.footerTable.addFooter(viewHolder.buttonBar);

        viewHolder.footerText = (TextView) view.findViewById(IdRes.lbl_Unavailable);

        return view;
	}

	/**
	 * Wires the click listeners and creates the section adapters and the page selection popup.
	 * This runs after onCreateView, so every table it uses is already bound.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        final ResultViewHolder viewHolder = views;

        if (viewHolder.actionButton != null) {
            viewHolder.actionButton.setOnClickListener(new ClickDispatcher2(28, this));
        }

        if (viewHolder.panelLayout != null) {
            viewHolder.panelLayout.setOnClickListener(new ClickRouter(24, this));
        }

        if (viewHolder.nameText != null) {
            // 8 is the underline paint flag, so the disclaimer text is drawn underlined as a link.
            viewHolder.nameText.setPaintFlags(8);
            viewHolder.nameText.setOnClickListener(new ClickHandler(24, this));
        }

        viewHolder.listAdapter = new SingleSelectPanelAdapter(activity);
        viewHolder.listAdapter.screen = this;

        // Each adapter is tied to one table. updateSection later fills them by page ordinal: 1 for
        // the summary and 2 to 6 in the order below.
        companySummaryAdapter = createSectionAdapter(FinancialStatementType.CompanySummary, viewHolder.summaryTable);
		profitLossAdapter = createSectionAdapter(FinancialStatementType.ProfitLossAccount, viewHolder.detailTable);
		balanceSheetAdapter = createSectionAdapter(FinancialStatementType.BalanceSheet, viewHolder.subtotalTable);
		financialRatioAdapter = createSectionAdapter(FinancialStatementType.FinancialRatio, viewHolder.totalTable);
		cashFlowAdapter = createSectionAdapter(FinancialStatementType.CashFlowStatement, viewHolder.taxTable);
		entitlementHistoryAdapter = createSectionAdapter(FinancialStatementType.EntilementHistory, viewHolder.footerTable);

		// The page selection list appears in an anchored dialog under panelLayout, sized 350 by
		// 270.
		viewHolder.listModel = new AnchoredDialog(activity);
        viewHolder.listModel.anchorView = viewHolder.panelLayout;
        viewHolder.listModel.gravity = 2;

        viewHolder.listModel.setSize(350, 270);
        viewHolder.listModel.setContentView(viewHolder.listAdapter);
	}

	/**
	 * Shows the last update label followed by the formatted refresh date, or by "-" when
	 * CompatUtils.isNullOrEpoch reports the date as unset.
	 */
	public final void updateLastUpdateDate() {
		final ResultViewHolder btn = views;
        if (btn == null) {
            return;
        }

        String textK = AppHelper.getStringRes(StringRes.LBL_LAST_UPDATE_DATE);
        Date date2 = lastRefreshDate;

        String dateText = android.support.v4.media.CompatUtils.isNullOrEpoch(date2) ? "-" : ValueFormatter.formatDate(QuoteField.Date, date2);

        String text = String.format(Locale.US, "%s%s", textK, dateText);
        showText(btn.priceText, text);
	}

	/**
	 * Updates the edit control while focuses on the search bar.
	 */
	@Override
	public final void onEditTextShown(CustEditText view) {
        WorkspaceFragment.setFocusedEditText(view);

        boolean modelCheck = appModel.stockPadEnabled;

        ResultViewHolder dialogHolder = views;
        if (modelCheck) {
            if (stockPadView == null) {
                stockPadView = new StockPadView(activity,  null);
                stockPadView.listener = this;
            }

            stockPadView.setStockCode("");
            showPopoverInGroup(320, 300, stockPadView, dialogHolder.searchEdit, Gravity2.Up);
        } else {
            CustEditText viewHolder = dialogHolder.searchEdit;
            viewHolder.enableKeyboard = true;
            if (viewHolder == view) {
                viewHolder.setText("");
            }
        }
	}

	/**
	 * When the search field closes with no request pending, the header fields are redrawn so the
	 * typed text is replaced by the current symbol.
	 */
	@Override
    public final void onEditTextHidden(CustEditText editText) {
        handleEditorClick(editText, false);

        if ((editText == views.searchEdit) && TextUtils.isEmpty(searchText)) {
            Quote2 quote1 = quote != null ? quote : new Quote2(null);

            updateField(OrderField.Symbol, quote1);
            updateField(OrderField.LongName, quote1);
            updateField(OrderField.UdrlySymbolRaw, quote1);
        }
	}

	/**
	 * Displays the label of the current marker if its kind is other than none.
	 */
	public final void updateSubtitle() {
		Marker item = currentItem;
		if (item == null) {
			return;
		}
		
		boolean flag = (item.priority != Integer.MIN_VALUE) && (item.kind != FinancialStatementType.None);
        if (!flag) {
			return;
		}
		
		String title = item.extras.getText(appModel.language);

        showText(views.labelText, title);
	}
	
	/**
	 * Shows the stock search dialog.
	 */
	@Override
	public final void onBack() {
        AppSettings appModel1 = appModel;
        boolean isFullWidth = appModel1.orientation == 3;

        if (stockSearchDialog == null) {
            stockSearchDialog = new StockSearchFragment();
            stockSearchDialog.listener = this;
        }

        // Some calculation for each dimension
        int width = (isFullWidth ? -1 : ((int) (appModel1.screenWidth * 0.4)));
        int height = appModel1.screenHeight;
        if (isFullWidth) {
            height -= 95;
        } else {
            height = (int) (height * 0.7);
        }
        Gravity2 gravity = (isFullWidth ? Gravity2.Any : Gravity2.Center);

		showPopoverAt(width, height, null, stockSearchDialog, gravity);
	}

	/**
	 * Besides the base loading state, posts a mode 1 toggle task so that the views follow the
	 * loading state on the UI thread.
	 */
	@Override
	public final void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		
		ToggleViewsTask task = new ToggleViewsTask(this, isLoading, 1);
		AppHelper.runOnUiThread(task, activity);
	}

	/**
	 * A code picked in the search dialog is loaded without forcing, so picking the symbol already
	 * shown does nothing while isAppReady() is false. The popover is then dismissed.
	 */
	@Override
	public final void onError(String code) {
		if (TextUtils.isEmpty(code)) {
			return;
		}
		
		loadSymbol(code, false);
		postDismiss();
	}

	/**
	 * Sends a lookup request for the code only when the code is non-empty and the type is at least
	 * 1, which also excludes Integer.MIN_VALUE. Nothing is sent when the lookup URL comes back
	 * empty.
	 */
	@Override
	public final void onErrorWithCode(String code, int type) {
		boolean flag = !TextUtils.isEmpty(code) && (type != Integer.MIN_VALUE);
		if (!flag || (type < 1)) {
			return;
		}
		
		String text = appContext.urlBuilder.buildStockLookupUrl(code, type);
		if (TextUtils.isEmpty(text)) {
			return;
		}

		StatusRecord task = new StatusRecord();
        task.priority = 12;
        task.statusText = code;
        task.statusCode = type;

        Language language = appModel.language;
        sendRequestForSymbol(text, task);
	}

	/**
	 * Sets the last refresh date, using the current date when none is given, and refreshes.
	 */
	@Override
	public final void setLastRefresh(Date date) {
		super.setLastRefresh(date);
		
		if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
			date = lastRefreshDate;
			date.setTime(connectionModel.getInfoServerTime().getTime());
		}
		
		boolean isLocal = AppHelper.isLocalPath(subtitle);
		requestRefresh(isLocal);
	}
	
	@Override
	public final void onDone() {
	}

	/**
	 * Passes the current pageIndex and pageCount to each adapter that exists; adapters left null
	 * by createSectionAdapter are skipped.
	 */
	@Override
	public final void onSettingsChanged() {
		if (companySummaryAdapter != null) {
			companySummaryAdapter.setSize(pageIndex, pageCount);
		}

		if (entitlementHistoryAdapter != null) {
			entitlementHistoryAdapter.setSize(pageIndex, pageCount);
		}
	
		if (profitLossAdapter != null) {
			profitLossAdapter.setSize(pageIndex, pageCount);
		}

		if (balanceSheetAdapter != null) {
			balanceSheetAdapter.setSize(pageIndex, pageCount);
		}

		if (financialRatioAdapter != null) {
			financialRatioAdapter.setSize(pageIndex, pageCount);
		}

		if (cashFlowAdapter != null) {
			cashFlowAdapter.setSize(pageIndex, pageCount);
		}
	}

	/**
	 * The typed text is upper-cased with the US locale and trailing spaces are trimmed before it
	 * is loaded. Example: "5 " becomes "5".
	 */
	@Override
	public final void onEditTextFocus(CustEditText editText) {
		if (editText == null) {
			return;
		}

        // toUpperCase uses Locale.US so that the result does not change with the device locale.
        String value = DataUtils.trimEnd(editText.getText().toString().toUpperCase(Locale.US), " ");
        onAction(value, MarketCode.None);

        handleEditorClick(editText, false);
	}

	@Override
	public final void onFailed() {
		postDismiss();
	}

	/**
	 * Loads the financial statement pages this view shows.
	 */
	public final void loadPageItems() {
		pageItems.clear();

        for (Marker mark : connectionModel.fundamentalCfgs) {
            FinancialStatementType statementType = mark.kind;

            switch (statementType.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    pageItems.add(mark);
                    break;
            }
        }
    }

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The page list and its label are rebuilt on every resume, so changes in the server
	 * configuration are picked up.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		
		loadPageItems();
		updateSubtitle();
	}

	/**
	 * Changes the current quote to the given quote.
	 * @param quote
	 */
	public final void setQuote(Quote2 quote) {
		if (this.quote != null) {
			this.quote.unregister(this);
			sendSingle(this.quote.ric, 2);
	 		this.quote = null;
			updateSection(FinancialStatementType.None);		 	
		}

		if (quote != null) {
			this.quote = quote;
			quote.addObservers(this, refreshKeys);
		}
		refreshAllFields();
	}

	/**
	 * Routes observer callbacks. Quote changes redraw the changed field only while the quote is
	 * still the current one. Watchlist changes refresh the watch button only for the list being
	 * observed.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry sender, OrderField fields) {
		super.onDataChanged(sender, fields);
		
		if (sender instanceof Quote2) {
            Quote2 quote = (Quote2)sender;

            if (quote.equals(this.quote)) {
                updateField(fields, quote);
            }
            return;
        }

        if (sender instanceof Watchlist2) {
            Watchlist2 list = (Watchlist2)sender;

            if (list.equals(symbolListData)) {
                updateWatchState();
            }
        }
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Colors the views whose index is in the list as captions and the others as values.
	 */
	public final void setCapColors(ArrayList<TextView> viewList, ArrayList<Integer> indexList) {
		if ((viewList == null) || (viewList.size() <= 0)) {
            return;
        }

        int curIndex = 0;

        for (TextView view : viewList) {
            if (view == null) {
                continue;
            }

            int safeIndex = curIndex;
            curIndex = safeIndex + 1;

            boolean colorKey = indexList.contains(safeIndex);

            int fg = colorKey ? ColorRes2.FGCOLOR_TEXT_CAP : ColorRes2.FGCOLOR_TEXT_VAL;
            int bg = colorKey ? ColorRes2.BGCOLOR_FUNDAT_CAP : ColorRes2.BGCOLOR_FUNDAT_VAL;

            int fgColor = AppHelper.getThemeColor(fg);
            int bgColor = AppHelper.getThemeColor(bg);

            view.setTextColor(fgColor);

            setViewBackgroundColor(view, bgColor);
        }
    }

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Refresh data on ui thread.
	 * @param sectionType
	 */
	public final void updateSectionAsync(FinancialStatementType sectionType) {
		FinancialStatementType mode = sectionType;
		PageTask task = new PageTask(this, mode, 12);
		AppHelper.runOnUiThread(task, activity);
	}

	/**
	 * Updates the whole fields layouts with the quote or emptyQuote if the current quote does not exist.
	 */
	public final void refreshAllFields() {
        Quote2 updated = (quote != null) ? quote : new Quote2("");

        for (OrderField field : refreshKeys) {
            updateField(field, updated);
        }
    }

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	/**
	 * Updates the watchlist button.
	 */
	public final void updateWatchState() {
		Quote2 quote = this.quote;

        String normalized = null;
        if (quote != null) {
            normalized = AppHelper.normalizeCode(quote.ric, MarketCode.None, 4);
        }

        Watchlist2 data = symbolListData;

        boolean isVisible = (data != null) && (data.containsSymbol(normalized));

        ToggleViewsTask runnable = new ToggleViewsTask(this, isVisible, 0);

        AppHelper.runOnUiThread(runnable, activity);
	}

	@Override
	public final void onTextSet(CustEditText view, String text) {
	}

	@Override
	public final void onTextCleared(CustEditText view) {
	}

	/**
	 * With the stock pad enabled, the code is normalized together with its market using mode 2;
	 * otherwise it is loaded as typed. The load is not forced, and the popover is then dismissed.
	 */
	@Override
	public final void onAction(String code, MarketCode market) {
		boolean stockPadEnabled = appModel.stockPadEnabled;

		loadSymbol(stockPadEnabled ? AppHelper.normalizeCode(code, market, 2) : code, false);
		postDismiss();
	}

	/**
	 * Updates the specified group colors.
	 * @param viewList
	 * @param isCap
	 */
	public final void setGroupColors(ArrayList<TextView> viewList, boolean isCap) {
		if ((viewList == null) || (viewList.size() <= 0)) {
            return;
        }

        int safeIndex = isCap ? ColorRes2.BGCOLOR_FUNDAT_CAP : ColorRes2.BGCOLOR_FUNDAT_VAL;
        int safeValue = isCap ? ColorRes2.FGCOLOR_TEXT_CAP : ColorRes2.FGCOLOR_TEXT_VAL;

        int fgColor = AppHelper.getThemeColor(safeValue);
        int bgColor = AppHelper.getThemeColor(safeIndex);

        for (TextView view : viewList) {
            if (view == null) {
                continue;
            }

            view.setTextColor(fgColor);
            setViewBackgroundColor(view, bgColor);
        }
    }
}
