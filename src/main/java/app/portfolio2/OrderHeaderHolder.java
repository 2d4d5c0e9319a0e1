/*
 * Holds the four title labels of the order book header and fills them with localized text and
 * theme colours. The adapter calls onMeasured and then onDataChanged on every bind. isDerivative,
 * set when the holder is created, switches the quantity title.
 */
package app.portfolio2;

import android.app.Activity;
import android.view.ViewGroup;

import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table.TableCellBase;
import app.ui3.TextViewHolder;
import app.util.AppHelper;

public final class OrderHeaderHolder extends TableCellBase {

    public boolean isDerivative = false;

    /**
     * textA to textD hold the name, price, quantity and status labels, which the adapter assigns
     * after inflation.
     */
    public final TextViewHolder headerViews = new TextViewHolder(null);

    public OrderHeaderHolder(final Activity activity, final ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onDataChanged(final ThemeColor theme) {
        // The background and text colours are both looked up through AppHelper.getThemeColor.
        final int backgroundColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION);
        ((ViewGroup)this.cellHolder.view).setBackgroundColor(backgroundColor);
        final int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        // Each label is null-checked, so a header layout that lacks one of them is still coloured
        // without error.
        if (this.headerViews.textC != null) {
            this.headerViews.textC.setTextColor(textColor);
        }

        if (this.headerViews.textD != null) {
            this.headerViews.textD.setTextColor(textColor);
        }

        if (this.headerViews.textA != null) {
            this.headerViews.textA.setTextColor(textColor);
        }

        if (this.headerViews.textB != null) {
            this.headerViews.textB.setTextColor(textColor);
        }

    }

    @Override
    public final void onMeasured(final Language language) {
        if (this.headerViews.textC != null) {
            // Derivative headers use LBL_EXECQTY_OSQTY and equity headers use LBL_EXECQTY_QTY.
            this.headerViews.textC.setText((CharSequence)AppHelper.getStringRes(this.isDerivative ? StringRes.LBL_EXECQTY_OSQTY : StringRes.LBL_EXECQTY_QTY));
        }

        if (this.headerViews.textA != null) {
            this.headerViews.textA.setText((CharSequence)AppHelper.getStringRes(StringRes.LBL_NAME));
        }

        if (this.headerViews.textB != null) {
            this.headerViews.textB.setText((CharSequence)AppHelper.getStringRes(StringRes.LBL_PRICE_ORDERTYPE));
        }

        if (this.headerViews.textD != null) {
            this.headerViews.textD.setText((CharSequence)AppHelper.getStringRes(StringRes.LBL_STATUS));
        }

    }
}
