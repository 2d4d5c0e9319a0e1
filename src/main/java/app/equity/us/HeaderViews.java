package app.equity.us;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Header views of the order book: the title bar, the normal header with the multi-cancel switch,
 * and the edit header with the selection count and its check-all, confirm and cancel buttons.
 * Fields stay null until the page binds them; the argument is ignored.
 */
public final class HeaderViews {
    public RelativeLayout titleBar;
    public View normalHeader, editHeader, editHeaderSep;
    public CustImageButton multiCancelButton;
    public TextView selectedCountLabel;
    public ImageButton checkAllButton, confirmButton, cancelButton;

    public HeaderViews(int kind) {
    }
}
