/*
 * Hosts the home screen: a scrolling composite control that holds an advertisement banner, a
 * module menu row and compact Watchlist and News child pages, and forwards module choices to the
 * host activity. onCreateView inflates the layout, looks up the title views and builds whichever
 * banner, menu or child page is missing. onViewCreated then sizes each piece, wires the click
 * listeners and appends the pieces to the composite control in order, and commits the child
 * fragments last. Between onStart and onStop the fragment observes the Advertisements field of the
 * shared app state, and the banner is refilled from appState.extraItems when a matching change
 * arrives. onDestroyView detaches and drops the banner and menu but keeps both child pages for the
 * next view.
 */
package app.equity.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.UiRefreshTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.action.BaseRecord;
import app.base.ActionClickListener;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.res.ClickDispatcher;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.SettingsClickListener;
import app.settings.MarketState;
import app.table.BaseFragment;
import app.trade.FeatureConfig;
import app.ui3.AdvertisementView;
import app.ui3.StatusCallback;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.widget.LoadStateListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class MainFragment extends BaseFragment implements StatusCallback, LoadStateListener, ScreenCallback, DataObserver {

    /**
     * Holds the views looked up in onCreateView. A field stays null when the inflated layout has
     * no view with that id, which is why onViewCreated checks each one before use.
     */
    public final TitleViews views = new TitleViews();

    public int numRefresh = 0;
    /**
     * Compact Watchlist page. It survives onDestroyView, and onDataReady calls its onAfterLayout
     * only when the snap pack feature is active.
     */
    public WorkspaceFragment watchlistFragment;
    /**
     * Compact News page. It is also kept across views, gets the refresh flag from setRefreshing,
     * and gets onAfterLayout on every onDataReady.
     */
    public WorkspaceFragment newsFragment;
    /**
     * Banner that is rebuilt for each view: created in onCreateView, nulled in onDestroyView, and
     * fed appState.extraItems on start, on view creation and on matching data changes.
     */
    public AdvertisementView adView;
    public UCMenuView menuView;
    /**
     * Cancelled and cleared in onPause. A cancelled java.util.Timer cannot schedule again, so any
     * later use needs a new instance.
     */
    public Timer refreshTimer;
    public final ArrayList sections = new ArrayList();
    public int selectedTab = 0;

    public MainFragment() {
        this.pendingFlag = true;
    }


    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (this.watchlistFragment != null) this.watchlistFragment = null;
        if (this.newsFragment != null) this.newsFragment = null;
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(LayoutRes.main_comp_view_ctrl, viewGroup, false);
        // The root becomes the child handler's container, and onResume posts its refresh task on
        // it.
        this.childHandler.container = (ViewGroup) view;
        views.compositeCtrl = (CompositeCtrl) view.findViewById(IdRes.compCtrl);

        views.titleBar = (RelativeLayout) view.findViewById(IdRes.view_SearchBar_overlay);
        views.menuButton = (CustImageButton) view.findViewById(IdRes.btn_Account);
        views.actionButton = (Button) view.findViewById(IdRes.btn_Share);
        TextView lbl = (TextView) view.findViewById(IdRes.lbl_Search);
        views.refreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.dragToRefresh);
        this.views.actionImage = (ImageView) view.findViewById(IdRes.imgView_appTopLogo);
        this.views.logoImage = (ImageView) view.findViewById(IdRes.imgTitleTop);
        this.views.titleText = (TextView) view.findViewById(IdRes.lbl_InfoProvidedBy);

        // Composite Containers
        if (this.adView == null) {
            // Built with the host activity as context. The banner reports back through
            // numPadAdapter, which points at this fragment until onDestroyView clears it.
            this.adView = new AdvertisementView(this.hostActivity);
            this.adView.numPadAdapter = this;
        }
        if (this.menuView == null) {
            this.menuView = new UCMenuView(this.hostActivity);
            this.menuView.listener = this;
        }

        // Child pages are created only when missing, so a new view after onDestroyView reuses the same
        // Watchlist and News pages. Only the banner and menu are rebuilt.
        if (this.watchlistFragment == null) {
            // The result of createPage is cast, so it must be a WorkspaceFragment. Setting
            // callback routes the page's callbacks back to this fragment.
            this.watchlistFragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.Watchlist, PageMode.Compact, true);
            this.watchlistFragment.callback = this;
        }
        if (this.newsFragment == null) {
            this.newsFragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.News, PageMode.Compact, true);
            this.newsFragment.callback = this;
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reapplies the frame heights on the composite control. It needs a created view, because
     * compositeCtrl is only set in onCreateView.
     */
    public final void updateLayout() {
        views.compositeCtrl.applyHeights();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted to the root view, so the task runs later on the UI thread rather than inside
        // onResume.
        this.childHandler.container.post(new UiRefreshTask(7, this));
        this.appSettings.mainPageResumed = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Must stay paired with removeObserver in onStop. The banner is loaded here at once instead of
        // waiting for the next Advertisements change.
        this.appState.addObserver(this, OrderField.Advertisements);
        if (this.adView != null) this.adView.setDataContext(this.appState.extraItems);
        // The banner's list (WebDataManager case 39 answers it) until it has come: from the trade config's AdvertisementURL, else the bundled one.
        if (this.appState.advStatus == app.model2.ConnectionState.Disconnected) requestAdvertisements();
    }

    /**
     * Sends a web message for the advertisement list, with the configured api host as the request
     * symbol. When that host is null or empty, it calls loadAdvertisements(null) directly and
     * leaves advStatus unchanged. The status becomes Connecting before the send, so a later
     * onStart does not send a second request. The status goes back to Disconnected when sendWebMsg
     * returns false, so the next onStart tries again.
     */
    private void requestAdvertisements() {
        String url = app.config2.ConfigLoader.urlConfig.apiHost;
        if (TextUtils.isEmpty(url)) {
            app.config2.ConfigLoader.loadAdvertisements(null);
            return;
        }
        BaseRecord request = new BaseRecord();
        request.symbol = url;
        request.priority = 40;
        this.appState.advStatus = app.model2.ConnectionState.Connecting;
        if (!this.delegate.lifecycleHelper.sendWebMsg(request)) this.appState.advStatus = app.model2.ConnectionState.Disconnected;
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.appState.removeObserver(this, OrderField.Advertisements);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        if (this.views.titleBar != null) {
            this.views.titleBar.setOnClickListener(new SettingsClickListener(1, this));
        }

        if (this.views.menuButton != null) {
            this.views.menuButton.setOnClickListener(new ActionClickListener(5, this));
        }

        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new ClickDispatcher(4, this));
        }

        if (views.compositeCtrl != null) {
            // The child fragment manager is set before any frame is added below. scrollEndListener
            // points back at this fragment until onDestroyView clears it.
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            views.compositeCtrl.bindSwipeRefresh(views.refreshLayout, true);
            views.compositeCtrl.postScroll(true);
            views.compositeCtrl.scrollEndListener = this;
        }

        if (this.adView != null) {
            ArrayList parents = new ArrayList();
            parents.clear();
            // banner height keeps a fixed ratio to the screen width
            int pxHeight = (int) (this.appSettings.screenWidth / 2.484);
            // For a screenWidth of 1080, the division gives 434.78, which the int cast truncates
            // to 434. The width matches the parent.
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxHeight);
            this.adView.setLayoutParams(relParam);
            this.adView.numPadAdapter = this;
            if (this.adView != null) this.adView.setDataContext(this.appState.extraItems);
            // Appended first, so the banner comes ahead of the menu and the pages added below.
            views.compositeCtrl.appendChild(this.adView);
        }

        if (this.menuView != null) {
            int pxHeight = AppHelper.getResourceValue(100);
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxHeight);
            this.menuView.setLayoutParams(relParam);
            this.menuView.bwIcons = false;
            this.menuView.listener = this;
            // The menu lists OpenAccount, then IPO only for standard trade, then News and
            // EService, so it has three or four entries.
            ArrayList ids = new ArrayList();
            ids.add(ModuleId.OpenAccount);
            delegate.loginHelper.getClass();
            if (FeatureConfig.isStandardTrade()) ids.add(ModuleId.IPO);
            ids.add(ModuleId.News);
            ids.add(ModuleId.EService);

            this.menuView.setItems(ids, ModuleId.None);
            views.compositeCtrl.appendChild(this.menuView);
        }

        // The watchlist frame gets the value getResourceValue returns for 335, and the news frame
        // the one for 200. Frames go in after the banner and menu, watchlist first.
        if (this.watchlistFragment != null) {
            int height = AppHelper.getResourceValue(335);
            views.compositeCtrl.addFragmentFrame(height, this.watchlistFragment);
            addPending(this.watchlistFragment, Boolean.FALSE);
        }

        if (this.newsFragment != null) {
            Boolean flag = Boolean.FALSE;
            // The news page gets the same FALSE flag through onFlagChanged before its frame is
            // added. setRefreshing later forwards new values in the same way.
            this.newsFragment.onFlagChanged(flag);
            int height = AppHelper.getResourceValue(200);
            views.compositeCtrl.addFragmentFrame(height, this.newsFragment);
            addPending(this.newsFragment, flag);
        }

        // Runs once, after both child frames have been added.
        if (views.compositeCtrl != null) views.compositeCtrl.commitFragments();
    }


    @Override
    public final void onDestroyView() {
        // Cleanup runs before super.onDestroyView. The composite control drops its scroll listener
        // and its children, and the banner and menu lose their links back to this fragment, so
        // views from the old layout no longer call into it.
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.scrollEndListener = null;
            this.views.compositeCtrl.clearAll();
        }

        if (this.adView != null) {
            this.adView.numPadAdapter = null;
            // Nulling the banner and menu makes the next onCreateView build new ones bound to the new view.
            this.adView = null;
        }
        if (this.menuView != null) {
            this.menuView.listener = null;
            this.menuView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        super.onPause();
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void setBusy(boolean flag) {
    }

    @Override
    public final void setWorkspace(WorkspaceFragment fragment) {
    }

    @Override
    public final void onModuleSelected(ModuleId id, BaseRecord baseRecord) {
        // Menu choices go straight to the host activity with their record. onStatus does the same
        // with a null record.
        this.dispatchToActivity(id, baseRecord);
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void setLoading(Boolean refresh) {
        // A loading change is handled as data being ready. The flag value itself is not used.
        this.onDataReady();
    }

    @Override
    public final void setRefreshing(Boolean refresh) {
        // Only the News page receives the refresh flag.
        if (this.newsFragment != null)
            this.newsFragment.onFlagChanged(refresh);
    }

    @Override
    public final void onDataReady() {
        if (this.newsFragment != null)
            this.newsFragment.onAfterLayout();

        delegate.loginHelper.getClass();
        // The watchlist gets onAfterLayout only when the snap pack feature is active. The News
        // page, when present, always gets it.
        if (FeatureConfig.isSnapPackActive())
            this.watchlistFragment.onAfterLayout();
    }

    @Override
    public final void onPageOpened(PageId pageId, PageMode pageMode, String symbol) {

    }

    @Override
    public final void onDateChanged(Date date, boolean flag) {
    }

    @Override
    public final void onStatus(ModuleId id) {
        this.dispatchToActivity(id, null);
    }

    @Override
    public final void onDataChanged(ObserverRegistry registry, OrderField obj) {
        // Only changes that come from a MarketState registry are handled. Any other registry is
        // ignored.
        if (registry instanceof MarketState) {
            MarketState state = (MarketState) registry;
            // This compares against the enum ordinal, so reordering OrderField changes which field
            // reloads the banner.
            // on the UI thread: the list comes on the web reply's thread, and the pager must see its adapter change and the notify together
            if (obj.ordinal() == 173 && this.adView != null)
                AppHelper.runOnUiThread(() -> {
                    // adView is read again inside the posted task, because onDestroyView may null
                    // it after the check above and before this task runs.
                    AdvertisementView banner = this.adView;
                    if (banner != null) banner.setDataContext(appState.extraItems);
                }, this.hostActivity);
        }
    }

    public static final int defaultTab = 0;
}
