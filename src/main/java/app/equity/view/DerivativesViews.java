package app.equity.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * View holder shared by StockOptionsFragment (title bar, tabs, pager and drawer), DerivativesFragment
 * (drawer closed and open layouts) and the
 * watchlist rows (texts, buttons and markers). A field stays null when its layout lacks the id.
 */
public final class DerivativesViews {
    public View menuButton;
    public View searchButton;
    public View backButton;
    public View editButton;
    public View titleLayout;
    public View compactTitleLayout;
    public View selectView;
    public View contentPager;
    public View drawerLayout;
    public TextView drawerTitle;
    public View drawerSelectView;
    public View closedLayout;
    public View openLayout;

    public TextView symbolText;
    public TextView exchangeText;
    public TextView nameText;
    public TextView priceText;
    public TextView otherText;
    public Button priceButton;
    public Button otherButton;
    public View checkBox;
    public View dragButton;
    public View separator;
    public View colorView;
    public View indicatorView;

    public DerivativesViews(int i) {
    }

    public DerivativesViews(Object obj) {
    }
}
