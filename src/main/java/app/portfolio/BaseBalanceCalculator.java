package app.portfolio;

import java.util.ArrayList;

/** UI task of the derivatives portfolio: shows the account's currencies in the currency selector and selects one. */
public final class BaseBalanceCalculator implements Runnable {
    public final PortfolioDerivativesFragment page;
    public final ArrayList<String> currencies;
    public final int selected;

    public BaseBalanceCalculator(PortfolioDerivativesFragment page, ArrayList<String> currencies, int selected) {
        this.page = page;
        this.currencies = currencies;
        this.selected = selected;
    }

    @Override
    public final void run() {
        if (page.viewHolder.currencySelect != null) {
            page.viewHolder.currencySelect.setSelections(currencies);
            page.viewHolder.currencySelect.setSelected(selected);
        }
    }
}
