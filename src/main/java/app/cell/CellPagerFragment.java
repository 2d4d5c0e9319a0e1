/*
 * Hosts a horizontal pager of workspace cells for one pane, together with its page indicator,
 * query-time label and account panel. onCreate builds the full cell list from the login helper's
 * items for cellType, and refreshCells filters it down to the permitted cells that the adapter
 * shows; cellAt, currentCell and the page callbacks all index into that filtered list. Opening a
 * workspace goes through restoreWorkspace, which either updates the current cell's symbol in place
 * or stores pending values and moves the pager, and onPageChanged then consumes and clears them.
 * Settings observers are added in onResume and removed in onStop, and the changes they report are
 * handed to the UI thread as tasks.
 */
package app.cell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustViewPager;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.action.BaseRecord;
import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.base.PageEventCallback;
import app.base.PointMode;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.MessageCategory;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.popover.PopoverFragment;
import app.res.BaseApplication;
import app.res.ClickDispatcher;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.RootActivity;
import app.res.StringRes;
import app.res.ObserverViewStateTask;
import app.res.ViewUpdateTask;
import app.resources.ColumnUpdateTask;
import app.resources.UiTaskRunner;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.ui5.WorkspaceOptionsFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import util.Counter;

/**
 * The data, screen and page-event callbacks all come back to this one class, so settings changes,
 * workspace requests and pager moves share its fields.
 */
public class CellPagerFragment extends EmptyFragment implements DataObserver, ScreenCallback, PageEventCallback {
    public final BaseApplication appContext = (BaseApplication) BaseApplication.appContext;
    public final AppSettings appSettings = AppSettings.getInstance();
    public final MarketState clientSettings = MarketState.getInstance();
    /**
     * The owning layout; while it is null, the Full-layout time mirroring, the busy hand-off in
     * setBusy and the workspace menu are skipped.
     */
    public BasePagerFragment layoutFragment;
    /**
     * cells holds every workspace created for this pane; visibleCells is the permitted subset
     * rebuilt by refreshCells, and every page position refers to visibleCells.
     */
    public final ArrayList cells = new ArrayList();
    public final ArrayList visibleCells = new ArrayList();
    public CustViewPager viewPager;
    public TabPagerAdapter cellAdapter;
    /**
     * showIndicator and itemDrawable are read only in onCreateView, so they must be set before the
     * view is built.
     */
    public boolean showIndicator = true;
    public CustPageIndicator pageIndicator;
    public View snapPanel, accountPanel, selectAccountView;
    public DisplayMode cellType = DisplayMode.None;
    /**
     * Integer.MIN_VALUE marks a pane position that is not yet assigned; here it is only saved,
     * restored, logged and copied into the menu.
     */
    public int cellPos = Integer.MIN_VALUE;
    /**
     * cellIndex keeps the last index code and cellSymbol the last other symbol seen in a
     * single-symbol cell, so a newly shown cell can be primed with the right kind of code.
     */
    public String cellIndex = null, cellSymbol = null;
    public int itemDrawable = 0;
    public PageId defaultWorkspace = PageId.None;
    public PageMode defaultMarket = PageMode.None;
    public Date queryTime = null;
    public TextView queryTimeCaption, queryTimeValue, delayLabel, accountIdCaption, accountIdValue;
    public Activity activity;
    /**
     * restoreWorkspace sets these just before it moves the pager, and onPageChanged reads them and
     * resets them, so they apply to one page change only.
     */
    public String pendingSymbol = null;
    public PageId pendingWorkspace = PageId.None;
    public PageMode pendingMarket = PageMode.None;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Kept for the runOnUiThread calls below; it stays null when the context is not an
            // Activity.
            activity = (Activity) context;
            Resources resources = activity.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            displayMetrics.setTo(appSettings.displayMetrics);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String savedType = savedInstanceState.getString("cellType");
            cellType = (DisplayMode)DataUtils.toEnum(DisplayMode.class, savedType, null);
            cellIndex = savedInstanceState.getString("cellIndex");
            cellSymbol = savedInstanceState.getString("cellSymbol");
            cellPos = savedInstanceState.getInt("cellPos");
        }
        // The lookup uses the restored cellType, so the saved state decides which workspaces this
        // pane gets.
        final ArrayList items = appContext.loginHelper.getItemsFor(cellType, MessageCategory.None);
        // Clearing first means a re-created fragment does not append a second set of cells.
        cells.clear();
        // A popover with no configured items gets one cell from defaultWorkspace and
        // defaultMarket, which are still None unless they were set before onCreate.
        if ((cellType == DisplayMode.Popover) && (items.size() == 0)) {
            addCell(defaultWorkspace,defaultMarket);
        }else {
            for (int index = 0; index < items.size(); index++) {
                final BaseRecord item = (BaseRecord) items.get(index);
                // QuoteIndex items get no cell here.
                if ( item.exchange != PageId.QuoteIndex) {
                    addCell(item.exchange, item.category);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        saveState.putString("cellType", cellType.toString());
        saveState.putString("cellSymbol", cellSymbol);
        saveState.putString("cellIndex", cellIndex);
        saveState.putInt("cellPos", cellPos);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshAccountInfo();
        // A popover opened with a default workspace posts UiTask 3 to the main looper with a 10 ms
        // delay instead of running it inside onStart.
        if ((cellType == DisplayMode.Popover) && (defaultWorkspace != PageId.None)) {
            final Handler delayHandler = new Handler(Looper.getMainLooper());
            delayHandler.postDelayed(new UiTask(3, CellPagerFragment.this), 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-apply the stored display metrics to this fragment's context
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        displayMetrics.setTo(AppSettings.getInstance().displayMetrics);
        // Each observer added here has a matching removeObserver in onStop.
        appSettings.addObserver(this, OrderField.CurrLang);
        appSettings.addObserver(this, OrderField.CurrTheme);
        clientSettings.addObserver(this, OrderField.CurrClientID);
        clientSettings.addObserver(this, OrderField.ClientGroups);
        clientSettings.addObserver(this, OrderField.ClientFuturesGroups);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(LayoutRes.cell_view_ctrl, container, false);
        pageIndicator = (CustPageIndicator)mainView.findViewById(IdRes.page_indicator);
        pageIndicator.setIndicatorVisible(showIndicator);
        // With deviceType 3 the indicator is hidden completely, whatever showIndicator says.
        pageIndicator.setVisibility((appSettings.deviceType == 3 )? View.GONE: View.VISIBLE);
        pageIndicator.setItemDrawable(itemDrawable);
        snapPanel = mainView.findViewById(IdRes.viewPanelSnap);
        queryTimeCaption = (TextView)mainView.findViewById(IdRes.lblCap_QueryTime);
        queryTimeValue = (TextView)mainView.findViewById(IdRes.lblVal_QueryTime);
        delayLabel = (TextView)mainView.findViewById(IdRes.lbl_Delay);
        accountPanel = mainView.findViewById(IdRes.viewPanelAccountID);
        accountIdCaption = (TextView)mainView.findViewById(IdRes.lblCap_AccountID);
        accountIdValue = (TextView)mainView.findViewById(IdRes.lblVal_AccountID);
        selectAccountView = mainView.findViewById(IdRes.viewSelectAccount);
        // The account selector may be absent from the layout, so the listener is attached only
        // when the view exists.
        if (selectAccountView != null) {
            selectAccountView.setOnClickListener(new ClickDispatcher(1,this));
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final View rootView = getView();
        if (rootView != null) {
            viewPager = (CustViewPager)rootView.findViewById(IdRes.CellViewPager);
            viewPager.setMode(appSettings.deviceType == 3?PointMode.TwoPointCell:PointMode.OnePoint);
            // The cells zoom out as they slide (the app's one page transformer).
            viewPager.setPageTransformer(false, new android.support.v4.media.CompatUtils()::transformPage);
            // The limit is the size of the full cells list, which is never smaller than the number
            // of visible pages.
            viewPager.setOffscreenPageLimit(cells.size());
            viewPager.pageEventCallback = CellPagerFragment.this;
            // The adapter starts on the full cells list; refreshCells then points its pages at
            // visibleCells.
            cellAdapter = new TabPagerAdapter(getChildFragmentManager(),cells);
            viewPager.setAdapter(cellAdapter);
            refreshCells();
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            // LayoutSizeListener is called on each global layout of the root view.
            vto.addOnGlobalLayoutListener(new LayoutSizeListener(CellPagerFragment.this,rootView));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        appSettings.removeObserver(this, OrderField.CurrLang);
        appSettings.removeObserver(this, OrderField.CurrTheme);
        clientSettings.removeObserver(this, OrderField.CurrClientID);
        clientSettings.removeObserver(this, OrderField.ClientGroups);
        clientSettings.removeObserver(this, OrderField.ClientFuturesGroups);
    }

    @Override
    public void onRefresh() {
        openWsMenu();
    }

    @Override
    public void onModuleSelected(ModuleId tableID, BaseRecord item) {
    }

    @Override
    public void onDataChanged(ObserverRegistry notifier, OrderField name) {
        // A language change refreshes the account caption and runs UiTaskRunner 3; a theme change
        // resolves three theme colors here and applies them on the UI thread; account and group
        // changes from MarketState only refresh the account panel.
        if(notifier instanceof AppSettings){
            final AppSettings settings = (AppSettings)notifier;
            switch (name) {
                case CurrLang:
                    final Language currLang = settings.language;
                    refreshAccountInfo();
                    AppHelper.runOnUiThread(new UiTaskRunner(3, CellPagerFragment.this), activity);
                    break;
                case CurrTheme:
                    final ThemeColor currTheme = settings.theme;
                    final int bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_TITLE);
                    final int labelColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
                    final int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
                    AppHelper.runOnUiThread(new ColorUpdateRunnable(CellPagerFragment.this,bgColor, labelColor, valueColor), activity);
                    break;
            }
        }else if(notifier instanceof MarketState){
            final MarketState state = (MarketState)notifier;
            switch (name) {
                case CurrClientID:
                case ClientGroups:
                case ClientFuturesGroups:
                    refreshAccountInfo();
                    break;
            }
        }
    }

    @Override
    public void onPageChanged(int prevPos, int nextPos) {
        // A negative or too-large position gives null, and that side is then skipped.
        final WorkspaceFragment cellFragmentA = cellAt(prevPos);
        final WorkspaceFragment cellFragmentB = cellAt(nextPos);
        final boolean isSnapPack = appContext.loginHelper.isSnapPackActive();
        if (cellFragmentA != null) {
            // The leaving cell's symbol is saved first, so the cell being shown can be primed with
            // it below.
            saveCellSymbol(prevPos);
            if (!appContext.isFeatureEnabled()) {
                cellFragmentA.onHide(false);
            }
        }
        // Every page change clears the query time, and in a Full layout the activity's last-update
        // time is cleared with it.
        queryTime = null;
        refreshQueryTimeLabel();
        if ((layoutFragment != null) && (layoutFragment.layoutMode() == CellLayout.Full)) {
            final RootActivity activityHelper = ((RootActivity) BaseApplication.currentActivity);
            activityHelper.lastUpdateTime = queryTime;
            activityHelper.updateTime();
        }
        refreshBanner();
        // In the VN market an empty index code falls back to "VNIDX" before it can be handed to
        // the new cell.
        if ((appSettings.marketType == CountryCode.VN) && (TextUtils.isEmpty(cellIndex))) {
            cellIndex = "VNIDX";
        }
        if (cellFragmentB != null) {
            String activeSymbol = null;
            // Pending values from restoreWorkspace take precedence over the new cell's own types
            // when deciding whether it shows a single symbol.
            final PageId entryPoint = (pendingWorkspace != PageId.None) ? pendingWorkspace:cellFragmentB.mainType;
            final PageMode menuItem = (pendingMarket != PageMode.None) ? pendingMarket:cellFragmentB.subType;
            // A single-symbol workspace gets the remembered index code for QuoteIndex and the
            // remembered symbol otherwise; with the snap pack active it gets neither.
            if (appContext.loginHelper.isInfoSingle(entryPoint,menuItem) && (!isSnapPack)) {
                activeSymbol = (entryPoint != PageId.QuoteIndex) ? cellSymbol: cellIndex;
            }
            // A pending symbol always wins, but when the cell has no subtitle and the computed
            // symbol differs, that symbol is kept as the subtitle first; for example, pending "A"
            // and computed "B" give subtitle "B" and searchText "A".
            if (!TextUtils.isEmpty(pendingSymbol)) {
                if(TextUtils.isEmpty(cellFragmentB.subtitle) && (!AppHelper.isSameSymbol(pendingSymbol, activeSymbol))){
                    cellFragmentB.subtitle = activeSymbol;
                }
                activeSymbol = pendingSymbol;
            }
            final PageMode cellMenu = cellFragmentB.subType;
            android.support.v4.media.CompatUtils.logInfo("CellPagerCtrl",">> [%s(%d)] change workspace [%s%s] Symbol:%s",cellType,cellPos,cellFragmentB.mainType.toString(),(cellMenu != PageMode.None)?":".concat(cellMenu.toString()):"",TextUtils.isEmpty(activeSymbol)?"-":activeSymbol);
            cellFragmentB.searchText=activeSymbol;
            if (!appContext.isFeatureEnabled()) {
                final Handler delayHandler = new Handler(Looper.getMainLooper());
                // The cell's view update runs 100 ms later on the main looper, and only when
                // isFeatureEnabled is false.
                delayHandler.postDelayed(new ViewUpdateTask(1,cellFragmentB), 100);
            }
            pageIndicator.setItemSelected(nextPos);
            refreshAccountVisibility(cellFragmentB.presentation);
        }
        // These are cleared even when no new cell was found, so they never carry over into a later
        // swipe.
        pendingSymbol = null;
        pendingWorkspace = PageId.None;
        pendingMarket = PageMode.None;
    }

    @Override
    public void onDateChanged(Date queryTime, boolean definite) {
        // Stores the time for the query-time label and, in a Full layout, mirrors it to the
        // activity's update time.
        this.queryTime = queryTime;
        refreshQueryTimeLabel();
        if ((layoutFragment != null) && (layoutFragment.layoutMode() == CellLayout.Full)) {
            final RootActivity activityHelper = ((RootActivity) BaseApplication.currentActivity);
            activityHelper.lastUpdateTime = queryTime;
            activityHelper.updateTime();
        }
    }

    @Override
    public void onPageOpened(PageId entryPoint, PageMode menuItem, String defaultSymbol) {
        queryTime = null;
        refreshQueryTimeLabel();
        if ((layoutFragment != null) && (layoutFragment.layoutMode() == CellLayout.Full)) {
            final RootActivity activityHelper = ((RootActivity) BaseApplication.currentActivity);
            activityHelper.lastUpdateTime = queryTime;
            activityHelper.updateTime();
        }
        // The remembered index and symbol go in as the preferred index and default symbol, and the
        // caller's defaultSymbol becomes the current symbol, so only a non-empty caller symbol
        // overrides what restoreWorkspace picks.
        restoreWorkspace(entryPoint, menuItem, cellIndex,cellSymbol, defaultSymbol, true);
    }

    @Override
    public void setWorkspace(WorkspaceFragment item) {
    }

    @Override
    public void onDragStart() {
        // A popover pane closes the popups and the shared popover, and clears the activity's
        // popover reference even when that popover was never added; other panes only dismiss the
        // overlay.
        if (cellType == DisplayMode.Popover) {
            final RootActivity activityHelper = ((RootActivity) BaseApplication.currentActivity);
            activityHelper.dismissPopups();
            final PopoverFragment popover = activityHelper.commonPopover;
            if (popover != null) {
                if (popover.isAdded()) {
                    popover.dismiss();
                }
                activityHelper.commonPopover = null;
            }
        } else {
            ((RootActivity) BaseApplication.currentActivity).dismissOverlay();
        }
    }

    @Override
    public void onDismiss() {
        final RootActivity activityHelper = ((RootActivity) BaseApplication.currentActivity);
        activityHelper.dismissPopups();
        final PopoverFragment popover = activityHelper.commonPopover;
        if (popover != null) {
            if (popover.isAdded()) {
                popover.dismiss();
            }
            activityHelper.commonPopover = null;
        }
    }

    @Override
    public void onDragEnd() {
        openWsMenu();
    }

    @Override
    public void setBusy(boolean visible) {
        if ((layoutFragment != null) && (layoutFragment.layoutMode() != CellLayout.Overlay)) {
            // panes other than Overlay pass the busy state on to the host activity
            ((RootActivity) BaseApplication.currentActivity).setBusy(visible);
        }
        // Only the busy-on case reaches the current cell; turning busy off does not call back into
        // it.
        if (visible) {
            final WorkspaceFragment cellItem = currentCell();
            if (cellItem != null) {
                cellItem.onAfterLayout();
            }
        }
    }

    @Override
    public void onReset() {
        // Full and Popover panes do not push their current cell to the activity on reset, while
        // onCancel always does.
        if ((cellType != DisplayMode.Full) && (cellType != DisplayMode.Popover)) {
            syncCurrentCell();
        }
    }

    @Override
    public void onCancel() {
        syncCurrentCell();
    }

    public void addCell(PageId entryPoint, PageMode menuItem) {
        // a popover chart reuses the cached fragment when there is one
        final boolean reusePopover = (cellType == DisplayMode.Popover) && (entryPoint == PageId.Chart);
        // When reuse applies, the cached popover chart is used if there is one; otherwise a new
        // workspace is created and stored back into the cache.
        WorkspaceFragment cellItem = reusePopover ? appContext.displayHelper.popoverChart : null;
        if (cellItem == null) {
            cellItem = (WorkspaceFragment) appContext.displayHelper.createWorkspace(entryPoint, menuItem, true);
        }
        if (reusePopover) {
            appContext.displayHelper.popoverChart = cellItem;
        }
        // A null workspace adds no cell, so cells can end up shorter than the item list.
        if (cellItem != null) {
            // Each cell is tagged with this pane's display mode and reports back to this fragment
            // through its callback.
            cellItem.presentation = this.cellType;
            cellItem.callback = this;
            cells.add(cellItem);
        }
    }

    /**
     * Positions index visibleCells, not cells, and before the pager exists every lookup returns
     * null.
     */
    public WorkspaceFragment cellAt(int cellIndex) {
        return ((viewPager == null) || (cellIndex < 0) || (cellIndex >= visibleCells.size())) ? null : (WorkspaceFragment)visibleCells.get(cellIndex);
    }

    public WorkspaceFragment currentCell() {
        if (viewPager == null) {
            return null;
        }
        // The pager's getLastPos value serves as the position, and anything outside visibleCells
        // gives null.
        final int pageIndex = viewPager.getLastPos();
        return ((pageIndex < 0) || (pageIndex >= visibleCells.size())) ? null : (WorkspaceFragment)visibleCells.get(pageIndex);
    }

    public void syncCurrentCell() {
        final WorkspaceFragment cellFragment = currentCell();
        if (cellFragment != null) {
            // With the snap pack active, a Quote cell reports an empty symbol; any other cell
            // passes its subtitle to the activity's onPageOpened.
            final String trueSymbol = appContext.loginHelper.isSnapPackActive() && (cellFragment.mainType == PageId.Quote) ? "" : cellFragment.subtitle;
            ((RootActivity) BaseApplication.currentActivity).onPageOpened(cellFragment.mainType, cellFragment.subType, trueSymbol);
        }
    }

    public void refreshCells() {
        // visibleCells is rebuilt while its monitor is held; the indicator and adapter are updated
        // after the lock is released.
        synchronized (visibleCells) {
            visibleCells.clear();
            for (Object item : cells) {
                WorkspaceFragment cellFragment = (WorkspaceFragment) item;
                // Permission is checked on each refresh, so a cell hidden now can reappear on a
                // later refresh without being created again.
                if (appContext.loginHelper.isAllowed(cellFragment.mainType, cellFragment.subType)) {
                    visibleCells.add(cellFragment);
                }
            }
        }

        // pageIndicator and cellAdapter must already exist, so this must run after onCreateView
        // and onViewCreated have set them.
        pageIndicator.setItemCount(visibleCells.size());
        // The adapter receives the visibleCells list itself, so a later rebuild changes its pages
        // once it is notified.
        cellAdapter.pages= visibleCells;
        cellAdapter.notifyDataSetChanged();
        refreshBanner();
        refreshQueryTimeLabel();
    }

    public synchronized void restoreWorkspace(PageId entryPoint, PageMode menuItem, String preferredIndex, String defaultSymbol, String currSymbol, boolean innerFrame) {
        // findCellIndex returns Integer.MIN_VALUE when no visible cell matches, and then nothing
        // is changed.
        final int newIndex = findCellIndex(entryPoint);
        final int currIndex = viewPager.getCurrentItem();
        if (newIndex != Integer.MIN_VALUE) {
            final boolean matchSymbol = appContext.loginHelper.isInfoSingle(entryPoint,menuItem);
            final boolean isSnapPack = appContext.loginHelper.isSnapPackActive();
            // Non-empty arguments replace the remembered symbol and index code before either
            // branch uses them.
            if (!TextUtils.isEmpty(defaultSymbol)) {
                cellSymbol = defaultSymbol;
            }
            if (!TextUtils.isEmpty(preferredIndex)) {
                cellIndex = preferredIndex;
            }
            if (newIndex == currIndex) {
              // This runs after the defaults above, so a single-symbol cell with a subtitle
              // overrides them with its own code.
              saveCellSymbol(currIndex);
                if((appSettings.marketType == CountryCode.VN) && (TextUtils.isEmpty(cellIndex))) {
                    cellIndex = "VNIDX";
                }
                // For a single-symbol workspace without the snap pack, a non-empty currSymbol
                // wins, then the remembered index for QuoteIndex or the remembered symbol
                // otherwise; in every other case currSymbol is used as is.
                String registredSymbol = ((!isSnapPack) && matchSymbol) ? ((!TextUtils.isEmpty(currSymbol)) ? currSymbol: (entryPoint != PageId.QuoteIndex) ? cellSymbol : cellIndex): currSymbol;
                android.support.v4.media.CompatUtils.logInfo("CellPagerCtrl",">> [%s(%d)] keep workspace [%s%s] Symbol:%s",cellType,cellPos,entryPoint,(menuItem != PageMode.None)?":".concat(menuItem.toString()):"",TextUtils.isEmpty(registredSymbol)?"-":registredSymbol);
                WorkspaceFragment cellFragment = cellAt(newIndex);
                cellFragment.searchText=registredSymbol;
                if (!appContext.isFeatureEnabled()) {
                    cellFragment.markBusy();
                }
            } else {
                // On another page, the symbol and types are parked as pending values and the pager
                // is moved; onPageChanged applies them, and innerFrame is passed as
                // setCurrentItem's second argument.
                pendingSymbol = currSymbol;
                pendingWorkspace = entryPoint;
                pendingMarket = menuItem;
                viewPager.setCurrentItem(newIndex,innerFrame);
            }
        }
    }

    /**
     * Returns the first visible position whose main type matches, or Integer.MIN_VALUE. In the VN
     * market Quote and QuoteIndex count as the same, so with visible cells [Chart, Quote] a
     * request for QuoteIndex returns 1.
     */
    public int findCellIndex(PageId entryPoint) {
        int index=0;
        while (index < visibleCells.size()) {
            final WorkspaceFragment cellFragment = (WorkspaceFragment)visibleCells.get(index);
            if (cellFragment != null) {
                boolean cond = (entryPoint == cellFragment.mainType);
                if (appSettings.marketType == CountryCode.VN) {
                    cond |= (((entryPoint == PageId.Quote) || (entryPoint == PageId.QuoteIndex))
                            && ((cellFragment.mainType == PageId.Quote) || (cellFragment.mainType == PageId.QuoteIndex)));
                }
                if(cond) {
                    return index;
                }
            }
            ++index;
        }
        return Integer.MIN_VALUE;
    }

    public void openWsMenu() {
        // Popover panes never open this menu.
        if (cellType != DisplayMode.Popover) {
            final WorkspaceFragment cellFragment = currentCell();
            String currSymbol=null;
            if(cellFragment != null){
                final boolean matchSymbol = appContext.loginHelper.isInfoSingle(cellFragment.mainType,cellFragment.subType);
                // A single-symbol cell offers its own subtitle; any other cell offers the pane's
                // remembered symbol.
                currSymbol = matchSymbol?cellFragment.subtitle: cellSymbol;
            }
            final BasePagerFragment panelCtrl =  layoutFragment;
            if (panelCtrl != null) {
                final int paneIdx = cellPos;
                final DisplayMode paneType = cellType;
                final PageId wsIndex = (cellFragment != null) ? cellFragment.mainType : PageId.None;
                final PageMode menuIndex = (cellFragment != null) ? cellFragment.subType : PageMode.None;
                final RootActivity activityHelper = ((RootActivity) BaseApplication.currentActivity);
                final CellLayout layout = panelCtrl.layoutMode();
                // close any open menu before building a new one
                if (activityHelper.detailPanel != null) {
                    activityHelper.detailPanel.dismiss();
                    activityHelper.detailPanel = null;
                }
                // After the dismissal above, detailPanel is always null here, so every call shows
                // a newly built menu.
                if (activityHelper.detailPanel == null) {
                    activityHelper.detailPanel = new WorkspaceOptionsFragment();
                }
                final WorkspaceOptionsFragment menu = activityHelper.detailPanel;
                menu.layoutType = layout;
                menu.cellType = paneType;
                menu.cellPos = paneIdx;
                menu.mainType = wsIndex;
                menu.subType = menuIndex;
                menu.symbol = currSymbol;
                // The category list is reset to these four in this order, with None selected.
                final ArrayList categories = menu.categories;
                categories.clear();
                categories.add(MessageCategory.None);
                categories.add(MessageCategory.Info);
                categories.add(MessageCategory.Trade);
                categories.add(MessageCategory.Account);
                menu.category = MessageCategory.None;
                final StockPadView stockPad = menu.stockPadView;
                // The stock pad is cleared and laid out again only when the menu already holds
                // one.
                if (stockPad != null) {
                    stockPad.setStockCode("");
                    stockPad.refreshModeButtons();
                    stockPad.updateLayout();
                }
                activityHelper.detailPanel.show(activityHelper.getSupportFragmentManager(), "WSMenu");
            }
        }
    }

    public void saveCellSymbol(int position) {
        // Integer.MIN_VALUE and negative positions are ignored. A non-empty subtitle from a
        // single-symbol cell goes to cellIndex when it is an index code and to cellSymbol
        // otherwise, so an index code never overwrites the stock symbol here.
        if ((position != Integer.MIN_VALUE) && (position >= 0)) {
            final WorkspaceFragment cellFragment = cellAt(position);
            if (cellFragment != null) {
                final boolean matchSymbol = appContext.loginHelper.isInfoSingle(cellFragment.mainType,cellFragment.subType);
                if(matchSymbol && (!TextUtils.isEmpty(cellFragment.subtitle))){
                    if (AppHelper.isIndexCode(cellFragment.subtitle)) {
                        cellIndex = cellFragment.subtitle;
                    } else {
                        cellSymbol = cellFragment.subtitle;
                    }
                }
            }
        }
    }

    public void refreshBanner() {
        // Token mode applies only outside Full panes and only while the snap pack is active; the
        // view change is posted to the UI thread.
        boolean tokenMode = appContext.loginHelper.isSnapPackActive() && (cellType != DisplayMode.Full);
        AppHelper.runOnUiThread(new ObserverViewStateTask(CellPagerFragment.this, tokenMode, 1), activity);
    }

    public void refreshQueryTimeLabel() {
        // A null time, or one at or before the epoch, shows " - "; for example, new Date(0) gives
        // " - ", while a later time is formatted with the HrMin field.
        final String currentDate = ((queryTime != null) && (queryTime.getTime() > 0)) ? ValueFormatter.formatDate(QuoteField.HrMin, queryTime) : " - ";
        AppHelper.runOnUiThread(new ColumnUpdateTask(CellPagerFragment.this, currentDate, 3), activity);
    }

    public void refreshAccountInfo() {
        final boolean hasAccountLabel = appSettings.marketType == CountryCode.VN;
        // Groups are counted across normal and futures lists, so 1 normal and 1 futures group give
        // 2, which counts as a subset.
        final boolean securitySubset = (clientSettings.clientGroupsNormal.size() + clientSettings.clientFuturesGroups.size()) > 1;
        final boolean disableButton = (appSettings.deviceType == 3);
        // Locale.US fixes how the caption is formatted: the localized account label followed by "
        // :".
        final String currAccountID = String.format(Locale.US, "%s :", AppHelper.getStringRes(StringRes.LBL_ACCOUNT_ID));
        final String currString = clientSettings.currClientID;
        AppHelper.runOnUiThread(new TextUpdateRunnable(CellPagerFragment.this, currAccountID, currString, hasAccountLabel,securitySubset, disableButton), activity);
    }

    public void refreshAccountVisibility(DisplayMode cellType) {
        // The parameter shadows the field and is the shown cell's presentation; token mode needs
        // deviceType 3, an active snap pack and a Phone presentation all together.
        final boolean tokenMode = (appSettings.deviceType == 3) && appContext.loginHelper.isSnapPackActive() && (cellType == DisplayMode.Phone);
        AppHelper.runOnUiThread(new VisibilityUpdateRunnable(CellPagerFragment.this,tokenMode, 0), activity);
    }
}
