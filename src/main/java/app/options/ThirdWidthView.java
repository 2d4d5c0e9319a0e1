/*
 * Header cell that, on measure, sets its open-interest and price labels each to a third of the
 * cell view's measured width. The theme hook is a no-op.
 */
package app.options;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.lang.Language;
import app.model2.ThemeColor;
import app.table.TableCellBase;

public final class ThirdWidthView extends TableCellBase {

    /**
     * Built with null; `oiLabel` and `priceLabel` must be bound before `onMeasured` runs.
     */
    public final OrderHeaderHolder columns = new OrderHeaderHolder(null);

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onDataChanged(ThemeColor theme) {
    }

    @Override
    public final void onMeasured(Language language) {
        OrderHeaderHolder columns = this.columns;
        // each label takes a third of the list's measured width (the panel is the list's width)
        int width = cellView.getMeasuredWidth() / 3;
        // Both labels must sit in a `RelativeLayout`, or this cast fails.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) columns.oiLabel.getLayoutParams();
        lp.width = width;
        columns.oiLabel.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) columns.priceLabel.getLayoutParams();
        lp1.width = width;
        columns.priceLabel.setLayoutParams(lp1);
    }

    public ThirdWidthView(Activity activity, ViewGroup cellView) {
        super(activity, cellView);
        this.activity = activity;
        this.cellView = cellView;
    }
}
