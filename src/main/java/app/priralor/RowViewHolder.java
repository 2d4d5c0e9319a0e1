/*
 * Plain holder for one list row's four text views and divider; every constructor ignores its
 * argument and sets nothing.
 */
package app.priralor;

import android.view.View;
import android.widget.TextView;

public final class RowViewHolder {
   public TextView primaryText;
   public TextView secondaryText;
   public TextView valueText;
   public TextView captionText;
   public View divider;

   public RowViewHolder(int i) {
   }

   public RowViewHolder() {
   }

   public RowViewHolder(Object o) {
   }
}
