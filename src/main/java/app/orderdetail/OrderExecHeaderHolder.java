/*
 * Holder for the header row of the execution table: onMeasured writes the five localized column
 * titles, looked up through getColumnTitle, into the header's text views, and
 * onDataChanged(ThemeColor) paints the background and the title text in the current theme colors.
 * It implements DataObserver, but its data-change callback is empty.
 */
package app.orderdetail;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table.TableCellBase;
import app.table.TitleViews;
import app.util.AppHelper;

public final class OrderExecHeaderHolder extends TableCellBase implements DataObserver {

    // Members
    public final TitleViews headerViews;

    public OrderExecHeaderHolder(Activity context, ViewGroup list) {
        super(context, list);

        // The text view fields are not set here; OrderExecAdapter assigns them from the inflated
        // layout after construction.
        this.headerViews = new TitleViews(null);
    }

    @Override
    public void onMeasured(Language language) {
        TitleViews cellViews = this.headerViews;
        // The order follows the adapter's id mapping: titleLabel shows the match id, contentView
        // the quantity, titleTopImage the price, titleBar the broker and backButton the time.
        postTextUpdate(cellViews.titleLabel, this.getColumnTitle(OrderField.MatchNum));
        postTextUpdate((TextView) cellViews.contentView, this.getColumnTitle(OrderField.ExecQty));
        postTextUpdate((TextView) cellViews.titleTopImage, this.getColumnTitle(OrderField.ExecutedPrice));
        postTextUpdate((TextView) cellViews.titleBar, this.getColumnTitle(OrderField.BrokerID));
        postTextUpdate((TextView) cellViews.backButton, this.getColumnTitle(OrderField.ExecTime));
    }

    @Override
    public void onDataChanged(ThemeColor theme) {
        // One foreground color is fetched and shared by all five titles.
        int fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        // The background is set only once a cell view has been attached.
        ViewGroup cellView = (this.cellHolder.view != null) ? (ViewGroup) this.cellHolder.view : null;
        if (cellView != null) {
            cellView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }

        TitleViews cellViews = this.headerViews;

        // Each text view is null-checked, so a layout without one of the ids leaves that title
        // uncolored instead of failing.
        if (cellViews.titleLabel != null) {
            cellViews.titleLabel.setTextColor(fgColor);
        }

        if ((TextView) cellViews.contentView != null) {
            ((TextView) cellViews.contentView).setTextColor(fgColor);
        }

        if ((TextView) cellViews.titleTopImage != null) {
            ((TextView) cellViews.titleTopImage).setTextColor(fgColor);
        }

        if ((TextView) cellViews.titleBar != null) {
            ((TextView) cellViews.titleBar).setTextColor(fgColor);
        }

        if ((TextView) cellViews.backButton != null) {
            ((TextView) cellViews.backButton).setTextColor(fgColor);
        }
    }

    /**
     * A header is bound to no order, so data notifications have nothing to update.
     */
    @Override
    public void onDataChanged(ObserverRegistry dataContext, OrderField column) {
    }

    /**
     * Maps a column to its localized title. None, any column outside the five cases, and a missing
     * resource string all give an empty string; for example, BrokerID gives the LBL_COUNTER_BROKER
     * text.
     */
    public String getColumnTitle(OrderField $column) {
        String result = "";

        if ($column == OrderField.None) {
            return result;
        }

        switch ($column) {
            case MatchNum: {
                result = AppHelper.getStringRes(StringRes.LBL_MATCH_ID);
                break;
            }
            case ExecQty: {
                result = AppHelper.getStringRes(StringRes.LBL_EXEC_QTY);
                break;
            }
            case ExecutedPrice: {
                result = AppHelper.getStringRes(StringRes.LBL_EXEC_PRICE);
                break;
            }
            case BrokerID: {
                result = AppHelper.getStringRes(StringRes.LBL_COUNTER_BROKER);
                break;
            }
            case ExecTime: {
                result = AppHelper.getStringRes(StringRes.LBL_EXEC_TIME);
                break;
            }
        }

        // A null from getStringRes becomes "", so callers never receive null.
        return (result != null) ? result : "";
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

}
