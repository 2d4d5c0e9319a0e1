/*
 * Workspace page that shows either an embedded broker list or, after a broker is picked, that
 * broker's web page, tracked by showingWeb and brokerUrlInfo. markBusy subscribes to BrokerManager
 * for the events in refreshEvents and restores whichever content was showing. onHide unsubscribes
 * and, when leaving, returns to the list. Broker list changes fall back to the list unless the
 * shown broker still exists, and ModifyDate changes refresh the last-update text in both the
 * normal and snap footers. Layout, container switches and UI refreshes are posted to the UI
 * thread.
 */
package pelvavio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BindingTask;
import androidx.fragment.app.ListRefillTask;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.ui2.UiUpdateTask;

import java.util.ArrayList;
import java.util.Locale;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ColorRes2;

import app.brokerlist.BrokerListFragment;
import app.brokerlist.BrokerRowListener;

import app.resources.SettingsClickListener;
import app.resources.NotifyAdapterTask;

import app.base.ActionClickListener;
import app.base.ObserverRegistry;

import app.ui5.WorkspaceFragment;

import app.model2.PageId;
import app.model2.OrderField;
import app.model2.DisplayMode;
import app.model2.ConnectionState;
import app.model2.ThemeColor;

import app.config2.BrokerManager;

import app.message2.IconInfo;

import app.settings.MarketState;

import app.lang.Language;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public class PelvaVioFragment extends WorkspaceFragment implements BrokerRowListener {
    public static final int ZERO_VALUE = 0;

    public final PelvaVioViews views = new PelvaVioViews();
    /**
     * Events registered with quoteManager in markBusy; the constructor fills it with ModifyDate
     * and BrokerList.
     */
    public final ArrayList refreshEvents = new ArrayList();
    public final BrokerManager quoteManager = BrokerManager.getInstance();

    public BrokerListFragment brokerListFragment = null;

    public WebView webView = null;
    public boolean showingWeb = false;
    /**
     * Set only by onBrokerSelected and cleared whenever the list is shown.
     */
    public IconInfo brokerUrlInfo = null;

    //region Lifecycle methods
    public PelvaVioFragment() {
        mainType = PageId.PelvaVio;
        refreshEvents.clear();
        refreshEvents.add(OrderField.ModifyDate);
        refreshEvents.add(OrderField.BrokerList);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; any id not found leaves its PelvaVioViews field null, which
        // later code checks before use.
        var view = inflater.inflate(LayoutRes.pelvavio_view_ctrl, null, false);
        views.brokerLabel = (TextView) view.findViewById(IdRes.lblCap_Broker);


        view.findViewById(IdRes.view_MainContainer);
        views.scrollView = (CustHorizontalScrollView) view.findViewById(IdRes.scrollView_H);
        views.brokerListContainer = (FrameLayout) view.findViewById(IdRes.view_brokerList);
        views.webContainer = (RelativeLayout) view.findViewById(IdRes.view_Web);

        views.backButton = (Button) view.findViewById(IdRes.btn_Back);

        views.refreshButton = (CustImageButton) view.findViewById(IdRes.btn_Refresh);

        views.bottomContainer = (ViewGroup) view.findViewById(IdRes.container_bottom);
        views.modifiedTimeLabel = (TextView) view.findViewById(IdRes.lblCap_ModifiedTime);
        views.modifiedTimeValue = (TextView) view.findViewById(IdRes.lblVal_ModifiedTime);

        views.snapBottomContainer = (ViewGroup) view.findViewById(IdRes.container_bottom_snap);
        views.snapModifiedTimeValue = (TextView) view.findViewById(IdRes.lblVal_ModifiedTime_snap);

        views.snapFooter = view.findViewById(IdRes.footer_snap);


        return view;
    }

    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up the scroll view and the buttons

        if (views.scrollView != null) {
            views.scrollView.setSmoothScrollingEnabled(true);
            views.scrollView.snapEnabled = false;
        }

        if (views.backButton != null) {
            views.backButton.setOnClickListener(new SettingsClickListener(22, this));
        }

        if (views.refreshButton != null) {
            views.refreshButton.setOnClickListener(new ActionClickListener(28, this));
        }

        // Create the broker list and add it.

        if (brokerListFragment == null) {
            brokerListFragment = new BrokerListFragment();
            brokerListFragment.rowListener = this;
            brokerListFragment.enableRows = false;
            brokerListFragment.displayMode = 1;
        }

        var mgr = getChildFragmentManager();
        var actions = mgr.beginTransaction();
        actions.setCustomAnimations(0, 0);
        actions.addToBackStack(null);
        // Puts the list into the broker list container with no animations, recording the change on
        // the back stack.
        actions.replace(IdRes.view_brokerList, brokerListFragment);

        actions.commit();

        // The same pair of UI tasks that showBrokerList posts.
        AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(17, this), activity);
        AppHelper.runOnUiThread(new UiUpdateTask(24, this), activity);
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSaveState() {
        super.onSaveState();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }
    //endregion

    @Override
    public final void onAfterLayout() {
        appContext.setBusy(false);
    }

    @Override
    public final void onHide(boolean isOut) {
        super.onHide(isOut);
        // Stops data updates while hidden; markBusy subscribes again.
        quoteManager.removeObserver(this);

        // Leaving the page resets it, so it reopens on the list instead of a web page.
        if (isOut) {
            showBrokerList();
        }
    }

    @Override
    public final void onRefresh() {
        appContext.setBusy(false);
    }


    @Override
    public final void onLanguageChanged(Language lang) {
        updateTitle();

        setTextResource(views.brokerLabel, StringRes.LBL_BROKER);
        setTextResource(views.backButton, StringRes.BTN_BACK);
        updateModifiedTime();
    }

    @Override
    public final void onSettingsChanged() {
        if (views != null) {
            // Both containers are refilled, because either one may be the one on screen.
            AppHelper.runOnUiThread(new ListRefillTask(this, views.brokerListContainer, 11), activity);
            AppHelper.runOnUiThread(new ListRefillTask(this, views.webContainer, 11), activity);
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);

        setTextColorKey(views.brokerLabel, ColorRes2.FGCOLOR_TEXT_WS_TITLE);
        setTextColorKey(views.modifiedTimeLabel, ColorRes2.FGCOLOR_TEXT_CAP);
        setTextColorKey(views.modifiedTimeValue, ColorRes2.FGCOLOR_TEXT_VAL);
        setTextColorKey(views.snapModifiedTimeValue, ColorRes2.FGCOLOR_TEXT_VAL);

        setViewBackgroundColorKey(views.bottomContainer, ColorRes2.BGCOLOR_VIEW_TITLE);
        setViewBackgroundColorKey(views.snapBottomContainer, ColorRes2.BGCOLOR_VIEW_TITLE);

        setViewBackgroundRes(views.backButton, ColorRes2.DRAW_BTN_UDRLY);
    }

    @Override
    public final void onResumeUI() {
        super.onResumeUI();

        updateContentLayout();
    }

    public final void updateContentLayout() {
        // Example: when the app is ready and not in Drawer mode, printWaiting is true, the snap
        // bar is shown and the margin comes from resource 32. In Drawer mode, the normal bar is
        // shown and the margin comes from 50.
        var printWaiting = isAppReady() && presentation != DisplayMode.Drawer;
        int margin = AppHelper.getResourceValue(printWaiting ? 32 : 50);
        int height = AppHelper.getBottomPadding(presentation);

        // update the layout on UI thread.
        AppHelper.runOnUiThread(new LayoutUpdater(this, height, printWaiting, margin), activity);
    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField propName) {
        super.onDataChanged(sender, propName);

        if (sender instanceof BrokerManager) {
            var cast = (BrokerManager) sender;

            switch (propName) {
                case BrokerList:
                    // While a broker page is open, it stays open as long as the manager still
                    // returns its key; otherwise the page drops back to the list.
                    if (showingWeb && brokerUrlInfo != null) {
                        // Don't do anything if the current broker is still valid.
                        var b = cast.getOrAddBroker(brokerUrlInfo.key, false);

                        if (b != null) {
                            return;
                        }
                    }

                    showBrokerList();
                break;

                case ModifyDate:
                    updateModifiedTime();
                    break;
            }
        } else if (sender instanceof MarketState) {
            var market = (MarketState) sender;

            switch (propName) {
                case ConnectionStatus:
                    // Shows loading only while the broker list status is Connecting or Send.
                    setLoading(market.brokerListStatus == ConnectionState.Connecting || market.brokerListStatus == ConnectionState.Send);
                    break;
            }
        }
    }


    @Override
    public final void markBusy() {
        // Called when the page becomes active: it lays out, subscribes, refreshes the date and
        // reshows the current content without forcing a web reload.
        isSyncing = true;
        updateContentLayout();
        // Subscribe to the updates.
        quoteManager.addObserver(this, refreshEvents);

        // Update the data
        updateModifiedTime();

        if (showingWeb) {
            // Update the webview
            loadBrokerUrl(false);
        } else {
            // show the broker list
            showBrokerList();
        }

        CustImageButton refreshButton = views.refreshButton;
        // Listeners are enabled only when no load is in progress.
        if (!isLoading) {
            setListenerEnabled(true);
        }
    }

    //region Broker list methods
    @Override
    public final void onBrokerSelected(IconInfo brokerInfo) {
        // A null selection keeps the current content.
        if (brokerInfo == null) {
            return;
        }

        brokerUrlInfo = brokerInfo;
        // Forces a reload because a new broker was chosen even if the web view already has a page.
        loadBrokerUrl(true);
    }

    public final void showBrokerList() {
        showingWeb = false;
        brokerUrlInfo = null;

        updateVisibleContainer();
        AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(17, this), activity);
        AppHelper.runOnUiThread(new UiUpdateTask(24, this), activity);
    }
    //endregion

    //region Web methods
    public final void loadBrokerUrl(boolean forceReload) {
        // The mode switches to web before the URL check, so the web container is shown even when
        // no URL gets loaded.
        showingWeb = true;

        // update the URL
        if (webView != null && brokerUrlInfo != null && URLUtil.isValidUrl(brokerUrlInfo.url)) {
            // Loads only when the web view has no page yet or a reload is forced, so a markBusy
            // call keeps the current page.
            if (TextUtils.isEmpty(webView.getOriginalUrl()) || forceReload) {
                webView.loadUrl(brokerUrlInfo.url);
            }
        }

        updateVisibleContainer();
    }
    //endregion

    //region UI methods
    public final void updateVisibleContainer() {
        // Only the container matching showingWeb is passed to the binding task.
        ViewGroup visible = showingWeb ? views.webContainer : views.brokerListContainer;
        AppHelper.runOnUiThread(new BindingTask(this, visible, 7), activity);
        AppHelper.runOnUiThread(new NotifyAdapterTask(24, this), activity);
    }


    public final void updateModifiedTime() {
        var mt = "-";
        // Shows "-" when modifyDate is null or the epoch; otherwise it is formatted as date and
        // time without seconds.
        if (!CompatUtils.isNullOrEpoch(quoteManager.modifyDate)) {
            mt = ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, quoteManager.modifyDate);
        }
        var caption = AppHelper.getStringRes(StringRes.LBL_LAST_UPDATE_DATE);

        showText(views.modifiedTimeLabel, caption);
        showText(views.modifiedTimeValue, mt);
        // The snap footer has a single label, so caption and value are joined with no separator.
        showText(views.snapModifiedTimeValue, String.format(Locale.US, "%s%s", caption, mt));
    }
    //endregion
}
