/*
 * Groups references to one screen's views as public fields, with no methods or logic of its own.
 * Code outside the class assigns and reads the fields directly, so the holder only carries the
 * views between them.
 */
package app.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

/**
 * The trade-log page's views (TLogFragment.onCreateView fills them). chartView and
 * chartContainer point at the vertical or the horizontal chart, whichever the layout shows.
 */
public final class ChartViewHolder {
    /**
     * Every field is an object reference that starts as null. A view that is never assigned stays
     * null, so code reading these fields must check for null first.
     */
    public CustEditText symbolText;
    public TextView symbolNameLabel, marketLabel;
    public ImageButton addToMyQuoteButton;
    public ImageView indexTypeImage, myQuoteImage;
    public Button underlyingButton;
    public View bidAskView, sep1;
    public TextView bidCaption, askCaption, bidValue, askValue;
    /**
     * chartView is a separate reference, so it must be reassigned whenever the active chart
     * changes.
     */
    public UCChartTLogView chartViewH, chartViewV, chartView;
    public HorizontalScrollView chartScrollH;
    public ScrollView chartScrollV;
    public ViewGroup chartContainer;
    public TextView vwapCaption, totalCaption, vwapValue, totalValue;
    public TextView buyCaption, sellCaption, otherCaption;
    public View vwapView, footerView, ratioBar, tableView;
    public View sepH1, sepH2, sepV1, containerSep, containerSep2;
    public View colorBuy, colorSell, colorOther;
    public ProgressBar loadingView;
    public RelativeLayout selectDayContainer;
    public TextView selectDayLabel;
    /**
     * These two are typed as the library's custom linear layout rather than a platform layout
     * class.
     */
    public CustLinearLayout bidBackground, askBackground;
}
