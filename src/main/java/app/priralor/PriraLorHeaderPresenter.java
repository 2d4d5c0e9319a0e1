/*
 * Applies theme colours and localized labels to a table's header cell. onDataChanged with a
 * ThemeColor recolours the cell background, the separator views and the header text from the
 * current theme. onMeasured posts the labels that labelFor resolves for the first-trade-date and
 * long-name fields. Every view held in headerViews is null-checked, so calls made before those
 * views are bound change nothing.
 */
package app.priralor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.RowPanelViews;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table.TableCellBase;
import app.util.AppHelper;

public final class PriraLorHeaderPresenter extends TableCellBase
   implements DataObserver {
   public final RowPanelViews headerViews;

   public PriraLorHeaderPresenter(final Activity activity, final ViewGroup viewGroup) {
      super(activity, viewGroup);
      this.headerViews = new RowPanelViews();
   }

   @Override
   public final void onDataChanged(final ThemeColor theme) {
      if (this.cellHolder.view != null) {
         ((ViewGroup) this.cellHolder.view).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
      }

      if (this.headerViews.c != null) {
         this.headerViews.c.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
      }

      if (this.headerViews.d != null) {
         ((ImageView) this.headerViews.d).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));
      }

      // The colour is looked up once and shared by the two views cast to TextView below, so their
      // text colours always match.
      final int themeColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
      if (this.headerViews.a != null) {
         ((TextView) this.headerViews.a).setTextColor(themeColor);
      }

      if (this.headerViews.b != null) {
         ((TextView) this.headerViews.b).setTextColor(themeColor);
      }
   }

   @Override
   public final void finalize() throws Throwable {
      super.finalize();
   }

   /**
    * Never returns null. OrderField.None gives an empty string at once, and any ordinal without a
    * case falls to the default branch, whose null is turned into an empty string below. Only
    * ordinals 185 and 320 resolve to string resources.
    */
   public final String labelFor(final OrderField field) {
      String s;
      if (field == OrderField.None) {
         s = "";
      }
      else {
         switch (field.ordinal()) {
            default: {
               s = null;
               break;
            }
            case 185: {
               s = AppHelper.getStringRes(StringRes.LBL_NAME);
               break;
            }
            case 320: {
               s = AppHelper.getStringRes(StringRes.LBL_FIRST_TRADE_DATE);
               break;
            }
         }
         if (s == null) {
            s = "";
         }
      }
      return s;
   }

   @Override
   public final void onMeasured(final Language language) {
      // postTextUpdate always receives a non-null label, because labelFor never returns null.
      this.postTextUpdate((TextView) this.headerViews.b, this.labelFor(OrderField.FirstTradeDate));
      this.postTextUpdate((TextView) this.headerViews.a, this.labelFor(OrderField.LongName));
   }

   @Override
   public final void onDataChanged(final ObserverRegistry source, final OrderField field) {
   }
}
