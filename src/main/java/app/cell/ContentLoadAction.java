package app.cell;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import java.util.ArrayList;

import app.browser.BrowserFragment;
import app.browser.WebViewHolder;
import app.futures2.FuturesFragment;
import app.model2.OrderField;
import app.portfolio.PortfolioDerivativesFragment;
import app.priralor.PriraLorDetailFragment;
import app.quote3.Quote2;
import app.select.TLogFragment;
import app.settings2.SettingsFragment;
import app.stocktable.StockRowView;
import app.stocktransfer.TicketConfirmRow;
import app.ticket2.TicketEquityInputView;
import app.ui.login.TestLoginFragment;

/**
 * Hands loaded content to its view. kind picks the target: 1 status bar mode label, 2 detail
 * pages, 3 quote subscription, 4 order type choices, 5 page shown or not, 6/9 titles, 7 trade log
 * prices, 8 a plain label, 10 nominal, 11 index type image, 12 confirm row value.
 */
public final class ContentLoadAction implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ContentLoadAction(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((UCStatusView) target).updateLimitLabel();
                break;
            case 2: {
                // the detail's pages: a quote page per code that answered (a blank one for none)
                PriraLorDetailFragment detail = (PriraLorDetailFragment) target;
                detail.clearFragments();
                for (String code : (ArrayList<String>) payload) {
                    app.priralor.QuoteDetailFragment page = new app.priralor.QuoteDetailFragment();
                    page.onPopoverData(code);
                    detail.addFragment(page, false);
                }
                if (detail.views.pager != null)
                    detail.views.pager.setAdapter(detail.pagerAdapter = new app.base.FragmentListStateAdapter(detail.getChildFragmentManager(), detail.fragments, detail.getLifecycle()));
                detail.selectPage(Math.min(detail.currentPage, detail.fragments.size() - 1), true);
                break;
            }
            case 3:
                ((PortfolioDerivativesFragment) target).subscribeQuotes((ArrayList<String>) payload);
                break;
            case 4: {
                TicketEquityInputView input = (TicketEquityInputView) target;
                if (input.views.viewSelect != null)
                    input.views.viewSelect.setSelections((ArrayList<String>) payload);
                break;
            }
            case 5: {
                // a page without an address shows the message instead of the web view
                boolean valid = (Boolean) payload;
                WebViewHolder holder = ((BrowserFragment) target).viewHolder;
                if (holder.webView != null)
                    holder.webView.setVisibility(valid ? View.VISIBLE : View.GONE);
                if (holder.serviceLabel != null)
                    holder.serviceLabel.setVisibility(valid ? View.GONE : View.VISIBLE);
                break;
            }
            case 6: {
                TextView title = ((FuturesFragment) target).viewRefs.title;
                if (title != null)
                    title.setText((String) payload);
                break;
            }
            case 7: {
                // the table switched source: the price fields show the new one
                TLogFragment tlog = (TLogFragment) target;
                Quote2 quote = payload != null ? (Quote2) payload : new Quote2("");
                for (OrderField field : tlog.priceAttrs)
                    tlog.updateField(field, quote);
                break;
            }
            case 8:
                if (target != null)
                    ((TextView) target).setText((String) payload);
                break;
            case 9: {
                // The settings tabs: the chosen tab's page goes into the content frame under its title.
                SettingsFragment page = (SettingsFragment) target;
                TextView header = page.contentHeader;
                if (header != null)
                    header.setText((String) payload);
                if (page.contentContainer != null && page.currentContent != null && page.isAdded())
                    page.contentFragment.beginTransaction().replace(page.contentContainer.getId(), page.currentContent).commitAllowingStateLoss();
                break;
            }
            case 10: {
                TextView label = ((TestLoginFragment) target).nominalLabel;
                if (label != null && payload != null)
                    label.setText(String.valueOf(payload));
                break;
            }
            case 11: {
                // one image per index type (a level-list); none when the type is not set
                Quote2 quote = (Quote2) payload;
                View image = ((StockRowView) target).holder.imageView;
                if (image != null) {
                    boolean known = quote.indexType != -32768;
                    if (known)
                        ((android.widget.ImageView) image).setImageLevel(quote.indexType);
                    image.setVisibility(known ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            case 12: {
                TextView value = ((TicketConfirmRow) target).views.valueView;
                if (value != null)
                    value.setText((String) payload);
                break;
            }
        }
    }
}
