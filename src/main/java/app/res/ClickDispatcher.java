/*
 * Routes a tap to one of many screens. kind picks the case and the type that target is cast to.
 * Kinds 0 to 28 each have their own case, and any other kind goes to IndexFragment.handleClick.
 * The tapped view is passed on where a handler needs it, as in the keypad, pad, range and menu
 * cases. The work ranges from opening search, sharing a screenshot and switching pager pages to
 * resetting order filters, stepping a calendar back a month, editing keypad text and changing a
 * chart's day range.
 */
package app.res;

import android.view.View;
import android.view.ViewGroup;

import app.action.BaseRecord;
import app.auth.ChangePasswordScreen;
import app.cache.DeferredTask;
import app.cell.CellPagerFragment;
import app.chart.modifiers.BaseModifier;
import app.chart.modifiers.DoubleTapModifier;
import app.chart.modifiers.PinchZoomModifier;
import app.chart.ui.ChartFragment;
import app.chart.ui.ChartSettingView;
import app.chart3.ChartSettingHolder;
import app.chart3.PeriodType;
import app.chart3.TradeFilterView;
import app.equity.view.DerivativesFragment;
import app.equity.view.StockOptionsFragment;
import app.equity.view.MainFragment;
import app.futures.RowView;
import app.index.IndexFragment;
import app.model2.ModuleId;
import app.model2.OrderFilter;
import app.model2.OrderSide;
import app.model2.PageId;
import app.model2.PageMode;
import app.news2.NewsContentFragment;
import app.options.OptionsFragment;
import app.orders.EquityTradeHistoryFragment;
import app.order.view.HistOrderbookFragment;
import app.widget.PageViewPager;
import app.picker.DoublePickerAdapter;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio2.PortfolioEquityFragment;
import app.portfolio2.PositionListView;
import app.profile.SystemInfoFragment;
import app.profile.UserProfileFragment;
import app.quote4.QuotePageFragment;
import app.quote2.QuoteCallback;
import app.stocksearch.StockSearchFragment;
import app.table.BaseFragment;
import app.ticket.DerivativesTicketFragment;
import app.ticket.TicketDerivativesFragment;
import app.ticket2.ConfirmListener;
import app.ticket2.TicketEquityConfirmFragment;
import app.ui4.CalendarView;
import app.ui4.PriceKeypadView;
import app.ui5.BaseThemedFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import chart.axis.ChartBase;
import chart.axis.LabelVisibility;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * kind and target must be created as a matching pair; a target of the wrong type throws
     * ClassCastException only when the view is clicked.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // dot and dotSuffixLength are used only by the price keypad case, for the decimal point
        // and for deleting "0." in one step.
        String dot = ".";
        int dotSuffixLength = 2;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((RootActivity) target).getClass();
                throw null;
            case 1:
                ((CellPagerFragment) target).getClass();
                // the tablet host activity the cell pager lives in
                ((RootActivity) BaseApplication.currentActivity).onbtn_SelectAccount(view);
                return;
            case 2: {
                SplashBaseActivity activity = (SplashBaseActivity) target;
                // The update URL is opened before the OTP timer is started on the same splash
                // activity.
                SplashBaseActivity.openUpdateUrl(activity);
                activity.startOtpTimer();
                return;
            }
            case 3: {
                BaseFragment fragment = (DerivativesFragment) target;
                int initialIndex = DerivativesFragment.initialIndex;
                fragment.getClass();
                // Builds a record that asks for the stock search page in derivatives mode and
                // sends it through the fragment to its activity under the StockSearch module.
                BaseRecord record = new BaseRecord();
                record.exchange = PageId.StockSearch;
                record.category = PageMode.Derivatives;
                fragment.dispatchToActivity(ModuleId.StockSearch, record);
                return;
            }
            case 4: {
                MainFragment main = (MainFragment) target;
                int defaultTab = MainFragment.defaultTab;
                // getRootView() on the title bar gives the top of the window's view tree, so the
                // screenshot covers the whole screen and not just the bar.
                main.delegate.shareScreenshot(main.views.titleBar.getRootView());
                return;
            }
            case 5: {
                StockOptionsFragment fragment = (StockOptionsFragment) target;
                // Flips the current contentVisible state; the second argument is always false from
                // this tap.
                fragment.setContentVisible(!fragment.contentVisible, false);
                return;
            }
            case 6:
                ChartSettingView.showNumPadUpper((ChartSettingView) target, view);
                return;
            case 7: {
                ChartFragment fragment = (ChartFragment) target;
                UCChartMiniView chartView = (UCChartMiniView) fragment.viewHolder.chartView;
                if (chartView != null) {
                    // Date labels are hidden on both the visible and the hidden date axis, so
                    // neither one draws them.
                    ChartBase dateAxis = chartView.dateAxis;
                    LabelVisibility visibility = LabelVisibility.Never;
                    dateAxis.setLabelVisibility(visibility);
                    chartView.hiddenDateAxis.setLabelVisibility(visibility);
                    // The modifier list is cleared before the four modifiers are added, so
                    // repeated taps do not stack duplicate interaction, pan, pinch-zoom and
                    // double-tap modifiers.
                    chartView.priceSurface.getChartModifiers().clear();
                    Collections.addAll(chartView.priceSurface.getChartModifiers(),
                            new BaseModifier[]{chartView.interactionModifier, chartView.panModifier,
                                    new PinchZoomModifier(), new DoubleTapModifier()});
                }
                // The refreshState guard means only the first tap schedules the deferred task;
                // while the state stays 1, further taps skip scheduling, and the chart changes
                // above still run.
                if (fragment.refreshState != 1) {
                    fragment.refreshState = 1;
                    AppHelper.runOnUiThread(new DeferredTask(10, fragment));
                }
                return;
            }
            case 8:
                ((RowView) target).notifyRefresh(); // a futures row tap: the table listener (FuturesHkexFragment.onRowChanged) opens that contract
                return;
            case 9: {
                WorkspaceFragment fragment = (NewsContentFragment) target;
                int defaultState = NewsContentFragment.DEFAULT_FLAG;
                fragment.attachListener();
                return;
            }
            case 10: {
                WorkspaceFragment fragment = (QuotePageFragment) target;
                int initValue = QuotePageFragment.INIT_VALUE;
                fragment.attachListener();
                return;
            }
            case 11: {
                WorkspaceFragment fragment = (ChangePasswordScreen) target;
                int refreshTag = ChangePasswordScreen.refreshTag;
                fragment.hideKeyboard(WorkspaceFragment.focusedEditText); // the page's focused editor
                return;
            }
            case 12: {
                BaseThemedFragment fragment = (SystemInfoFragment) target;
                int defaultIndex = SystemInfoFragment.DEFAULT_INDEX;
                MenuActionListener listener = fragment.menuListener;
                if (listener != null) {
                    listener.onMenuAction(MenuAction.Back);
                }
                return;
            }
            case 13: {
                WorkspaceFragment fragment = (UserProfileFragment) target;
                int defaultRow = UserProfileFragment.DEFAULT_ROW;
                fragment.attachListener();
                return;
            }
            case 14: {
                PageViewPager pager = ((PortfolioDerivativesFragment) target).viewHolder.pager;
                if (pager != null) {
                    // Switches the portfolio pager to the page at index 2; nothing happens if the
                    // pager has not been bound yet.
                    pager.setCurrentItem(2);
                }
                return;
            }
            case 15: {
                TicketDerivativesFragment fragment = (TicketDerivativesFragment) target;
                long quantity = fragment.quantity;
                // Quantity goes up by one from any non-negative value, for example 0 becomes 1 and
                // 4 becomes 5, while a negative value such as -5 is reset to 1. At Long.MAX_VALUE
                // the addition wraps to Long.MIN_VALUE, and the next tap then resets it to 1.
                if (quantity >= 0L) {
                    fragment.quantity = quantity + 1L;
                } else {
                    fragment.quantity = 1L;
                }
                fragment.updateQuantityText();
                return;
            }
            case 16: {
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) target;
                Boolean compactMode = DerivativesTicketFragment.compactMode;
                // Clearing the quote before refreshViews makes the views redraw with no quote.
                fragment.setQuote(null);
                fragment.refreshViews();
                return;
            }
            case 17: {
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
                PageViewPager pager = fragment.views.pager;
                if (pager != null) {
                    // Returns to the first pager page and hides the holdings list; each step is
                    // skipped when its view is null.
                    pager.setCurrentItem(0);
                }
                PositionListView holdingsView = fragment.holdingsView;
                if (holdingsView != null) {
                    holdingsView.setViewVisible(false);
                }
                return;
            }
            case 18: {
                TicketEquityConfirmFragment fragment = (TicketEquityConfirmFragment) target;
                // With no parent nothing happens, not even the loading state. The parent must
                // implement ConfirmListener, or the cast throws.
                if (fragment.parent != null) {
                    fragment.setLoading(true);
                    ((ConfirmListener) fragment.parent).refresh();
                }
                return;
            }
            case 19: {
                EquityTradeHistoryFragment fragment = (EquityTradeHistoryFragment) target;
                int defaultFlag = EquityTradeHistoryFragment.DEFAULT_FLAG;
                // The popup is dismissed first. Then symbol, side and status are reset to no
                // symbol and All, the filters are applied, and the after-layout step runs.
                fragment.dismissPopup();
                fragment.setSymbol(null);
                fragment.setSideFilter(OrderSide.All);
                fragment.setStatusFilter(OrderFilter.All);
                fragment.applyFilters();
                fragment.onAfterLayout();
                return;
            }
            case 20: {
                OptionsFragment fragment = (OptionsFragment) target;
                DoublePickerAdapter adapter = fragment.optionsPanel;
                // The panel and the drop dialog must both exist. The right-hand selection is
                // restored from the current chain and the panel is reloaded before the dialog is
                // sized, anchored and shown.
                if (adapter != null && fragment.dropDialog != null) {
                    adapter.restoreRightSelection(fragment.currentChain);
                    fragment.optionsPanel.reload();
                    fragment.dropDialog.setSize(0, 310);
                    fragment.dropDialog.setViews(fragment.views.selectOptionsButton, // anchored at the button that opens it
                             (ViewGroup) fragment.toolbarViews.contentView);
                    fragment.dropDialog.show();
                }
                return;
            }
            case 21: {
                CalendarView calendarView = (CalendarView) target;
                Date currentDate = calendarView.currentDate;
                Calendar calendar = calendarView.calendar;
                // clear() resets every calendar field before setTime, so no field from an earlier
                // use remains.
                calendar.clear();
                calendar.setTime(currentDate);
                // Stepping back a month rolls the year: January becomes December of the year
                // before. Day 31 becomes the last day of a shorter previous month.
                calendar.add(Calendar.MONTH, -1);
                calendarView.currentDate = calendar.getTime();
                calendarView.rebuildGrid();
                return;
            }
            case 22: {
                NumPadView numPad = (NumPadView) target;
                // A decimal point is appended only when the buffer has none yet, so a number holds
                // at most one point.
                if (numPad.inputBuffer.indexOf(".") == -1) {
                    numPad.appendText(numPad.normalizeInput("."));
                }
                return;
            }
            case 23:
                StockPadView.onPadButtonClick((StockPadView) target, view);
                return;
            case 24: {
                int id = view.getId();
                String tagText = view.getTag() != null ? view.getTag().toString() : "";
                PriceKeypadView keypad = (PriceKeypadView) target;
                int length = keypad.text.length();
                // at most 9 characters may be entered
                int remaining = 9 - length;
                boolean contains = keypad.text.contains(".");
                if (id == IdRes.keypad_btn_back) {
                    if (length > 0) {
                        // Back removes one character, but when the text is exactly "0." both
                        // characters go. That leaves the text empty rather than a lone "0".
                        int stepLength = !keypad.text.equals("0.") ? 1 : dotSuffixLength;
                        keypad.text = keypad.text.substring(0, length - stepLength);
                    }
                } else if (id == IdRes.keypad_btn_pt) {
                    if (remaining > 0 && !contains) {
                        // The point is added only when there is room and no point yet. On empty
                        // text it is entered as "0.", so the text never starts with ".".
                        PriceKeypadView.appendDigit(keypad, length == 0 ? "0." : dot);
                    }
                } else if (id == IdRes.keypad_btn0) {
                    // A single zero needs at least one character already there, so the text cannot
                    // start with "0" from this button. It appends the button's tag text.
                    if (remaining > 0 && length > 0) {
                        PriceKeypadView.appendDigit(keypad, tagText);
                    }
                } else if (id == IdRes.keypad_btn_zero) {
                    // The triple-zero button needs remaining above 2, that is a length of 6 or
                    // less. Length 6 gives remaining 3 and reaches 9 characters, while length 7
                    // gives remaining 2 and nothing is added.
                    if (remaining > 0 && remaining - 2 > 0) {
                        tagText = "000";
                        PriceKeypadView.appendDigit(keypad, tagText);
                    }
                } else if (remaining > 0) {
                    // Any other keypad button appends its tag text while there is room; a button
                    // without a tag gives an empty string.
                    PriceKeypadView.appendDigit(keypad, tagText);
                }
                // The display is refreshed after every button, including buttons that changed
                // nothing.
                keypad.refreshDisplay();
                return;
            }
            case 25: {
                WorkspaceFragment listener = ((app.quote2.StockSearchFragment) target).listener;
                if (listener != null) {
                    ((QuoteCallback) listener).onFailed();
                }
                return;
            }
            case 26: {
                StockSearchFragment fragment = (StockSearchFragment) target;
                // Filter mode 0 is set before the header colors are updated and the search is
                // submitted, so both use the new mode.
                fragment.filterMode = 0;
                fragment.updateHeaderColors();
                fragment.submitSearch();
                return;
            }
            case 27: {
                app.chart3.ChartSettingView settingView = (app.chart3.ChartSettingView) target;
                if (view == null) {
                    int defaultIndex = app.chart3.ChartSettingView.defaultIndex;
                    settingView.getClass();
                } else {
                    PeriodType current = settingView.dayRange;
                    app.chart3.ChartSettingViews holder = settingView.viewHolder;
                    PeriodType next;
                    // The tapped view is matched by identity against the five range buttons; any
                    // other view keeps the current range.
                    if (view == holder.rangeOneMonth) {
                        next = PeriodType.OneMonth;
                    } else if (view == holder.rangeTwoMonth) {
                        next = PeriodType.TwoMonth;
                    } else if (view == holder.rangeThreeMonth) {
                        next = PeriodType.ThreeMonth;
                    } else if (view == holder.rangeSixMonth) {
                        next = PeriodType.SixMonth;
                    } else if (view == holder.rangeOneYear) {
                        next = PeriodType.OneYear;
                    } else {
                        next = current;
                    }
                    // A tap on the already selected range changes nothing. The chart is refreshed
                    // only when its own range also differs, which avoids a reload when the two
                    // already match.
                    if (!current.equals(next)) {
                        settingView.dayRange = next;
                        app.chart4.ChartFragment chartFragment = settingView.listener;
                        if (chartFragment != null && !chartFragment.range.equals(next)) {
                            chartFragment.range = next;
                            chartFragment.refreshChart();
                            chartFragment.updateRangeButtons();
                        }
                    }
                    // The range buttons are redrawn on every tap with a view, changed or not.
                    settingView.updateDayRangeButtons();
                }
                return;
            }
            case 28: {
                HistOrderbookFragment histFragment = ((TradeFilterView) target).listener;
                if (histFragment != null) {
                    // The buy/sell type menu is shown anchored at the tapped view, and only when
                    // the filter view has a listener.
                    histFragment.showBsTypeMenu(view);
                }
                return;
            }
            default:
                // Every kind without its own case arrives here, so its target must be an
                // IndexFragment.
                IndexFragment.handleClick((IndexFragment) target, view);
                return;
        }
    }
}
