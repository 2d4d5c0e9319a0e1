package app.base;

import android.view.View;

/**
 * Holder of a table's, row's or header's views; each user assigns the fields it needs.
 * CustTableBaseView: listView, swipeLayout, headerContainer with the pinned sectionHeader,
 * loadingView (load-more footer with loadingIcon and moreButton), footerView, scrollTopButton,
 * latestButton.
 */
public final class TableViewState {
    public View listView;
    public View swipeLayout;
    public View headerContainer;
    public View sectionHeader;
    public View loadingView;
    public View loadingIcon;
    public View moreButton;
    public View footerView;
    public View scrollTopButton;
    public View latestButton;

    public View backButton;
    public View keywordLabel;
    public View progressBar;
    public View searchView;
    public View tableView;
    public View titleLabel;
    public View titleTopImage;
    public View titleView;

    public View exchangeView;
    public View nameView;
    public View otherButton;
    public View otherView;
    public View priceButton;
    public View priceView;
    public View separator;
    public View symbolView;

    public TableViewState() {
    }

    public TableViewState(Object unused) {
    }

    public TableViewState(int unused) {
    }
}
