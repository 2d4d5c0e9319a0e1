/*
 * Plain holder of the info bar's view references, read and written through its public fields. A
 * field stays null when the inflated layout lacks that view, so users such as
 * PointValueVisibilityUpdate check each one before use.
 */
package app.chart3;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of the info bar, filled by InfoBarView when it inflates the layout of its display type. */
public final class InfoBarViews {
    /**
     * The two containers group the point value/volume row and the estimate row.
     */
    public RelativeLayout containerPtValVol, containerAfeEst;
    /**
     * lblCapPtOpenBracket and lblCapPtCloseBracket take the same visibility as lblValPtValue, and
     * lblCapVal gets its text in the same update.
     */
    public TextView lblValName, lblCapVal, lblCapVol, lblCapPtOpenBracket, lblCapPtCloseBracket, lblCapVolume;
    public TextView lblCapAfeEst, lblValNominal, lblValNetChg, lblValPctChg, lblCapPctChgOpenBracket, lblCapPctChgCloseBracket;
    public TextView lblValTurnover, lblValWTover, lblValVolume, lblValFVolume, lblValPtValue, lblValPtVolume;
    public TextView lblValAfeEstNominal, lblValAfeEstNetChg, lblValAfeEstPctChg, lblCapAfeEstPctChgOpenBracket, lblCapAfeEstPctChgCloseBracket, lblCapPdOpenBracket;
    public TextView lblCapPdCloseBracket, lblValPd, lblCapRemain, lblCapUsed, lblCapOpenBracket, lblCapCloseBracket;
    public TextView lblValRemain, lblValUsed, lblValPctRemain;
    public ImageView imgArrow, imgAfeEstArrow;
}
