/*
 * Shows a news page: a row of source tabs, a headline list for the chosen source and symbol, and,
 * in Full mode, a story pane. markBusy builds the tabs and picks a source, and selectCategory
 * registers this fragment as an observer on that source's Watchlist. Watchlist updates reach
 * onDataChanged, which calls applyFeed to rebuild newsList newest-first and post UI tasks that
 * refill the list and, in Full mode, open the newest story. requestNews asks the server for one
 * page of headlines, either fresh or older than the last one shown. Symbol entry comes through the
 * edit field, the stock pad or the search popover, and each path ends in searchSymbol, which
 * reloads the current source for the new symbol.
 */
package app.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.TargetValueTask;
import androidx.fragment.app.ListRefillTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.action.BaseRecord;
import app.action.OrderRequest;
import app.action.StatusRecord;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.base.TableViewState;
import app.base.ViewActionTask;
import app.cache.UiUpdateTask;
import app.index.view.RowViewHolder;
import app.lang.Language;
import app.settings.AppSettings;
import app.model2.MarketCode;
import app.model2.NewsSource;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.model2.DisplayMode;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.portfolio2.PositionComparator;
import app.quote2.QuoteCallback;
import app.quote2.StockSearchFragment;
import app.quote3.NewsItem;
import app.quote3.Watchlist;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.ClickDispatcher;
import app.resources.UiTaskRunner;
import app.status.StatusRunnable;
import app.trade.FeatureConfig;
import app.ui4.PadActionListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import android.view.Gravity;
import android.util.TypedValue;

public class NewsFragment extends WorkspaceFragment implements PadActionListener, QuoteCallback, EditTextCallback {
    public static final int DEFAULT_VALUE = 0;
    public CustTableBaseView tableView;
    public BaseBalanceCalculator newsAdapter;
    public NewsStoryFragment storyFragment;
    public StockPadView stockPad;
    public StockSearchFragment padDialog;
    /**
     * Holds this page's views under generic field names: separatorView is the symbol edit text,
     * rightButton the cancel button, tableView the search button, middleButton the story frame,
     * nameView the market label and rootView the vertical separator line.
     */
    public final RowViewHolder viewHolder = new RowViewHolder(null);
    /**
     * One tab TextView per news source, tagged with its Watchlist; buildTabs adds to this list and
     * tabSeparators in pairs, so the same index refers to the same source in both lists.
     */
    public final ArrayList tabButtons = new ArrayList();
    public final ArrayList tabSeparators = new ArrayList();
    public boolean showOnResume = false;
    /**
     * List width in dp used only in Full mode, where the story pane takes the remaining space; it
     * is converted to pixels in onCreateView.
     */
    public final int widthDp = 500;
    /**
     * Number of headlines asked for in each request built by requestNews.
     */
    public final int pageSize = 50;
    /**
     * Writes in applyFeed and reads in requestNews both synchronize on this list; it is kept
     * sorted newest first, so its last element is the oldest headline shown.
     */
    public final ArrayList newsList = new ArrayList();
    /**
     * NewsSource.None means no source is chosen, and requestNews then sends nothing.
     */
    public NewsSource currentCategory = NewsSource.None;
    /**
     * The Watchlist this fragment currently observes for Pnacs; selectCategory unregisters it
     * before it registers a new one.
     */
    public Watchlist currentSource = null;
    public NewsItem selectedStory = null;

    public NewsFragment() {
        new ArrayList();
        new Handler(Looper.getMainLooper());
        // Identifies this page as the News page to the workspace base class.
        this.mainType = PageId.News;
    }

    /**
     * Rebuilds newsList from the watchlist's item keys, resolving each key through
     * settingsModel.getNews. Keys with no cached item are skipped, so the list can be shorter than
     * watchlist.items. A null watchlist or OrderField.None does nothing.
     */
    public final void applyFeed(OrderField orderField, Watchlist watchlist) {
        if (watchlist == null || orderField == OrderField.None) {
            return;
        }
        // Only the news list field (Pnacs) carries the news list.
        if (orderField == OrderField.Pnacs) {
            // The list is cleared and refilled under the same lock that requestNews holds while it
            // reads the last item, so a paging request never sees a half-built list.
            synchronized (this.newsList) {
                this.newsList.clear();
                Iterator it = watchlist.items.iterator();
                while (it.hasNext()) {
                    NewsItem item = settingsModel.getNews((String) it.next(), false);
                    if (item != null) {
                        this.newsList.add(item);
                    }
                }
                // Sorts by news date, descending. For example, items dated 9:00, 11:00 and 10:00
                // end up as 11:00, 10:00, 9:00, so index 0 is the newest and the last item is the
                // 9:00 one used for paging.
                Collections.sort(this.newsList, new PositionComparator(this, OrderField.NewsDate, SortOrder.Descending, 2));
            }
            ArrayList list = this.newsList;
            // A selection that is not in the rebuilt list, as judged by contains, is cleared so
            // the story pane does not keep a headline from an earlier feed.
            if (this.selectedStory != null && !list.contains(this.selectedStory)) {
                selectStory(null);
            }
            // In Full mode the pane must not stay empty, so when nothing is selected the newest
            // headline is looked up again by its key and selected on the UI thread.
            if (this.subType == PageMode.Full && this.newsList.size() > 0 && this.selectedStory == null) {
                String str = ((NewsItem) this.newsList.get(0)).key;
                AppHelper.runOnUiThread(new TargetValueTask(this, settingsModel.getNews(str, false), 12), this.activity);
            }
            // newsAdapter exists only after onCreateView finds the table, so before the view is
            // built only newsList is updated.
            if (this.newsAdapter != null) {
                AppHelper.runOnUiThread(new ListRefillTask(this, list, 13), this.activity);
            }
        }
    }

    /**
     * Gives each tab a StateListDrawable built from its watchlist's colour string, falling back to
     * -3355444 when DataUtils.parseColor cannot read it. Every tab gets the default text colour,
     * and every separator gets the theme separator colour.
     */
    public final void styleTabs() {
        int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        for (TextView textView : (ArrayList<TextView>) this.tabButtons) {
            Watchlist watchlist = (Watchlist) textView.getTag();
            StateListDrawable stateDrawable;
            if (watchlist == null) {
                stateDrawable = null;
            } else {
                stateDrawable = new StateListDrawable();
                int parseColor = DataUtils.parseColor(watchlist.colorStr, -3355444);
                int themeColor2 = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_D);
                ProgressDrawable progressDrawable2 = new ProgressDrawable(0, 0.85f, parseColor);
                ProgressDrawable progressDrawable3 = new ProgressDrawable(themeColor2, 0.75f, parseColor);
                ProgressDrawable progressDrawable4 = new ProgressDrawable(0, 0.75f, parseColor);
                // StateListDrawable uses the first state set that matches, so the catch-all empty
                // set must be added last. The first entry covers a tab that is neither pressed nor
                // enabled, and the second covers pressed and enabled with the theme button colour.
                stateDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled}, progressDrawable4);
                stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, progressDrawable3);
                stateDrawable.addState(new int[0], progressDrawable2);
            }
            // Colours are applied through posted tasks because styleTabs is also called from
            // buildTabs and onLayoutModeChanged, which do not run on the UI thread.
            AppHelper.runOnUiThread(new BackgroundTask(this, textView, textColor, stateDrawable), this.activity);
        }
        for (View view : (ArrayList<View>) this.tabSeparators) {
            AppHelper.runOnUiThread(new SeparatorColorTask(this, view, separatorColor), this.activity);
        }
    }

    /**
     * Replaces the selection with newsItem, or clears it when newsItem is null. For a non-null
     * item it requests the story body at priority 9, then moves the story fragment's observer
     * registration from the old item to the new one.
     */
    public final void selectStory(NewsItem newsItem) {
        if (this.selectedStory != null) {
            this.selectedStory = null;
        }
        if (newsItem != null) {
            this.selectedStory = newsItem;
            Date date = newsItem.newsDate;
            String str = newsItem.key;
            // The story URL needs both a non-empty key and a usable date; when either is missing,
            // the item is still selected but no request is sent.
            if (!TextUtils.isEmpty(str) && !android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
                String request = appContext.urlBuilder.buildNewsStoryUrl(str, date);
                if (!TextUtils.isEmpty(request)) {
                    BaseRecord baseRecord = new BaseRecord();
                    baseRecord.priority = 9;
                    sendRequestForSymbol(request, baseRecord);
                }
            }
        }
        NewsStoryFragment newsStoryFragment = this.storyFragment;
        if (newsStoryFragment != null) {
            // Unregistering first stops the previously shown item from pushing updates into the
            // story fragment after it has been replaced.
            ObserverRegistry registry = newsStoryFragment.newsItem;
            if (registry != null) {
                registry.unregister(newsStoryFragment);
                newsStoryFragment.newsItem = null;
            }
            if (newsItem != null) {
                newsStoryFragment.newsItem = newsItem;
                newsItem.addObservers(newsStoryFragment, newsStoryFragment.columns);
            }
            // Runs even when the selection was cleared, so the pane redraws with no item.
            newsStoryFragment.updateAllColumns();
        }
    }

    /**
     * Recreates a tab and a separator for each code from FeatureConfig.getWatchCodes that
     * connectionModel has a table for. View ids come from the code's index, so a skipped code
     * leaves a gap: the code at index 2 gets tab id 2000 and separator id 4000.
     */
    public final void buildTabs() {
        AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(18, this));
        this.tabButtons.clear();
        this.tabSeparators.clear();
        ArrayList newsCodes = FeatureConfig.getWatchCodes();
        for (int i = 0; i < newsCodes.size(); i++) {
            Watchlist watchlist = connectionModel.findInfoSpreadTable((NewsSource) newsCodes.get(i));
            if (watchlist != null) {
                TextView textView = null;
                if (this.activity != null) {
                    // Each tab is 92dp wide and fills the strip's height; the separator below is
                    // 1px wide.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(appModel.dpToPx(92), ViewGroup.LayoutParams.MATCH_PARENT);
                    textView = new TextView(this.activity);
                    textView.setId(i * 1000);
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(DimenRes.fontsize_small));
                    textView.setLines(1);
                    textView.setTag(watchlist);
                    textView.setFocusable(false);
                    textView.setClickable(true);
                    // The watchlist is stored as the view's tag so the click handler, styleTabs
                    // and refreshTabs can tell which source a tab stands for.
                    textView.setOnClickListener(new ClickHandler(this, 0));
                }
                View view = null;
                if (this.activity != null) {
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    view = new View(this.activity);
                    view.setId(i * 2000);
                    view.setLayoutParams(layoutParams2);
                }
                // Both entries are added even when they are null because there is no activity,
                // which keeps the two lists paired by index.
                this.tabButtons.add(textView);
                this.tabSeparators.add(view);
            }
        }
        AppHelper.runOnUiThread(new UiTaskRunner(28, this));
        // Styling runs before the label refresh, and both run after the new views are in
        // tabButtons.
        styleTabs();
        refreshTabs();
    }

    /**
     * subtitle holds the current symbol; the header shows it formatted together with the name of
     * its market, and the update is posted to the UI thread.
     */
    public final void refreshHeader() {
        String marketName = ValueFormatter.getMarketName(AppHelper.getMarket(this.subtitle), false);
        String formatCode = AppHelper.formatCode(this.subtitle, 2);
        AppHelper.runOnUiThread(new UiUpdateTask(this, formatCode, marketName, 6));
    }

    /**
     * With z true it asks for the newest page, with no date, and marks the request as a refresh
     * through isMarketOrder. With z false it asks for the page older than the last item in
     * newsList. It returns false when no source is chosen or no URL could be built, so the caller
     * can end its loading state.
     */
    public final boolean requestNews(boolean z) {
        if (this.currentCategory == NewsSource.None) {
            return false;
        }
        boolean z2 = false;
        Date date = null;
        if (!z) {
            synchronized (this.newsList) {
                int size = this.newsList.size();
                if (size > 0) {
                    NewsItem newsItem = (NewsItem) this.newsList.get(size - 1);
                    if (newsItem != null) {
                        date = newsItem.newsDate;
                    }
                }
            }
        }
        // For example, with newsList ending at a 9:00 item and z false, this asks for up to 50
        // headlines dated from 9:00 back.
        String request = appContext.urlBuilder.buildHeadlineUrl(this.pageSize, this.currentCategory, date, this.subtitle);
        if (!TextUtils.isEmpty(request)) {
            // The request carries the source and the symbol so that the reply can be matched to
            // the feed it was sent for; priority 8 is lower than the story request's 9.
            OrderRequest orderRequest = new OrderRequest();
            orderRequest.priority = 8;
            orderRequest.isMarketOrder = z;
            orderRequest.orderType = this.currentCategory;
            orderRequest.setSingleItem(this.subtitle);
            sendRequestForSymbol(request, orderRequest);
            z2 = true;
        }
        return z2;
    }

    /**
     * Moves the observer registration to the Watchlist for newsSource and symbol str, and observes
     * its Pnacs field so that later updates flow through onDataChanged into applyFeed.
     * currentCategory is set before the story is cleared and the feed is applied, because
     * requestNews depends on it.
     */
    public final void selectCategory(NewsSource newsSource, String str) {
        ObserverRegistry registry = this.currentSource;
        if (registry != null) {
            registry.unregister(this);
            this.currentSource = null;
        }
        if (newsSource != NewsSource.None) {
            Watchlist watchlist = settingsModel.getStock(newsSource, str);
            this.currentSource = watchlist;
            if (watchlist != null) {
                watchlist.addObserver(this, OrderField.Pnacs);
            }
        }
        this.currentCategory = newsSource;
        selectStory(null);
        Watchlist source = this.currentSource;
        // With no watchlist, a new Watchlist for NewsSource.None is applied so that newsList is
        // rebuilt from it and not left holding the previous source's headlines.
        Watchlist feed = source == null ? new Watchlist(NewsSource.None) : source;
        applyFeed(OrderField.Pnacs, feed);
        AppHelper.runOnUiThread(new ListEnableTask(this, 0), this.activity);
    }

    /**
     * Posts one status update per tab with that tab's watchlist; onLanguageChanged calls this to
     * relabel the tabs.
     */
    public final void refreshTabs() {
        Iterator it = this.tabButtons.iterator();
        while (it.hasNext()) {
            TextView textView = (TextView) it.next();
            Watchlist watchlist = (Watchlist) textView.getTag();
            AppHelper.runOnUiThread(new StatusRunnable(this, textView, watchlist, 7), this.activity);
        }
    }

    /**
     * Normalizes the entered code, and only when it differs from the current symbol updates the
     * header and reselects the current source for it. The listener is re-enabled even when the
     * symbol is unchanged.
     */
    public final void searchSymbol(String str) {
        String normalizeCode = AppHelper.normalizeCode(str, MarketCode.None, 1);
        if (!normalizeCode.equals(this.subtitle)) {
            this.subtitle = normalizeCode;
            refreshHeader();
            selectCategory(this.currentCategory, this.subtitle);
        }
        setListenerEnabled(true);
    }

    @Override
    public final void onAction(String str, MarketCode marketCode) {
        postDismiss();
        // On deviceType 3 the code is normalized with the market chosen on the pad; elsewhere the
        // raw text goes to searchSymbol, which normalizes it with MarketCode.None.
        searchSymbol((appModel.deviceType == 3) ? AppHelper.normalizeCode(str, marketCode, 2) : str);
    }

    @Override
    public final void onPositionChanged(PopoverFragment popoverFragment) {
        // In Half mode the table's checked row is applied again on the table's activity thread
        // after the popover moves.
        if (this.subType == PageMode.Half) {
            CustTableBaseView custTableBaseView = this.tableView;
            int checkedItemPosition = ((CustListView) custTableBaseView.viewState.listView).getCheckedItemPosition();
            Activity tableActivity = custTableBaseView.activity;
            if (tableActivity != null) {
                tableActivity.runOnUiThread(new ViewActionTask(custTableBaseView, checkedItemPosition, false, 0));
            }
        }
        CustEditText symbolText = (CustEditText) this.viewHolder.separatorView;
        if (symbolText != null) {
            symbolText.clearInputFocus();
        }
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onAfterLayout() {
        // Loading is shown first and cleared at once when requestNews sends nothing, so the
        // spinner does not stay on a page with no source.
        setLoading(true);
        if (!requestNews(true)) {
            setLoading(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onBack() {
        // Opens the symbol search popover. The dialog is created once and reused, with this
        // fragment as its listener.
        AppSettings appModel = this.appModel;
        boolean z = appModel.layoutMode == 3;
        if (this.padDialog == null) {
            this.padDialog = new StockSearchFragment();
            this.padDialog.listener = this;
        }
        // With layoutMode 3 the popover uses width -1 and the screen height minus 95, and can be
        // placed anywhere. Otherwise it is centred at 40% of the width and 70% of the height; a
        // 1000x800 screen gives 400x560.
        int i = z ? -1 : (int) (appModel.screenWidth * 0.4d);
        int i2 = appModel.screenHeight;
        int i3 = z ? i2 - 95 : (int) (i2 * 0.7d);
        Gravity2 gravity2 = Gravity2.Center;
        if (z) {
            gravity2 = Gravity2.Any;
        }
        showPopoverAt(i, i3, null, this.padDialog, gravity2);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Tabs are built here and then built again in markBusy, which also chooses the source.
        buildTabs();
        AppHelper.runOnUiThread(new ListEnableTask(this, 0), this.activity);
        markBusy(); // the phone shell shows the page without markBusy (the tablet shell calls it): a source tab is picked
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void markBusy() {
        // Keeps the current source if it is still among the offered codes, otherwise takes the
        // first code, or None when no codes are offered. With codes [A, B] and current B the
        // result is B; with current C it is A.
        this.isSyncing = true;
        buildTabs();
        NewsSource newsSource = NewsSource.None;
        ArrayList watchCodes = FeatureConfig.getWatchCodes();
        if (watchCodes.size() > 0) {
            NewsSource current = this.currentCategory;
            if (current != newsSource && watchCodes.contains(current)) {
                newsSource = this.currentCategory;
            } else {
                newsSource = (NewsSource) watchCodes.get(0);
            }
        }
        refreshHeader();
        // selectCategory both re-registers the observer and clears the story, so the page starts
        // from a known state for the chosen source.
        selectCategory(newsSource, this.subtitle);
        setListenerEnabled(true);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // One story fragment lives as long as this fragment; onCreateView places it in the story
        // frame only in Full mode.
        this.storyFragment = new NewsStoryFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Binds the layout's views into viewHolder and sets up the table, its adapter and the
        // story frame. All table setup is skipped when the layout has no table view.
        View inflate = layoutInflater.inflate(LayoutRes.news_view_ctrl, viewGroup, false);
        this.viewHolder.group = (HorizontalScrollView) inflate.findViewById(IdRes.scrollView_H);
        this.viewHolder.leftButton = (ViewGroup) inflate.findViewById(IdRes.viewButtons);
        this.viewHolder.rightButton = (CustImageButton) inflate.findViewById(IdRes.btn_Cancel);
        this.viewHolder.tableView = (CustImageButton) inflate.findViewById(IdRes.btn_StockSearch);
        this.viewHolder.middleButton = (ViewGroup) inflate.findViewById(IdRes.frame_NewsStory);
        this.viewHolder.separatorView = (CustEditText) inflate.findViewById(IdRes.txt_Symbol);
        this.viewHolder.nameView = (TextView) inflate.findViewById(IdRes.lblVal_Market);
        this.viewHolder.rootView = inflate.findViewById(IdRes.view_VLineSep);
        this.tableView = (CustTableBaseView) inflate.findViewById(IdRes.view_TableContent);
        if (this.tableView != null) {
            this.newsAdapter = new BaseBalanceCalculator(this.activity, (CustListView) this.tableView.viewState.listView);
            this.newsAdapter.listener = this;
            // Full mode fixes the list width and shows the story beside it; every other mode hides
            // the story frame.
            if (this.subType == PageMode.Full) {
                int dpToPx = appModel.dpToPx(this.widthDp);
                ViewGroup.LayoutParams layoutParams = this.tableView.getLayoutParams();
                layoutParams.width = dpToPx;
                this.tableView.setLayoutParams(layoutParams);
                FragmentManager fragmentManager = getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(IdRes.frame_NewsStory, this.storyFragment);
                transaction.commit();
            } else {
                ((ViewGroup) this.viewHolder.middleButton).setVisibility(View.GONE);
            }
            // Enable the table's button and pull-to-refresh, then hide its header sections.
            TableViewState views = this.tableView.viewState;
            if (!((Button) views.moreButton).isEnabled()) {
                this.tableView.moreDisabled = false;
                ((Button) views.moreButton).setEnabled(true);
            }
            TableViewState swipeViews = this.tableView.viewState;
            SwipeRefreshLayout swipeLayout = (CustSwipeRefreshLayout) swipeViews.swipeLayout;
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
                ((CustSwipeRefreshLayout) swipeViews.swipeLayout).setEnabled(true);
            }
            // The flag is set before the header and footer are hidden, so the table treats both
            // sections as hidden from the start.
            this.tableView.sectionsHidden = true;
            TableViewState sectionViews = this.tableView.viewState;
            this.tableView.hideSection((ViewGroup) sectionViews.headerContainer);
            this.tableView.hideSection((ViewGroup) sectionViews.footerView);
            this.tableView.listener = this;
            // The adapter is attached last, once the listeners and section state are in place.
            this.tableView.setAdapter(this.newsAdapter);
        }
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onTextSet(CustEditText custEditText, String str) {
    }

    /**
     * Treats the field's contents as a finished symbol entry: the text is uppercased with
     * Locale.US so that results do not depend on the device locale, and trailing spaces are
     * trimmed. For example, "abc  " becomes "ABC" before it goes to onAction.
     */
    @Override
    public final void onEditTextFocus(CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        onAction(DataUtils.trimEnd(custEditText.getText().toString().toUpperCase(Locale.US), " "), MarketCode.None);
        handleEditorClick(custEditText, false);
    }

    @Override
    public final void onEditTextHidden(CustEditText custEditText) {
        handleEditorClick(custEditText, false);
        // When the symbol field closes with no search text, the header goes back to showing the
        // current symbol.
        if (custEditText == (CustEditText) this.viewHolder.separatorView && TextUtils.isEmpty(this.searchText)) {
            refreshHeader();
        }
    }

    @Override
    public final void onErrorWithCode(String str, int i) {
        // Integer.MIN_VALUE is already below 1; any code under 1, or an empty text, sends no
        // lookup.
        if (TextUtils.isEmpty(str) || i == Integer.MIN_VALUE || i < 1) {
            return;
        }
        String request = appContext.urlBuilder.buildStockLookupUrl(str, i);
        if (!TextUtils.isEmpty(request)) {
            // The lookup runs at priority 12 and carries the text and the code so that the reply
            // can be tied back to this query.
            StatusRecord statusRecord = new StatusRecord();
            statusRecord.priority = 12;
            statusRecord.statusText = str;
            statusRecord.statusCode = i;
            Language language = this.appModel.language;
            sendRequestForSymbol(request, statusRecord);
        }
    }

    @Override
    public final void onFlagChanged(Boolean bool) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // showOnResume is false by default, so loading is shown on resume only when it has been
        // set elsewhere.
        if (this.showOnResume) {
            setLoading(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.viewHolder.separatorView != null) {
            ((CustEditText) this.viewHolder.separatorView).callback = this;
        }
        if (this.viewHolder.rightButton != null) {
            ((CustImageButton) this.viewHolder.rightButton).setOnClickListener(new ClickDispatcher(26, this));
        }
        // The symbol search controls are only shown in these display modes.
        boolean z = this.presentation == DisplayMode.Full || this.presentation == DisplayMode.Overlay || this.presentation == DisplayMode.Popover || this.presentation == DisplayMode.Drawer || this.presentation == DisplayMode.Table;
        int i = z ? 0 : 8;
        ((CustEditText) this.viewHolder.separatorView).setVisibility(i);
        ((CustImageButton) this.viewHolder.rightButton).setVisibility(i);
        this.viewHolder.nameView.setVisibility(i);
    }

    @Override
    public final void onEditTextShown(CustEditText custEditText) {
        // On deviceType 3 the stock pad popover, 320 by 300 and shown above the symbol field,
        // replaces the keyboard, and the return skips the keyboard path below.
        if ((appModel.deviceType == 3)) {
            if (this.stockPad == null) {
                this.stockPad = new StockPadView(this.activity, null);
                this.stockPad.listener = this;
            }
            this.stockPad.setStockCode("");
            showPopoverInGroup(320, 300, this.stockPad, (CustEditText) this.viewHolder.separatorView, Gravity2.Up);
            return;
        }
        WorkspaceFragment.setFocusedEditText(custEditText);
        CustEditText symbolText = (CustEditText) this.viewHolder.separatorView;
        symbolText.enableKeyboard = true;
        // When the symbol field itself gains focus it is emptied so the user types a new code from
        // scratch.
        if (custEditText == symbolText && symbolText != null) {
            symbolText.setText("");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onFailed() {
        postDismiss();
    }

    @Override
    public final void onDataChanged(ObserverRegistry observer, OrderField field) {
        super.onDataChanged(observer, field);
        // Only Watchlist updates are forwarded; applyFeed then ignores every field except Pnacs.
        if (observer instanceof Watchlist) {
            applyFeed(field, (Watchlist) observer);
        }
    }

    @Override
    public final void onHide(boolean z) {
        super.onHide(z);
        // z true resets the page completely: the symbol is dropped, the source becomes None, which
        // unregisters the observer, and the refresh date is cleared. Loading, the list task and
        // the popover are handled whether or not z is set.
        if (z) {
            this.subtitle = null;
            refreshHeader();
            selectCategory(NewsSource.None, this.subtitle);
            android.support.v4.media.CompatUtils.clearDate(this.lastRefreshDate);
        }
        setLoading(false);
        AppHelper.runOnUiThread(new ListEnableTask(this, 1), this.activity);
        postDismiss();
    }

    @Override
    public final void onQuoteUpdated(model.BaseRecord serverMessage, app.quote3.Quote2 quote) {
        // The message kind is taken from the ordinal of serverMessage.quantity: kind 7 stamps the
        // refresh time and ends loading, and kind 11 goes to the search dialog if one exists. A
        // view refresh is posted for every message.
        int type = EnumInts.ordinal(serverMessage.quantity);
        if (type != 7) {
            if (type == 11) {
                StockSearchFragment dialog = this.padDialog;
                if (dialog != null) {
                    dialog.handleError(serverMessage);
                }
            }
        } else {
            setLastRefresh(null);
            setLoading(false);
        }
        AppHelper.runOnUiThread(new ViewRefreshTask(this, 0), this.activity);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Rebuilds the texts that depend on language: the title, the pad's mode buttons, the
        // table, the tab labels and the header.
        updateTitle();
        if (this.stockPad != null) {
            this.stockPad.refreshModeButtons();
        }
        if (this.tableView != null) {
            this.tableView.setLanguage(language);
        }
        refreshTabs();
        refreshHeader();
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor themeColor) {
        super.onLayoutModeChanged(themeColor);
        setImageResourceKey((CustImageButton) this.viewHolder.rightButton, ColorRes2.DRAW_BTN_CANCEL_TITLE);
        setImageResourceKey((CustImageButton) this.viewHolder.tableView, ColorRes2.DRAW_BTN_SEARCH_TITLE);
        int themeColor2 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        setViewBackgroundColor(this.viewHolder.rootView, themeColor2);
        if (this.newsAdapter != null) {
            this.newsAdapter.refreshColors();
        }
        if (this.tableView != null) {
            this.tableView.applyTheme();
        }
        // The tab drawables are rebuilt because their pressed-state colour comes from the current
        // theme.
        styleTabs();
    }

    @Override
    public final void onTextCleared(CustEditText custEditText) {
    }

    @Override
    public final void onError(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // A non-empty text is searched as a symbol before the popover is dismissed; an empty one
        // does nothing.
        searchSymbol(str);
        postDismiss();
    }

    @Override
    public final void setLastRefresh(Date date) {
        // The date argument is not used: the base class receives null, and the stamp comes from
        // connectionModel's info server time, subject to the CompatUtils check, before a refresh
        // is requested with false.
        super.setLastRefresh(null);
        if (android.support.v4.media.CompatUtils.isNullOrEpoch(null)) {
            this.lastRefreshDate.setTime(connectionModel.getInfoServerTime().getTime());
        }
        requestRefresh(false);
    }
}
