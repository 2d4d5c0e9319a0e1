/*
 * Hosts the main screen. It keeps the layout controllers, panels and two popovers: an anchored
 * common one, and a dimmed overlay one paired with an overlay page. Settings changes reach
 * handleEvent through onDataChanged, while market-data and quota changes lead to restoreState or
 * showErrorPage. closePopups keeps the overlay or the common popover open while a cell in it has
 * keepKeyboard set, unless all popups are to close. getPageByType maps a cell layout to one of the
 * controller fields, and onSaveInstanceState puts the added controllers into the saved bundle.
 */
package app.res;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import app.action.BaseRecord;
import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.base.PageEventCallback;
import pelvavio.PelvaVioFragment;
import app.settings.MarketDataStore;
import app.cell.BasePagerFragment;
import app.cell.CellLayout;
import app.cell.TabPagerAdapter;
import app.changepassword.GalraTixAlertFragment;
import app.config2.DialogHelper;
import app.ui2.UiUpdateTask;
import app.nortarex.DualListPicker;
import app.drawer.DrawerListener;
import app.layout.CellAndTableController;
import app.layout.FourCellController;
import app.layout.FullCellController;
import app.layout.LeftRightCellController;
import app.layout.OverlayCellController;
import app.layout.PhoneCellController;
import app.layout.ThreeCellController;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.order.ui.OrderBookFragment;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.popover.PositionListener;
import app.quote3.Quota;
import app.resources.TextUpdateTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings2.SettingsFragment;
import app.trading.grid.StockHoldingFragment;
import app.ui4.WebPageView;
import app.ui5.BaseLoginScreen;
import app.ui5.BottomAreaFragment;
import app.ui5.LayoutChoiceDialog;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.ui5.WorkspaceOptionsFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import logging.LogLevel;

public final class RootActivity extends androidx.fragment.app.FragmentActivity implements DataObserver, PageEventCallback, DrawerListener, ScreenCallback, PositionListener {

    public static Typeface defaultTypeface;
    public StockHoldingFragment messageBar;
    public OrderBookFragment toolbar;
    public BaseLoginScreen menuFragment;
    public androidx.fragment.app.Fragment pendingFragment;
    public SettingsFragment settingView;
    public MarketDataStore settingsModel;
    public PelvaVioFragment accountPanel;
    /**
     * Set true in onCreate and false in onPause.
     */
    public boolean resumed;
    /**
     * updateTime shows a null time, or one at or before the epoch, as " - ".
     */
    public Date lastUpdateTime;
    public int retryCount;
    public boolean initialized;
    public DualListPicker accountSelector;
    public BottomAreaFragment activeFragment;
    public int pageIndex;
    /**
     * Overlay page shown by showDimmedPopup. While it is set, no new dimmed popup opens;
     * dismissOverlay clears it.
     */
    public OverlayCellController popupPage;
    /**
     * Anchored popover, built in showPopover and nulled by dismissCommonPopover.
     */
    public PopoverFragment commonPopover;
    /**
     * Popover paired with popupPage. It is dismissed and nulled before a new overlay is built, and
     * when closePopups closes the overlay.
     */
    public PopoverFragment overlayPopover;
    /**
     * sideMenu and detailPanel, when present, are dismissed and nulled on every closePopups call,
     * whatever force and all are.
     */
    public LayoutChoiceDialog sideMenu;
    public WebPageView webPage;
    public WorkspaceOptionsFragment detailPanel;
    public GalraTixAlertFragment marketPanel;
    public TabPagerAdapter watchlistPage;
    public LoadingView loadingView;
    public Dialog progressDialog;
    /**
     * These controllers are returned by getPageByType and saved by onSaveInstanceState. Any of
     * them may be null.
     */
    public FullCellController fullLayout;
    public LeftRightCellController leftRightLayout;
    public ThreeCellController threeLayout;
    public CellAndTableController cellTableLayout;
    public FourCellController fourLayout;
    public PhoneCellController phoneLayout;

    static {
        new ArrayList<>();
    }

    /**
     * Does nothing for OrderField.None or null settings; otherwise the field's ordinal picks the
     * reaction.
     */
    public final void handleEvent(OrderField field, AppSettings settings) {
        if (field != OrderField.None && settings != null) {
            // the event is picked by the enum's ordinal
            int ordinal = field.ordinal();
            if (ordinal != 4) {
                if (ordinal != 5) {
                    // Ordinal 89 copies the keep-screen-on flag onto the menu fragment's view.
                    // This is skipped while that fragment or its view does not exist.
                    if (ordinal == 89) {
                        androidx.fragment.app.Fragment fragment = this.menuFragment;
                        if (fragment != null && fragment.getView() != null) {
                            fragment.getView().setKeepScreenOn(settings.screenOn);
                        }
                    }
                } else {
                    ThemeColor screenSetting = settings.theme;
                }
            } else {
                // For ordinal 4 the UI update is handed to the UI thread first, then restoreState
                // and showErrorPage run on the calling thread. runOnUiThread runs the task at once
                // when already on the UI thread, and queues it otherwise.
                runOnUiThread(new UiUpdateTask(4, this));
                restoreState();
                showErrorPage();
            }
        }
    }

    public final void toggleAccountPanel(boolean show) {
        PelvaVioFragment panel = this.accountPanel;
        if (panel == null && panel == null) {
            throw null;
        }
        throw null;
    }

    public final void dismissPopups() {
        closePopups(false, false);
        if (this.sideMenu == null) {
            this.sideMenu = new LayoutChoiceDialog();
        }
        throw null;
    }

    /**
     * Any open common popover is dismissed first. A new one is then built with this activity as
     * its position listener, anchored with the given size, gravity and dim flag, and added under
     * the tag popoverCommon.
     */
    public final void showPopover(int width, int height, View anchor, EmptyFragment target, Gravity2 gravity, boolean dim) {
        dismissCommonPopover();
        if (this.commonPopover != null) return;
        if (this.commonPopover == null) {
            this.commonPopover = new PopoverFragment();
            this.commonPopover.listener = this;
        }
        this.commonPopover.showAnchored(width, height, anchor, target, gravity, dim);
        androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
        this.commonPopover.show(manager, "popoverCommon");
    }

    /**
     * Only one overlay can be open, because the call returns while popupPage is set. Otherwise the
     * old overlay popover is dismissed and dropped, and a new page at scale 0.9 is made. The page
     * id, full or none mode and title are then put on it.
     */
    public final void showDimmedPopup(PageId pageId, String title) {
        if (this.popupPage != null) {
            return;
        }
        dismissOverlay();
        if (this.overlayPopover != null) {
            if (this.overlayPopover.isAdded()) {
                this.overlayPopover.dismiss();
            }
            this.overlayPopover = null;
        }
        if (this.popupPage == null) {
            this.popupPage = new OverlayCellController();
            this.popupPage.scale = 0.9F;
        }
        if (this.overlayPopover == null) {
            this.overlayPopover = new PopoverFragment();
            Color.rgb(255, 165, 0);
            this.overlayPopover.listener = this;
        }
        OverlayCellController page = this.popupPage;
        page.defaultWorkspace = pageId;
        PageMode none = PageMode.None;
        int ordinal = pageId.ordinal();
        PageMode full = PageMode.Full;
        // pages with ordinal 1, 8 or 11 open in full mode
        page.defaultMarket = ordinal == 1 || ordinal != 6 && (ordinal == 8 || ordinal == 11) ? full : none;
        // The title is kept in the page's itemCode field.
        this.popupPage.itemCode = title;
        throw null;
    }

    /**
     * The time is formatted with QuoteField.HrMin, and the text is posted as a kind-3
     * TextUpdateTask on the current activity's UI thread. With no current activity, the update is
     * dropped.
     */
    public final void updateTime() {
        Date lastUpdateTime = this.lastUpdateTime;
        String tempTime = (lastUpdateTime != null && lastUpdateTime.getTime() > 0L) ? ValueFormatter.formatDate(QuoteField.HrMin, this.lastUpdateTime) : " - ";
        Activity activity = BaseApplication.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new TextUpdateTask(this, tempTime, 3));
        }
    }

    /**
     * super is not called, so back never closes the activity by itself. An OK/Cancel dialog with
     * the exit-confirmation text is shown instead, and listener kind 0 handles the choice.
     */
    @Override
    public final void onBackPressed() {
        DialogClickListener listener = new DialogClickListener(0, this);
        AppSettings ss = DialogHelper.settings;
        DialogHelper.showOkCancelDialog("", AppHelper.getStringRes(StringRes.MSG_EXIT_CONFIRM), listener);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Object[] args = new Object[0];
        android.support.v4.media.CompatUtils.logToListeners(LogLevel.Lifecycle, 1, "RootActivity", "onCreate()", args);
        super.onCreate(bundle);
        // Registering here as the current activity lets updateTime and the account picker reach
        // this instance through BaseApplication.
        BaseApplication.currentActivity = this;
        this.resumed = true;
        throw null;
    }

    /**
     * The account picker is built once, on the current activity, with this activity as its host.
     */
    public void onbtn_SelectAccount(View v) {
        if (this.accountSelector == null) {
            this.accountSelector = new DualListPicker(BaseApplication.currentActivity);
            this.accountSelector.host = this;
        }
        if (this.accountSelector != null) {
            throw null;
        }
    }

    /**
     * force keeps the overlay open in any case, and all ignores keepKeyboard so both popovers can
     * close. Example: with force and all false and one overlay cell holding keepKeyboard, the
     * overlay stays open. The common popover still closes unless its anchor cell also holds
     * keepKeyboard, and the side menu and detail panel close too.
     */
    public final void closePopups(boolean force, boolean all) {
        boolean targetHold = false;
        boolean topHold = false;
        BasePagerFragment page = this.popupPage;
        if (page != null) {
            ArrayList l = page.collectCurrentCells();
            if (l.size() > 0) {
                Iterator cellIterator = l.iterator();

                while (cellIterator.hasNext()) {
                    // Cells are cast to WorkspaceFragment, and the first one with keepKeyboard
                    // ends the scan.
                    WorkspaceFragment p = (WorkspaceFragment) cellIterator.next();
                    if (p != null && p.keepKeyboard) {
                        // the overlay stays open unless all popups are to be closed
                        targetHold = !all;
                        break;
                    }
                }
            }
        }
        // The common popover is held only when its anchor is a WorkspaceFragment with keepKeyboard
        // and all is false.
        if (this.commonPopover != null &&
                this.commonPopover.anchorFragment instanceof WorkspaceFragment &&
                !all && ((WorkspaceFragment) this.commonPopover.anchorFragment).keepKeyboard) {
            topHold = true;
        }

        if (!topHold) {
            this.dismissCommonPopover();
        }
        if (!force && !targetHold) {
            this.dismissOverlay();
            if (this.overlayPopover != null) {
                if (this.overlayPopover.isAdded()) {
                    this.overlayPopover.dismiss();
                }
                this.overlayPopover = null;
            }
        }

        if (this.sideMenu != null) {
            this.sideMenu.dismiss();
            this.sideMenu = null;
        }
        if (this.detailPanel != null) {
            this.detailPanel.dismiss();
            this.detailPanel = null;
        }
        // After closing, an ObserverViewStateTask built with false and 0 is posted to the UI
        // thread.
        runOnUiThread(new ObserverViewStateTask(this, false, 0));
    }

    /**
     * The popover is dismissed before its reference is dropped, so a later showPopover starts from
     * a fresh instance.
     */
    public final void dismissCommonPopover() {
        if (this.commonPopover != null) {
            this.commonPopover.dismiss();
            androidx.fragment.app.Fragment anchor = this.commonPopover.anchorFragment;
            if (anchor != null && anchor instanceof WorkspaceFragment) {
                WorkspaceFragment cell = (WorkspaceFragment) anchor;
                throw null;
            }
            this.commonPopover = null;
        }
    }

    public final void clearState() {
    }

    public final void applyFilter(boolean flag) {
        new ArrayList<>();
        throw null;
    }

    @Override
    public final void onRefresh() {
    }

    public final BasePagerFragment getCurrentView() {
        return null;
    }

    /**
     * Finds the fragment by the view's id through the support fragment manager. A null view or a
     * missing manager gives null.
     */
    public final androidx.fragment.app.Fragment findFragmentByView(View view) {
        androidx.fragment.app.Fragment fragment = null;
        if (view == null) {
            return null;
        }
        androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
        int id = view.getId();
        return manager != null ? manager.findFragmentById(id) : fragment;
    }

    /**
     * Ordinals 1 to 7 map to the overlay page and the layout controllers. Ordinal 0 and any other
     * ordinal give null, and a mapped field may itself be null.
     */
    public final BasePagerFragment getPageByType(CellLayout layout) {
        switch (layout.ordinal()) {
            default:
                return null;
            case 2:
                return fullLayout;
            case 3:
                return leftRightLayout;
            case 4:
                return threeLayout;
            case 6:
                return fourLayout;
            case 5:
                return cellTableLayout;
            case 7:
                return phoneLayout;
            case 1:
                return popupPage;
        }
    }

    @Override
    public final void setWorkspace(WorkspaceFragment pc) {
    }

    @Override
    public final void onDragStart() {
        // Starting a drag closes open popups through dismissPopups, which calls closePopups(false,
        // false).
        dismissPopups();
    }

    public final void showErrorPage() {
        throw null;
    }

    public final void storeLanguage() {
        OrderField field = OrderField.CurrLang;
        throw null;
    }

    @Override
    public final void onDismiss() {
    }

    public final void restoreState() {
        throw null;
    }

    @Override
    public final void onReset() {
        // reset runs before clearState.
        this.reset();
        this.clearState();
    }

    public final void refreshTheme() {
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void setBusy(boolean showGuide) {

    }

    @Override
    public final void attachBaseContext(Context ctx) {
        ctx.getResources().getDisplayMetrics();
        throw null;
    }

    @Override
    public final void onPositionChanged(PopoverFragment pp) {
        // The sender is matched by identity. The overlay popover leads to dismissOverlay, and the
        // common popover is checked for a WorkspaceFragment anchor.
        if (this.overlayPopover != null &&
                pp == this.overlayPopover) {
            this.dismissOverlay();
        } else if (this.commonPopover != null && pp == this.commonPopover) {
            androidx.fragment.app.Fragment anchor = this.commonPopover.anchorFragment;
            if (anchor != null && anchor instanceof WorkspaceFragment) {
                WorkspaceFragment wf = (WorkspaceFragment) anchor;
                throw null;
            }
        }
    }

    @Override
    public void onDrawerSlide() {
    }

    @Override
    public final void onModuleSelected(ModuleId s, BaseRecord ns) {
    }

    @Override
    public final void onPageOpened(PageId type, PageMode mode, String path) {

    }

    @Override
    public void onDrawerStateChanged() {
    }

    @Override
    public final void onDateChanged(Date timestamp, boolean state) {

    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        throw null;
    }

    @Override
    public void onDrawerClosed(View v) {
        // The drawer view is mapped to its fragment by id. Only a WorkspaceFragment is told to
        // hide, with false; a null view is ignored.
        if (v == null) {
            return;
        }
        androidx.fragment.app.Fragment f = this.findFragmentByView(v);
        if ((f instanceof WorkspaceFragment)) {
            ((WorkspaceFragment) f).onHide(false);
        }
    }

    @Override
    public void onDrawerOpened(View v) {
        // Uses the same lookup as onDrawerClosed; a WorkspaceFragment found here is marked busy.
        if (v == null) {
            return;
        }
        androidx.fragment.app.Fragment f = this.findFragmentByView(v);
        if ((f instanceof WorkspaceFragment)) {
            ((WorkspaceFragment) f).markBusy(); // the shell shows the page
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
        throw null;
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle paramBundle) {
        // super runs first. Each putFragment stores a reference that the fragment manager's
        // getFragment reads back with the same key.
        super.onSaveInstanceState(paramBundle);
        // Each layout controller is put into the fragment manager's saved state under its own key,
        // but only when it exists and isAdded() holds.
        if ((this.fullLayout != null) && (this.fullLayout.isAdded())) {
            this.getSupportFragmentManager().putFragment(paramBundle, "layoutFull", this.fullLayout);
        }
        if ((this.leftRightLayout != null) && (this.leftRightLayout.isAdded())) {
            this.getSupportFragmentManager().putFragment(paramBundle, "layoutLeftRight", this.leftRightLayout);
        }
        if ((this.threeLayout != null) && (this.threeLayout.isAdded())) {
            this.getSupportFragmentManager().putFragment(paramBundle, "layoutThree", this.threeLayout);
        }
        if ((this.cellTableLayout != null) && (this.cellTableLayout.isAdded())) {
            this.getSupportFragmentManager().putFragment(paramBundle, "layoutCellAndTable", this.cellTableLayout);
        }
        if ((this.fourLayout != null) && (this.fourLayout.isAdded())) {
            this.getSupportFragmentManager().putFragment(paramBundle, "layoutFour", this.fourLayout);
        }
        if ((this.phoneLayout != null) && (this.phoneLayout.isAdded())) {
            this.getSupportFragmentManager().putFragment(paramBundle, "layoutPhone", this.phoneLayout);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both calls pass null settings, which handleEvent ignores at its first check.
        this.handleEvent(OrderField.IsScreenOn, null);
        this.handleEvent(OrderField.CurrLang, null);
        this.getResources().getDisplayMetrics();
        throw null;
    }

    @Override
    public final void onStop() {
        // The language is stored before super.onStop runs.
        storeLanguage();
        super.onStop();
        throw null;
    }

    public void openSetting(View view) {
        if (this.settingView != null) {
            throw null;
        }
    }

    @Override
    public void onDataChanged(ObserverRegistry paramSender, OrderField panelType) {
        if (paramSender instanceof AppSettings) {
            handleEvent(panelType, (AppSettings) paramSender);
        } else {
            if (!(paramSender instanceof Quota)) {
                if (!(paramSender instanceof MarketState)) {
                    return;
                }
                MarketState localMarketData = (MarketState) paramSender;
                // the update kind is picked by the enum's ordinal
                int ordinal = panelType.ordinal();
                if (ordinal == 8) {
                    restoreState();
                    return;
                }
                if (ordinal != 108) {
                    if (ordinal != 143 && ordinal != 144) {
                        return;
                    }
                    restoreState();
                    return;
                }
            } else {
                Quota localQuotaData = (Quota) paramSender;
            }
            showErrorPage();
        }
    }

    @Override
    public void onPageChanged(int currentIndex, int pageCount) {
        if (currentIndex > -1) {
            throw null;
        }
        if (pageCount > -1) {
            throw null;
        }
        this.showErrorPage();
    }

    @Override
    public final void onDragEnd() {
    }

    public final void dismissOverlay() {
        BasePagerFragment page = this.popupPage;
        if (page != null) {
            ArrayList list = page.collectCurrentCells();
            if (list.size() > 0) {
                Iterator iterator = list.iterator();
                if (iterator.hasNext()) {
                    WorkspaceFragment cell = (WorkspaceFragment) iterator.next();
                    throw null;
                }
            }
        }
        // Clearing popupPage lets showDimmedPopup open a new overlay, since it returns while this
        // field is set.
        this.popupPage = null;
    }

    public final void reset() {
    }
}
