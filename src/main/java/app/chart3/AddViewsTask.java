/*
 * Runnable that attaches up to eight prepared views to an order queue view in one pass. The
 * constructor captures the queue and the views. run then adds each view that is present, in a
 * fixed sequence: the leading view, the five text labels, the percent and value labels, and
 * finally the trailing view.
 */
package app.chart3;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class AddViewsTask implements Runnable {
   public final UCOrderQueueView queue;
   public final View leadingView;
   public final TextView leftText;
   public final TextView midText;
   public final TextView rightText;
   public final TextView extraText;
   public final TextView pctText;
   public final TextView valueText;
   public final View trailingView;

   @Override
   public final void run() {
      if (this.leadingView != null) {
         this.queue.addView(this.leadingView);
      }

      if (this.leftText != null) {
         this.queue.addView(this.leftText);
      }

      if (this.midText != null) {
         this.queue.addView(this.midText);
      }

      if (this.rightText != null) {
         this.queue.addView(this.rightText);
      }

      if (this.extraText != null) {
         this.queue.addView(this.extraText);
      }

      if (this.pctText != null) {
         this.queue.addView(this.pctText);
      }

      if (this.valueText != null) {
         this.queue.addView(this.valueText);
      }

      if (this.trailingView != null) {
         this.queue.addView(this.trailingView);
      }

   }

   /**
    * The leading view is taken as a CustLinearLayout but stored as a plain View.
    */
   public AddViewsTask(UCOrderQueueView queue, CustLinearLayout leadingView, TextView leftText, TextView midText, TextView rightText, TextView extraText, TextView pctText, TextView valueText, View trailingView) {
      this.queue = queue;
      this.leadingView = leadingView;
      this.leftText = leftText;
      this.midText = midText;
      this.rightText = rightText;
      this.extraText = extraText;
      this.pctText = pctText;
      this.valueText = valueText;
      this.trailingView = trailingView;
   }
}
