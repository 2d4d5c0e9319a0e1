/*
 * Runnable that, in dark mode, writes a row's text in white over a background tinted with the bid
 * or ask row color. In every mode it also sets the bracket labels to "(" and ")" in one given
 * color.
 */
package app.chart3;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import app.res.ColorRes2;
import app.util.AppHelper;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class RowColorTask implements Runnable {
   public final UCOrderQueueView queue;
   public final TextView view;
   public final String text;
   public final TextView leftText;
   public final int color;
   public final TextView rightText;

   @Override
   public final void run() {
      // The dark-mode flag is static and bidSide is read from the queue, so both are read when the
      // task runs. Outside dark mode, the main view's text is left unchanged.
      if (UCOrderQueueView.darkMode) {
         int color = AppHelper.getThemeColor(this.queue.bidSide ? ColorRes2.BGCOLOR_ROW_BID : ColorRes2.BGCOLOR_ROW_ASK);
         if (this.view != null) {
            this.view.setText(this.text);
            // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
            this.view.setTextColor(-1);
            Drawable d = this.view.getBackground();
            // BlendModeColorFilter exists only from API 29 on. Older versions use the PorterDuff
            // overload with the same LIGHTEN mode, which keeps the lighter of the drawable and the
            // row color in each channel.
            if (Build.VERSION.SDK_INT >= 29) {
               BlendModeColorFilter filter = new BlendModeColorFilter(color, BlendMode.LIGHTEN);
               d.setColorFilter(filter);
            } else {
               d.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
            }
         }
      }

      int bracketColor = this.color;
      if (this.leftText != null) {
         this.leftText.setText("(");
         this.leftText.setTextColor(bracketColor);
      }

      if (this.rightText != null) {
         this.rightText.setText(")");
         this.rightText.setTextColor(bracketColor);
      }

   }

   public RowColorTask(UCOrderQueueView queue, TextView view, String text, TextView leftText, int color, TextView rightText) {
      this.queue = queue;
      this.view = view;
      this.text = text;
      this.leftText = leftText;
      this.color = color;
      this.rightText = rightText;
   }
}
