/*
 * Plain holder of public view references for the quote page, written and read by other code.
 * PagerUpdateTask casts pairHost to ViewPager2.
 */
package app.quote4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class QuoteViewHolder {
    public Button actionButton;
    public TextView captionText;
    public TextView priceText;
    public ViewGroup rootContainer;
    public View pairHost;
    public View tlogHost;
    public View wntHost;
    public View brokerHost;
    public View orderQueueHost;
    public RelativeLayout topRow;
    public CustImageButton expandButton;
    public Object tagData;
    /**
     * Both constructors ignore their argument, so every field starts as null.
     */
    public QuoteViewHolder(int type){}
    public QuoteViewHolder(Object tag){}
}
