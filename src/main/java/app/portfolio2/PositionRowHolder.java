package app.portfolio2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.RowHeaderViews;

import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table.TableCellBase;
import app.util.AppHelper;

/**
 * This is the content holder for the section header row of a table view, this
 * class is used by {@link PositionAdapter}.
 */
public final class PositionRowHolder
extends TableCellBase
{
    /**
     * The flag indicates to support stock position view.
     */
    public boolean positionMode  =  false;

    /**
     * The flag indicates to show the cover quantity header.
     */
    public boolean coverQtyMode  =  false;

    /**
     * Handles to the header labels.
     */
    public final RowHeaderViews  labels;

    /**
     * Sets the texts of the header labels.
     */
    @Override
    public final void
    onMeasured( Language langId )
    {
        // positionMode takes precedence over coverQtyMode for the quantity header. With neither
        // flag set, the quantity and available-quantity text is used.
        final int _resId = (positionMode)
        ? (StringRes.LBL_POSITION)
        : (coverQtyMode)
          ? (StringRes.LBL_POS_CQTY)
          : (StringRes.LBL_QUANTITY_AVAILQUANTITY);

        // Each label is optional, because the header layout may not contain every id.
        if (labels.d != null)
        {
            ((TextView)(labels.d)).setText(AppHelper.getStringRes(_resId));
        }// end if

        if (labels.e != null)
        {
            // Only positionMode changes the profit header.
            final int __resId = (positionMode)
            ? (StringRes.LBL_PROFIT)
            : (StringRes.LBL_MKTCAP_PROFIT);

            ((TextView)(labels.e)).setText(AppHelper.getStringRes(__resId));
        }// end if

        if (labels.b != null)
        {
            ((TextView)(labels.b)).setText(AppHelper.getStringRes(StringRes.LBL_NAME));
        }// end if

        // Slot c holds lbl_Price, bound by PositionAdapter, and shows the nominal-cost text.
        if (labels.c != null)
        {
            ((TextView)(labels.c)).setText(AppHelper.getStringRes(StringRes.LBL_NOMINAL_COST));
        }// end if


        // normal return
        return;
    }// end onMeasured


    /**
     * Set color for specific components contained in the main parent view.
     */
    @Override
    public final void
    onDataChanged( ThemeColor colorId )
    {
        // colorId is not used. Colors are read from the current theme through AppHelper.
        final int _color = AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION);

        ((ViewGroup)(cellHolder.view)).setBackgroundColor(_color);


        // set colors for displaying texts
        final int _fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        if (labels.d != null)
        {
            ((TextView)(labels.d)).setTextColor(_fgColor);
        }

        if (labels.e != null)
        {
            ((TextView)(labels.e)).setTextColor(_fgColor);
        }

        if (labels.b != null)
        {
            ((TextView)(labels.b)).setTextColor(_fgColor);
        }

        if (labels.c != null)
        {
            ((TextView)(labels.c)).setTextColor(_fgColor);
        }


        // normal return
        return;
    }

    public
    PositionRowHolder( Activity      context, final ViewGroup viewContainer )
    {
        super(context, viewContainer);

        positionMode  =  false;
        coverQtyMode  =  false;
        labels =  new RowHeaderViews();

        // normal return
        return;
    }


    @Override
    public final void
    finalize()
    throws Throwable
    {
        super.finalize();

        // normal return
        return;
    }

}// end class
