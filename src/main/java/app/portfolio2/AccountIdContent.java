package app.portfolio2;

import java.util.ArrayList;

/** UI task of the equity portfolio: shows the account's currencies in the currency selector and selects one. */
public final class AccountIdContent implements Runnable {
    public final PortfolioEquityFragment page;
    public final ArrayList<String> currencies;
    public final int selected;

    public AccountIdContent(PortfolioEquityFragment page, ArrayList<String> currencies, int selected) {
        this.page = page;
        this.currencies = currencies;
        this.selected = selected;
    }

    @Override
    public final void run() {
        if (page.views.currencySelect != null) {
            page.views.currencySelect.setSelections(currencies);
            page.views.currencySelect.setSelected(selected);
        }
    }
}
