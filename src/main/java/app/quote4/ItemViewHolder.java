/*
 * Plain holder of view references; all fields are public, non-final and start as null, so readers
 * such as ViewStateUpdater check them before use.
 */
package app.quote4;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder {
    public RelativeLayout actionLayout;
    public Button	  modifyButton;
    public Button	  cancelButton;
    public TextView	  titleText;
    public TextView	  priceText;
    public TextView	  amountText;
    /**
     * ViewStateUpdater kind 0 sets this field's and amountText's visibility, skipping whichever is
     * null.
     */
    public TextView	  quantityText;
    public TextView	  timeText;
    public TextView	  statusText;
    // order queue header (OrderQueueView): captions, best prices, ratio bar and the price buttons
    public TextView bidCaption;
    public TextView askCaption;
    public TextView bidPrice;
    public TextView askPrice;
    public RelativeLayout barLayout;
    public TextView bidBar;
    public TextView askBar;
    public Button bidButton;
    public Button askButton;
}
