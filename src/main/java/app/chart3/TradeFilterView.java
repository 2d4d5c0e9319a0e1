/*
 * Filter panel for the historical order book. The constructor inflates its layout into this view,
 * stores the four option rows and their labels in a ChartSettingHolder, and attaches a click
 * dispatcher to each row. The setters keep the current buy/sell side, status and date range. Only
 * when a value changes do they post the new display text to the matching label on the UI thread
 * through postText. The holder fields are reused: the range fields for side, the ma fields for
 * status, the rsi fields for date from and the type fields for date to.
 */
package app.chart3;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.CompatUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.PairArgsTask;

import java.util.Date;

import app.cache.ClickRouter;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.order.view.HistOrderbookFragment;
import app.res.ClickDispatcher2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Selection view for the buy/sell type, status and date range filters.
 */
public final class TradeFilterView extends RelativeLayout {

    public HistOrderbookFragment listener = null;
    public final ChartSettingHolder views = new ChartSettingHolder();

    public Activity activity = null;
    /**
     * These start as None and Unknown, which the setters refuse. The defaults therefore last until
     * a concrete value is set.
     */
    public OrderSide bsType = OrderSide.None;
    public OrderStatus status = OrderStatus.Unknown;
    /**
     * Final, so the setters never replace these objects; they pass them to CompatUtils.setDateEndOfDay together with
     * the new value.
     */
    public final Date dateFrom = CompatUtils.epochDate();
    public final Date dateTo = CompatUtils.epochDate();

    /**
     * C-tor
     */
    public TradeFilterView(Activity activity) {
        super(activity);

        LayoutInflater inflater = null;
        ImageView notationImg = null;

        // instanceof is false for null, so the field is set only for a non-null activity. The
        // inflater lookup below reads this field, so it needs that activity.
        if (activity instanceof Activity) {
            this.activity = activity;
        }

        inflater = (LayoutInflater)this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views are added under this layout, which is why the
        // findViewById calls below can find them.
        inflater.inflate(
                LayoutRes.uc_historderbook_setting_select_view, this, true);

        views.shadowView = findViewById(IdRes.view_SelectViewShadow);
        views.backgroundLayout =
                (RelativeLayout)findViewById(IdRes.view_SelectViewBackground);

        // Buy/sell type options selection
        views.rangeLayout =
                (RelativeLayout)findViewById(IdRes.view_BSTypeOptionsContainer);
        views.rangeTitle = (TextView)findViewById(IdRes.lblCap_BSType);
        notationImg = (ImageView)findViewById(IdRes.notation_BSType);
        views.rangeOneMonth = (TextView)findViewById(IdRes.lblVal_BSType);

        // Status options selection
        views.maLayout =
                (RelativeLayout)findViewById(IdRes.view_StatusOptionsContainer);
        views.maTitle = (TextView)findViewById(IdRes.lblCap_Status);
        notationImg = (ImageView)findViewById(IdRes.notation_Status);
        views.ma1Label = (TextView)findViewById(IdRes.lblVal_Status);

        // Date from options selection
        views.rsiLayout =
                (RelativeLayout)findViewById(IdRes.view_DateFromOptionsContainer);
        views.rsiTitle = (TextView)findViewById(IdRes.lblCap_DateFrom);
        views.rsiLabel = (TextView)findViewById(IdRes.lblVal_DateFrom);

        // Date to options selection
        views.typeLayout =
                (RelativeLayout)findViewById(IdRes.view_DateToOptionsContainer);
        views.typeTitle = (TextView)findViewById(IdRes.lblCap_DateTo);
        views.typeLabel = (TextView)findViewById(IdRes.lblVal_DateTo);

        // Each row gets a listener only if the layout contains it. Each dispatcher receives a
        // numeric code and this view.
        if (views.rangeLayout != null) {
            views.rangeLayout.setOnClickListener(new app.res.ClickDispatcher(28,this));
        }
        if (views.maLayout != null) {
            views.maLayout.setOnClickListener(new ClickDispatcher(0,this));
        }
        if (views.rsiLayout != null) {
            views.rsiLayout.setOnClickListener(new ClickDispatcher2(25,this));
        }
        if (views.typeLayout != null) {
            views.typeLayout.setOnClickListener(new ClickRouter(20,this));
        }
    }

    public void setBSType(final OrderSide bsType) {
        // Ignores None and a repeat of the current side, so the label is posted only on a real
        // change.
        if (bsType.equals(OrderSide.None) || (this.bsType == bsType)) {
            return;
        }

        this.bsType = bsType;
        postText(views.rangeOneMonth, ValueFormatter.getOrderSideName(bsType, false));
    }

    public void setDateFrom(final Date dateFrom) {
        // The argument must be non-null. An equal date returns without posting anything.
        if (this.dateFrom.compareTo(dateFrom) == 0) {
            return;
        }
        // this.dateFrom is changed in place, and the label is then formatted from that updated
        // object, not from the argument.
        CompatUtils.setDateEndOfDay(this.dateFrom, dateFrom, false);
        postText(views.rsiLabel, ValueFormatter.formatDate(QuoteField.Date, this.dateFrom));
    }

    public void setDateTo(final Date dateTo) {
        if (this.dateTo.compareTo(dateTo) == 0) {
            return;
        }
        // This works the same as setDateFrom, but on the date-to object and its label.
        CompatUtils.setDateEndOfDay(this.dateTo, dateTo, false);
        postText(views.typeLabel, ValueFormatter.formatDate(QuoteField.Date, this.dateTo));
    }

    public void setStatus(final OrderStatus status) {
        // Ignores Unknown and the current status. The status name is fetched with the true flag of
        // getOrderStatusName, while the side name uses false.
        if (status.equals(OrderStatus.Unknown) || this.status == status) {
            return;
        }

        this.status = status;
        postText(views.ma1Label, ValueFormatter.getOrderStatusName(status, true));
    }

    public final void postText(final TextView target, final String text) {
        // Null text becomes empty. A PairArgsTask with code 2 carries this view, the target and
        // the text to AppHelper.runOnUiThread, together with the stored activity.
        String textData = (text != null) ? text : "";
        AppHelper.runOnUiThread(new PairArgsTask(this, target, textData, 2), this.activity);
    }
}
