/*
 * Runnable that sets a label's text and, when that text is non-empty, styles it through
 * ColorStyler according to the queue's market and the dark-mode flag.
 */
package app.chart3;

import android.text.TextUtils;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class SetNumberTask implements Runnable {
   public final UCOrderQueueView queue;
   public final TextView lb;
   public final String text;
   public final double num;
   public final boolean flag;

   public SetNumberTask(UCOrderQueueView queue, TextView lb, String text, double num, boolean flag) {
      this.queue = queue;
      this.lb = lb;
      this.text = text;
      this.num = num;
      this.flag = flag;
   }

   @Override
   public final void run() {
      // Null text is shown as blank, and blank text keeps its previous styling.
      String value = this.text == null ? "" : this.text;
      this.lb.setText(value);
      if (!TextUtils.isEmpty(this.text)) {
         CellStyle cs = CellStyle.StylePrevUpDown;
         Double dv = null;
         // A Vietnam queue passes the number with the previous up/down style. Other queues pass no
         // number, and their style depends only on dark mode.
         if (!this.queue.isVietnam) {
            cs = UCOrderQueueView.darkMode ? CellStyle.ValSub : CellStyle.StyleVal;
            dv = null;
         } else {
            dv = this.num;
         }

         ColorStyler.applyStyle(this.lb, cs, dv, this.flag);
      }

   }
}
