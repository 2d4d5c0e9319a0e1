/*
 * One click listener shared by many screens: the action code fixed at construction selects a case,
 * and that case casts the stored target to the one type it expects and acts on it. A code and
 * target that don't match throw ClassCastException at the cast, so each call site must pair them.
 * The cases range from forwarding option selections and keypad keys to opening stock search,
 * toggling broker queue modes, advancing a calendar month and applying chart indicator settings.
 * Any code outside 0 to 27 treats the target as a StockSearchFragment.
 */
package app.ui3;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import app.action.BaseRecord;
import app.auth.ChangePasswordScreen;
import app.auth.EquityLoginFragment;
import app.auth.OtpFragment;
import app.table.BaseFragment;
import app.cache.DeferredTask;
import app.chart3.ChartSettingView;
import app.chart3.IdDisplayMode;
import app.chart.ui.ChartFragment;
import app.config2.DialogHelper;
import app.equity.view.DerivativesFragment;
import app.equity.view.StockOptionsFragment;
import app.priralor.QuoteDetailFragment;
import app.model.Series;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import app.news2.NewsContentFragment;
import app.news2.NewsRowHolder;
import app.options.FuturesDetailView;
import app.options.FuturesSummaryView;
import app.options.OptionsFragment;
import app.orders.EquityTradeHistoryFragment;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio2.OrderBookView;
import app.portfolio2.PortfolioEquityFragment;
import app.res.IdRes;
import app.res.LabelKeys;
import app.stocksearch.StockRowHolder;
import app.stocksearch.StockSearchFragment;
import app.table.TableCellView;
import app.table2.AbstractTableAdapter;
import app.table2.TableEventListener;
import app.ticket.BuyClickListener;
import app.ticket.DerivativesTicketFragment;
import app.ticket.SellClickListener;
import app.ticket.TicketDerivativesFragment;
import app.ui4.CalendarView;
import app.ui4.PriceKeypadView;
import app.ui4.NumberInputListener;
import app.ui5.WorkspaceFragment;
import app.model2.OrderField;
import app.ui4.PadActionListener;
import app.util.AppHelper;
import app.util2.DataUtils;
import app.widget.PageViewPager;
import app.widget.RefreshHolder;
import chart.axis.ChartAxisBase;
import chart.axis.LabelVisibility;
import app.chart.modifiers.BaseModifier;
import app.chart.modifiers.DoubleTapModifier;
import app.chart.modifiers.FlingModifier;
import app.chart.modifiers.PinchZoomModifier;
import watchlist.WatchlistRow;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the switch case in onClick, and with it the runtime type that target must have.
     */
    public final int action;
    /**
     * Untyped so one class can serve every case; each case casts it to its own type.
     */
    public final Object target;

    public ViewClickDispatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Set only by the chart-setting branch of case 26, where it decides whether the chart is
        // redrawn.
        boolean changed = false;

        switch (this.action) {
            case 0: {
                UCTextSelectView view2 = (UCTextSelectView) this.target;
                // A null clicked view is ignored, so getId is never called on it.
                if (view != null) {
                    // option views are numbered from 1000
                    int index = view.getId() - 1000;
                    // A view with id 1003 is reported as index 3; with no listener the click is
                    // dropped.
                    TextSelectListener listener = view2.listener;
                    if (listener != null)
                        listener.onSelectChanged(view2, index);
                }
                break;
            }

            case 1: {
                ((SplashBaseActivity) this.target).proceedIfReady();
                break;
            }

            case 2: {
                DerivativesFragment frag = (DerivativesFragment) this.target;
                // Flips the drawer by passing the opposite of the current drawerOpen flag, with
                // false as the second argument.
                frag.updateDrawerState(!frag.drawerOpen, false);
                break;
            }

            case 3: {
                StockOptionsFragment frag = (StockOptionsFragment) this.target;
                // Hides the content by passing false, with true as the second argument.
                frag.setContentVisible(false, true);
                break;
            }

            case 4: {
                ChartFragment frag = (ChartFragment) this.target;
                // The chart view is cast to UCChartMiniView and skipped when null; the refresh
                // below runs either way.
                UCChartMiniView minichart = (UCChartMiniView) frag.viewHolder.chartView;
                if (minichart != null) {
                    ChartAxisBase xAxis = minichart.dateAxis;
                    LabelVisibility never = LabelVisibility.Never;
                    // Both axes hide their labels before the modifier list is rebuilt.
                    xAxis.setLabelVisibility(never);
                    minichart.priceAxis.setLabelVisibility(never);
                    // Clearing first means repeated clicks don't pile up modifiers; the list ends
                    // with the chart's own interaction modifier followed by new double-tap, fling
                    // and pinch-zoom modifiers.
                    minichart.priceSurface.getChartModifiers().clear();
                    Collections.addAll(minichart.priceSurface.getChartModifiers(),
                            new BaseModifier[]{minichart.interactionModifier, new DoubleTapModifier(),
                                    new FlingModifier(), new PinchZoomModifier()});
                }
                // refreshState 2 keeps the deferred task from being posted twice: a second click
                // while the state is still 2 posts nothing.
                if (frag.refreshState != 2) {
                    frag.refreshState = 2;
                    AppHelper.runOnUiThread(new DeferredTask(10, frag));
                }
                break;
            }

            case 5: {
                QuoteDetailFragment frag = (QuoteDetailFragment) this.target;
                // When the current idType has ordinal 0 the new mode is IDAndName; for any other
                // ordinal it is IDOnly.
                boolean is_id = frag.idType.ordinal() == 0;
                IdDisplayMode mode = is_id ? IdDisplayMode.IDAndName : IdDisplayMode.IDOnly;
                frag.idType = mode;
                // The new mode is stored on the fragment even without a broker queue view; the bid
                // and ask views each get it only if present.
                BrokerQueueView brkq_view = frag.views.brokerQueueView;
                if (brkq_view != null) {
                    RefreshHolder r_holder = brkq_view.brokerViews;
                    UCBrokerQueueView pqview = (UCBrokerQueueView) r_holder.bidView;
                    if (pqview != null)
                        pqview.setMode(mode);
                    // The same local is reused for the ask side, so a null bid view doesn't stop
                    // the ask view update.
                    pqview = (UCBrokerQueueView) r_holder.askView;
                    if (pqview != null)
                        pqview.setMode(mode);
                }
                break;
            }

            case 6: {
                NewsContentFragment frag = (NewsContentFragment) this.target;
                frag.appContext.shareScreenshot(frag.views.compositeCtrl.getChildAt(0)); // the whole story
                break;
            }

            case 7: {
                ((NewsRowHolder) this.target).onClick(view);
                break;
            }

            case 8: {
                // Same toggle as case 5, applied to the quote4 fragment class.
                app.quote4.QuoteDetailFragment frag = (app.quote4.QuoteDetailFragment) this.target;
                boolean is_id = frag.idType.ordinal() == 0;
                IdDisplayMode mode = is_id ? IdDisplayMode.IDAndName : IdDisplayMode.IDOnly;
                frag.idType = mode;
                BrokerQueueView brkq_view = frag.views.brokerQueueView;
                if (brkq_view != null) {
                    RefreshHolder r_holder = brkq_view.brokerViews;
                    UCBrokerQueueView pqview = (UCBrokerQueueView) r_holder.bidView;
                    if (pqview != null)
                        pqview.setMode(mode);
                    pqview = (UCBrokerQueueView) r_holder.askView;
                    if (pqview != null)
                        pqview.setMode(mode);
                }
                break;
            }

            case 9: {
                WorkspaceFragment frag = (WorkspaceFragment) this.target; // the quote page's search, and the trade history's (app.cache.ClickRouter 16)
                // The request record carries PageId.StockSearch in exchange, PageMode.Equity in
                // category and the fragment itself as extra.
                BaseRecord rec = new BaseRecord();
                rec.exchange = PageId.StockSearch;
                rec.category = PageMode.Equity;
                rec.extra = frag;
                frag.dispatchRequest(ModuleId.StockSearch, rec);
                break;
            }

            case 10: {
                WatchlistRow row = (WatchlistRow) this.target;
                // The value nextOption returns for the current field and changeFields is stored on
                // the row before onClick receives it.
                ArrayList opts = row.changeFields;
                row.sortField = TableCellView.nextOption(row.sortField, opts);
                row.onClick(view, row.sortField);
                break;
            }

            case 11: {
                ChangePasswordScreen screen = (ChangePasswordScreen) this.target;
                screen.attachListener();
                break;
            }

            case 12: {
                ((EquityLoginFragment) this.target).onLastFieldDone(view);
                break;
            }

            case 13: {
                OtpFragment.syncConnectionState((OtpFragment) this.target);
                break;
            }

            case 14: {
                PortfolioDerivativesFragment frag = (PortfolioDerivativesFragment) this.target;
                BaseRecord rec = new BaseRecord();
                // Stock-options mode searches with PageMode.StockOpts and otherwise with
                // Derivatives; unlike cases 9 and 16, no extra is set.
                boolean is_so = frag.isStockOptions();

                rec.exchange = PageId.StockSearch;
                rec.category = (!is_so ? PageMode.Derivatives : PageMode.StockOpts);
                frag.dispatchRequest(ModuleId.StockSearch, rec);
                break;
            }

            case 15: {
                TicketDerivativesFragment frag = (TicketDerivativesFragment) this.target;

                // The dialog appears only when both an order and a position exist; otherwise the
                // click does nothing.
                if (frag.order != null && frag.position != null) {
                    boolean is_invalid = true;

                    // is_invalid stays true only for a negative netQty: netQty -5 passes true to
                    // BuyClickListener, while 0 or 3 passes false.
                    if (frag.order.netQty >= 0L)
                        is_invalid = false;

                    // Title and message come from string resources with Cancel and Confirm labels;
                    // BuyClickListener gets the flag and SellClickListener gets 1.
                    DialogHelper.showDialogWithButtons(
                            AppHelper.getStringRes(LabelKeys.LBL_TRADE_BALANCE_CONFIRM),
                            AppHelper.getStringRes(LabelKeys.MSG_TRADE_BALANCE),
                            null,
                            false,
                            AppHelper.getStringRes(LabelKeys.BTN_CANCEL),
                            AppHelper.getStringRes(LabelKeys.BTN_CONFIRM),
                            new BuyClickListener(frag, is_invalid),
                            new SellClickListener(frag, 1)
                    );
                }

                break;
            }

            case 16: {
                DerivativesTicketFragment frag = (DerivativesTicketFragment) this.target;
                boolean is_so = frag.isStockOptions();

                BaseRecord rec = new BaseRecord();

                rec.exchange = PageId.StockSearch;
                // Same search request as case 14, except that the fragment is passed along as
                // rec.extra.
                rec.category = (!is_so ? PageMode.Derivatives : PageMode.StockOpts);
                rec.extra = frag;
                frag.dispatchRequest(ModuleId.StockSearch, rec);
                break;
            }

            case 17: {
                PortfolioEquityFragment pf_frag = (PortfolioEquityFragment) this.target;

                PageViewPager pager = pf_frag.views.pager;
                // Switches the pager to its second page, index 1, when the pager exists.
                if (pager != null)
                    pager.setCurrentItem(1);

                OrderBookView order_view = pf_frag.ordersView;
                if (order_view != null) {
                    final boolean force = false;
                    // Passing false hides the orders header.
                    order_view.setHeaderVisible(force);
                }

                break;
            }

            case 18: {
                EquityTradeHistoryFragment trd_hf_frag = (EquityTradeHistoryFragment) this.target;
                // The popup is dismissed first, then the filters are applied, then onAfterLayout
                // runs.
                trd_hf_frag.dismissPopup();
                trd_hf_frag.applyFilters();
                trd_hf_frag.onAfterLayout();
                break;
            }

            case 19: {
                // an options row reports its row to the table's listener (OptionsFragment.onRowChanged opens the ticket);
                // TableCellView.onClick(View) is empty
                ((FuturesSummaryView) this.target).notifyRefresh();
                break;
            }

            case 20: {
                ((FuturesDetailView) this.target).notifyRefresh();
                break;
            }

            case 21: {
                OptionsFragment frag = (OptionsFragment) this.target;
                // Without a current chain the click does nothing.
                Series sel_chain = frag.currentChain;

                if (sel_chain != null) {
                    // In stock-options mode the chain key is looked up with findSymbolCfg,
                    // otherwise with findTradeAccount, and the result's agentID becomes the code.
                    String code = (frag.isStockOptions() ? frag.connectionModel.findSymbolCfg(sel_chain.key, false) : frag.connectionModel.findTradeAccount(sel_chain.key, false)).agentID;

                    // A quote request is sent only when the TextUtils.isEmpty check on the looked-up code is
                    // false.
                    if (!TextUtils.isEmpty(code)) {
                        BaseRecord rec = new BaseRecord();
                        // The code reaches the QuoteL1 module as the record's extra.
                        rec.extra = code;
                        frag.dispatchRequest(ModuleId.QuoteL1, rec);
                    }
                }

                break;
            }

            case 22: {
                CalendarView cal = (CalendarView) this.target;
                Date date = cal.currentDate;
                Calendar calendar = cal.calendar;

                // clear resets every field before setTime loads the current date, then one month
                // is added; Calendar clamps the day, so 31 January becomes the last day of
                // February.
                calendar.clear();
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, 1);

                // The new date is stored before rebuildGrid so the grid is drawn for the next
                // month.
                cal.currentDate = calendar.getTime();
                cal.rebuildGrid();
                break;
            }

            case 23: {
                // Keypad presses go to NumPadView's static onKeyClick along with the clicked view.
                NumPadView.onKeyClick((NumPadView) this.target, view);
                break;
            }

            case 24: {
                int view_id = view.getId();
                // The key's text comes from the view tag; an untagged key uses an empty string.
                String key = "";

                Object tag = view.getTag();
                if (tag != null)
                    key = tag.toString();

                PricePadView pad = (PricePadView) this.target;
                int len = pad.input.length();
                // avlen counts how many characters may still be added under a 9-character limit;
                // for example, input "12.5" of length 4 leaves 5.
                int avlen = 9 - len;
                boolean has_dot = pad.input.contains(".");

                if (view_id == IdRes.keypad_btn_back) {
                    if (len > 0) {
                        int trim_len = 1;
                        // "0." is removed whole so one backspace undoes an auto-inserted leading
                        // zero; otherwise one character goes, so "12.5" becomes "12.".
                        if (pad.input.equals("0."))
                            trim_len = 2;
                        pad.input = pad.input.substring(0, len - trim_len);
                    }
                }
                else {
                    if (view_id == IdRes.keypad_btn_pt) {
                        // A point is added only once and only with room left; on empty input "0."
                        // is appended instead, so the value never starts with a bare point.
                        if (avlen > 0 && !has_dot)
                            PricePadView.appendDigit(pad, len == 0 ? "0." : ".");
                    }
                    else if (view_id == IdRes.keypad_btn0) {
                        // A zero is refused as the first character, so leading zeros can't build
                        // up.
                        if (avlen > 0 && len > 0)
                            PricePadView.appendDigit(pad, key);
                    }
                    else if (avlen > 0) {
                        // A lone "0" gets a point passed to appendDigit before the pressed key, so
                        // pressing 5 adds "." then "5".
                        if (len == 1 && pad.input.startsWith("0"))
                            PricePadView.appendDigit(pad, ".");
                        PricePadView.appendDigit(pad, key);
                    }
                }

                WorkspaceFragment listener = pad.workspace;
                // Every key press, including ones refused above, reports the current input to the
                // workspace cast to NumberInputListener.
                if (listener != null)
                    ((NumberInputListener) listener).onTextChanged(pad.input);

                break;
            }

            case 25: {
                StockPadView pad = (StockPadView) this.target;
                Fragment owner = pad.listener;

                // The owning fragment handles back through PadActionListener; with no owner the
                // click is ignored.
                if (owner != null) {
                    ((PadActionListener) owner).onBack();
                }

                break;
            }

            case 26: {
                int id = view.getId();
                // Only the Confirm and Cancel buttons act; any other id falls through to break.
                if (id == IdRes.btn_Confirm) {
                    PriceKeypadView pad = (PriceKeypadView) this.target;
                    app.chart4.ChartFragment frag = pad.listener;

                    if (frag != null) {
                        String pending_text = pad.pendingText;
                        String user_text = pad.text;

                        // pendingText names which setting is being edited; when it is null or
                        // empty Confirm does nothing, not even dismiss.
                        if (pending_text != null && pending_text.length() != 0) {
                            boolean do_refresh = true;

                            if (pending_text.equals("ma1")) {
                                int num = DataUtils.toIntOr(0, user_text, false);

                                // A parsed value above 999 is rejected by keeping the current
                                // topMargin: 1200 leaves it unchanged, 20 sets it to 20.
                                int val = num;
                                if (num > 999)
                                    val = frag.topMargin;
                                frag.topMargin = val;
                                changed = true;
                            }
                            else if (pending_text.equals("ma2")) {
                                int num = DataUtils.toIntOr(0, user_text, false);

                                // Same 999 limit, applied to ma2 through rightMargin.
                                int val = num;
                                if (num > 999)
                                    val = frag.rightMargin;
                                frag.rightMargin = val;
                                changed = true;
                            }
                            else if (pending_text.equals("ma3")) {
                                int num = DataUtils.toIntOr(0, user_text, false);

                                // Same 999 limit, applied to ma3 through bottomMargin.
                                int val = num;
                                if (num > 999)
                                    val = frag.bottomMargin;
                                frag.bottomMargin = val;
                                changed = true;
                            }
                            else if (pending_text.equals("rsi")) {
                                int num = DataUtils.toIntOr(0, user_text, false);

                                int val = num;
                                // The rsi limit is 100, so 150 keeps the current leftMargin; the
                                // value goes straight to setRSI and skips the moving-average copy
                                // below.
                                if (num > 100)
                                    val = frag.leftMargin;
                                frag.leftMargin = val;
                                frag.chartSettingView.setRSI(val);
                                changed = true;
                                do_refresh = false;
                            }
                            else {
                                // An unrecognised key changes nothing but still dismisses the pad.
                                do_refresh = false;
                            }

                            if (do_refresh) {
                                // All three stored values are copied into ma1 to ma3 together, so
                                // the settings view shows the full set even when only one changed.
                                final ChartSettingView settings = frag.chartSettingView;
                                settings.ma1 = frag.topMargin;
                                settings.ma2 = frag.rightMargin;
                                settings.ma3 = frag.bottomMargin;
                                settings.refreshViews();
                            }

                            // Each recognised key sets changed, so the chart is redrawn for every
                            // one of them.
                            if (changed)
                                frag.refreshChart();

                            // Dismissal runs for any non-empty pendingText, after the settings are
                            // applied.
                            frag.postDismiss();
                        }
                    }
                }
                else if (id == IdRes.btn_Cancel) {
                    PriceKeypadView pad = (PriceKeypadView) this.target;
                    // Cancel only dismisses; nothing typed is applied.
                    WorkspaceFragment frag = pad.listener;
                    if (frag != null)
                        frag.postDismiss();
                }

                break;
            }

            case 27: {
                StockRowHolder row = (StockRowHolder) this.target;
                // A row with no adapter, table view or listener ignores the click.
                AbstractTableAdapter adapter = row.adapter;

                if (adapter != null) {
                    int position = row.position;
                    int childIndex = row.childIndex;
                    TableBaseView tableView = adapter.tableView;
                    if (tableView != null) {
                        TableEventListener listener = (TableEventListener) tableView.listener;
                        if (listener != null)
                            listener.onCellAction(view, position, OrderField.None); // the row's section index
                    }
                }

                break;
            }

            default: {
                // Every code not matched above, negatives included, lands here.
                StockSearchFragment frag = (StockSearchFragment) this.target;
                // filterMode 2 is set before updateHeaderColors and submitSearch run.
                frag.filterMode = 2;
                frag.updateHeaderColors();
                frag.submitSearch();
            }
        }
    }
}
