package app.task;

import app.portfolio2.PortfolioEquityFragment;
import app.ui3.AdvertisementView;
import app.ui3.ForwardingCallback;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * A pager position handed to the page that owns the pager (ForwardingCallback posts it). Kind 1:
 * the banner's indicator marks the selected page. Kind 2: the portfolio page takes the page the
 * pager moved to as its page mode.
 */
public final class IndexedTask implements Runnable {
    public final int index;
    public final int kind;
    public final ForwardingCallback callback;

    public IndexedTask(int index, int kind, ForwardingCallback callback) {
        this.index = index;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                CustPageIndicator indicator = (CustPageIndicator) ((AdvertisementView) callback.target).pager.second;
                if (indicator != null) indicator.setItemSelected(index);
                break;
            }
            case 2: {
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) callback.target;
                if (fragment.pageMode != index) fragment.setPageMode(index);
                break;
            }
            default:
                break;
        }
    }
}
