/*
 * Applies one prepared set of styling values to OrderTicketFragment's order views when run. The
 * constructor only stores resource ids and visibility flags; run reads fragment.views at that
 * moment, resolves theme ids through AppHelper, and sets text, backgrounds, text colors and
 * visibilities. The two branches touch mostly different views and share only labelT through
 * labelW.
 */
package app.order.confirm;

import android.view.View;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.StringRes;
import app.util.AppHelper;

// Styles OrderTicketFragment's order buttons, rows and labels, either for
// the buy/sell button pair (isBuy) or for the single order button.
public final class OrderButtonStyler implements Runnable {
    public final boolean isBuy;
    public final OrderTicketFragment fragment;
    public final int textResId;              // text of the single order button
    public final int backgroundResId;        // background of the single order button
    public final int hiddenVisibility;       // visibility of the reset button and its rows
    public final int colorA;                 // theme resource of the main container
    public final int colorB;                 // theme resource of the row backgrounds
    public final int textColor;              // theme color of the row labels
    public final int visibility;             // visibility of labels T and U
    public final int visibilityAlt;          // visibility of labels V and W

    /**
     * colorA, colorB and textColor are theme attribute ids stored as given; they are resolved
     * through AppHelper each time run executes, not here.
     */
    public OrderButtonStyler(OrderTicketFragment fragment, boolean isBuy, int colorA, int colorB, int textColor, int visibility, int visibilityAlt, int textResId, int backgroundResId, int hiddenVisibility) {
        this.fragment = fragment;
        this.isBuy = isBuy;
        this.colorA = colorA;
        this.colorB = colorB;
        this.textColor = textColor;
        this.visibility = visibility;
        this.visibilityAlt = visibilityAlt;
        this.textResId = textResId;
        this.backgroundResId = backgroundResId;
        this.hiddenVisibility = hiddenVisibility;
    }

    @Override
    public void run() {
        // In this branch btnBuy, containerO and labelT through labelW are used without null
        // checks, so the layout in use must provide them; every other view here is optional and
        // skipped when absent.
        if (!isBuy) {
            fragment.views.btnBuy.setText(textResId);
            fragment.views.btnBuy.setBackgroundResource(backgroundResId);
            // colorA is resolved as a theme resource for the main container, colorB as the
            // background of each row view below, and textColor as a theme color for the labels.
            fragment.views.containerO.setBackgroundResource(AppHelper.getThemeResource(colorA));
            fragment.views.labelT.setVisibility(visibility);
            fragment.views.labelU.setVisibility(visibility);
            fragment.views.labelV.setVisibility(visibilityAlt);
            fragment.views.labelW.setVisibility(visibilityAlt);
            View containerI = fragment.views.containerI;
            if (containerI != null) {
                containerI.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            View containerK = fragment.views.containerK;
            if (containerK != null) {
                containerK.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            View containerL = fragment.views.containerL;
            if (containerL != null) {
                containerL.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            View labelN0 = fragment.views.labelN0;
            if (labelN0 != null) {
                labelN0.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            View labelP0 = fragment.views.labelP0;
            if (labelP0 != null) {
                labelP0.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            View labelJ0 = fragment.views.labelJ0;
            if (labelJ0 != null) {
                labelJ0.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            // Text colors go through getThemeColor rather than getThemeResource, because
            // setTextColor takes a color value, not a resource id.
            TextView labelB0 = fragment.views.labelB0;
            if (labelB0 != null) {
                labelB0.setTextColor(AppHelper.getThemeColor(textColor));
            }
            TextView labelO0 = fragment.views.labelO0;
            if (labelO0 != null) {
                labelO0.setTextColor(AppHelper.getThemeColor(textColor));
            }
            TextView labelI0 = fragment.views.labelI0;
            if (labelI0 != null) {
                labelI0.setTextColor(AppHelper.getThemeColor(textColor));
            }
            TextView labelA0 = fragment.views.labelA0;
            if (labelA0 != null) {
                labelA0.setTextColor(AppHelper.getThemeColor(textColor));
            }
            // hiddenVisibility applies to the reset button, labelR0 and rowH together; the
            // buy/sell branch never touches these views, nor textResId or backgroundResId.
            View btnReset = fragment.views.btnReset;
            if (btnReset != null) {
                btnReset.setVisibility(hiddenVisibility);
            }
            View labelR0 = fragment.views.labelR0;
            if (labelR0 != null) {
                labelR0.setVisibility(hiddenVisibility);
            }
            View rowH = fragment.views.rowH;
            if (rowH != null) {
                rowH.setVisibility(hiddenVisibility);
            }
        } else {
            // Texts and backgrounds here are fixed resources, not constructor values: btnCancel is
            // labelled and styled as buy, btnSubmit as sell.
            TextView btnCancel = fragment.views.btnCancel;
            if (btnCancel != null) {
                btnCancel.setText(StringRes.BTN_BUY);
                fragment.views.btnCancel.setBackgroundResource(DrawableRes.btn_buy);
            }
            TextView btnSubmit = fragment.views.btnSubmit;
            if (btnSubmit != null) {
                btnSubmit.setText(StringRes.BTN_SELL);
                fragment.views.btnSubmit.setBackgroundResource(DrawableRes.btn_sell);
            }
            // In this layout colorA goes on containerJ instead of containerO, colorB on the F0 and
            // H0 labels, and textColor on the E0 and G0 labels.
            View containerJ = fragment.views.containerJ;
            if (containerJ != null) {
                containerJ.setBackgroundResource(AppHelper.getThemeResource(colorA));
            }
            View labelF0 = fragment.views.labelF0;
            if (labelF0 != null) {
                labelF0.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            TextView labelE0 = fragment.views.labelE0;
            if (labelE0 != null) {
                labelE0.setTextColor(AppHelper.getThemeColor(textColor));
            }
            View labelH0 = fragment.views.labelH0;
            if (labelH0 != null) {
                labelH0.setBackgroundResource(AppHelper.getThemeResource(colorB));
            }
            TextView labelG0 = fragment.views.labelG0;
            if (labelG0 != null) {
                labelG0.setTextColor(AppHelper.getThemeColor(textColor));
            }
            // Here labelT through labelW are null-checked, unlike in the single-button branch, and
            // they take the same visibility and visibilityAlt values.
            View labelT = fragment.views.labelT;
            if (labelT != null) {
                labelT.setVisibility(visibility);
            }
            View labelU = fragment.views.labelU;
            if (labelU != null) {
                labelU.setVisibility(visibility);
            }
            View labelV = fragment.views.labelV;
            if (labelV != null) {
                labelV.setVisibility(visibilityAlt);
            }
            View labelW = fragment.views.labelW;
            if (labelW != null) {
                labelW.setVisibility(visibilityAlt);
            }
        }
    }
}
