/*
 * Plain holder with no methods; whatever binds the cancel page's layout assigns these fields, and
 * the page reads them directly.
 */
package app.trade.ui;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of the derivatives cancel-order page; a field its layout lacks stays null. */
public final class ViewHolder {
    public ViewGroup rootView;
    public RelativeLayout titleBar;
    public CustImageButton backButton;
    public Button confirmButton;
    public ImageView titleTopImage;
    public TextView titleLabel, nameLabel, symbolLabel, exchangeLabel, orderNameLabel, statusValue, orderTypeValue, validityValue;
    /**
     * Each numbered price row, and the quantity row, has a caption label and a value label.
     */
    public TextView price1Caption, price1Value, price2Caption, price2Value, price3Caption, price3Value, qtyCaption, qtyValue;
}
