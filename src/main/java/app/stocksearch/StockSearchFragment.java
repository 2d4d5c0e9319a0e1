/*
 * Search screen that filters a symbol list as the user types and shows the matches in a sectioned
 * table. onStart loads candidates from connectionModel.spList through loadGroupItems, restores the
 * saved filter mode and query, then runs filterItems. filterItems splits the candidates into
 * groupItems and otherItems and rebuilds the adapter's rows, section headers and ranges. Editor
 * callbacks and submitSearch re-run filterItems on the field's current text. onScrolled passes a
 * tapped symbol to listener. The connectionModel fields searchText and savedFilterMode carry the
 * query and the filter mode between visits.
 */
package app.stocksearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.ActionClickListener;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.gateway.UiTask;
import app.lang.Language;
import app.message2.Symbol;
import app.message2.TextRange;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.quote4.QuoteViewHolder;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.TouchDispatcher;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.util.AbstractMap;
import java.util.ArrayList;

public class StockSearchFragment extends WorkspaceFragment implements TableEventListener,
		           EditTextCallback
{
    /**
     * Receives the chosen symbol in onScrolled, where it is cast to SearchListener, so any object
     * assigned here must implement that interface.
     */
    public WorkspaceFragment listener;
    public final QuoteViewHolder views;
    /**
     * Matches that are not pulled into the highlighted group by filterMode; filled by filterItems
     * and read by onScrolled.
     */
    public final ArrayList otherItems;
    /**
     * Matches of the kind chosen by filterMode 1 or 2, listed first in the table under their own
     * header.
     */
    public final ArrayList groupItems;
    /**
     * Symbols from connectionModel.spList that pass the index and futures switches; filterItems
     * searches only this list, so loadGroupItems must run first.
     */
    public final ArrayList candidates;
    public String searchText2;
    public SearchResultAdapter adapter;
    /**
     * 0 shows every match in one section, 1 groups special symbols and 2 groups index codes; see
     * filterItems.
     */
    public int filterMode;
    public boolean showIndex;
    public boolean showFutures;
    public TableBaseView tableView;

    public StockSearchFragment()
    {
        this.views = new QuoteViewHolder(null);
        this.otherItems = new ArrayList();
        this.groupItems = new ArrayList();
        this.candidates = new ArrayList();
        this.searchText2 = null;
        this.filterMode = 0;
        this.showIndex = false;
        this.showFutures = false;
        this.mainType = PageId.StockSearch;
        this.otherItems.clear();
        this.groupItems.clear();
        this.candidates.clear();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDataChanged(final ObserverRegistry notifier, final OrderField what) {
        super.onDataChanged(notifier, what);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Candidates are rebuilt before filtering because filterItems reads only this.candidates.
        this.loadGroupItems();
        this.filterMode = 0;
        // One filter is always available, plus one each for the index and futures switches that
        // are on.
        final int filterCount = 1 + (this.showIndex ? 1 : 0) + (this.showFutures ? 1 : 0);
        // A saved mode is kept only while it fits the available filters: with only showIndex on,
        // filterCount is 2, so saved mode 1 stays 1 but saved mode 2 gives 2 + 1 = 3 > 2 and falls
        // back to 0.
        this.filterMode = ((this.connectionModel.savedFilterMode + 1 <= filterCount) ? this.connectionModel.savedFilterMode : 0);
        this.searchText2 = this.connectionModel.searchText;
        if (this.searchText2.length() > 0) {
            this.views.priceText.setText(this.searchText2);
        }
        if (this.views.wntHost != null) {
            ((CustEditText)this.views.wntHost).setText(this.searchText2);
        }
        // Runs after filterMode is set because it copies filterMode into the adapter's
        // compactMode.
        this.updateHeaderColors();
        this.filterItems(this.searchText2);
        this.views.topRow.setVisibility(View.GONE);
        // Schedules UiTask 14 on the main looper half a second after start; the overlay row was
        // hidden just above.
        new Handler(Looper.getMainLooper()).postDelayed(new UiTask(14, this), 500L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sets the same isSyncing flag as markBusy when the screen is paused.
        this.isSyncing = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onHide(boolean state) {
        super.onHide(state);
        // Stops settingsModel notifications to this fragment whenever it is hidden.
        this.settingsModel.removeObserver(this);
    }

    @Override
    public final void onDestroy() {
        // Runs the hide path first so the settingsModel observer is removed before the base class
        // is destroyed.
        this.onHide(false);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.views.wntHost != null) {
            // Passes the search field to handleEditorClick again on resume, with false as on
            // focus.
            this.handleEditorClick((CustEditText)this.views.wntHost, false);
        }
    }

    @Override
    public final void markBusy() {
        this.isSyncing = true;
    }

    @Override
    public final void onRefresh() {
        this.setListenerEnabled(true);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.isFinished = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.isFinished = true;
    }

    @Override
    public final void onLanguageChanged(final Language language) {
        this.updateTitle();
        ((CustEditText)this.views.wntHost).setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        if (this.tableView != null) {
            this.tableView.applyLanguage(language);
        }
    }

    @Override
    public final void onLayoutModeChanged(final ThemeColor themeColor) {
        super.onLayoutModeChanged(themeColor);
        this.setViewBackgroundColorKey(this.views.brokerHost, ColorRes2.BGCOLOR_VIEW_WS_SOLID);
        this.setViewBackgroundColorKey((View)this.views.tagData, ColorRes2.BGCOLOR_VIEW_WS_SOLID);
        this.setViewBackgroundColorKey(this.views.orderQueueHost, ColorRes2.BGCOLOR_PANEL_SEP);
        this.setViewBackgroundRes(this.views.expandButton, ColorRes2.DRAW_BTN_ZOOM_OUT);
        this.setTextColorKey(this.views.captionText, ColorRes2.FGCOLOR_TEXT_CAP);
        this.setTextColorKey(this.views.priceText, ColorRes2.FGCOLOR_TEXT_CAP);
        if (this.tableView != null) {
            this.tableView.applyTheme(themeColor);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // The search field, filter buttons and table are all looked up in this one layout; views
        // not present stay null, which the null checks elsewhere allow for.
        final View inflate = layoutInflater.inflate(LayoutRes.stock_search_vn_view_ctrl, viewGroup, false);
        this.views.expandButton = (CustImageButton)inflate.findViewById(IdRes.btn_Cancel);
        // expandButton and actionButton both pass code 26 to their dispatchers, each through a
        // different listener class.
        this.views.expandButton.setOnClickListener(new ActionClickListener(26, this));
        this.views.captionText = (TextView)inflate.findViewById(IdRes.lbl_Total);
        this.views.actionButton = (Button)inflate.findViewById(IdRes.btn_All);
        this.views.actionButton.setOnClickListener(new ClickDispatcher(26, this));
        this.views.tlogHost = (Button)inflate.findViewById(IdRes.btn_Index);
        this.views.tlogHost.setOnClickListener(new ViewClickDispatcher(28, this));
        this.views.pairHost = (Button)inflate.findViewById(IdRes.btn_Futures);
        this.views.pairHost.setOnClickListener(new ClickDispatcher2(24, this));
        this.views.orderQueueHost = inflate.findViewById(IdRes.viewSepH);
        this.views.brokerHost = inflate.findViewById(IdRes.viewSearch);
        this.views.wntHost = (CustEditText)inflate.findViewById(IdRes.view_SearchBar);
        ((CustEditText)this.views.wntHost).setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        ((CustEditText)this.views.wntHost).setInputType(144);
        this.views.topRow = (RelativeLayout)inflate.findViewById(IdRes.view_SearchBar_overlay);
        this.views.priceText = (TextView)inflate.findViewById(IdRes.lbl_stock_search_input_hint);
        this.views.topRow.setOnTouchListener(new TouchDispatcher(2, this));
        ((CustEditText)this.views.wntHost).callback = this;
        this.views.tagData = inflate.findViewById(IdRes.viewBody);
        this.views.rootContainer = (LinearLayout)inflate.findViewById(IdRes.view_DayRangeContainer);
        this.tableView = (TableBaseView)inflate.findViewById(IdRes.view_TableContent);
        // The adapter is created only when the table view is found, and filterItems writes into
        // it.
        if (this.tableView != null) {
            this.tableView.listener = this;
            this.tableView.setHeaderEnabled(true);
            this.adapter = new SearchResultAdapter(this.activity, (CustListView)this.tableView.views.a);
            this.tableView.setAdapter(this.adapter);
        }
        // Sizes and shows the filter buttons for the current showIndex and showFutures values.
        this.updateButtonVisibility();
        return inflate;
    }

    @Override
    public final void onEditTextFocus(final CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        // The search is updated only for non-empty text; focusing an empty field leaves the
        // previous query and results in place.
        this.handleEditorClick(custEditText, false);
        final String string = ((CustEditText)this.views.wntHost).getText().toString();
        if (!TextUtils.isEmpty(string) && string.length() >= 1) {
            this.searchText2 = string;
            this.connectionModel.searchText = string;
            this.filterItems(string);
        }
    }

    @Override
    public final void onEditTextHidden(final CustEditText custEditText) {
        if (this.views.wntHost != null) {
            ((CustEditText)this.views.wntHost).clearInputFocus();
        }
    }

    @Override
    public final void onEditTextShown(final CustEditText focusedEditText) {
        WorkspaceFragment.setFocusedEditText(focusedEditText);
    }

    @Override
    public final void onTextSet(final CustEditText custEditText, final String text) {
        // Takes the field's own text rather than the text argument, so the stored query always
        // matches what is on screen.
        this.searchText2 = ((CustEditText)this.views.wntHost).getText().toString();
        this.filterItems(this.searchText2);
    }

    @Override
    public final void onTextCleared(final CustEditText custEditText) {
        this.searchText2 = ((CustEditText)this.views.wntHost).getText().toString();
        // After clearing, the field text is normally empty, and filterItems with an empty query
        // keeps every candidate.
        this.filterItems(this.searchText2);
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onScrolled(final View view, final int section, final int row) {
        final ArrayList<Symbol> groupItems = this.groupItems;
        ArrayList<Symbol> otherItems;
        // Section 0 is the group section only while groupItems has entries; otherwise the first
        // section holds otherItems, and row indexes into the chosen list.
        if (section == 0 && groupItems.size() > 0) {
            otherItems = this.groupItems;
        }
        else {
            otherItems = this.otherItems;
        }
        final Symbol item = otherItems.get(row);
        if (item != null) {
            final String symbol = item.symbol;
            if (symbol != null && symbol.length() > 0 && this.listener != null) {
                final String string = ((CustEditText)this.views.wntHost).getText().toString();
                // Saves the typed text so onStart can restore it when the screen returns.
                this.connectionModel.searchText = string;
                ((SearchListener)this.listener).onQuerySubmitted(symbol);
            }
        }
    }

    @Override
    public final void onCellStateChanged(final OrderField orderField, final SortOrder sortOrder) {
    }

    @Override
    public final void onCellAction(final View view, final int n, final OrderField orderField) {
    }

    public final void loadGroupItems() {
        // Cleared first so repeated calls do not duplicate symbols.
        this.candidates.clear();
        // An empty list yields no candidates.
        if (this.connectionModel.spList.size() > 0) {
            for (final Symbol item : this.connectionModel.spList) {
                // index symbols need the index filter, special symbols the futures filter; all others are kept
                if (!(AppHelper.isIndexCode(item.symbol) ? !this.showIndex : (AppHelper.isSpecialSymbol(item.symbol) && !this.showFutures))) {
                    this.candidates.add(item);
                }
            }
        }
    }

    /**
     * Shows or hides the filter buttons, then shares the row width between them.
     */
    public final void updateButtonVisibility() {
        if (this.views.rootContainer != null) {
            // The button row is shown only when at least one extra filter exists, since a lone
            // "all" button offers no choice.
            if (this.showIndex || this.showFutures) {
                this.views.rootContainer.setVisibility(View.VISIBLE);
            }
            else {
                this.views.rootContainer.setVisibility(View.GONE);
            }
        }
        if (this.views.pairHost != null) {
            if (!this.showFutures) {
                this.views.pairHost.setVisibility(View.GONE);
            }
            else {
                // The futures button uses the center shape when the index button follows it and
                // the right-end shape when it is last.
                this.views.pairHost.setBackgroundResource(AppHelper.getThemeResource(this.showIndex ? ColorRes2.DRAW_ROUNDED_GROUP_BTN_CENTER : ColorRes2.DRAW_ROUNDED_GROUP_BTN_RIGHT));
                this.views.pairHost.setVisibility(View.VISIBLE);
            }
        }
        if (this.views.tlogHost != null) {
            if (!this.showIndex) {
                this.views.tlogHost.setVisibility(View.GONE);
            }
            else {
                this.views.tlogHost.setVisibility(View.VISIBLE);
            }
        }
        if (this.views.brokerHost != null) {
            this.views.brokerHost.getLayoutParams();
            // The three weight units are split evenly among the visible buttons: both switches on
            // gives 3/3 = 1.0 each, one on gives 1.5 each, none on gives 3.0 to actionButton
            // alone.
            float n = 3.0f / (float)(1 + (this.showIndex ? 1 : 0) + (this.showFutures ? 1 : 0));
            if (this.views.actionButton != null) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.views.actionButton.getLayoutParams();
                layoutParams.weight = n;
                this.views.actionButton.setLayoutParams(layoutParams);
            }
            if (this.showFutures && this.views.pairHost != null) {
                final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)this.views.pairHost.getLayoutParams();
                layoutParams2.weight = n;
                this.views.pairHost.setLayoutParams(layoutParams2);
            }
            if (this.showIndex && this.views.tlogHost != null) {
                final LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)this.views.tlogHost.getLayoutParams();
                layoutParams3.weight = n;
                this.views.tlogHost.setLayoutParams(layoutParams3);
            }
        }
    }

    public final void submitSearch() {
        ((CustEditText)this.views.wntHost).clearInputFocus();
        this.searchText2 = ((CustEditText)this.views.wntHost).getText().toString();
        this.connectionModel.searchText = ((CustEditText)this.views.wntHost).getText().toString();
        this.filterItems(this.searchText2);
        // Stores the mode so the next onStart can restore it, subject to the range check there.
        this.connectionModel.savedFilterMode = this.filterMode;
    }

    public final void updateHeaderColors() {
        if (this.adapter != null) {
            this.adapter.compactMode = this.filterMode;
        }
        final int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        final int backgroundColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_SUB);
        // Colors are read from the theme here and applied by HeaderColorTask on the activity's UI
        // thread.
        AppHelper.runOnUiThread(new HeaderColorTask(this, backgroundColor, textColor, 0), this.activity);
    }

    /**
     * Rebuilds both result lists and all adapter data from candidates for the given query, then
     * posts a DeferredTask with the total match count.
     */
    public final void filterItems(final String query) {
        this.groupItems.clear();
        this.otherItems.clear();
        for (final Symbol symbol : (ArrayList<Symbol>)this.candidates) {
            final TextRange match = symbol.indexOfMatch(symbol.symbol, query);
            final TextRange match2 = symbol.findMatch(appModel.language, query);
            // An item is dropped only when the query is non-empty and neither the symbol-code
            // match nor the language-specific match is valid; an empty query keeps every
            // candidate.
            if (!(match != null && match.isValid()) && !match2.isValid() && query.length() != 0) {
                continue;
            }
            final String symbol2 = symbol.symbol;
            // Mode 2 sends index codes to groupItems, mode 1 sends special symbols there, and mode
            // 0 sends everything to otherItems.
            if ((this.filterMode != 2 || !AppHelper.isIndexCode(symbol2)) && (this.filterMode != 1 || !AppHelper.isSpecialSymbol(symbol2))) {
                this.otherItems.add(symbol);
            }
            else {
                this.groupItems.add(symbol);
            }
        }
        final ArrayList<CellGrid> sections = new ArrayList<CellGrid>();
        if (this.groupItems.size() > 0) {
            // The group header copies the label of the active filter button and stays empty if
            // that button is missing.
            String groupTitle = "";
            if (this.filterMode == 2 && this.views.tlogHost != null) {
                groupTitle = ((Button)this.views.tlogHost).getText().toString();
            }
            else if (this.filterMode == 1 && this.views.pairHost != null) {
                groupTitle = ((Button)this.views.pairHost).getText().toString();
            }
            // A one-cell header row spanning two columns; the same settings are used for the
            // second header below.
            final CellGrid groupHeader = new CellGrid();
            groupHeader.rowCount = 1;
            groupHeader.columnCount = 1;
            groupHeader.cellCount = 1;
            groupHeader.setWeights(150);
            groupHeader.setVisibles(false);
            groupHeader.setSpans(2);
            groupHeader.setValues(groupTitle);
            groupHeader.setGravities(3);
            sections.add(groupHeader);
        }
        // This header is always added, even when otherItems is empty; its label is "all" in mode 0
        // and "other" otherwise.
        final CellGrid otherHeader = new CellGrid();
        otherHeader.rowCount = 1;
        otherHeader.columnCount = 1;
        otherHeader.cellCount = 1;
        otherHeader.setWeights(150);
        otherHeader.setVisibles(false);
        otherHeader.setSpans(2);
        otherHeader.setValues((this.filterMode == 0) ? StringRes.LBL_ALL : StringRes.LBL_TL_OTHER);
        otherHeader.setGravities(3);
        sections.add(otherHeader);
        final SearchResultAdapter adapter = this.adapter;
        adapter.sections = sections;
        final String searchText = this.searchText2;
        final ArrayList rows = adapter.stocks;
        rows.clear();
        final ArrayList sectionRanges = adapter.positionTypes;
        sectionRanges.clear();
        // each section starts with a null header row; ranges hold (start row, item count)
        if (this.groupItems.size() > 0) {
            rows.add(null);
            rows.addAll(this.groupItems);
            sectionRanges.add(new AbstractMap.SimpleEntry(Integer.valueOf(0), Integer.valueOf(this.groupItems.size())));
        }
        if (this.otherItems.size() > 0) {
            rows.add(null);
            rows.addAll(this.otherItems);
            // With 3 group items and 5 others, rows are null, 3 items, null, 5 items, giving 10
            // rows, and the ranges become (0, 3) and (4, 5).
            final Integer start = this.groupItems.size() > 0 ? this.groupItems.size() + 1 : 0;
            sectionRanges.add(new AbstractMap.SimpleEntry(start, Integer.valueOf(this.otherItems.size())));
        }
        final ArrayList groupRows = adapter.headers;
        // headers receives only the group matches and stays empty when nothing is grouped.
        groupRows.clear();
        if (this.groupItems.size() > 0) {
            groupRows.addAll(this.groupItems);
        }
        adapter.query = searchText;
        // The query is stored on the adapter before the refresh is run on the activity.
        adapter.runOnActivity();
        final int size = this.groupItems.size();
        final int count = size + this.otherItems.size();
        // Passes the total number of matches, group plus other, with code 4 to the UI thread.
        AppHelper.runOnUiThread(new app.table.DeferredTask(count, 4, this));
    }
}
