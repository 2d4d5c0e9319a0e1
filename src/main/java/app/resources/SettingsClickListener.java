package app.resources;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.action.BaseRecord;
import app.chart4.ChartFragment;
import app.listing.WatchlistFragment;
import app.nortarex.InfobarFragment;
import app.velnotor.VelnoTorFragment;
import app.portfolio.PortfolioDerivativesFragment;
import app.ticket.DerivativesTicketFragment;
import app.ui5.WorkspaceFragment;
import app.table.TableCellView;
import app.widget.PageViewPager;
import pelvavio.PelvaVioFragment;
import app.equity.us.EquityUsFragment;
import app.equity.view.DerivativesFragment2;
import app.equity.view.MainFragment;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;

/**
 * Click listener whose kind picks what the click does:
 * 1  the home screen's search bar opens the equity stock search (as EquityCompFragment's search);
 * 2  the derivatives screen's menu button opens the root menu at the button.
 * 23 a chart range label picks its period (ChartFragment.onRangeClicked, as ClickDispatcher 23);
 * 4  the US equity ranking's category box opens its category popover (anchored to the box);
 * 18 the stock pad's go-HK key sends the code with its tagged market (StockPadView.onPadButtonClick,
 *    as the other go keys);
 * 25 the info bar's options button opens its options (InfobarFragment.showOptions);
 * 28 the full watchlist's check-all button (btn_CheckAll) ticks every shown row, or clears them all.
 * The other kinds are written with the callers that set them.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                BaseRecord record = new BaseRecord();
                record.exchange = PageId.StockSearch;
                record.category = PageMode.Equity;
                ((MainFragment) target).dispatchToActivity(ModuleId.StockSearch, record);
                break;
            }
            case 2: {
                DerivativesFragment2 fragment = (DerivativesFragment2) target;
                RootBaseActivity root = fragment.activity;
                if (root != null) root.setDrawerContent((RelativeLayout) fragment.views.drawerLayout, true);
                break;
            }
            case 4: {
                EquityUsFragment fragment = (EquityUsFragment) target;
                if (fragment.viewDelegate.popover != null) fragment.viewDelegate.popover.show();
                break;
            }
            case 18:
                StockPadView.onPadButtonClick((StockPadView) target, v);
                break;
            case 23:
                // The chart's range labels (1M/2M/3M...) carry their PeriodType as tag.
                ChartFragment.onRangeClicked((ChartFragment) target, v);
                break;
            case 25:
                // The info bar's header (compact mode) and options button (regular mode) open its options.
                InfobarFragment.showOptions((InfobarFragment) target, v);
                break;
            case 28: {
                // The full watchlist's check-all button: with every row ticked it clears the ticks,
                // otherwise it ticks every shown row (as a row's own check toggles one).
                WatchlistFragment page = (WatchlistFragment) target;
                boolean all = page.selectedCodes.size() == page.displayCodes.size();
                page.selectedCodes.clear();
                if (!all) page.selectedCodes.addAll(page.displayCodes);
                if (page.tableAdapter != null) {
                    page.tableAdapter.setFilteredItems(page.selectedCodes);
                    page.tableAdapter.notifyDataSetChanged();
                }
                page.updateSelectionHeader();
                break;
            }
            case 22:
                // The broker page's back button leaves a broker's web page for the broker list.
                ((PelvaVioFragment) target).showBrokerList();
                break;
            case 24:
                // The linked-warrants price area expands or collapses its drawer panel.
                VelnoTorFragment.toggleDrawer((VelnoTorFragment) target, v);
                break;
            case 3:
            case 6:
                // The chart and news-headline pages' back buttons close the page.
                ((WorkspaceFragment) target).postDismiss();
                break;
            case 9:
            case 10:
            case 13:
                // A symbol-search, select or order-book row reports the tap to its table.
                ((TableCellView) target).notifyRefresh();
                break;
            case 11: {
                // The derivatives portfolio's position button shows the pager's first page (its
                // order-book button shows the second, base.ActionClickListener 15).
                PageViewPager pager = ((PortfolioDerivativesFragment) target).viewHolder.pager;
                if (pager != null) pager.setCurrentItem(0);
                break;
            }
            case 12: {
                // The derivatives ticket's position button: first page (order book: ActionClickListener 16).
                PageViewPager pager = ((DerivativesTicketFragment) target).rowViews.presenter;
                if (pager != null) pager.setCurrentItem(0);
                break;
            }
            default:
                throw new IllegalStateException("SettingsClickListener kind " + kind + " is not written yet");
        }
    }
}
