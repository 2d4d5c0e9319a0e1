/*
 * Runs one deferred UI step on a target object, chosen by an integer mode fixed at construction.
 * run switches on the mode, casts target to the type that mode expects, and touches only that
 * object's views or flags, usually after a null check on each view. The steps refresh texts and
 * theme resources, re-enable animation or highlight flags, tell adapters their data changed, reset
 * scroll positions, or rebuild small layouts. Mode 6 builds and shows a biometric prompt whose
 * callbacks go to one shared background executor. Modes without a case throw, so callers must pair
 * a mode from 3 to 28 with a target of the matching type.
 */
package app.resources;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.auth.ForgotPwdFragment;
import app.auth.OtpFragment;
import app.base.ViewHolder;
import app.cell.CellPagerFragment;
import app.equity.EquityAhFragment;
import app.equity.us.EquityUsFragment;
import app.equity.view.StockOptionsFragment;
import app.model2.ConnectionState;
import app.news.NewsFragment;
import app.news.NewsStoryFragment;
import app.news2.NewsContentFragment;
import app.quote2.StockSearchFragment;
import app.quote4.QuoteChartFragment;
import app.quote4.QuoteDetailFragment;
import app.res.ColorKeys;
import app.res.IdRes;
import app.res.StringRes;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.splash.FingerprintCallback;
import app.table2.AbstractTableAdapter;
import app.table2.LayoutFlagResetListener;
import app.ticket2.HeaderHolder;
import app.ticket2.TicketEquityConfirmFragment;
import app.ui4.CalendarView;
import app.ui5.BottomAreaFragment;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * A mode paired with a target of the wrong type fails with ClassCastException when run executes,
 * not at construction.
 */
public final class UiTaskRunner implements Runnable {

    public final int mode;
    public final Object target;

    /**
     * Created once at class load and never shut down here. Because it has a single thread,
     * biometric callbacks run one at a time, in order, and off the main thread.
     */
    public static final ExecutorService BIOMETRIC_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public final void run() {
        int widgetIndex;
        switch (mode) {
            case 3:
                CellPagerFragment cellPager = (CellPagerFragment) target;
                if (cellPager.queryTimeCaption != null) {
                    // The caption text is set before refreshQueryTimeLabel runs, so the refresh
                    // works from the new caption.
                    cellPager.queryTimeCaption.setText(AppHelper.getStringRes(StringRes.LBL_UPD));
                    cellPager.refreshQueryTimeLabel();
                }
                if (cellPager.delayLabel != null) {
                    cellPager.delayLabel.setText(StringRes.LBL_UPDATE_DELAY_REMARK);
                }
                // Each cell's workspace shows its title in the new language; null entries are skipped.
                for (int i2 = 0; i2 < cellPager.cells.size(); i2++) {
                    WorkspaceFragment workspace = (WorkspaceFragment) cellPager.cells.get(i2);
                    if (workspace != null) {
                        workspace.updateTitle();
                    }
                }
                return;
            case 4:
                // The fields were filled without animation; later changes animate again.
                ((UCBalanceBoxView) target).animationsEnabled = true;
                return;
            case 5:
                ((RootBaseActivity) target).primaryConnection.handleTradeStatus(ConnectionState.Disconnected);
                return;
            case 6:
                SplashBaseActivity splashBaseActivity = (SplashBaseActivity) target;
                String title = AppHelper.getStringRes(StringRes.LBL_BIOMETRIC);
                // Nothing happens when biometrics are disabled. The prompt is created once and
                // reused, and its callback runs on a single-thread executor shared by all prompts.
                if (splashBaseActivity.appInfo.isBiometricSupported) {
                    if (splashBaseActivity.updateChecker == null) {
                        splashBaseActivity.updateChecker =
                                new BiometricPrompt(splashBaseActivity, BIOMETRIC_EXECUTOR, new FingerprintCallback(splashBaseActivity));
                    }
                    if (title == null) {
                        title = "";
                    }
                    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                    builder.setTitle(title);
                    builder.setSubtitle("");
                    // The cancel text is required by build when device credentials are not allowed
                    // as a fallback.
                    builder.setNegativeButtonText(AppHelper.getStringRes(StringRes.BTN_CANCEL));
                    BiometricPrompt.PromptInfo promptInfo = builder.build();
                    // The prompt is read back from the activity field, so a prompt created on an
                    // earlier run is reused.
                    BiometricPrompt fingerPrintAuthProvider = splashBaseActivity.updateChecker;
                    if (fingerPrintAuthProvider != null) {
                        fingerPrintAuthProvider.authenticate(promptInfo);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                TCTableBaseView tableView = (TCTableBaseView) target;
                int i3 = TCTableBaseView.NO_FLAGS;
                tableView.getClass();
                // With the new adapter in place the pull-to-refresh spinner stops.
                View view = tableView.viewHolder.footerView;
                if (view != null) {
                    ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view).setRefreshing(false);
                    return;
                }
                return;
            case 8:
                StockOptionsFragment derivativesFragment = (StockOptionsFragment) target;
                // Re-applies the currently selected index as the active tab, with -1 as the first
                // argument.
                derivativesFragment.setActiveTab(-1, derivativesFragment.selectedIndex);
                return;
            case 9:
                CompositeCtrl compositeCtrl = ((EquityAhFragment) target).views.compositeCtrl;
                // Scrolls the composite control to the top only when it exists.
                if (compositeCtrl != null) {
                    compositeCtrl.scrollToTop(true);
                    return;
                }
                return;
            case 10:
                EquityUsFragment usEquityPanel = (EquityUsFragment) target;
                // Re-enables animation on the panel.
                usEquityPanel.animationsEnabled = true;
                return;
            case 11:
                ((NewsContentFragment) target).refreshViews();
                return;
            case 12:
                QuoteChartFragment chartFragment = (QuoteChartFragment) target;
                ViewHolder holder = chartFragment.viewHolder;
                UCChartMiniView uCChartMiniView = (UCChartMiniView) holder.headerView;
                // The mini chart is set up only when both the chart and the composite control
                // exist. It gets indicator widths 10, 25, 50, 75 and 100, is inserted as the
                // composite's child at index 1, and is then refreshed.
                if (uCChartMiniView != null) {
                    CompositeCtrl compositeCtrl2 = (CompositeCtrl) holder.listView;
                    if (compositeCtrl2 != null) {
                        uCChartMiniView.setIndicatorWidths(true, 10, 25, 50, 75, 100);
                        ViewHolder holder2 = chartFragment.viewHolder;
                        ((CompositeCtrl) holder2.listView).insertChild((UCChartMiniView) holder2.headerView, 1);
                        ((UCChartMiniView) chartFragment.viewHolder.headerView).refreshContent();
                    }
                }
                // The periods and chart data refresh even when the mini chart step was skipped.
                chartFragment.updateAvailablePeriods();
                chartFragment.refreshChartData();
                return;
            case 13:
                WorkspaceFragment workspaceFragment = (QuoteDetailFragment) target;
                // The underlying fields are shown: the host may refresh the page again.
                workspaceFragment.requestRefresh(true);
                return;
            case 14:
                QuoteTCPairView uiTaskQuote = (QuoteTCPairView) target;
                int i4 = QuoteTCPairView.INDEX_NONE;
                // Turns highlighting back on for the pair view.
                uiTaskQuote.highlightEnabled = true;
                return;
            case 15:
                ForgotPwdFragment forgotPwdFragment = (ForgotPwdFragment) target;
                CustImageButton actionButton = forgotPwdFragment.views.backButton;
                // Re-attaches the fragment's listener; the back button read just above is not
                // used.
                forgotPwdFragment.attachListener();
                return;
            case 16:
                EditText editText = (EditText) ((OtpFragment) target).views.passwordField;
                if (editText != null) {
                    // Empties the password field when it exists.
                    editText.setText("");
                    return;
                }
                return;
            case 17:
                ((HeaderHolder) target).getClass();
                return;
            case 18:
                TCTableBaseView confirmTable = (TCTableBaseView) ((TicketEquityConfirmFragment) target).views.footer;
                // Posts an adapter update to the confirmation table held in the footer slot, when
                // that table exists.
                if (confirmTable != null) {
                    confirmTable.postAdapterUpdate();
                    return;
                }
                return;
            case 19:
                CalendarView pool = (CalendarView) target;
                RelativeLayout layout = (RelativeLayout) pool.headerViews.container;
                if (layout != null) {
                    // Removes every child view from the calendar's header container.
                    layout.removeAllViews();
                    return;
                }
                return;
            case 20:
                StockPadView stockPadView = (StockPadView) target;
                android.support.v4.media.HeldViews padViews = stockPadView.views;
                // Each of the b, d, e and f slots is updated independently, so a missing view
                // skips only its own text.
                if (padViews != null) {
                    CustEditText custEditText = (CustEditText) padViews.b;
                    if (custEditText != null) {
                        custEditText.setPlaceHolder(StringRes.LBL_SYMBOL);
                    }
                    Button button = (Button) stockPadView.views.d;
                    if (button != null) {
                        button.setText(StringRes.BTN_MKT_HK);
                    }
                    Button button2 = (Button) stockPadView.views.e;
                    if (button2 != null) {
                        button2.setText(StringRes.BTN_MKT_SH);
                    }
                    Button button3 = (Button) stockPadView.views.f;
                    if (button3 != null) {
                        button3.setText(StringRes.BTN_MKT_SZ);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                StockSearchFragment searchFragment = (StockSearchFragment) target;
                ((CustEditText) searchFragment.viewHolder.dynamicColsView).setText(searchFragment.keyword);
                // TextUtils.isEmpty is true for both null and "", so the scroll view is hidden
                // only when a real keyword exists.
                if (!TextUtils.isEmpty(searchFragment.keyword)) {
                    View view2 = searchFragment.viewHolder.scrollView;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                ((UCChartMthView) target).invalidate();
                return;
            case 23:
                BottomAreaFragment bottomAreaFragment = (BottomAreaFragment) target;
                // Re-applies themed resources to the bar and four buttons; each missing view is
                // skipped on its own, so the rest still update.
                View view3 = bottomAreaFragment.bottomArea;
                if (view3 != null) {
                    view3.setBackgroundResource(AppHelper.getThemeResource(ColorKeys.DRAW_INFOBAR));
                }
                ImageView imageView = bottomAreaFragment.orderBookButton;
                if (imageView != null) {
                    imageView.setImageResource(AppHelper.getThemeResource(ColorKeys.DRAW_INFOBAR_BTN_ORDERBOOK));
                }
                ImageView imageView2 = bottomAreaFragment.stockHoldButton;
                if (imageView2 != null) {
                    imageView2.setImageResource(AppHelper.getThemeResource(ColorKeys.DRAW_INFOBAR_BTN_STOCKHOLD));
                }
                ImageView imageView3 = bottomAreaFragment.layoutButton;
                if (imageView3 != null) {
                    imageView3.setImageResource(AppHelper.getThemeResource(ColorKeys.DRAW_INFOBAR_BTN_LAYOUT));
                }
                ImageView imageView4 = bottomAreaFragment.settingsButton;
                if (imageView4 != null) {
                    imageView4.setImageResource(AppHelper.getThemeResource(ColorKeys.DRAW_INFOBAR_BTN_SETTING));
                    return;
                }
                return;
            case 24:
                SelectorLayout selectorLayout = (SelectorLayout) target;
                // Only the two-panel mode resizes the left panel.
                if (selectorLayout.mode.equals(SelectMode.Double)) {
                    ListView listView = (ListView) selectorLayout.panels.leftPanel;
                    if (listView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        // The left width is the measured width times the ratio, truncated; for
                        // example, 1080 × 0.4 gives 432. Before the first measure the measured
                        // width is 0, so the panel would get width 0.
                        layoutParams.width = (int) (((float) selectorLayout.getMeasuredWidth()) * selectorLayout.getLeftWidthRatio());
                        ((ListView) selectorLayout.panels.leftPanel).setLayoutParams(layoutParams);
                        return;
                    }
                    return;
                }
                return;
            case 25:
                AbstractTableAdapter adapter = (AbstractTableAdapter) target;
                // A non-empty adapter raises layoutPending, registers a LayoutFlagResetListener
                // built on this runnable, and refreshes its rows; an empty adapter is invalidated
                // instead.
                if (adapter.getCount() > 0) {
                    adapter.layoutPending = true;
                    View listView2 = adapter.listView;
                    if (listView2 != null) {
                        listView2.addOnLayoutChangeListener(new LayoutFlagResetListener(this));
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter.notifyDataSetInvalidated();
                return;
            case 26:
                ((TableBaseView) target).adapter.notifyDataSetChanged();
                return;
            case 27:
                VScrollView vScrollView = (VScrollView) ((NewsStoryFragment) target).views.scrollView;
                if (vScrollView != null) {
                    // Returns the story to its top-left corner.
                    vScrollView.scrollTo(0, 0);
                    return;
                }
                return;
            case 28:
                NewsFragment newsFragment = (NewsFragment) target;
                // Pairs each tab button with the separator at the same index and stops at the
                // shorter list. Each view must not already have a parent, or addView throws
                // IllegalStateException.
                for (int i6 = 0; i6 < newsFragment.tabButtons.size() && i6 < newsFragment.tabSeparators.size(); i6++) {
                    TextView textView = (TextView) newsFragment.tabButtons.get(i6);
                    View view4 = (View) newsFragment.tabSeparators.get(i6);
                    ViewGroup tabContainer = (ViewGroup) newsFragment.viewHolder.leftButton;
                    if (tabContainer != null) {
                        tabContainer.addView(textView);
                        ((ViewGroup) newsFragment.viewHolder.leftButton).addView(view4);
                    }
                }
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) newsFragment.viewHolder.group;
                if (horizontalScrollView != null) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) horizontalScrollView.getLayoutParams();
                    int width = -1;
                    // Device type 3 anchors the scroll view left of the centred title at full
                    // width (-1, match parent). Any other device gets a fixed width, for example 4
                    // tabs × 120 = 480, and an anchor of 0, which RelativeLayout treats as turning
                    // the rule off.
                    if (newsFragment.appModel.deviceType == 3) {
                        widgetIndex = IdRes.view_WSTitleCenter;
                    } else {
                        int tabWidth = AppHelper.getResourceValue(93);
                        width = newsFragment.tabButtons.size() * tabWidth;
                        widgetIndex = 0;
                    }
                    layoutParams2.addRule(RelativeLayout.LEFT_OF, widgetIndex);
                    layoutParams2.width = width;
                    return;
                }
                return;
            default:
                // Modes with no poster (the agreement page's title buttons) are not written yet.
                throw new IllegalStateException("UiTaskRunner mode " + mode + " is not written yet");
        }
    }

    /**
     * The mode is not checked here; an unknown mode is only detected when run executes.
     */
    public UiTaskRunner(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
