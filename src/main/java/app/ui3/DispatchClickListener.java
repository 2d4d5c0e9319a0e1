/*
 * Serves as one click listener for several screens, where kind picks both the type that target is
 * cast to and the action taken. Kind 1 sends a stock search record from an equity fragment. Kind 2
 * switches an index list to the HSI_INDUSTRY category, and kind 0 refreshes a status view. Kinds 3
 * and 4 load a URL into a browser fragment and open it as an overlay, and any other kind
 * reattaches a browser fragment's listener. A target that does not match its kind fails with a
 * ClassCastException on click.
 */
package app.ui3;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.action.BaseRecord;
import app.auth.DerivativesLoginFragment;
import app.base.UiActionTask;
import app.table.BrowserFragment;
import app.equity.view.EquityCompFragment;
import app.index.IndexFragment;
import app.index.IndexMode;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import app.table.BaseFragment;
import app.ui5.WorkspaceFragment;
import app.ticket2.EquityTicketFragment;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                // Open the stock search page for equities.
                EquityCompFragment baseFragment = (EquityCompFragment)target;
                int i4 = EquityCompFragment.DEFAULT_TAB;
                baseFragment.getClass();
                // The record uses exchange and category to name the StockSearch page in Equity
                // mode for the dispatch to ModuleId.StockSearch.
                BaseRecord targetRecord = new BaseRecord();
                targetRecord.exchange = PageId.StockSearch;
                targetRecord.category = PageMode.Equity;
                baseFragment.dispatchToActivity(ModuleId.StockSearch, targetRecord);
                break;
            case 2:
                IndexFragment indexListFragment = ((IndexFragment)target);
                Object i2 = IndexFragment.indexListColumns; // class-init read
                indexListFragment.selectCategory(IndexMode.HSI_INDUSTRY);
                break;
            case 0:
                UCStatusView statusView = (UCStatusView)target;
                // A null view only reaches the getClass call. With a real view, the activity
                // callback runs only if the refresh button exists, while updateLimitLabel runs on
                // every click.
                if (view == null) {
                    int i3 = UCStatusView.DEFAULT_STATE;
                    statusView.getClass();
                } else {
                    if (((CustImageButton)statusView.views.refreshButton) != null) {
                        statusView.activity.statusView(statusView);
                    }
                    statusView.updateLimitLabel();
                }
                break;
            case 3:
                DerivativesLoginFragment spinnerFragment = (DerivativesLoginFragment)target;
                final int i5 = DerivativesLoginFragment.STATE_NONE;

                // isStockOptions is unboxed, so it must be set. True picks marketUrl, false picks
                // symbolUrl.
                String string = spinnerFragment.isStockOptions.booleanValue() ? spinnerFragment.app.urlBuilder.marketUrl : spinnerFragment.app.urlBuilder.symbolUrl;
                BrowserFragment accountSelector = spinnerFragment.accountSelector;
                // Without an accountSelector the click does nothing.
                if (accountSelector != null) {
                    accountSelector.onPopoverData(string);
                    // The overlay is opened before the UiActionTask is posted, so that task runs
                    // on a later pass of the UI thread's queue.
                    spinnerFragment.openOverlay(spinnerFragment.accountSelector);
                    ((ViewGroup)spinnerFragment.entryCache.target).post(new UiActionTask(3, spinnerFragment));
                }
                break;
            case 4:
                EquityTicketFragment ticketFragment = (EquityTicketFragment)target;
                // The trade info page (the config's period info URL) opens only when that URL is
                // set, so the lookup has something to return.
                if (ticketFragment.browserFragment != null && ticketFragment.appContext.urlBuilder.tickerCache.hasTexts()) {
                    // The text is chosen by the model's current language.
                    ticketFragment.browserFragment.onPopoverData(ticketFragment.appContext.urlBuilder.tickerCache.getText(ticketFragment.appModel.language));
                    ticketFragment.openOverlay(ticketFragment.browserFragment);
                    ((ViewGroup)ticketFragment.toolbarViews.contentView).post(new UiActionTask(7, ticketFragment));
                }
                break;
            default:
                WorkspaceFragment baseFragment2 = (app.browser.BrowserFragment)target;
                int i6 = app.browser.BrowserFragment.NO_STATE;
                // isFinished is reset before attachListener runs.
                baseFragment2.isFinished = false;
                baseFragment2.attachListener();
        }
    }

    /**
     * kind must match the runtime type of target, as the switch in onClick requires.
     */
    public DispatchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
