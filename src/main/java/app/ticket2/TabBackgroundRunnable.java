/*
 * When run, paints the four field tabs: the tab matching the input view's selectedIndex gets
 * selectedBg and the other tabs get defaultBg.
 */
package app.ticket2;

import android.view.View;

public final class TabBackgroundRunnable implements Runnable
{
    public final TicketEquityInputView owner;

    public final int selectedBg;

    public final int defaultBg;

    @Override
    public final void run()
    {
        // tab backgrounds
        TicketEquityInputView inputView = owner;
        AvatarHolder u = inputView.views;
        View price1Tab = u.btnPrice1;
        View price2Tab = u.btnPrice2;
        View qtyTab = u.btnQty;
        View gtdTab = u.btnGtd;
        // Indexes 0 to 3 map to price 1, price 2, quantity and GTD, matching what the click
        // listeners store. A value outside that range gives every tab defaultBg. The tabs are not
        // null-checked, so all four must exist.
        price1Tab.setBackgroundResource(inputView.selectedIndex == 0 ? selectedBg : defaultBg);
        price2Tab.setBackgroundResource(inputView.selectedIndex == 1 ? selectedBg : defaultBg);
        qtyTab.setBackgroundResource(inputView.selectedIndex == 2 ? selectedBg : defaultBg);
        gtdTab.setBackgroundResource(inputView.selectedIndex == 3 ? selectedBg : defaultBg);
    }

    public TabBackgroundRunnable(TicketEquityInputView owner, int selectedBg, int defaultBg)
    {
        super();
        this.owner = owner;
        this.selectedBg = selectedBg;
        this.defaultBg = defaultBg;
    }

}
