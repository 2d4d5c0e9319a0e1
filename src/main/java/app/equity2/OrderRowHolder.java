package app.equity2;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

/**
 * Views of the HK equity page (price panel with its three price boxes, category/type box and its
 * picker popup, ranking table, scroll container), filled in when the page is inflated. The
 * constructor argument is ignored.
 */
public final class OrderRowHolder {
    public View ctrl;
    public View refreshRoot;
    public View pricePanel;
    public View priceBox1;
    public View priceBox2;
    public UCPriceBoxView priceBox3;
    public View catTypeBox;
    public View rankCatView;
    public View rankTypeView;
    public View table;
    public View sep1;
    public View sep2;
    public Object popup;
    public DoubleListAdapter listAdapter;

    public OrderRowHolder(int kind) {
    }
}
