package app.listing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Views of the full watchlist page (title bar, profile/column pickers, symbol input, edit bar),
 * filled in by WatchlistFragment when its layout is inflated. A field stays null when the layout
 * lacks the id.
 */
public final class LayoutViews {
    public TextView titleText;
    public TextView subtitleText;
    public TextView statusText;
    public TextView priceText;
    public TextView amountText;
    public ImageButton backButton;
    public ImageButton searchButton;
    public ImageButton menuButton;
    public ImageButton forwardButton;
    public ImageButton closeButton;
    public ImageButton clearButton;
    public CustEditText inputField;
    public RelativeLayout infoPanel;
    public RelativeLayout contentPanel;
    public RelativeLayout actionPanel;
    public RelativeLayout editContainer;
    public View headerView;
    public View footerView;
    public View leftDivider;
    public View rightDivider;
    public View topPanel;
    public View bottomPanel;
}
