/*
 * Presents a list of dates as the left column of a single-select SelectorLayout that has no right
 * column, and tracks the chosen one in selectedDate. Callers fill dates, may set dateDialog, and
 * call setSelectedDate. A tap on a row goes through selectLeft, which stores the date, writes it
 * into the dialog's expiry date and dismisses the dialog. Row labels and highlight state are read
 * back through getLeftLabel and isLeftSelected whenever the base class refreshes.
 */
package app.datepick;

import android.app.Activity;
import android.view.View;

import app.model2.ThemeColor;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.settings.MarketState;
import app.ticket2.TicketEquityInputView;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Date;

public final class DateListAdapter extends SelectorLayout {
   /**
    * Optional target for the picked date; while it is null, selectLeft only updates selectedDate.
    */
   public TicketEquityInputView dateDialog = null;
   public final MarketState settings;
   /**
    * Raw list whose elements are read back with casts to Date, so every element must be a Date.
    */
   public final ArrayList dates;
   public Date selectedDate;

   @Override
   public float getLeftWidthRatio() {
      return 1.0F;
   }

   @Override
   public int getLeftSize() {
      return this.dates.size();
   }

   @Override
   public int getRightSize() {
      return 0;
   }

   @Override
   public final void clearSelection() {
   }

   public final void setSelectedDate(Date date) {
      // A date identical to the current one skips the reassignment, but the view is still
      // refreshed below.
      if (this.selectedDate != date) {
         this.selectedDate = date;
         // Fall back to the first listed date, or the default date when the list is empty
         if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
            this.selectedDate = this.dates.size() > 0 ? (Date) this.dates.get(0) : android.support.v4.media.CompatUtils.epochDate();
         }
      }

      super.refresh();
   }

   @Override
   public final void selectLeft(int index) {
      Date date;
      // Out-of-range indexes are ignored entirely, leaving both the selection and the dialog
      // untouched.
      if (index >= 0 && index < this.dates.size()) {
         this.selectedDate = (Date) this.dates.get(index);
         if (index >= 0) {
            if (index < this.dates.size()) {
               date = (Date) this.dates.get(index);
            } else {
               date = android.support.v4.media.CompatUtils.epochDate();
            }

            TicketEquityInputView dialog = this.dateDialog;
            if (dialog != null) {
               // A null or epoch date leaves the dialog's expiry date as it was, though the dialog
               // is still dismissed.
               if (!android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
                  dialog.expiryDate = date;
                  dialog.updateDateText();
               }

               dialog.dismissDialog();
            }
         }
      }
   }

   @Override
   public final void selectRight(int index) {
   }

   @Override
   public final boolean isRightSelected(int index) {
      return false;
   }

   @Override
   public final boolean isLeftSelected(int index) {
      if (index >= 0 && index < this.dates.size()) {
         Date date = (Date) this.dates.get(index);
         // Compared by reference, so a row is highlighted only when selectedDate is the very
         // object stored in dates, as selectLeft and the list fallback store it.
         if (this.selectedDate == date) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final String getRightLabel(int index) {
      return null;
   }

   @Override
   public final String getLeftLabel(int index) {
      Date date;
      if (index < this.dates.size()) {
         date = (Date) this.dates.get(index);
      } else {
         date = android.support.v4.media.CompatUtils.epochDate();
      }

      // Null and epoch dates get an empty label instead of a formatted one.
      return !android.support.v4.media.CompatUtils.isNullOrEpoch(date) ? ValueFormatter.formatDate(QuoteField.Date, date) : "";
   }

   @Override
   public final void onItemSelected(View v) {
   }

   @Override
   public final void refresh() {
      super.refresh();
   }

   @Override
   public final void applyPanelStyle(ThemeColor color) {
      super.applyPanelStyle(color);
      super.refresh();
   }

   public DateListAdapter(Activity activity) {
      super(activity);
      this.settings = MarketState.getInstance();
      this.dates = new ArrayList();
      this.selectedDate = null;
      this.setMode(SelectMode.Single);
   }
}
