package app.ui5;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import java.util.ArrayList;
import java.util.Date;

import app.action.BaseRecord;
import app.action.BaseRequest;
import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.message.InfoMessage;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.popover.PositionListener;
import app.protocol.Message2;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.res.AnimationResources;
import app.res.BaseApplication;
import app.res.IdRes;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.trade.FeatureConfig;
import app.trade.NetworkMgr;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * Base of the workspace pages. ChannelHolder creates a page for a PageId and PageMode (mainType,
 * subType); the shell shows it (markBusy) and hides it (onHide). While resumed the page follows
 * the language, theme and connection states, and it keeps the list of symbols it has subscribed.
 * activity is the page's host activity; shell actions go to the application's root activity.
 */
public class WorkspaceFragment extends EmptyFragment implements DataObserver, PositionListener {
    public static boolean isHongKong = false;
    public static boolean isVietnam = false;
    public static CustEditText focusedEditText = null;
    /** Symbol codes sort as numbers (RowComparator). */
    public static boolean numericSymbolCodes = false;
    public static int s_bInitData = 0;

    public final BaseApplication appContext = (BaseApplication) BaseApplication.appContext;
    public final AppSettings appModel = AppSettings.getInstance();
    public final MarketState connectionModel = MarketState.getInstance();
    public final MarketState marketState = connectionModel;
    public final TradingDataCache userModel = TradingDataCache.getInstance();
    public final MarketDataStore settingsModel = MarketDataStore.getInstance();
    public final MarketDataStore quoteStore = settingsModel;
    public Activity activity = null;
    public ScreenCallback callback = null;
    /** The page's views; pages keep their root in contentView or leftButton. */
    public final BottomAreaViews toolbarViews = new BottomAreaViews();
    public PageId mainType = PageId.None;
    public PageMode subType = PageMode.None;
    /** The flags this page's requests carry (BaseRequest(groupType, mainType, subType)); replies bring them back as their id. */
    public int groupType = 0;
    public DisplayMode presentation = DisplayMode.None;
    public String title = null;
    public String subtitle = null;
    public String searchText = null;
    /** Kept as one Date; setLastRefresh copies the time into it, an epoch time means none. */
    public final Date lastRefreshDate = new Date(0);
    public boolean isSyncing = false;
    public boolean isFinished = false;
    public boolean isLoading = false;
    public boolean keepKeyboard = false;
    public boolean animationsEnabled = false;
    public boolean isVisibleToUser = false;
    /** Set by a host that pages its children (EquityCompFragment, QuotePageFragment): the host
     *  calls onResumeUI/onPauseUI for the selected page, so the page does not register itself. */
    public boolean skipRegistration = false;
    /** A refresh the page asked for that the host has not run yet (setListenerEnabled); click handlers read it. */
    public boolean listenerEnabled = false;
    /** The measured width and height of the page's container (MeasureLayoutListener). */
    public int pageIndex = 0;
    public int pageCount = 0;
    /* State the pages set and read. */
    public boolean dataLoaded = false;
    public boolean isRefreshing = false;
    public boolean isSuspended = false;
    public boolean started = false;
    public boolean isMultiProfile = false;
    /** Set by a page that takes a linked symbol search's typed text as it is; otherwise the search
     *  hands it the first listed symbol for the text (SymbolSearchFragment.readOnly). */
    public boolean doPendingUpdate = false;
    /** The popover this page shows (showPopover). */
    public PopoverFragment popoverFragment = null;
    private final ArrayList items = new ArrayList();
    /** Symbols this page released (sendBatch) while it held them and has not asked for since: addItems(list, true) asks again for those the list names. */
    private final java.util.HashSet released = new java.util.HashSet();
    /** Views a touch outside the focused editor may land on and keep it open (TouchOverlay). */
    public final ArrayList pendingItems = new ArrayList();

    public static void setFocusedEditText(CustEditText editText) {
        focusedEditText = editText;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) activity = (Activity) context;
        isHongKong = appModel.marketType == CountryCode.HK;
        isVietnam = appModel.marketType == CountryCode.VN;
    }

    /** The pages build their view in the two-argument form; no page reads the saved state here. */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated();
    }

    public void onActivityCreated() {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the first layout pass has given the views their sizes.
        view.post(this::onAfterLayout);
    }

    /**
     * The current language and theme are pushed before the observers are added, so the page
     * starts in step with the settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        onLanguageChanged(appModel.language);
        onLayoutModeChanged(appModel.theme);
        onThemeChanged(appModel.theme);
        if (skipRegistration) return;
        appModel.addObserver(this, OrderField.CurrLang);
        appModel.addObserver(this, OrderField.CurrTheme);
        connectionModel.addObserver(this, OrderField.TradeConnStatus);
        connectionModel.addObserver(this, OrderField.InfoConnStatus);
        connectionModel.addObserver(this, OrderField.FreeInfoConnStatus);
        onResumeUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
        if (skipRegistration) return;
        appModel.removeObserver(this, OrderField.CurrLang);
        appModel.removeObserver(this, OrderField.CurrTheme);
        connectionModel.removeObserver(this, OrderField.TradeConnStatus);
        connectionModel.removeObserver(this, OrderField.InfoConnStatus);
        connectionModel.removeObserver(this, OrderField.FreeInfoConnStatus);
        onPauseUI();
    }

    /**
     * Setting and connection changes are handed to the hooks on the UI thread.
     */
    @Override
    public void onDataChanged(ObserverRegistry source, OrderField field) {
        Runnable action = null;
        if (source == appModel && field == OrderField.CurrLang) {
            action = () -> onLanguageChanged(appModel.language);
        } else if (source == appModel && field == OrderField.CurrTheme) {
            action = () -> {
                onLayoutModeChanged(appModel.theme);
                onThemeChanged(appModel.theme);
            };
        } else if (source == connectionModel && field == OrderField.TradeConnStatus) {
            // The pages' hooks have their names the other way round: the "Connected" ones drop what the lost
            // connection asked for, the "Disconnected" ones ask again once connected (PriraLorDetailFragment's only then).
            action = isTradeConnected() ? this::onTradeDisconnected : this::onTradeConnected;
        } else if (source == connectionModel && field == OrderField.InfoConnStatus) {
            action = isInfoConnected() ? this::onInfoDisconnected : this::onInfoConnected;
        } else if (source == connectionModel && field == OrderField.FreeInfoConnStatus) {
            action = connectionModel.freeInfoConnStatus == ConnectionState.Connected ? this::onFreeDisconnected : this::onFreeConnected;
        }
        if (action != null) AppHelper.runOnUiThread(action, activity);
    }

    /* Hooks for the pages; the base does nothing. */
    public void onLanguageChanged(Language language) {}
    public void onLayoutModeChanged(ThemeColor theme) {}
    public void onThemeChanged(ThemeColor theme) {}
    public void onSettingsChanged() {}
    public void onAfterLayout() {}
    public void onResumeUI() {}
    public void onPauseUI() {}
    public void onPopoverData(Object data) {}
    /** Data handed to the page by its popover or a linked page; select asks it to show the item. */
    public void onDataLoaded(Object data, boolean select) {}
    /** The host's refreshing state (MainFragment hands its setRefreshing on to its pages). */
    public void onFlagChanged(Boolean flag) {}
    /** The popover the page is shown in has moved. */
    @Override
    public void onPositionChanged(PopoverFragment popover) {}
    public void onPriceUpdated(model.BaseRecord record) {}
    public void onQuoteUpdated(model.BaseRecord record, Quote2 quote) {}
    public void onTradeConnected() {}
    public void onTradeDisconnected() {}
    public void onInfoConnected() {}
    public void onInfoDisconnected() {}
    public void onFreeConnected() {}
    public void onFreeDisconnected() {}
    public void onPrepareState() {}
    /** Reloads the page's data. */
    public void reload() {}
    public void onSaveState() {}
    public void onStartRefresh() {}

    /** The shell shows the page. */
    public void markBusy() {
        isSyncing = true;
    }

    /** The shell hides the page; isOut is true when it leaves the screen for good. */
    public void onHide(boolean isOut) {
        isSyncing = false;
        if (isOut) isFinished = true;
    }

    /** On: the host runs the page's layout step (onAfterLayout: its query) again, once, as the pages' Query, refresh and markBusy
     *  ask; off drops one not yet run. */
    public void setListenerEnabled(boolean enabled) {
        listenerEnabled = enabled;
        if (enabled && getView() != null) getView().post(() -> { if (listenerEnabled) { listenerEnabled = false; onAfterLayout(); } });
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (callback != null) callback.setBusy(loading);
    }

    public void setLastRefresh(Date date) {
        lastRefreshDate.setTime(date == null ? 0 : date.getTime());
    }

    /** A reload, unless the data is loaded already and force is not set. */
    public final void reload(boolean force) {
        if (force || !dataLoaded) reload();
    }

    /** A pull to refresh reloads the page. */
    public void requestRefresh() {
        reload(true);
    }

    /** Hands the last refresh time to the host; enabled tells whether it may refresh. */
    public final void requestRefresh(boolean enabled) {
        if (callback != null) callback.onDateChanged(lastRefreshDate, enabled);
    }

    public final boolean hasPresentation() {
        return presentation != DisplayMode.None;
    }

    /** Shows title and subtitle in the page's bar, on the UI thread. */
    public void updateTitle() {
        final BottomAreaViews views = toolbarViews;
        if (views == null) return;
        if (views.titleView instanceof TextView) postTextLater((TextView) views.titleView, title);
        if (views.subtitleView instanceof TextView) postTextLater((TextView) views.subtitleView, subtitle);
    }

    /** Snapshot quotes (a snap pack): pages show a copy of each fetched quote and refresh on a pull. */
    public final boolean isAppReady() {
        return FeatureConfig.isSnapPackActive();
    }

    public final boolean isTradeConnected() {
        return connectionModel.tradeConnStatus == ConnectionState.Connected;
    }

    public final boolean isInfoConnected() {
        return connectionModel.infoConnStatus == ConnectionState.Connected;
    }

    /** The derivatives pages' gateways, whose price requests they gate on these (requestTrade): futures (G2FF) and stock options (G2SOF). */
    public final boolean isPrimaryConnected() {
        return connectionModel.g2ffConnStatus == ConnectionState.Connected;
    }

    public final boolean isSecondaryConnected() {
        return connectionModel.g2sofConnStatus == ConnectionState.Connected;
    }

    /* The symbols this page has subscribed. */
    public final ArrayList getItems() {
        synchronized (items) {
            return new ArrayList(items);
        }
    }

    public final String getItem(int index) {
        synchronized (items) {
            return index >= 0 && index < items.size() ? (String) items.get(index) : null;
        }
    }

    public final boolean hasItems() {
        synchronized (items) {
            return items.size() > 0;
        }
    }

    /** Adds the symbols not held yet; with request the items become the list, in its order (the rows' codes), and the symbols not held before, or released since, are subscribed too. */
    public final void addItems(ArrayList list, boolean request) {
        ArrayList added = excludeExisting(list);
        synchronized (items) {
            if (request) items.clear();
            items.addAll(request ? excludeExisting(list) : added);
            if (request) for (Object code : items) if (released.remove(code) && !added.contains(code)) added.add(code);
        }
        if (request) sendBatchRequest(added, 5);
    }

    public final void removeItems(ArrayList list) {
        synchronized (items) {
            items.removeAll(list);
        }
    }

    public final void clearItemsIfAny() {
        synchronized (items) {
            if (items.size() > 0) items.clear();
        }
    }

    /** The symbols of list that this page does not hold yet. */
    public final ArrayList excludeExisting(ArrayList list) {
        ArrayList result = new ArrayList();
        synchronized (items) {
            for (Object code : list) {
                if (!items.contains(code) && !result.contains(code)) result.add(code);
            }
        }
        return result;
    }

    /** The symbols this page holds that list no longer names. */
    public final ArrayList excludeMatches(ArrayList list) {
        ArrayList result = new ArrayList();
        synchronized (items) {
            for (Object code : items) {
                if (!list.contains(code)) result.add(code);
            }
        }
        return result;
    }

    /* Info requests, tagged with this page's id and mode so that the replies come back here. */
    public final void sendBatchRequest(ArrayList list, int type) {
        NetworkMgr mgr = appContext.lifecycleHelper;
        if (mgr == null || list == null || list.size() == 0) return;
        BaseRecord request = new BaseRecord(mainType);
        request.category = subType;
        request.flags = groupType;
        request.priority = type;
        request.items.addAll(list);
        synchronized (items) { released.removeAll(list); }
        mgr.dispatchRequest(request);
    }

    public final void requestItemWithType(String code, int type) {
        if (TextUtils.isEmpty(code)) return;
        ArrayList list = new ArrayList();
        list.add(code);
        sendBatchRequest(list, type);
    }

    /** Releases the symbols of list on the info stream. */
    public final void sendBatch(ArrayList list, int type) {
        NetworkMgr mgr = appContext.lifecycleHelper;
        if (mgr == null || mgr.infoStream == null || list == null || list.size() == 0) return;
        int dataType = mgr.resolveDataType((String) list.get(0), mainType, type, false);
        synchronized (items) { for (Object code : list) if (items.contains(code)) released.add(code); }
        mgr.infoStream.unregisterSymbols(dataType, list);
    }

    public final void sendSingle(String code, int type) {
        if (TextUtils.isEmpty(code)) return;
        ArrayList list = new ArrayList();
        list.add(code);
        sendBatch(list, type);
    }

    /** A G2 request; false when the trade stream is not there. */
    public final boolean requestTrade(Message2 message, BaseRequest request) {
        NetworkMgr mgr = appContext.lifecycleHelper;
        return mgr != null && mgr.sendG2Message(message, request);
    }

    /** A gateway request: a stock-options page's to the stock-options gateway (G2SOF), the others' to the futures one (G2FF); false when that stream is not there. */
    public final boolean requestTrade(InfoMessage message, BaseRequest request) {
        NetworkMgr mgr = appContext.lifecycleHelper;
        app.gateway.GatewayClient stream = mgr == null ? null : subType == PageMode.StockOpts ? mgr.g2sofStream : mgr.g2ffStream;
        return stream != null && message != null && stream.sendMessage(message, mgr.nextRequestId(request));
    }

    public final boolean requestInfo(Message2 message, BaseRequest request) {
        tagRequest(request);
        return requestTrade(message, request);
    }

    /** An HTTP request for url; the reply comes back to this page. */
    public final boolean sendRequestForSymbol(String url, BaseRecord request) {
        NetworkMgr mgr = appContext.lifecycleHelper;
        if (mgr == null || request == null) return false;
        request.symbol = url;
        tagRequest(request);
        return mgr.sendWebMsg(request);
    }

    /** A request that names no page yet is marked as this page's. */
    private void tagRequest(BaseRecord request) {
        if (request.exchange == PageId.None) {
            request.exchange = mainType;
            request.category = subType;
            request.flags = groupType;
        }
    }

    /** Saves the edited watchlist: the pages edit the registry's own profile, which LoginPrefs writes
     *  with the session prefs (merging a profile into itself emptied it: replaceSymbols clears the list it copies). */
    public final void saveWatchlist(Watchlist2 list) {
        if (list != null) app.config2.LoginPrefs.saveSessionPrefs();
    }

    /** Opens a module in the shell. */
    public final void dispatchRequest(ModuleId module, BaseRecord record) {
        if (callback != null) callback.onModuleSelected(module, record);
        else if (appContext.rootActivity != null) appContext.rootActivity.navigate(module, record);
    }

    /** Asks the shell for the page record names, for its first symbol. */
    public final void forwardRequest(BaseRecord record) {
        if (callback != null && record != null) callback.onPageOpened(record.exchange, record.category, record.getFirstItem());
    }

    /* UI helpers; null text shows as "". */
    public final void postTextLater(final TextView view, final String text) {
        if (view == null) return;
        AppHelper.runOnUiThread(() -> view.setText(text == null ? "" : text), activity);
    }

    public final void showText(TextView view, String text) {
        postTextLater(view, text); // on the UI thread: quote updates call it from the info thread
    }

    public final void showText(CustEditText view, String text) {
        if (view != null) view.setText(text == null ? "" : text);
    }

    /* Theme keys (ColorRes2, the app's 0x7f attributes) are looked up in the current theme; a colour the caller read from the theme
     * already (the first commit's setTextColorValue callers, AppHelper.getThemeColor) is set as it is; Integer.MIN_VALUE leaves the view as it is. */
    public final void setTextColorKey(TextView view, int colorKey) {
        if (view != null && colorKey != Integer.MIN_VALUE) view.setTextColor((colorKey >>> 24) == 0x7f ? AppHelper.getThemeColor(colorKey) : colorKey);
    }

    public final void setViewBackgroundColorKey(View view, int colorKey) {
        if (view != null && colorKey != Integer.MIN_VALUE) view.setBackgroundColor(AppHelper.getThemeColor(colorKey));
    }

    public final void setViewBackgroundRes(View view, int drawableKey) {
        if (view != null && drawableKey != Integer.MIN_VALUE) view.setBackgroundResource(AppHelper.getThemeResource(drawableKey));
    }

    public final void setImageResourceKey(ImageView view, int drawableKey) {
        if (view != null && drawableKey != Integer.MIN_VALUE) view.setImageResource(AppHelper.getThemeResource(drawableKey));
    }

    public final void setTextResource(TextView view, int stringId) {
        if (view != null) view.setText(AppHelper.getStringRes(stringId));
    }

    /** With show the field takes the input focus and the keyboard; otherwise it gives both up. */
    public final boolean handleEditorClick(CustEditText editText, boolean show) {
        if (editText == null || activity == null) return false;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            setFocusedEditText(editText);
            editText.requestFocus();
            if (manager != null) manager.showSoftInput(editText, 0);
        } else {
            if (focusedEditText == editText) setFocusedEditText(null);
            hideKeyboard(editText);
            editText.clearFocus();
        }
        return true;
    }

    public final void hideKeyboard(CustEditText editText) {
        if (editText == null || activity == null) return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public final void setViewBackgroundColor(View view, int color) {
        if (view != null) view.setBackgroundColor(color);
    }

    public static void setViewBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }

    /** Text and style, applied on the UI thread. */
    public final void showTextWithStyle(View view, String text, CellStyle style) {
        AppHelper.runOnUiThread(new ViewUpdater(this, view, text, style, null, false, 0), activity);
    }

    public final void updateTextOptional(View view, String text, CellStyle style, boolean animate) {
        AppHelper.runOnUiThread(new ViewUpdater(this, view, text, style, null, animate, 0), activity);
    }

    /** Text, with the style coloured by value (a sign, flag or market), on the UI thread. */
    public final void postTextWithFormat(View view, String text, CellStyle style, Object value) {
        AppHelper.runOnUiThread(new ViewUpdater(this, view, text, style, value, animationsEnabled, 0), activity);
    }

    /** Text, with the style coloured by value, on the UI thread; animate only when asked. */
    public final void postText(View view, String text, CellStyle style, Object value, boolean animate) {
        AppHelper.runOnUiThread(new ViewUpdater(this, view, text, style, value, animate, 0), activity);
    }

    /** Background drawable set on the UI thread. */
    public final void postBackground(final View view, final Drawable drawable) {
        AppHelper.runOnUiThread(() -> setViewBackgroundDrawable(view, drawable), activity);
    }

    public final void showViewWithFormat(final View view, final CellStyle style, final Object value, final boolean animate) {
        if (view == null) return;
        AppHelper.runOnUiThread(() -> ColorStyler.applyStyle(view, style, value, animate), activity);
    }

    /** Shows page as a popover at anchor, for code, handing data to it. */
    public final void showPopoverFor(View anchor, PageId page, String code, Object data) {
        RootBaseActivity root = appContext.rootActivity;
        if (root == null || appContext.displayHelper == null) return;
        WorkspaceFragment target = (WorkspaceFragment) appContext.displayHelper.createPage(page, PageMode.None, true);
        if (target == null) return;
        target.subtitle = code;
        target.onPopoverData(data);
        showPopover(0, 0, anchor, target, Gravity2.Any, false);
    }

    public final void showPopoverAt(int width, int height, View anchor, EmptyFragment target, Gravity2 gravity) {
        showPopover(width, height, anchor, target, gravity, false);
    }

    /** Shows target in this page's popover at anchor; dim greys the screen behind it. */
    public final void showPopover(int width, int height, View anchor, EmptyFragment target, Gravity2 gravity, boolean dim) {
        PopoverFragment popover = newPopover();
        if (popover == null) return;
        popover.showAnchored(width, height, anchor, target, gravity, dim);
        popover.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "popoverCommon");
    }

    /** Shows a view (a pad, a calendar) in this page's popover at anchor. */
    public final void showPopover(View content, View anchor, int width, int height, Gravity2 gravity, boolean transparent) {
        PopoverFragment popover = newPopover();
        if (popover == null) return;
        popover.showWithContent(content, anchor, width, height, gravity, transparent);
        popover.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "popoverCommon");
    }

    /** An input pad for the field anchor. */
    public final void showPopoverInGroup(int width, int height, View pad, View anchor, Gravity2 gravity) {
        showPopover(pad, anchor, width, height, gravity, false);
    }

    /** Any popover this page shows is dismissed first; null without a host activity. */
    private PopoverFragment newPopover() {
        if (popoverFragment != null && popoverFragment.isAdded()) popoverFragment.dismiss();
        popoverFragment = null;
        if (!(activity instanceof androidx.fragment.app.FragmentActivity)) return null;
        popoverFragment = new PopoverFragment();
        popoverFragment.listener = this;
        return popoverFragment;
    }

    /** Shows target over the screen; one overlay at a time, closeOverlay removes it. */
    public final void openOverlay(Fragment target) {
        RootBaseActivity root = appContext.rootActivity;
        if (root == null || target == null || root.overlayFragment != null) return;
        root.overlayFragment = target;
        root.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AnimationResources.slide_in_right, AnimationResources.slide_out_left)
                .replace(IdRes.frame_Overlay, target).addToBackStack(null).commit();
    }

    public final void closeOverlay() {
        if (appContext.rootActivity != null) appContext.rootActivity.removeOverlay();
    }

    /** Closes this page's popover (a picker or pad it showed, as the pickers' callers say: the trade histories' calendars) and the overlay once the current UI work is done. */
    public final void postDismiss() {
        AppHelper.runOnUiThread(() -> {
            if (popoverFragment != null && popoverFragment.isAdded()) popoverFragment.dismiss();
            closeOverlay();
        }, activity);
    }

    /** Tells the screen that opened this page that the page is done (a login screen closes it). */
    public final void attachListener() {
        if (callback != null) callback.setWorkspace(this);
    }
}
