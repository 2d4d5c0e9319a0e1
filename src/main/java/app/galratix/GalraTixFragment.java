/*
 * Shows quote-usage counts and a prompt message on a settings page. onCreateView binds the
 * inflated views into viewHolder. onResume registers this fragment as an observer of
 * connectionModel.tradeLock for the fields in types and then fills the value labels; onDataChanged
 * passes each later change to applyQuoteCount, and onPause unregisters. updateMessage picks the
 * prompt from the quota and from the priority in the record that onDataLoaded stores. The theme
 * and language handlers restyle and relabel the bound views, null-checking each one.
 */
package app.galratix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.cell.ChannelHolder;

import java.util.ArrayList;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ColorRes2;

import app.base.ObserverRegistry;

import app.quote3.Quota;

import app.action.BaseRecord;

import app.ui5.WorkspaceFragment;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SettingItem;
import app.model2.ThemeColor;

import app.equity.us.ClickListener;

import app.equity2.ClickHandler;

import app.gateway.UiTask;

import app.lang.Language;

public class GalraTixFragment extends WorkspaceFragment {
   /**
    * Its view references stay null until onCreateView runs, which is why the theme and language
    * handlers check each one before use.
    */
   public final GalraTixViewHolder viewHolder;
   /**
    * This list of OrderField values is passed to addObservers in onResume and iterated by
    * refreshQuoteCounts. Both resetTrackedTypes and refreshQuoteCounts lock on the list itself.
    */
   public final ArrayList types;
   /**
    * This is the Quota currently observed, or null. When it is null, the count and message paths
    * substitute a freshly built Quota.
    */
   public Quota quoteData;
   /**
    * Set only by onDataLoaded. Its priority feeds the branch choice in updateMessage, and it
    * counts as 0 while this field is null.
    */
   public BaseRecord usageInfo;
   public static final int INITIAL_STATE;
   public ChannelHolder cache;

   /**
    * Filling types at construction lets refreshQuoteCounts walk a complete list even before
    * onResume has run.
    */
   public GalraTixFragment() {
      this.mainType = PageId.GalraTix;
      this.viewHolder = new GalraTixViewHolder();
      this.types = new ArrayList();
      this.quoteData = null;
      this.usageInfo = null;
      this.resetTrackedTypes();
   }

   @Override
   public final void onLayoutModeChanged(ThemeColor theme) {
      super.onLayoutModeChanged(theme);
      if (toolbarViews.contentView != null) {
         ((ViewGroup)toolbarViews.contentView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
      }

      GalraTixViewHolder holder;
      if ((holder = this.viewHolder).titleImage != null) {
         holder.titleImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
      }

      if (holder.titleLabel != null) {
         holder.titleLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
      }

      if (holder.titleLayout != null) {
         holder.titleLayout.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
      }

      int color = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
      if (holder.sepView1 != null) {
         holder.sepView1.setBackgroundColor(color);
      }

      if (holder.sepView2 != null) {
         holder.sepView2.setBackgroundColor(color);
      }

      if (holder.sepView3 != null) {
         holder.sepView3.setBackgroundColor(color);
      }

      if (holder.sepView4 != null) {
         holder.sepView4.setBackgroundColor(color);
      }

      if (holder.sepView5 != null) {
         holder.sepView5.setBackgroundColor(color);
      }

      color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
      if (holder.accumValue != null) {
         holder.accumValue.setTextColor(color);
      }

      if (holder.freeLeftValue != null) {
         holder.freeLeftValue.setTextColor(color);
      }

      if (holder.freeMaxValue != null) {
         holder.freeMaxValue.setTextColor(color);
      }

      if (holder.chargeLeftValue != null) {
         holder.chargeLeftValue.setTextColor(color);
      }

      if (holder.chargeMaxValue != null) {
         holder.chargeMaxValue.setTextColor(color);
      }

      if (holder.remarkText != null) {
         holder.remarkText.setTextColor(color);
      }

      int subColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);
      if (holder.accumLabel != null) {
         holder.accumLabel.setTextColor(subColor);
      }

      if (holder.freeLeftLabel != null) {
         holder.freeLeftLabel.setTextColor(subColor);
      }

      if (holder.freeMaxLabel != null) {
         holder.freeMaxLabel.setTextColor(subColor);
      }

      if (holder.chargeLeftLabel != null) {
         holder.chargeLeftLabel.setTextColor(subColor);
      }

      if (holder.chargeMaxLabel != null) {
         holder.chargeMaxLabel.setTextColor(subColor);
      }

      if (holder.questionLabel != null) {
         holder.questionLabel.setTextColor(subColor);
      }

      if (holder.calcLabel != null) {
         holder.calcLabel.setTextColor(subColor);
      }

      if (holder.backButton != null) {
         holder.backButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
      }

      if (holder.confirmButton != null) {
         holder.confirmButton.setBackgroundResource(DrawableRes.bg_btn_buy);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      // The inflate call passes false as its last argument, so the view is not attached to group
      // here. The root is stored in toolbarViews.contentView so that onLayoutModeChanged can
      // recolour it.
      View view = inflater.inflate(LayoutRes.tc_setting_quote_meter_view_ctrl, group, false);
      toolbarViews.contentView = (ViewGroup)view;
      this.viewHolder.titleLayout = (RelativeLayout)view.findViewById(IdRes.viewTitle);
      RelativeLayout accumLayout = (RelativeLayout)view.findViewById(IdRes.viewAccum);
      RelativeLayout freeLayout = (RelativeLayout)view.findViewById(IdRes.viewFree);
      RelativeLayout chargeLayout = (RelativeLayout)view.findViewById(IdRes.viewCharge);
      this.viewHolder.dialogLayout = (RelativeLayout)view.findViewById(IdRes.viewDialog);
      this.viewHolder.remarkLayout = (RelativeLayout)view.findViewById(IdRes.viewRemark);
      this.viewHolder.backButton = (CustImageButton)view.findViewById(IdRes.btnBack);
      this.viewHolder.confirmButton = (Button)view.findViewById(IdRes.btnConfirm);
      this.viewHolder.sepView1 = view.findViewById(IdRes.viewSepH1);
      this.viewHolder.sepView2 = view.findViewById(IdRes.viewSepH2);
      this.viewHolder.sepView3 = view.findViewById(IdRes.viewSepH3);
      this.viewHolder.sepView4 = view.findViewById(IdRes.viewSepH4);
      this.viewHolder.sepView5 = view.findViewById(IdRes.viewSepH5);
      this.viewHolder.titleLabel = (TextView)view.findViewById(IdRes.lbl_Title);
      this.viewHolder.titleImage = (ImageView)view.findViewById(IdRes.imgTitleTop);
      this.viewHolder.accumLabel = (TextView)view.findViewById(IdRes.lblCap_Accum);
      this.viewHolder.accumValue = (TextView)view.findViewById(IdRes.lblVal_Accum);
      this.viewHolder.freeLeftLabel = (TextView)view.findViewById(IdRes.lblCap_FreeLeft);
      this.viewHolder.freeLeftValue = (TextView)view.findViewById(IdRes.lblVal_FreeLeft);
      TextView freeOpLabel = (TextView)view.findViewById(IdRes.lblCap_FreeOp);
      TextView freeEdLabel = (TextView)view.findViewById(IdRes.lblCap_FreeEd);
      this.viewHolder.freeMaxLabel = (TextView)view.findViewById(IdRes.lblCap_FreeMax);
      this.viewHolder.freeMaxValue = (TextView)view.findViewById(IdRes.lblVal_FreeMax);
      this.viewHolder.chargeLeftLabel = (TextView)view.findViewById(IdRes.lblCap_ChargeLeft);
      this.viewHolder.chargeLeftValue = (TextView)view.findViewById(IdRes.lblVal_ChargeLeft);
      TextView chargeOpLabel = (TextView)view.findViewById(IdRes.lblCap_ChargeOp);
      TextView chargeEdLabel = (TextView)view.findViewById(IdRes.lblCap_ChargeEd);
      this.viewHolder.chargeMaxLabel = (TextView)view.findViewById(IdRes.lblCap_ChargeMax);
      this.viewHolder.chargeMaxValue = (TextView)view.findViewById(IdRes.lblVal_ChargeMax);
      this.viewHolder.questionLabel = (TextView)view.findViewById(IdRes.lblQuestion);
      this.viewHolder.calcLabel = (TextView)view.findViewById(IdRes.lblCalc);
      this.viewHolder.remarkText = (TextView)view.findViewById(IdRes.txtRemark);
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // Listeners are attached here because onCreateView has already filled the holder. A button
      // missing from the layout is simply left without a listener.
      super.onViewCreated(view, savedInstanceState);
      if (this.viewHolder.backButton != null) {
         this.viewHolder.backButton.setOnClickListener(new ClickListener(this, 4));
      }

      if (this.viewHolder.confirmButton != null) {
         this.viewHolder.confirmButton.setOnClickListener(new ClickHandler(this, 3));
      }

   }

   @Override
   public final void onLanguageChanged(Language language) {
      // Both the free and the charge maximum captions use the same LBL_MAX_QUOTE string. The
      // remark text is taken for appModel.language rather than for the language argument.
      this.updateTitle();
      if (this.viewHolder.titleLabel != null) {
         this.viewHolder.titleLabel.setText(ValueFormatter.getSettingLabel(SettingItem.GalraTix));
      }

      if (this.viewHolder.accumLabel != null) {
         this.viewHolder.accumLabel.setText(AppHelper.getStringRes(StringRes.LBL_ACCUMULATED_USAGE));
      }

      if (this.viewHolder.freeLeftLabel != null) {
         this.viewHolder.freeLeftLabel.setText(AppHelper.getStringRes(StringRes.LBL_FREE_LEFT));
      }

      if (this.viewHolder.freeMaxLabel != null) {
         this.viewHolder.freeMaxLabel.setText(AppHelper.getStringRes(StringRes.LBL_MAX_QUOTE));
      }

      if (this.viewHolder.chargeLeftLabel != null) {
         this.viewHolder.chargeLeftLabel.setText(AppHelper.getStringRes(StringRes.LBL_CHARGE_USAGE));
      }

      if (this.viewHolder.chargeMaxLabel != null) {
         this.viewHolder.chargeMaxLabel.setText(AppHelper.getStringRes(StringRes.LBL_MAX_QUOTE));
      }

      if (this.viewHolder.calcLabel != null) {
         this.viewHolder.calcLabel.setText(AppHelper.getStringRes(StringRes.LBL_GALRATIX_DISCLAIMER));
      }

      if (this.viewHolder.confirmButton != null) {
         this.viewHolder.confirmButton.setText(AppHelper.getStringRes(StringRes.BTN_CONFIRM));
      }

      if (this.viewHolder.remarkText != null) {
         this.viewHolder.remarkText.setText(connectionModel.quoteMeterRemark.getText(appModel.language));
      }

      // Called last so that the prompt is rebuilt from the string resources of the new language.
      this.updateMessage();
   }

   @Override
   public final void reload() {
   }

   /**
    * Clears the list and re-adds the same eight fields in a fixed order, so repeated calls never
    * leave duplicates. Holding the lock keeps refreshQuoteCounts from iterating a half-built list.
    */
   public final void resetTrackedTypes() {
      synchronized(this.types) {
         if (this.types.size() > 0) {
            this.types.clear();
         }

         this.types.add(OrderField.MaxCount);
         this.types.add(OrderField.Accumulate);
         this.types.add(OrderField.FreeTotal);
         this.types.add(OrderField.FreeRemind1);
         this.types.add(OrderField.FreeRemind2);
         this.types.add(OrderField.FreeLeft);
         this.types.add(OrderField.ChargeTotal);
         this.types.add(OrderField.ChargeUsed);
      }
   }

   @Override
   public final void onDataChanged(ObserverRegistry source, OrderField type) {
      super.onDataChanged(source, type);
      // Changes from sources that are not a Quota are handled only by the superclass call.
      if (source instanceof Quota) {
         this.applyQuoteCount(type, (Quota)source);
      }

   }

   public final void refreshQuoteCounts() {
      this.animationsEnabled = false;
      // Without an observed quota, every tracked field is written from a new Quota(0). After the
      // loop, a UiTask is posted to the UI thread.
      Quota quota = this.quoteData != null ? this.quoteData : new Quota(0);
      synchronized(this.types) {
         for (Object item : this.types) {
            this.applyQuoteCount((OrderField)item, quota);
         }
      }

      AppHelper.runOnUiThread(new UiTask(9, this));
   }

   /**
    * Returns the empty message when the quota is free or the priority is 0. With freeLeft 3 and
    * chargeLeft 2, totalLeft is 5. A priority of 6 on a limited quota gives the delay message. A
    * priority of 4 passes that check but exceeds freeLeft, which gives the chargeable message. A
    * priority of 2 gives the empty message, unless isExceedLimit is set or totalLeft is 0, in
    * which case the exceed-limit message is shown.
    */
   public final void updateMessage() {
      Quota quota;
      if ((quota = this.quoteData) == null) {
         quota = new Quota();
      }

      int priority = 0;
      if (this.usageInfo != null) {
         priority = this.usageInfo.priority;
      }

      int freeLeft = quota.freeLeft;
      int totalLeft = quota.chargeLeft + freeLeft;
      String message;
      if (!quota.isFree && priority != 0) {
         if (!quota.isUnlimited && priority > totalLeft) {
            message = AppHelper.getStringRes(StringRes.MSG_PROCEED_TO_DELAY);
         } else if (freeLeft < priority) {
            message = AppHelper.getStringRes(StringRes.MSG_CHARGEABLE_QUOTE_TO_PROCEED);
         } else if (!quota.isExceedLimit && totalLeft != 0) {
            message = "";
         } else {
            message = AppHelper.getStringRes(StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT);
         }
      } else {
         message = "";
      }

      // The text is posted through postTextLater rather than set directly on the label.
      postTextLater(this.viewHolder.questionLabel, message);
   }

   /**
    * Does nothing for a null quota or OrderField.None. Otherwise the field's ordinal selects one
    * value label and one quota count, and any ordinal outside the five cases returns without
    * writing text.
    */
   public final void applyQuoteCount(OrderField field, Quota quota) {
      if (quota != null && field != OrderField.None) {
         GalraTixViewHolder holder = this.viewHolder;
         TextView label;
         QuoteField format;
         int count;
         // matched by the ordinal of the order field
         switch(field.ordinal()) {
         case 452:
            label = holder.accumValue;
            format = QuoteField.QuoteCount;
            count = quota.used;
            break;
         case 458:
            label = holder.freeMaxValue;
            format = QuoteField.QuoteCount;
            count = quota.freeTotal;
            break;
         case 460:
            label = holder.freeLeftValue;
            format = QuoteField.QuoteCount;
            count = quota.freeLeft;
            break;
         case 461:
            label = holder.chargeMaxValue;
            format = QuoteField.QuoteCount;
            count = quota.chargeTotal;
            break;
         // The charge-left label is filled from quota.chargeUsed.
         case 462:
            label = holder.chargeLeftValue;
            format = QuoteField.QuoteCount;
            count = quota.chargeUsed;
            break;
         default:
            return;
         }

         // Every matched case formats its count through ValueFormatter with QuoteField.QuoteCount.
         postTextLater(label, ValueFormatter.format(format, count));
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The previous quota is detached before the current tradeLock is observed, so a replaced
      // quota stops notifying this fragment.
      Quota quota = connectionModel.tradeLock;
      if (this.quoteData != null) {
         this.quoteData.unregister(this);
         this.quoteData = null;
      }

      if (quota != null) {
         this.resetTrackedTypes();
         this.quoteData = quota;
         this.quoteData.addObservers(this, this.types);
      }

      // If connectionModel.tradeLock is null, quoteData stays null and the counts and message fall back to
      // empty quotas.
      this.refreshQuoteCounts();
      this.updateMessage();
      boolean isDetail;
      // In Detail mode the remark area is shown and the dialog area hidden; every other mode does
      // the reverse.
      if (this.subType == PageMode.Detail) {
         isDetail = true;
      } else {
         isDetail = false;
      }

      GalraTixViewHolder holder;
      (holder = this.viewHolder).dialogLayout.setVisibility(isDetail ? View.GONE : View.VISIBLE);
      holder.remarkLayout.setVisibility(isDetail ? View.VISIBLE : View.GONE);
      this.refreshQuoteCounts();
   }

   @Override
   public final void onTradeDisconnected() {
      this.isTradeConnected();
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Paired with the registration in onResume, which registers this fragment again.
      if (this.quoteData != null) {
         this.quoteData.unregister(this);
      }
   }

   @Override
   public final void onPauseUI() {
   }

   @Override
   public final void onResumeUI() {
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   @Override
   public final void onPopoverData(Object param) {
      // Forwards the popover data with refresh set to false.
      this.onDataLoaded(param, false);
   }

   @Override
   public final void onDataLoaded(Object data, boolean refresh) {
      // Data that is not a BaseRecord is ignored, and refresh is not read. The message does not
      // update here; the new priority is used the next time updateMessage runs.
      if (data instanceof BaseRecord) {
         this.usageInfo = (BaseRecord)data;
      }

   }

   static {
      INITIAL_STATE = 0;
   }
}
