package app.resources;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import app.table.TableCellView;
import app.ui5.WorkspaceFragment;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import android.widget.RelativeLayout;

import app.auth.EquityLoginFragment;
import app.base.TableScrollListener;
import app.res.StringRes;
import app.util.AppHelper;

/**
 * UI task posted after a login screen has opened a web page as its overlay. Kind 8: the equity
 * login's reset-password page gets its title, kinds 6 and 7 the derivatives login's open-account and disclaimer pages. Kind 3: a grouped table's pinned section header,
 * left offset while the first two rows share a group, goes back to the top.
 */
public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                ((EquityLoginFragment) target).biometricController.setTitleText(AppHelper.getStringRes(StringRes.BTN_FORGOT_PW));
                break;
            case 6:
            case 7:
                ((app.auth.DerivativesLoginFragment) target).accountSelector.setTitleText(AppHelper.getStringRes(kind == 6 ? StringRes.TT_MENU_OPEN_ACCOUNT : StringRes.LBL_DISCLAIMER));
                break;
            case 3:
                ((RelativeLayout) ((TableScrollListener) target).table.viewState.headerContainer).setY(0.0F);
                break;
            case 5:
                // A table whose rows could not all be themed in place redraws them through its adapter.
                ((TCTableBaseView) target).postAdapterUpdate();
                break;
            case 14:
                // The chart page, resumed and marked loading, loads its chart for the current settings.
                ((app.chart4.ChartFragment) target).refreshChart();
                break;
            case 4:
                // Loading ended: the composite page lays its children out again.
                ((CompositeCtrl) target).relayout();
                break;
            case 10:
                // A trade book row bound its cells: the table hears of the changed row.
                ((TableCellView) target).notifyRefresh();
                break;
            case 11:
            case 12:
                // The ticket's fields were rewritten without animation; later changes animate again.
                ((WorkspaceFragment) target).animationsEnabled = true;
                break;
            case 13:
                // The trade log changed: the adapter's refresh timer (TimerAction 2, which runs only while
                // this count is positive) takes the new first/latest indices for its row count and redraws.
                ((app.chart3.TLogListAdapter) target).rowHeight = 1;
                break;
            case 16:
                // The ticket page has replaced the trade frame: loading ends.
                ((WorkspaceFragment) target).setLoading(false);
                break;
            case 9: {
                // The current order type changed (CurrOrderType): the order-type list redraws its tick.
                app.profile.OrderTypeFragment page = (app.profile.OrderTypeFragment) target;
                if (page.views.root != null) ((TCTableBaseView) page.views.root).postAdapterUpdate();
                break;
            }
            case 15: {
                // The VN bid-ratio bar, pinned under the symbol cell by createCell, joins the symbol cell's
                // layout and shows.
                app.listing.QuoteDetailView row = (app.listing.QuoteDetailView) target;
                android.view.ViewGroup parent = (android.view.ViewGroup) row.fieldViews.symbolText.getParent();
                if (parent != null && row.divider.getParent() == null) {
                    parent.addView(row.divider);
                    row.divider.setVisibility(android.view.View.VISIBLE);
                }
                break;
            }
            case 2: {
                // The news table after its rows were refreshed: the load it started (TableScrollListener sets
                // isLoading and the loading footer for load-more) has ended, so the next load-more can start.
                com.taltelin.mobilecore.customctrl.CustTableBaseView table = (com.taltelin.mobilecore.customctrl.CustTableBaseView) target;
                table.isLoading = false;
                table.updateFooter(3);
                break;
            }
            default:
                throw new IllegalStateException("ActionTask kind " + kind + " is not written yet");
        }
    }
}
