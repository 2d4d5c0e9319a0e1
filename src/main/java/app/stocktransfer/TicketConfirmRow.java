/*
 * One caption/value row of the transfer confirmation table: the constructor inflates and tags its
 * view, bind picks a value from a DetailRecord by the row's OrderField, and applyStyle sizes and
 * colours it by header or body role. Each view change is handed to AppHelper.runOnUiThread as a
 * task rather than made directly.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cell.ContentLoadAction;
import app.lang.Language;
import model.DetailRecord;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ViewUpdateTask;
import app.settings.AppSettings;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class TicketConfirmRow {
    public final RowViews views = new RowViews();
    /**
     * Shared settings instance; the constructor copies its language and theme into styleSet and
     * detailSet.
     */
    public final AppSettings stringCache = AppSettings.getInstance();
    public Activity activity = null;
    public boolean isHeader = false;
    public DetailRecord data = null;
    public String label = "";
    public OrderField valueType = OrderField.None;
    public boolean visible = true;
    public Language styleSet = null;
    public ThemeColor detailSet = null;

    public TicketConfirmRow(Activity activity, ViewGroup container, boolean isHeader) {
        this.activity = activity;
        this.isHeader = isHeader;
        ViewGroup rowView = (ViewGroup) activity.getLayoutInflater().inflate(LayoutRes.ticket_confirm_row_ctrl, container, false);
        this.views.rowView = rowView;
        this.views.titleView = (TextView) rowView.findViewById(IdRes.lbl_Title);
        this.views.valueView = (TextView) this.views.rowView.findViewById(IdRes.lbl_Value);
        // Tags the view with this row so code holding only the view can get the row back.
        this.views.rowView.setTag(this);
        this.styleSet = this.stringCache.language;
        this.detailSet = this.stringCache.theme;
    }

    public void bind(DetailRecord data, String label, OrderField valueType, boolean visible) {
        String value = "";
        this.label = label;
        this.valueType = valueType;
        this.visible = visible;
        if (this.visible) {
            AppHelper.runOnUiThread(new ViewUpdateTask(17, this), this.activity);
        }
        // Together these two checks amount to this.data = data: a null argument clears the
        // previous record, which leaves value empty.
        if (this.data != null) {
            this.data = null;
        }
        if (data != null) {
            this.data = data;
        }
        if (this.valueType != OrderField.None && this.data != null) {
            // The case labels are raw OrderField ordinals; a type not listed keeps value as "",
            // and quantity is the one numeric field, formatted with FormatQty.
            switch (this.valueType.ordinal()) {
                case 0xb5:
                    value = this.data.name;
                    break;
                case 0x1e5:
                    value = this.data.market;
                    break;
                case 0x20b:
                    value = ValueFormatter.format(QuoteField.FormatQty, this.data.quantity);
                    break;
                case 0x304:
                    value = this.data.symbol;
                    break;
                case 0x33b:
                    value = this.data.code;
                    break;
            }
        }
        // Nothing is posted for a hidden row or when the picked record field is null, so the value
        // view is not changed in those cases.
        if (this.visible && value != null) {
            AppHelper.runOnUiThread(new ContentLoadAction(this, value, 0xc), this.activity);
        }
    }

    public void applyStyle(ThemeColor themeSet) {
        CellStyle style;
        int backgroundColor;
        float textSize;
        // Hidden rows are not restyled. Header rows get StyleVal, fontsize_x_large and the header
        // background; body rows get StyleDefCap, fontsize_medium and colour 0, which is fully
        // transparent; 10 px is used when there is no activity to read dimensions from.
        if (this.visible) {
            if (themeSet != null) {
                this.detailSet = themeSet;
            }
            if (this.isHeader) {
                style = CellStyle.StyleVal;
            } else {
                style = CellStyle.StyleDefCap;
            }
            if (this.isHeader) {
                backgroundColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_TOP);
            } else {
                backgroundColor = 0;
            }
            if (this.activity != null) {
                textSize = this.activity.getResources().getDimension(this.isHeader ? DimenRes.fontsize_x_large : DimenRes.fontsize_medium);
            } else {
                textSize = 10.0f;
            }
            AppHelper.runOnUiThread(new RowStyleUpdater(this, textSize, style, backgroundColor), this.activity);
        }
    }
}
