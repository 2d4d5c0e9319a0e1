/*
 * Plain holder of view references for an order row or page, so code can reach each control
 * directly without searching the layout again. Nothing here creates views; whoever builds the
 * layout assigns the fields. OrderListView.createCell fills the cell fields it recognizes, and any
 * field the builder does not assign stays null, so readers must check for null.
 */
package app.order.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class RowViews
{

    public Button primaryButton;
    public ImageButton secondaryButton;
    public TextView statusView;
    public TextView priceView;
    public TextView qtyView;
    public TextView execQtyView;
    public TextView avgPriceView;
    public TextView dateView;
    public TextView titleView;
    public CustEditText editField;
    public ImageButton detailButton; // a plain ImageButton in OrderListView's cells (AbstractTableLayout), a CustImageButton in the history page's layout

    public RelativeLayout leftPanel;
    public RelativeLayout middlePanel;
    public RelativeLayout retypeContainer;
    public View row1;
    public View row2;
    public View row3;
    public View row4;
    public View row5;
    public View row6;

    public RelativeLayout rightPanel;
    public RelativeLayout footerPanel;
    public TextView originView;
    public TextView labelView;
    public ImageButton retypeButton;
    public ImageView indexImage;
    public TextView symbolView;
    public TextView sideView;

    /**
     * Java already initializes these fields to null; the explicit assignments change nothing.
     * titleView, indexImage, symbolView and sideView rely on that default.
     */
    public RowViews()
    {
        primaryButton = null;
        secondaryButton = null;
        statusView = null;
        priceView = null;
        qtyView = null;
        execQtyView = null;
        avgPriceView = null;
        dateView = null;
        editField = null;
        detailButton = null;

        leftPanel = null;
        middlePanel = null;
        retypeContainer = null;
        row1 = null;
        row2 = null;
        row3 = null;
        row4 = null;
        row5 = null;
        row6 = null;

        rightPanel = null;
        footerPanel = null;
        originView = null;
        labelView = null;
        retypeButton = null;
    }
}
