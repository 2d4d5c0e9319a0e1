/*
 * Reconfigures a TCUCNumPadView's keys and is meant to run after the pad has been measured. The
 * four flags first decide which key views are VISIBLE and which are GONE. The keys are then sized
 * from quarters and thirds of the keyboard container's measured size. Last, the image button is
 * anchored to other keys by their ids.
 */
package app.ui3;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import android.view.View;

public final class NumPadLayoutUpdater implements Runnable {
    public final TCUCNumPadView numPadView;
    /**
     * The first flag controls buttonPlaceholder and the second controls statusText. The third
     * controls buttonDigit0 and progressBar, and the fourth controls buttonDot, buttonBack and
     * buttonEnter.
     */
    public final boolean showOkButton;
    public final boolean showClearButton;
    public final boolean showDotButton;
    public final boolean showDeleteButton;

    public NumPadLayoutUpdater(TCUCNumPadView numPadView, boolean z, boolean z2, boolean z3, boolean z4) {
        this.numPadView = numPadView;
        this.showOkButton = z;
        this.showClearButton = z2;
        this.showDotButton = z3;
        this.showDeleteButton = z4;
    }

    @Override
    public void run() {
        NumPadViews numPadViews = this.numPadView.views;
        int i9 = 0;
        // Each view is cast to Button before its visibility is set, so these views must be
        // Buttons. GONE also removes a view from the layout.
        if (numPadViews.buttonPlaceholder != null) {
            (numPadViews.buttonPlaceholder != null ? ((Button) numPadViews.buttonPlaceholder) : null).setVisibility(this.showOkButton ? View.VISIBLE : View.GONE);
        }
        NumPadViews numPadViews2 = this.numPadView.views;
        if (numPadViews2.statusText != null) {
            (numPadViews2.statusText != null ? ((Button) numPadViews2.statusText) : null).setVisibility(this.showClearButton ? View.VISIBLE : View.GONE);
        }
        NumPadViews numPadViews3 = this.numPadView.views;
        if (numPadViews3.buttonDigit0 != null) {
            (numPadViews3.buttonDigit0 != null ? ((Button) numPadViews3.buttonDigit0) : null).setVisibility(this.showDotButton ? View.VISIBLE : View.GONE);
        }
        NumPadViews numPadViews4 = this.numPadView.views;
        if (numPadViews4.progressBar != null) {
            (numPadViews4.progressBar != null ? ((Button) numPadViews4.progressBar) : null).setVisibility(this.showDotButton ? View.VISIBLE : View.GONE);
        }
        NumPadViews numPadViews5 = this.numPadView.views;
        if (numPadViews5.buttonDot != null) {
            (numPadViews5.buttonDot != null ? ((Button) numPadViews5.buttonDot) : null).setVisibility(this.showDeleteButton ? View.VISIBLE : View.GONE);
        }
        NumPadViews numPadViews6 = this.numPadView.views;
        if (numPadViews6.buttonBack != null) {
            (numPadViews6.buttonBack != null ? ((Button) numPadViews6.buttonBack) : null).setVisibility(this.showDeleteButton ? View.VISIBLE : View.GONE);
        }
        NumPadViews numPadViews7 = this.numPadView.views;
        if (numPadViews7.buttonEnter != null) {
            (numPadViews7.buttonEnter != null ? ((Button) numPadViews7.buttonEnter) : null).setVisibility(this.showDeleteButton ? View.VISIBLE : View.GONE);
        }
        // Before the container is measured, these sizes are 0 and every key below is set to zero
        // size. For a 401 by 300 container: i17 is 100, i18 is 75 and i19 is 100.
        int measuredWidth = ((RelativeLayout) this.numPadView.views.keyboardContainer).getMeasuredWidth();
        int i17 = measuredWidth / 4;
        int measuredHeight = ((RelativeLayout) this.numPadView.views.keyboardContainer).getMeasuredHeight();
        int i18 = measuredHeight / 4;
        int i19 = measuredHeight / 3;
        NumPadViews numPadViews8 = this.numPadView.views;
        if (numPadViews8.buttonImage != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageButton) this.numPadView.views.buttonImage).getLayoutParams();
            int[] iArr = TCUCNumPadView.DIGIT_BUTTON_IDS;
            // findViewById returns null when the id is missing, and the id then falls back to 0,
            // as do the missing views below.
            Button button = (Button) this.numPadView.findViewById(iArr[8]);
            NumPadViews numPadViews9 = this.numPadView.views;
            Integer valueOf2 = numPadViews9.buttonDigit1 != null ? Integer.valueOf(((Button) numPadViews9.buttonDigit1).getId()) : 0;
            int intValue = valueOf2.intValue();
            int id = button != null ? button.getId() : 0;
            NumPadViews numPadViews10 = this.numPadView.views;
            Integer valueOf3 = numPadViews10.buttonDot != null ? Integer.valueOf(((Button) numPadViews10.buttonDot).getId()) : 0;
            int intValue2 = valueOf3.intValue();
            NumPadViews numPadViews11 = this.numPadView.views;
            Integer valueOf4 = numPadViews11.buttonDigit0 != null ? Integer.valueOf(((Button) numPadViews11.buttonDigit0).getId()) : 0;
            int intValue3 = valueOf4.intValue();
            // Anchor the image button beside the digit keys or below them, depending on the delete row.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, this.showDeleteButton ? intValue : 0);
            // With showDeleteButton true, the image button sits right of buttonDigit1, matches its
            // top and bottom and aligns its right edge with the DIGIT_BUTTON_IDS[8] key. With it
            // false, it spans that key's height and sits above buttonDigit0, sharing its left and
            // right edges.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.showDeleteButton ? intValue : id);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.showDeleteButton ? intValue : id);
            layoutParams.addRule(RelativeLayout.ABOVE, this.showDeleteButton ? 0 : intValue3);
            // i9 is always 0, and an anchor of 0 leaves a rule off, so with showDeleteButton true
            // no left alignment applies.
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, this.showDeleteButton ? i9 : intValue3);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, this.showDeleteButton ? id : intValue3);
            ((ImageButton) this.numPadView.views.buttonImage).setLayoutParams(layoutParams);
        }
        NumPadViews numPadViews12 = this.numPadView.views;
        if (numPadViews12.buttonDigit1 != null) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((Button) this.numPadView.views.buttonDigit1).getLayoutParams();
            // One and a half column widths, truncated. A 100 px column gives 150 px.
            layoutParams2.width = (int) (i17 * 1.5d);
            ((Button) this.numPadView.views.buttonDigit1).setLayoutParams(layoutParams2);
        }
        NumPadViews numPadViews13 = this.numPadView.views;
        if (numPadViews13.buttonBack != null) {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ((Button) this.numPadView.views.buttonBack).getLayoutParams();
            // buttonBack is one third of the container height, so it is taller than the
            // quarter-height keys.
            layoutParams3.height = i19;
            ((Button) this.numPadView.views.buttonBack).setLayoutParams(layoutParams3);
        }
        // These buttons are looked up by index in TCUCNumPadView.DIGIT_BUTTON_IDS. Reordering that array
        // changes which keys are resized here.
        int[] iArr2 = TCUCNumPadView.DIGIT_BUTTON_IDS;
        Button button2 = (Button) this.numPadView.findViewById(iArr2[1]);
        Button button3 = (Button) this.numPadView.findViewById(iArr2[5]);
        // Keys whose ids are missing are skipped. Each setLayoutParams call requests a new layout
        // pass.
        if (button2 != null) {
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) button2.getLayoutParams();
            layoutParams4.width = i17;
            layoutParams4.height = i18;
            button2.setLayoutParams(layoutParams4);
        }
        if (button3 != null) {
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) button3.getLayoutParams();
            layoutParams5.width = i17;
            layoutParams5.height = i18;
            button3.setLayoutParams(layoutParams5);
        }
    }
}
