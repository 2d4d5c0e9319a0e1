/*
 * Packages one small UI action as a Runnable. The constructor stores an action code and a target
 * object. run() switches on the code, casts the target to the type that code expects and acts on
 * it. Most actions refresh adapters, scroll, show or hide views, or swap child fragments. Action
 * 15 goes through refreshNoteViews. Apart from its two final fields the task keeps no state, so
 * running one instance again repeats the same action.
 */
package app.cache;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;


import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.base.GroupedListAdapter;
import app.resources.TaskRunner;
import app.table2.CellGrid;
import app.res.AnimationResources;
import app.res.ColorRes2;
import app.res.IdRes;
import app.util.AppHelper;
import app.ui.pairdata.PairDataView;
import app.ui3.InputPadType;
import app.ui5.WorkspaceFragment;
import app.table2.AbstractTableAdapter;
import app.table.SectionListAdapter;
import app.portfolio2.OrderRowHolder;
import app.stocksearch.SearchResultAdapter;
import app.equity.view.DerivativesFragment;
import app.equity.us.EquityUsFragment;
import app.chart.ui.ChartFragment;
import app.auth.EquityLoginFragment;
import app.auth.OtpFragment;
import app.login.TradeLoginFragment;
import app.settings2.SelectAccountFragment;
import melbelio.MelbeLioFragment;
import app.rightsub.RightSubTicketFragment;
import app.rightsub.RightSubTicketFormFragment;
import app.order.confirm.TicketConfirmRow;
import app.order.confirm.TicketFragment;
import app.order.confirm.OrderTicketFragment;
import app.fundamental.FundamentalFragment;
import watchlist.WatchlistFragment;

public final class DeferredTask implements Runnable {
    // Selects which deferred action run() performs on the target.
    public final int action;
    /**
     * Must be of the type run() casts it to for the chosen action, or run() throws
     * ClassCastException. For example, action 2 needs a TaskRunner and action 15 a PairDataView.
     */
    public final Object target;

    /**
     * Writes each note TextView from the value at its position. Keys are 1-based: key 1 reads
     * values index 0. With three values, key 0 or key 4 falls outside 0..2 and is skipped. Empty
     * or null text leaves the view's current text, and a key mapped to a null view is ignored. The
     * whole pass holds the noteViews map's monitor.
     */
    private void refreshNoteViews() {
        PairDataView pairDataView = (PairDataView) this.target;
        synchronized (pairDataView.noteViews) {
            for (Integer num : (Set<Integer>) pairDataView.noteViews.keySet()) {
                int intValue = num.intValue() - 1;
                if (intValue > -1 && intValue < pairDataView.values.size()) {
                    Object value = pairDataView.values.get(intValue);
                    String text = PairDataView.toText(pairDataView, value);
                    if (!TextUtils.isEmpty(text)) {
                        TextView textView = (TextView) pairDataView.noteViews.get(num);
                        if (textView != null) {
                            textView.setText(text);
                        }
                    }
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Shared scratch locals. i is case 23's row count, z is case 10's enabled flag for the
        // settings button (true unless refreshState is 2), and i2 is case 22's loop index starting
        // at 0.
        int i;
        boolean z = true;
        int i2 = 0;
        switch (this.action) {
            // Runs the target's work inline, on whichever thread invoked run().
            case 2:
                ((TaskRunner) this.target).execute();
                return;
            case 4:
                View listFlinger = (View) this.target;
                // Jumps straight back to the scroll origin without animation.
                listFlinger.scrollTo(0, 0);
                return;
            // Action 6 refreshes a grouped adapter, and actions 8 and 16 do the same for their own
            // adapter types.
            case 6:
                ((GroupedListAdapter) this.target).notifyDataSetChanged();
                return;
            case 7:
                // All three buttons are hidden first, so only those matching a listed mode end up
                // visible. In the loop below, ordinal 1 reveals buttonPin, 2 titleView and 3
                // buttonMarket. For example, modes holding ordinals 1 and 3 leave titleView
                // hidden.
                CustImageButton custImageButton = (CustImageButton) ((TCUCNumPadView) this.target).views.titleView;
                if (custImageButton != null) {
                    custImageButton.setVisibility(View.GONE);
                }
                CustImageButton custImageButton2 = (CustImageButton) ((TCUCNumPadView) this.target).views.buttonPin;
                if (custImageButton2 != null) {
                    custImageButton2.setVisibility(View.GONE);
                }
                CustImageButton custImageButton3 = (CustImageButton) ((TCUCNumPadView) this.target).views.buttonMarket;
                if (custImageButton3 != null) {
                    custImageButton3.setVisibility(View.GONE);
                }
                // The loop holds the modes list's monitor, so writers locking the same list cannot
                // change it mid-iteration. A repeated mode only sets the same button visible
                // again.
                synchronized (((TCUCNumPadView) this.target).modes) {
                    Iterator it2 = ((ArrayList<InputPadType>) ((TCUCNumPadView) this.target).modes).iterator();
                    while (it2.hasNext()) {
                        // Ordinal 1 (Default) shows btn_Default, 2 (NumPad) btn_NumPad and 3 (StockHKSESZ) btn_Market.
                        // Any other ordinal shows nothing.
                        switch (((InputPadType) it2.next()).ordinal()) {
                            case 1:
                                if (((CustImageButton) ((TCUCNumPadView) this.target).views.buttonPin) != null) {
                                    ((CustImageButton) ((TCUCNumPadView) this.target).views.buttonPin).setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if (((CustImageButton) ((TCUCNumPadView) this.target).views.titleView) != null) {
                                    ((CustImageButton) ((TCUCNumPadView) this.target).views.titleView).setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                if (((CustImageButton) ((TCUCNumPadView) this.target).views.buttonMarket) != null) {
                                    ((CustImageButton) ((TCUCNumPadView) this.target).views.buttonMarket).setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                return;
            case 8:
                ((SectionListAdapter) this.target).notifyDataSetChanged();
                return;
            case 9:
                // Mirrors drawerOpen onto the UI. When it is true, the watchlist enters edit mode,
                // closedLayout is GONE and openLayout is VISIBLE; when false, the reverse. A null
                // watchlistFragment skips only the edit-mode step. The two layouts are not
                // null-checked.
                DerivativesFragment derivativesFragment = (DerivativesFragment) this.target;
                WorkspaceFragment workspaceFragment = derivativesFragment.watchlistFragment;
                if (workspaceFragment != null) {
                    ((WatchlistFragment) workspaceFragment).setEditMode(derivativesFragment.drawerOpen);
                }
                ((RelativeLayout) derivativesFragment.viewHolder.closedLayout).setVisibility(derivativesFragment.drawerOpen ? View.GONE : View.VISIBLE);
                ((RelativeLayout) derivativesFragment.viewHolder.openLayout).setVisibility(derivativesFragment.drawerOpen ? View.VISIBLE : View.GONE);
                return;
            case 10:
                // refreshState disables at most one button: 0 disables autoButton, 1 cursorButton
                // and 2 settingButton. For example, state 1 leaves auto and settings enabled. Any
                // other value enables all three, and each button is skipped if absent.
                ChartFragment chartFragment = (ChartFragment) this.target;
                TextView button = chartFragment.viewHolder.autoButton;
                if (button != null) {
                    button.setEnabled(chartFragment.refreshState != 0);
                }
                TextView button2 = chartFragment.viewHolder.cursorButton;
                if (button2 != null) {
                    button2.setEnabled(chartFragment.refreshState != 1);
                }
                CustImageButton custImageButton4 = (CustImageButton) chartFragment.viewHolder.settingButton;
                if (custImageButton4 != null) {
                    if (chartFragment.refreshState == 2) {
                        z = false;
                    }
                    custImageButton4.setEnabled(z);
                    return;
                }
                return;
            case 11:
                CompositeCtrl compositeCtrl = ((EquityUsFragment) this.target).viewDelegate.compositeCtrl;
                if (compositeCtrl != null) {
                    compositeCtrl.scrollToTop(true);
                    return;
                }
                return;
            case 12:
                EquityLoginFragment equityLoginFragment = (EquityLoginFragment) this.target;
                // Runs the UI update synchronously by calling run() directly. It then clears
                // finishing before calling the listener, so the listener already sees the fragment
                // as no longer finishing.
                new app.auth.UiUpdateTask(equityLoginFragment, false, EquityLoginFragment.NO_FLAGS).run();
                View loginView = (View) equityLoginFragment.entryCache.target;
                equityLoginFragment.finishing = false;
                if (equityLoginFragment.listener != null) {
                    equityLoginFragment.listener.onFinished();
                    return;
                }
                return;
            case 13:
                WorkspaceFragment otpFragment = (OtpFragment) this.target;
                int i5 = OtpFragment.INITIAL_STATE;
                // The trade connection is gone while the OTP page waits: its session is closed.
                otpFragment.appContext.lifecycleHelper.logoutG2();
                return;
            case 14:
                OrderRowHolder orderRowHolder = (OrderRowHolder) this.target;
                int i6 = OrderRowHolder.zeroValue;
                // Only flips the holder's ready flag, and nothing else changes here.
                orderRowHolder.ready = true;
                return;
            case 15:
                refreshNoteViews();
                return;
            case 16:
                ((SearchResultAdapter) this.target).notifyDataSetChanged();
                return;
            // Animated scroll back to the origin, unlike action 4's immediate scrollTo.
            case 17:
                ((UCBrokerQueueView) this.target).smoothScrollTo(0, 0);
                return;
            case 18:
                ((UCChartMTCView) this.target).invalidate();
                return;
            case 19:
                TableBaseView tableBaseView = (TableBaseView) this.target;
                // Clears the load-more flag and puts the footer in state 3. It then hides views.h
                // while keeping its layout space (INVISIBLE, not GONE), and only after that calls
                // onLayoutCompleted.
                tableBaseView.loadingMore = false;
                tableBaseView.setFooterState(3);
                ((ViewGroup) tableBaseView.views.h).setVisibility(View.INVISIBLE);
                tableBaseView.onLayoutCompleted();
                return;
            case 20:
                FundamentalFragment fundamentalFragment = (FundamentalFragment) this.target;
                Dialog dialog = fundamentalFragment.views.listModel;
                // Dismisses only a dialog that exists and is showing; otherwise nothing happens.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                fundamentalFragment.views.listModel.dismiss();
                return;
            case 21:
                TradeLoginFragment tradeLoginFragment = (TradeLoginFragment) this.target;
                // Hides both left containers and shows both right ones. Each is null-checked on
                // its own, so a missing view skips only its own step before the fragment swap.
                View formPanel = tradeLoginFragment.views.topLeftContainer;
                if (formPanel != null) {
                    formPanel.setVisibility(View.GONE);
                }
                View brokerPanel = tradeLoginFragment.views.topRightContainer;
                if (brokerPanel != null) {
                    brokerPanel.setVisibility(View.VISIBLE);
                }
                View formFooter = tradeLoginFragment.views.bottomLeftContainer;
                if (formFooter != null) {
                    formFooter.setVisibility(View.GONE);
                }
                View brokerFooter = tradeLoginFragment.views.bottomRightContainer;
                if (brokerFooter != null) {
                    brokerFooter.setVisibility(View.VISIBLE);
                }
                FragmentManager U0 = tradeLoginFragment.getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction a = U0.beginTransaction();
                int i7 = AnimationResources.slide_in_right;
                int i8 = AnimationResources.slide_out_left;
                a.setCustomAnimations(i7, i8);
                // The back-stack entry lets Back undo the replacement of frame_Left with
                // brokerFragment.
                a.addToBackStack(null);
                a.replace(IdRes.frame_Left, tradeLoginFragment.brokerFragment);
                // With state loss allowed, the commit does not throw if the fragment's state is
                // already saved, but the transaction can then be lost on restore.
                a.commitAllowingStateLoss();
                return;
            case 22:
                SelectAccountFragment selectAccountFragment = (SelectAccountFragment) this.target;
                // Keeps the first four children and rebuilds the rest. With 10 children,
                // removeViews(4, 6) drops six, then each account adds its label, notation and
                // separator in that order, so two accounts give 4 + 6 = 10 children again.
                // groupLabels, groupNotations and separators each need at least
                // accountNames.size() entries, or get() throws.
                ViewGroup viewGroup = selectAccountFragment.rootLayout;
                if (viewGroup != null) {
                    int childCount = viewGroup.getChildCount();
                    if (childCount > 4) {
                        selectAccountFragment.rootLayout.removeViews(4, childCount - 4);
                    }
                    while (i2 < selectAccountFragment.accountNames.size()) {
                        selectAccountFragment.rootLayout.addView((View) selectAccountFragment.groupLabels.get(i2));
                        selectAccountFragment.rootLayout.addView((View) selectAccountFragment.groupNotations.get(i2));
                        selectAccountFragment.rootLayout.addView((View) selectAccountFragment.separators.get(i2));
                        i2++;
                    }
                    return;
                }
                return;
            case 23:
                MelbeLioFragment melbeLioFragment = (MelbeLioFragment) this.target;
                if (melbeLioFragment.views.tradeLogTable != null) {
                    AbstractTableAdapter adapter = melbeLioFragment.views.tradeLogTable.getAdapter();
                    ViewGroup.LayoutParams layoutParams = melbeLioFragment.views.tradeLogTable.getLayoutParams();
                    if (layoutParams != null) {
                        // Pins the layout height to the table's current measured height before the
                        // cells are resized.
                        layoutParams.height = melbeLioFragment.views.tradeLogTable.getHeight();
                    }
                    if (adapter != null) {
                        int width = melbeLioFragment.views.tradeLogTable.getWidth();
                        int height = melbeLioFragment.views.tradeLogTable.getHeight();
                        // Sets the row count: 10 while the market is open, otherwise 12 for
                        // futures and 15 for anything else.
                        if (melbeLioFragment.isMarketOpen) {
                            i = 10;
                        } else {
                            i = melbeLioFragment.isFutures ? 12 : 15;
                        }
                        adapter.setCellSize(width, height);
                        // Creates an empty grid first, so setRowCount always has table data to act
                        // on.
                        if (adapter.tableData == null) {
                            adapter.setTableData(new CellGrid());
                        }
                        adapter.tableData.setRowCount(i);
                        melbeLioFragment.views.tradeLogTable.refreshLayout();
                        return;
                    }
                    return;
                }
                return;
            case 24:
                RightSubTicketFragment rightSubTicketFragment = (RightSubTicketFragment) this.target;
                int i9 = RightSubTicketFragment.DEFAULT_STATE;
                rightSubTicketFragment.loadSections();
                return;
            case 25:
                RightSubTicketFormFragment rightSubTicketFragment3 = (RightSubTicketFormFragment) this.target;
                // Shows the loading state: the divider takes the theme's loading colour and the
                // progress bar appears. Neither view is null-checked.
                rightSubTicketFragment3.views.divider.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_LOADING));
                rightSubTicketFragment3.views.progressBar.setVisibility(View.VISIBLE);
                return;
            case 26:
                TicketConfirmRow ticketConfirmRow = (TicketConfirmRow) this.target;
                TextView textView2 = (TextView) ticketConfirmRow.views.b;
                if (textView2 != null) {
                    textView2.setText(ticketConfirmRow.label);
                    return;
                }
                return;
            case 27:
                TicketFragment ticketFragment = (TicketFragment) this.target;
                // Does nothing until confirmPage exists. Otherwise it slides confirmPage into
                // frame_trade with a back-stack entry using commit(), which, unlike action 21,
                // throws if the state is already saved.
                if (ticketFragment.confirmPage != null) {
                    FragmentManager U02 = ticketFragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction a2 = U02.beginTransaction();
                    int i10 = AnimationResources.slide_in_right;
                    int i11 = AnimationResources.slide_out_left;
                    a2.setCustomAnimations(i10, i11);
                    a2.replace(IdRes.frame_trade, ticketFragment.confirmPage);
                    a2.addToBackStack(null);
                    a2.commit();
                    androidx.fragment.app.Fragment ticketPage = ticketFragment.ticketPage;
                    if (ticketPage != null && ticketFragment.tradeListener != null) {
                        View ticketView = ticketPage.getView();
                        if (ticketView != null) {
                            ViewTreeObserver viewTreeObserver = ticketView.getViewTreeObserver();
                            // A ViewTreeObserver throws when used after it is no longer alive, so
                            // the listener is only detached from a live one.
                            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(ticketFragment.tradeListener);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 28:
                // The fragment's root is cast to ViewGroup, so a root that is not a ViewGroup
                // throws. A null root, with no view created yet, is skipped.
                ViewGroup viewGroup2 = (ViewGroup) ((OrderTicketFragment) this.target).getView();
                if (viewGroup2 != null) {
                    viewGroup2.removeAllViews();
                    return;
                }
                return;
            case 29:
                // An annotation's surfaceInvalidator (AnnotationView.invalidateSelf): it redraws.
                ((View) this.target).invalidate();
                return;
            // Every code without its own case, such as 0, 1, 3, 5, negatives or anything above 29,
            // hides the target View as INVISIBLE and keeps its layout space.
            default:
                ((View) this.target).setVisibility(View.INVISIBLE);
                return;
        }
    }

    /**
     * Checks nothing: a bad code or a wrong target type only shows up when run() executes.
     */
    public DeferredTask(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }
}
