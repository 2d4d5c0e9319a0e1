package app.task;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.orders.EquityTradeHistoryFragment;

/**
 * UI task (value, kind, target):
 * 3 the order-history page's side selector shows option value (the status selector is LayoutTask 1);
 * 5 the VN quote page's underlying-stock button takes visibility value.
 */
public final class DataContext implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public DataContext(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                EquityTradeHistoryFragment page = (EquityTradeHistoryFragment) target;
                if (page.views.actionViewC != null) ((UCTextSelectView) page.views.actionViewC).setSelected(value);
                break;
            }
            case 5: {
                app.ui.QuoteVNFragment page = (app.ui.QuoteVNFragment) target;
                if (page.views.udrlyStockButton != null) page.views.udrlyStockButton.setVisibility(value);
                break;
            }
        }
    }
}
