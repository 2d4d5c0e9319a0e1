/*
 * Info bar whose content is replaced by one of several layouts, chosen by a display type from 0 to
 * 12. setDisplayType clears the children, inflates that type's layout into this view and caches
 * lookups of a fixed set of child ids in the shared views holder. applyLabels and applyColors work
 * only through that holder and skip any label the current layout lacks. applyLabels ends with
 * refreshCaption, which posts the caption and visibility chosen by showValue to the UI thread. The
 * activity is used both for the inflater and for that posting.
 */
package app.chart3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.util.AppHelper;

public final class InfoBarView extends RelativeLayout {
   /**
    * Source of the inflater service and of UI-thread posting; stays null when the constructor
    * receives null.
    */
   public Activity activity;
   public boolean hidden;
   /**
    * In refreshCaption, true gives the value caption with the point-value fields visible, and
    * false gives the turnover caption with them invisible; starts true.
    */
   public boolean showValue;
   /**
    * Type of the layout currently inflated; it stays Integer.MIN_VALUE until the first valid
    * setDisplayType call, so that call always inflates.
    */
   public int displayType;
   /**
    * Holds the lookups from the last inflation; a field is null where that layout has no view with
    * its id.
    */
   public final InfoBarViews views = new InfoBarViews();

   /**
    * Sets fixed caption strings on whichever volume, remaining and point-volume labels the current
    * layout has, then refreshes the value/turnover caption. It does nothing to the labels before
    * setDisplayType has filled the holder.
    */
   public final void applyLabels() {
      TextView t = this.views.lblCapVolume;
      if (t != null) {
         t.setText(StringRes.LBL_VOLUME);
      }

      if ((t = this.views.lblCapRemain) != null) {
         t.setText(StringRes.LBL_INFOBAR_REMAIN);
      }

      if ((t = this.views.lblCapVol) != null) {
         t.setText(StringRes.LBL_VOLUME_PT);
      }

      this.refreshCaption();
   }

   /**
    * Gives the name label and every caption label in the holder the theme's caption text color,
    * and gives the AFE estimate container its themed background. Views absent from the current
    * layout are skipped, so one method serves all layouts.
    */
   public final void applyColors() {
      int fg = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
      TextView t = this.views.lblValName;
      if (t != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapAfeEst) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapVal) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapVol) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapVolume) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapOpenBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapCloseBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapPtOpenBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapPtCloseBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapPdOpenBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapPdCloseBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapPctChgOpenBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapPctChgCloseBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapAfeEstPctChgOpenBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapAfeEstPctChgCloseBracket) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapRemain) != null) {
         t.setTextColor(fg);
      }

      if ((t = this.views.lblCapUsed) != null) {
         t.setTextColor(fg);
      }

      View rl = this.views.containerAfeEst;
      if (rl != null) {
         rl.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BG_INFOBAR_AFEEST));
      }

   }

   /**
    * Switches only for a type in 0..12 that differs from the current one; any other value, or a
    * repeat, leaves children and lookups untouched. For example, 6 followed by 12 inflates the
    * same layout twice, because the types differ.
    */
   public void setDisplayType(int displayType) {
      if (displayType >= 0 && displayType <= 12 && this.displayType != displayType) {
         this.displayType = displayType;
         // The old children are removed so the new layout is not stacked on them.
         this.removeAllViews();
         LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
         int layoutId = 0;
         // Type 0 falls to the default branch, since every other accepted value has its own case.
         switch(this.displayType) {
         case 1:
            layoutId = LayoutRes.uc_index_price_chg_pd_view;
            break;
         case 2:
            layoutId = LayoutRes.uc_index_turnover_view;
            break;
         case 3:
            layoutId = LayoutRes.uc_infobar_share_a_view;
            break;
         case 4:
            layoutId = LayoutRes.uc_ic_price_chg_view;
            break;
         case 5:
            layoutId = LayoutRes.uc_index_price_chg_mini_view;
            break;
         case 6:
         case 12:
            layoutId = LayoutRes.uc_index_price_chg_pd_mini_view;
            break;
         case 7:
            layoutId = LayoutRes.uc_index_turnover_mini_view;
            break;
         case 8:
            layoutId = LayoutRes.uc_infobar_share_a_mini_view;
            break;
         case 9:
            layoutId = LayoutRes.uc_infobar_vn_view;
            break;
         case 10:
            layoutId = LayoutRes.uc_infobar_compact_vn_view;
            break;
         case 11:
            layoutId = LayoutRes.uc_infobar_pd_vn_view;
            break;
         default:
            layoutId = LayoutRes.uc_index_price_chg_view;
         }

         // With attachToRoot set to true, the inflated hierarchy becomes the children of this
         // view, so the lookups below search this view.
         inflater.inflate(layoutId, this, true);
         // Every id is looked up again on each switch; an id the new layout lacks yields null,
         // which replaces any reference left from the previous layout.
         this.views.containerPtValVol = (RelativeLayout)this.findViewById(IdRes.container_PT_Val_Vol);
         this.views.containerAfeEst = (RelativeLayout)this.findViewById(IdRes.container_AFEEst);
         this.views.lblValName = (TextView)this.findViewById(IdRes.lblVal_Name);
         this.views.lblCapVal = (TextView)this.findViewById(IdRes.lblCap_Val);
         this.views.lblCapVol = (TextView)this.findViewById(IdRes.lblCap_Vol);
         this.views.lblCapPtOpenBracket = (TextView)this.findViewById(IdRes.lblCap_PT_OpenBracket);
         this.views.lblCapPtCloseBracket = (TextView)this.findViewById(IdRes.lblCap_PT_CloseBracket);
         this.views.lblCapVolume = (TextView)this.findViewById(IdRes.lblCap_Volume);
         this.views.lblCapAfeEst = (TextView)this.findViewById(IdRes.lblCap_AFEEst);
         this.views.lblValNominal = (TextView)this.findViewById(IdRes.lblVal_Nominal);
         this.views.lblValNetChg = (TextView)this.findViewById(IdRes.lblVal_NetChg);
         this.views.lblValPctChg = (TextView)this.findViewById(IdRes.lblVal_PctChg);
         this.views.lblCapPctChgOpenBracket = (TextView)this.findViewById(IdRes.lblCap_PctChg_OpenBracket);
         this.views.lblCapPctChgCloseBracket = (TextView)this.findViewById(IdRes.lblCap_PctChg_CloseBracket);
         this.views.lblValTurnover = (TextView)this.findViewById(IdRes.lblVal_Turnover);
         this.views.lblValWTover = (TextView)this.findViewById(IdRes.lblVal_WTover);
         this.views.lblValVolume = (TextView)this.findViewById(IdRes.lblVal_Volume);
         this.views.lblValFVolume = (TextView)this.findViewById(IdRes.lblVal_FVolume);
         this.views.lblValPtValue = (TextView)this.findViewById(IdRes.lblVal_PT_Value);
         this.views.lblValPtVolume = (TextView)this.findViewById(IdRes.lblVal_PT_Volume);
         this.views.lblValAfeEstNominal = (TextView)this.findViewById(IdRes.lblVal_AFEEst_Nominal);
         this.views.lblValAfeEstNetChg = (TextView)this.findViewById(IdRes.lblVal_AFEEst_NetChg);
         this.views.lblValAfeEstPctChg = (TextView)this.findViewById(IdRes.lblVal_AFEEst_PctChg);
         this.views.lblCapAfeEstPctChgOpenBracket = (TextView)this.findViewById(IdRes.lblCap_AFEEst_PctChg_OpenBracket);
         this.views.lblCapAfeEstPctChgCloseBracket = (TextView)this.findViewById(IdRes.lblCap_AFEEst_PctChg_CloseBracket);
         this.views.lblCapPdOpenBracket = (TextView)this.findViewById(IdRes.lblCap_PD_OpenBracket);
         this.views.lblCapPdCloseBracket = (TextView)this.findViewById(IdRes.lblCap_PD_CloseBracket);
         this.views.imgArrow = (ImageView)this.findViewById(IdRes.img_Arrow);
         this.views.imgAfeEstArrow = (ImageView)this.findViewById(IdRes.img_AFEEst_Arrow);
         this.views.lblValPd = (TextView)this.findViewById(IdRes.lblVal_PD);
         this.views.lblCapRemain = (TextView)this.findViewById(IdRes.lblCap_Remain);
         this.views.lblCapUsed = (TextView)this.findViewById(IdRes.lblCap_Used);
         this.views.lblCapOpenBracket = (TextView)this.findViewById(IdRes.lblCap_Open_Bracket);
         this.views.lblCapCloseBracket = (TextView)this.findViewById(IdRes.lblCap_Close_Bracket);
         this.views.lblValRemain = (TextView)this.findViewById(IdRes.lblVal_Remain);
         this.views.lblValUsed = (TextView)this.findViewById(IdRes.lblVal_Used);
         this.views.lblValPctRemain = (TextView)this.findViewById(IdRes.lblVal_PctRemain);
      }

   }

   /**
    * Derives the visibility and the caption from showValue together and hands both to a
    * PointValueVisibilityUpdate, which is run through AppHelper.runOnUiThread with the activity.
    */
   public final void refreshCaption() {
      // 0 = View.VISIBLE, 4 = View.INVISIBLE
      int visible = this.showValue ? 0 : 4;
      String caption = AppHelper.getStringRes(this.showValue ? StringRes.LBL_VALUE_PT : StringRes.LBL_TOVER);
      Runnable task = new PointValueVisibilityUpdate(this, visible, caption);
      AppHelper.runOnUiThread(task, this.activity);
   }

   /**
    * Nothing is inflated until setDisplayType is called. The instanceof test is false only for
    * null.
    */
   public InfoBarView(Activity activity) {
      super(activity);
      this.activity = null;
      this.hidden = false;
      this.showValue = true;
      this.displayType = Integer.MIN_VALUE;
      if (activity instanceof Activity) {
         this.activity = activity;
      }

   }
}
