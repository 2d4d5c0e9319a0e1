package app.equity.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import app.orderdetail.OrderDetailFragment;

/**
 * Click handler by kind. Kind 0: the EquityCompFragment menu button opens the root drawer with
 * the fragment's drawer layout (as StockOptionsFragment closes it with setDrawerContent(null)).
 * Kind 4: the order detail page's executions tab.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                EquityCompFragment fragment = (EquityCompFragment) target;
                RootBaseActivity root = fragment.delegate.rootActivity;
                if (root != null) root.setDrawerContent(fragment.viewHolder.drawerLayout, true);
                break;
            }
            case 4: {
                // The order detail page's executions tab shows the pager's first page.
                ViewPager2 pager = ((OrderDetailFragment) target).views.pager;
                if (pager != null) pager.setCurrentItem(0);
                break;
            }
            case 1:
                // A tap on an equity list row reports the row to its table.
                ((app.equity2.RowViewHolder) target).notifyRefresh();
                break;
            case 3: {
                // The derivatives login's contact button shows the contact page of its product (the link
                // launchLogin shows the button for) in the login's browser overlay, titled Contact, as onResetPasswordClick does.
                app.auth.DerivativesLoginFragment page = (app.auth.DerivativesLoginFragment) target;
                app.config2.UrlBuilder urls = page.app.urlBuilder;
                app.lang.Language lang = app.config2.UrlBuilder.session.language;
                String url = page.isStockOptions.booleanValue() ? urls.searchCache.getText(lang) : urls.stockCache.getText(lang);
                if (page.accountSelector != null) {
                    page.accountSelector.onPopoverData(url);
                    page.openOverlay(page.accountSelector);
                    ((android.view.ViewGroup) page.entryCache.target).post(new app.res.UiUpdateTask(4, page));
                }
                break;
            }
            case 5: {
                // The equity ticket's search button opens the equity stock search for the ticket (as the
                // quote page's search, ui3.ViewClickDispatcher 9).
                app.ticket2.EquityTicketFragment page = (app.ticket2.EquityTicketFragment) target;
                app.action.BaseRecord rec = new app.action.BaseRecord();
                rec.exchange = app.model2.PageId.StockSearch;
                rec.category = app.model2.PageMode.Equity;
                rec.extra = page;
                page.dispatchRequest(app.model2.ModuleId.StockSearch, rec);
                break;
            }
            default:
                throw new IllegalStateException("ViewClickListener kind " + kind + " is not written yet");
        }
    }
}
