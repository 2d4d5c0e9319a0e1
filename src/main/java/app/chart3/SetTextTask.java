/*
 * Runnable that sets a label's text and, when the text is non-empty, applies the plain value style
 * with no number.
 */
package app.chart3;

import android.text.TextUtils;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class SetTextTask implements Runnable {
   public final TextView lb;
   public final String text;
   public final boolean flag;

   public SetTextTask(TextView lb, String text) {
      this.lb = lb;
      this.text = text;
      // flag is always false for this task.
      this.flag = false;
   }

   @Override
   public final void run() {
      String value = this.text == null ? "" : this.text;
      this.lb.setText(value);
      if (!TextUtils.isEmpty(this.text)) {
         // The cast selects the Double overload of applyStyle.
         ColorStyler.applyStyle(this.lb, CellStyle.StyleVal, (Double)null, this.flag);
      }

   }
}
