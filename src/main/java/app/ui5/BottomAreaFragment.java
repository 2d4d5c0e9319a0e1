/*
 * Runs the bottom bar: it inflates one of two layouts, wires the order book, holdings, layout and
 * settings buttons, hosts the info bar page in a child frame, and keeps the signal icon in step
 * with the connection state. onStart registers for the settings theme field and four connection
 * fields of the market state, and onStop removes those registrations. onDataChanged sends theme
 * and connection changes to updateSignalIcon, which posts a StatusRunnable to the UI thread.
 * onResume shows or hides buttons by feature permission and starts a Timer that cycles the logo
 * through CrossFadeTask; onPause cancels that Timer.
 */
package app.ui5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.action.BaseRecord;
import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.cell.CellPagerFragment;
import app.nortarex.InfobarFragment;
import app.layout.PhoneCellController;
import app.model2.ConnectionState;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.res.BaseApplication;
import app.res.ClickDispatcher2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.RootActivity;
import app.resources.ClickDispatcher;
import app.resources.SettingsClickListener;
import app.resources.UiTaskRunner;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.status.StatusRunnable;
import app.trade.FeatureConfig;
import app.util.AppHelper;

public class BottomAreaFragment extends EmptyFragment implements DataObserver, ScreenCallback {

    /**
     * Application-wide instances taken once in the constructor and used for the fragment's whole
     * life.
     */
    public final BaseApplication appState;
    public final AppSettings settings;
    public final MarketState session;
    public InfobarFragment infoBar;
    public Activity activity;
    public ViewGroup bottomArea;
    public CustImageButton orderBookButton;
    public CustImageButton stockHoldButton;
    public CustImageButton layoutButton;
    public CustImageButton settingsButton;
    public ImageButton signalButton;
    public ImageView logoView;
    /**
     * onPageOpened returns early while this or its phoneLayout is null.
     */
    public RootActivity mainScreen;
    /**
     * Replaced on each onResume and cancelled in onPause.
     */
    public Timer timer = null;

    public BottomAreaFragment() {
        super();
        appState = (BaseApplication) BaseApplication.appContext;
        settings = AppSettings.getInstance();
        session = MarketState.getInstance();
        // The info bar page is created with this fragment, owned by it, and placed into
        // frame_infobar in onViewCreated.
        if (infoBar == null) {
            infoBar = (InfobarFragment) appState.displayHelper.createPage(PageId.Infobar, PageMode.None, true);
            infoBar.callback = this;
        }
    }

    public final void updateSignalIcon(OrderField type, MarketState session) {
        if (session != null && type != OrderField.None) {
            final int ordinal = type.ordinal();
            // Only the connection status fields affect the signal icon.
            if (ordinal == 25 || ordinal == 26 || ordinal == 28 || ordinal == 30) {
                // In connection mode 3 the icon shows the info status only when the trade status
                // matches it, and the CCOG and G2FF statuses also match where they apply; any
                // mismatch shows Connecting. For example, info Connected with trade Connecting
                // gives Connecting. Other modes always show the info status.
                boolean connected = true;
                if (settings.connectionMode == 3) {
                    if (session.infoConnStatus != session.tradeConnStatus2) {
                        connected = false;
                    } else {
                        boolean criticalConnected = true;
                        if (FeatureConfig.isCCOGInfoEnabled() && session.infoConnStatus != session.ccogConnStatus) {
                            criticalConnected = false;
                        }
                        // G2FF is compared only when the login allows futures and no earlier check
                        // has already failed.
                        if (criticalConnected && appState.loginHelper.allowFutures && session.infoConnStatus != session.g2ffConnStatus) {
                            criticalConnected = false;
                        }
                        connected = criticalConnected;
                    }
                }
                final ConnectionState state = connected ? session.infoConnStatus : ConnectionState.Connecting;
                // The icon is updated on the UI thread of the stored activity.
                AppHelper.runOnUiThread(new StatusRunnable(this, signalButton, state, 5), activity);
            }
        }
    }

    @Override
    public final void onPageOpened(PageId type, PageMode mode, String msg) {
        final PhoneCellController phoneLayout;
        RootActivity mainScreen;
        mainScreen = this.mainScreen;
        if (mainScreen != null && mainScreen.phoneLayout != null) {
            phoneLayout = mainScreen.phoneLayout;
        } else {
            return;
        }
        // The page is restored in the first cell of the phone layout; if that cell has no
        // fragment, the call does nothing.
        final CellPagerFragment fragment = phoneLayout.pageAt(0);
        if (fragment != null) {
            fragment.restoreWorkspace(type, mode, null, null, msg, true);
        }
    }

    @Override
    public final void onDateChanged(Date date, boolean time) {
        // Always fails once a main screen is attached.
        if (mainScreen != null) {
            throw null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the logo cycle started in onResume.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void setBusy(boolean visible) {
    }

    @Override
    public final void onModuleSelected(ModuleId module, BaseRecord record) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both buttons are used without a null check, so onCreateView must have found both of
        // them.
        final View button = orderBookButton;
        final PageMode none = PageMode.None;
        button.setVisibility(FeatureConfig.isAllowed(PageId.Orderbook, none) ? View.VISIBLE : View.GONE);
        final CustImageButton button2 = stockHoldButton;
        button2.setVisibility(!FeatureConfig.isAllowed(PageId.StockHolding, none) ? View.GONE : View.VISIBLE);
        // Refreshes the signal icon from the current session whenever the fragment resumes.
        updateSignalIcon(OrderField.InfoConnStatus, session);
        // The logo task runs at once and then every 10 s on the timer thread. CrossFadeTask posts
        // drawable work to the UI thread. Each onResume creates a new Timer.
        if (logoView != null) {
            logoView.setTag(1);
            final TimerTask task = new CrossFadeTask(this);
            timer = new Timer();
            timer.scheduleAtFixedRate(task, 0L, 10000L);
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField type) {
        if (source instanceof AppSettings) {
            // Only the settings field with ordinal 5 leads to a UI refresh through UiTaskRunner
            // kind 23 and an icon refresh. Other settings fields are ignored, and so is a null
            // activity.
            if (type.ordinal() == 5) {
                final ThemeColor theme = ((AppSettings) source).theme;
                if (activity != null) {
                    activity.runOnUiThread(new UiTaskRunner(23, this));
                    updateSignalIcon(OrderField.InfoConnStatus, session);
                }
            }
        } else if (source instanceof MarketState) {
            // Market state changes pass the changed field on, and updateSignalIcon ignores any
            // field other than the connection ones.
            updateSignalIcon(type, (MarketState) source);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        getContext().getResources().getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
        // Removing before adding avoids double registration when onStart runs again. The fields
        // registered are the ones updateSignalIcon reacts to.
        settings.removeObserver(this, OrderField.CurrTheme);
        session.unregister(this);
        settings.addObserver(this, OrderField.CurrTheme);
        session.addObserver(this, OrderField.TradeConnStatus);
        session.addObserver(this, OrderField.G2FFConnStatus);
        session.addObserver(this, OrderField.InfoConnStatus);
        session.addObserver(this, OrderField.CCOGInfoConnStatus);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes exactly the registrations made in onStart.
        settings.removeObserver(this, OrderField.CurrTheme);
        session.unregister(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        // Using replace for the info bar means a recreated view does not end up holding two copies
        // of it.
        if (infoBar != null) {
            final FragmentManager manager = getChildFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(IdRes.frame_infobar, infoBar);
            transaction.commit();
        }
        // Each button gets its own dispatcher with a kind code. Buttons missing from the layout
        // get no listener.
        if (orderBookButton != null) {
            orderBookButton.setOnClickListener(new ClickDispatcher2(26, this));
        }
        if (stockHoldButton != null) {
            stockHoldButton.setOnClickListener(new ClickRouter(21, this));
        }
        if (layoutButton != null) {
            layoutButton.setOnClickListener(new ClickDispatcher(21, this));
        }
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new SettingsClickListener(20, this));
        }
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void setWorkspace(WorkspaceFragment child) {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
            // Forces the activity's metrics to the app settings values; onStart reapplies them.
            activity.getResources().getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
        }
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        // Layout mode 3 selects the compact layout. Each view is stored only when it has the
        // expected type, so a missing or different view leaves its field unchanged.
        final View view = inflater.inflate((settings.layoutMode == 3) ? LayoutRes.bottom_area_compact_view_ctrl : LayoutRes.bottom_area_view_ctrl, rootView, false);
        final View area = view.findViewById(IdRes.view_BottomArea);
        if (area instanceof ViewGroup) {
            bottomArea = (ViewGroup) area;
        }
        final View btn1 = view.findViewById(IdRes.btn_orderBook);
        if (btn1 instanceof CustImageButton) {
            orderBookButton = (CustImageButton) btn1;
        }
        final View btn2 = view.findViewById(IdRes.btn_stockHold);
        if (btn2 instanceof CustImageButton) {
            stockHoldButton = (CustImageButton) btn2;
        }
        final View btn3 = view.findViewById(IdRes.btn_Layout);
        if (btn3 instanceof CustImageButton) {
            layoutButton = (CustImageButton) btn3;
        }
        final View btn4 = view.findViewById(IdRes.btn_Settings);
        if (btn4 instanceof CustImageButton) {
            settingsButton = (CustImageButton) btn4;
        }
        final View sig = view.findViewById(IdRes.btn_Signal);
        if (sig instanceof ImageButton) {
            signalButton = (ImageButton) sig;
        }
        // logoView is cast without a type check and may be null, and onResume allows for that.
        logoView = (ImageView) view.findViewById(IdRes.imgView_CompanyLogo);
        return view;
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
}
