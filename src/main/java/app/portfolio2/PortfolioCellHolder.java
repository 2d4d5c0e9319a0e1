package app.portfolio2;

import android.view.View;
import android.widget.TextView;

/**
 * View references of a row or bar: the status bar (UCStatusView), a portfolio row and a text row
 * each fill the fields they use; the others stay null.
 */
public final class PortfolioCellHolder {
    // status bar
    public View background, copyrightView, snapView, refreshButton;
    public TextView extraLabel, copyrightLabel, connectLabel, modeLabel, lastQueryCaption, lastQueryValue;

    // portfolio row
    public TextView nameView, nominalView, settledView, codeView, quantityView;
    public View avgPriceView, exchangeView, cashView, coverView, profitView;

    // text row cells, in column order
    public TextView cell0, cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9;

    public PortfolioCellHolder() {
    }

    /**
     * The kind argument is ignored; every reference starts null.
     */
    public PortfolioCellHolder(int kind) {
    }
}
