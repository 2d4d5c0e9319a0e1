/*
 * Restyles the order panel in one of two layouts, chosen by highlighted. The true branch sets the
 * text and background of futuresConfirmButton, gives fcContainer a background and recolours one
 * set of labels. The false branch does the same for confirmButton and panelK and recolours a
 * different set of panels and labels. Both branches apply visibilityA to labelJ and labelK and
 * visibilityB to labelL and labelM. Resource values pass through AppHelper to follow the theme.
 */
package melbelio;

import android.view.View;
import android.widget.TextView;

import app.util.AppHelper;

/**
 * Runnable that updates button text, backgrounds, text colours and
 * visibility of the order panel views.
 */
public final class PanelUpdateTask implements Runnable {
     /**
      * A Boxed Boolean is unboxed in run, so a null value throws NullPointerException there;
      * callers must pass TRUE or FALSE.
      */
     public final Boolean highlighted;
     public final int textRes;
     public final int textBackgroundRes;
     /**
      * colorRes and backgroundRes are theme attributes resolved through getThemeResource, while
      * textColorRes is resolved through getThemeColor. textRes and textBackgroundRes are used
      * directly.
      */
     public final int colorRes;
     public final int backgroundRes;
     public final int textColorRes;
     /**
      * Expected to be a View visibility constant such as View.VISIBLE or View.GONE, since each is
      * passed straight to setVisibility.
      */
     public final int visibilityA;
     public final int visibilityB;
     public final MelbeLioFragment2 screen;

     public PanelUpdateTask(final MelbeLioFragment2 screen, final Boolean highlighted,
                            final int textRes, final int textBackgroundRes, final int colorRes,
                            final int backgroundRes, final int textColorRes, final int visibilityA,
                            final int visibilityB) {
          this.screen = screen;
          this.highlighted = highlighted;
          this.textRes = textRes;
          this.textBackgroundRes = textBackgroundRes;
          this.colorRes = colorRes;
          this.backgroundRes = backgroundRes;
          this.textColorRes = textColorRes;
          this.visibilityA = visibilityA;
          this.visibilityB = visibilityB;
     }

     @Override
     public void run() {
          // The branch decides which button and container receive the text and background:
          // futuresConfirmButton with fcContainer, or confirmButton with panelK.
          if (this.highlighted) {
               final TextView deleteBtn = this.screen.views.futuresConfirmButton;
               if (deleteBtn != null) {
                    // setText with an int treats textRes as a string resource id, not a number to
                    // show.
                    deleteBtn.setText(this.textRes);
                    deleteBtn.setBackgroundResource(this.textBackgroundRes);
               }
               final View left0 = this.screen.views.fcContainer;
               if (left0 != null) {
                    // The colour resource is the only value applied to the container; its children
                    // get backgroundRes below.
                    left0.setBackgroundResource(AppHelper.getThemeResource(colorRes));
               }
               final View colL0 = this.screen.views.labelE0;
               if (colL0 != null) {
                    colL0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final TextView colM0 = this.screen.views.labelD0;
               if (colM0 != null) {
                    colM0.setTextColor(
                            AppHelper.getThemeColor(this.textColorRes));
               }
               final View colN0 = this.screen.views.labelG0;
               if (colN0 != null) {
                    colN0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final TextView colO0 = this.screen.views.labelF0;
               if (colO0 != null) {
                    colO0.setTextColor(AppHelper.getThemeColor(this.textColorRes));
               }
               // Both branches set these same four labels, labelJ and labelK always together and
               // labelL and labelM always together. Passing GONE and VISIBLE shows one pair and
               // hides the other.
               final View prevBtnJ = this.screen.views.labelJ;
               if (prevBtnJ != null) {
                    prevBtnJ.setVisibility(this.visibilityA);
               }
               final View prevBtnK = this.screen.views.labelK;
               if (prevBtnK != null) {
                    prevBtnK.setVisibility(this.visibilityA);
               }
               final View prevBtnL = this.screen.views.labelL;
               if (prevBtnL != null) {
                    prevBtnL.setVisibility(this.visibilityB);
               }
               final View prevBtnM = this.screen.views.labelM;
               if (prevBtnM != null) {
                    prevBtnM.setVisibility(this.visibilityB);
               }
          }
          else {
               // In this branch futuresConfirmButton, fcContainer and labelD0 to labelG0 are left
               // unchanged, so they keep whatever styling they last had.
               final TextView modifyBtn = this.screen.views.confirmButton;
               if (modifyBtn != null) {
                    modifyBtn.setText(this.textRes);
                    modifyBtn.setBackgroundResource(this.textBackgroundRes);
               }
               final View left0 = this.screen.views.panelK;
               if (left0 != null) {
                    left0.setBackgroundResource(AppHelper.getThemeResource(colorRes));
               }
               final View prevBtnJ = this.screen.views.labelJ;
               if (prevBtnJ != null) {
                    prevBtnJ.setVisibility(this.visibilityA);
               }
               final View prevBtnK = this.screen.views.labelK;
               if (prevBtnK != null) {
                    prevBtnK.setVisibility(this.visibilityA);
               }
               final View prevBtnL = this.screen.views.labelL;
               if (prevBtnL != null) {
                    prevBtnL.setVisibility(this.visibilityB);
               }
               final View prevBtnM = this.screen.views.labelM;
               if (prevBtnM != null) {
                    prevBtnM.setVisibility(this.visibilityB);
               }
               // panelH, panelI, panelJ, labelS, labelB0 and labelW all receive the same themed
               // background, so they change as one group.
               final View colA0 = this.screen.views.panelH;
               if (colA0 != null) {
                    colA0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final View colB0 = this.screen.views.panelI;
               if (colB0 != null) {
                    colB0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final View colC0 = this.screen.views.panelJ;
               if (colC0 != null) {
                    colC0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final View colD0 = this.screen.views.labelS;
               if (colD0 != null) {
                    colD0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final View colQ0 = this.screen.views.labelB0;
               if (colQ0 != null) {
                    colQ0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               final View colR0 = this.screen.views.labelW;
               if (colR0 != null) {
                    colR0.setBackgroundResource(AppHelper.getThemeResource(this.backgroundRes));
               }
               // labelR, labelA0, labelV and labelQ share textColorRes, so their text colour
               // matches.
               final TextView colS0 = this.screen.views.labelR;
               if (colS0 != null) {
                    colS0.setTextColor(AppHelper.getThemeColor(this.textColorRes));
               }
               final TextView colT0 = this.screen.views.labelA0;
               if (colT0 != null) {
                    colT0.setTextColor(AppHelper.getThemeColor(this.textColorRes));
               }
               final TextView colU0 = this.screen.views.labelV;
               if (colU0 != null) {
                    colU0.setTextColor(AppHelper.getThemeColor(this.textColorRes));
               }
               final TextView colV0 = this.screen.views.labelQ;
               if (colV0 != null) {
                    colV0.setTextColor(AppHelper.getThemeColor(this.textColorRes));
               }
          }
     }
}
