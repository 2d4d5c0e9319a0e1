package app.chart3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of the quote meter (UCGalraTixView): header, free-quota row, charge row and separators. */
public final class GalraTixViews {
    public RelativeLayout headerView, chargeView;
    public TextView headerCaption, headerValue;
    public TextView freeCaption, freeValue, freeOpenBracket, freeSub, freeSubValue, freeCloseBracket, freeNote;
    public TextView chargeCaption, chargeValue, chargeOpenBracket, chargeSub, chargeSubValue, chargeCloseBracket;
    public View sep1, sep2, sep3;
}
