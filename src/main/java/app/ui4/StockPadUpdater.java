/*
 * Runnable that applies one layout state to a StockPadView's views, with every value fixed at
 * construction. It sets a weight sum from listWeight, shows or hides h by showImage, and uses
 * showTrade to choose between c and the group d, e, f, with e and f further gated by the static
 * StockPadView.showFirst and showSecond flags. c takes leftWeight and d, e, f share rightWeight.
 */
package app.ui4;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.uicomponent.StockPadView;
import android.view.View;

public final class StockPadUpdater implements Runnable {
    public final float leftWeight;
    public final float rightWeight;
    public final boolean showTrade;
    public final boolean showImage;
    public final StockPadView pad;
    public final float listWeight;

    public StockPadUpdater(StockPadView padView, float listWeight, boolean showImage, boolean showTrade, float leftWeight, float rightWeight) {
        this.pad = padView;
        this.listWeight = listWeight;
        this.showImage = showImage;
        this.showTrade = showTrade;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
    }

    @Override
    public void run() {
        // With no views holder there is nothing to update.
        if (this.pad.views == null) {
            return;
        }
        if (this.pad.views.a != null) {
            ((LinearLayout) this.pad.views.a).setWeightSum(this.listWeight);
        }
        if (this.pad.views.h != null) {
            ((ImageButton) this.pad.views.h).setVisibility(this.showImage ? View.VISIBLE : View.GONE);
        }
        // c and d are shown for opposite values of showTrade, so exactly one of them is visible
        // when both exist.
        if (this.pad.views.c != null) {
            ((Button) this.pad.views.c).setVisibility(this.showTrade ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((Button) this.pad.views.c).getLayoutParams();
            // Changing the weight alone does not relayout; setLayoutParams hands the params back
            // so the parent measures again. The cast requires the button's parent to be a
            // LinearLayout.
            layoutParams.weight = this.leftWeight;
            ((Button) this.pad.views.c).setLayoutParams(layoutParams);
        }
        if (this.pad.views.d != null) {
            ((Button) this.pad.views.d).setVisibility(this.showTrade ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((Button) this.pad.views.d).getLayoutParams();
            layoutParams2.weight = this.rightWeight;
            ((Button) this.pad.views.d).setLayoutParams(layoutParams2);
        }
        // e needs showTrade and StockPadView.showFirst; with showTrade true and showFirst false it
        // is GONE and takes no share of the weights.
        if (this.pad.views.e != null) {
            ((Button) this.pad.views.e).setVisibility((this.showTrade && StockPadView.showFirst) ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ((Button) this.pad.views.e).getLayoutParams();
            layoutParams3.weight = this.rightWeight;
            ((Button) this.pad.views.e).setLayoutParams(layoutParams3);
        }
        // Written as a negation, this shows f only when showTrade and StockPadView.showSecond are
        // both true.
        if (this.pad.views.f != null) {
            ((Button) this.pad.views.f).setVisibility((!this.showTrade || !StockPadView.showSecond) ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) ((Button) this.pad.views.f).getLayoutParams();
            layoutParams4.weight = this.rightWeight;
            ((Button) this.pad.views.f).setLayoutParams(layoutParams4);
        }
    }
}
