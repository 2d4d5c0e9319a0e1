/*
 * Runnable that sets a label's text and colors non-empty text according to dark mode, the queue's
 * market and a short type code.
 */
package app.chart3;

import android.text.TextUtils;
import android.widget.TextView;

import app.res.ColorRes2;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class SetTextColorTask implements Runnable {
   public final UCOrderQueueView queue;
   public final TextView lb;
   public final String text;
   public final short type;
   public final boolean flag;

   public SetTextColorTask(UCOrderQueueView queue, TextView lb, String text, short type, boolean flag) {
      this.queue = queue;
      this.lb = lb;
      this.text = text;
      this.type = type;
      this.flag = flag;
   }

   @Override
   public final void run() {
      // Null text becomes an empty string, and empty text is not recolored.
      String value = this.text == null ? "" : this.text;
      this.lb.setText(value);
      if (!TextUtils.isEmpty(this.text)) {
         // Dark mode uses the text color for this queue's bid or ask side. In light mode, a
         // Vietnam queue passes the type to the up/down/no-change style, and other queues get the
         // plain value style with no type.
         if (UCOrderQueueView.darkMode) {
            int color = AppHelper.getThemeColor(this.queue.bidSide ? ColorRes2.FGCOLOR_TEXT_BID : ColorRes2.FGCOLOR_TEXT_ASK);
            this.lb.setTextColor(color);
         } else {
            CellStyle cs = CellStyle.StyleVal;
            Short sv = null;
            if (this.queue.isVietnam) {
               cs = CellStyle.FlagUpDownNoChg;
               sv = this.type;
            }

            ColorStyler.applyStyle(this.lb, cs, sv, this.flag);
         }
      }

   }
}
