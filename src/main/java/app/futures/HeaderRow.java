/*
 * Fills the futures table header. The name and price labels are fixed, and the third label names
 * whichever field columnType holds. The adapter sets columnType, then calls onMeasured to post the
 * three labels and onDataChanged to color the separator.
 */
package app.futures;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.res.ColorRes2;
import app.res.StringRes;

import app.table.TableCellBase;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.lang.Language;

import app.util.AppHelper;

/**
 * Column header row for the futures table; the third column is labelled after the selected field.
 */
public final class HeaderRow extends TableCellBase {
    /**
     * View references filled in by the adapter after inflation.
     */
    public final HeaderHolder holder;
    public OrderField columnType;

    public HeaderRow(Activity activity, ViewGroup listView) {
        super(activity, listView);
        this.holder = new HeaderHolder(0);
    }

    @Override
    public void onMeasured(Language language) {
        HeaderHolder holder = this.holder;
        this.postTextUpdate(holder.nameView, this.getColumnText(OrderField.LongName));
        this.postTextUpdate(holder.priceView, this.getColumnText(OrderField.Price));
        // The third label follows columnType, so columnType must be set before this call.
        // OrderField.None gives an empty label.
        this.postTextUpdate(holder.otherView, this.getColumnText(this.columnType));
    }

    @Override
    public void onDataChanged(ThemeColor theme) {
        View sep = this.holder.separator;
        if (sep != null) {
            sep.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
        }
    }

    /**
     * Maps a field's ordinal to a localized label from the string resources. None, an unmatched
     * ordinal and a null resource string all yield an empty string, so a label is never given
     * null.
     */
    public final String getColumnText(OrderField column) {
        if (column == OrderField.None) return "";
        String text = null;
        // cases are OrderField ordinals
        switch (column.ordinal()) {
            case 183: text = AppHelper.getStringRes(StringRes.LBL_PRICE);   break;
            case 185: text = AppHelper.getStringRes(StringRes.LBL_NAME);    break;
            case 242: text = AppHelper.getStringRes(StringRes.LBL_VOLUME);  break;
            case 263: text = AppHelper.getStringRes(StringRes.LBL_OI);      break;
            case 223: text = AppHelper.getStringRes(StringRes.LBL_NETCHG);  break;
            case 224: text = AppHelper.getStringRes(StringRes.LBL_PCTCHG);  break;
            default: break;
        }
        return text != null ? text : "";
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
