package app.options;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.lang.Language;
import app.model2.ThemeColor;
import app.table.TableCellBase;

/**
 * 表格视图Cell(表格)(头)
 */
public final class OrderHeaderCell extends TableCellBase {

    public final OrderHeaderHolder headerViews = new OrderHeaderHolder(0);

    public OrderHeaderCell(Activity context, ViewGroup cellView) {
        super(context, cellView);
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    @Override
    public final void onDataChanged(ThemeColor theme) {

    }

    @Override
    public final void onMeasured(Language language) {
        // Size both labels to a third of the list width (the left panel spans it)
        OrderHeaderHolder holder = this.headerViews;
        // Integer division, so a 301 px list gives 100 px labels. The list (the cell's parent) is
        // measured when the adapter binds; a newly inflated panel would still report 0.
        int labelWidth = cellView.getMeasuredWidth() / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.oiLabel.getLayoutParams();
        params.width = labelWidth;
        holder.oiLabel.setLayoutParams(params);
        RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.priceLabel.getLayoutParams();
        priceParams.width = labelWidth;
        holder.priceLabel.setLayoutParams(priceParams);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
