package app.cache;

import android.view.View;

import app.auth.EquityLoginFragment;
import app.chart4.ChartFragment;
import app.portfolio2.PortfolioEquityFragment;
import app.util.QuoteField;

/**
 * Click listener whose kind picks what the click does. Kind 6: the equity login screen's
 * reset-password button opens the forgot-password page. Kind 15: a tap on the equity portfolio's
 * cash panel switches its amounts between the full and the KMBT format (as the derivatives
 * portfolio's cash panel does, ClickDispatcher2 15). The other kinds are written with the callers
 * that set them.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 6:
                ((EquityLoginFragment) target).onForgotPasswordClicked(v);
                break;
            case 15: {
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
                fragment.cashFormat = (fragment.cashFormat == QuoteField.FormatCashAmount) ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
                fragment.profitFormat = (fragment.profitFormat == QuoteField.FormatProfit) ? QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;
                fragment.refreshAccountFields();
                fragment.refreshPortfolio();
                break;
            }
            case 23:
                // The chart's range labels (1M/2M/3M...) carry their PeriodType as tag.
                ChartFragment.onRangeClicked((ChartFragment) target, v);
                break;
            default:
                throw new IllegalStateException("ClickRouter kind " + kind + " is not written yet");
        }
    }
}
