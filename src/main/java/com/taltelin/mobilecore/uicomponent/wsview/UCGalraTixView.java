/*
 * Shows a quota meter: a header value, then a free section and a charge section, each with a
 * caption, a value, a bracketed sub value and a note, all inflated from one layout. A Quota
 * registry calls onDataChanged with the changed field. updateField then formats the matching Quota
 * number into its label or recomputes the free and charge summaries. updateAll replays every field
 * in displayFields. All label changes go through runOnUiThread, so any thread may call in. The
 * summaries and background colouring read quoteData rather than the quote passed in, so they stay
 * idle until quoteData is set.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.MeterLayoutUpdate;
import app.chart3.MeterVisibilityUpdate;
import app.chart3.GalraTixViews;
import app.model2.OrderField;
import app.quote2.ColorApplyTask;
import app.quote3.Quota;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.tasks.ColorRunnable;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class UCGalraTixView extends RelativeLayout implements DataObserver
{
  public Context             context          = null;
  public final GalraTixViews views            = new GalraTixViews();

  /**
   * Fields that updateAll replays, in list order; the constructor fills it with seven defaults,
   * and callers may change the list since only the reference is final.
   */
  public final ArrayList<OrderField> displayFields    = new ArrayList<OrderField>();
  /**
   * Read only by updateFreeSummary; when false, free mode is never chosen there.
   */
  public boolean            freeEnabled      = true;
  /**
   * Quota that the summaries and the background colour read; while null, updateFreeSummary and
   * updateChargeSummary do nothing, and updateAll uses a fresh Quota for the field texts.
   */
  public Quota              quoteData        = null;
  /**
   * Set by setHighlighted and read by applyTextColor to choose between the highlight colours and
   * the steel colour.
   */
  public boolean            highlighted      = false;

  public UCGalraTixView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;

    // Inflate layout
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the inflated children are added to this layout and root is this
    // view, so the lookups below search this view's own tree.
    View root = inflater.inflate(LayoutRes.uc_quote_meter_view, this, true);

    // Header
    views.headerView = (RelativeLayout) root.findViewById(IdRes.viewHeader);
    views.headerCaption = (TextView) root.findViewById(IdRes.lblCap_Header);
    views.headerValue = (TextView) root.findViewById(IdRes.lblVal_Header);

    // Free
    RelativeLayout layout = (RelativeLayout) root.findViewById(IdRes.viewFree);
    views.freeCaption = (TextView) root.findViewById(IdRes.lblCap_Free);
    views.freeValue = (TextView) root.findViewById(IdRes.lblVal_Free);
    views.freeOpenBracket = (TextView) root.findViewById(IdRes.lblCap_FreeOpenBracket);
    views.freeSub = (TextView) root.findViewById(IdRes.lblCap_FreeSub);
    views.freeSubValue = (TextView) root.findViewById(IdRes.lblVal_FreeSub);
    views.freeCloseBracket = (TextView) root.findViewById(IdRes.lblCap_FreeCloseBracket);
    views.freeNote = (TextView) root.findViewById(IdRes.lblCap_FreeNote);

    // Charge
    views.chargeView = (RelativeLayout) root.findViewById(IdRes.viewCharge);
    views.chargeCaption = (TextView) root.findViewById(IdRes.lblCap_Charge);
    views.chargeValue = (TextView) root.findViewById(IdRes.lblVal_Charge);
    views.chargeOpenBracket = (TextView) root.findViewById(IdRes.lblCap_ChargeOpenBracket);
    views.chargeSub = (TextView) root.findViewById(IdRes.lblCap_ChargeSub);
    views.chargeSubValue = (TextView) root.findViewById(IdRes.lblVal_ChargeSub);
    views.chargeCloseBracket = (TextView) root.findViewById(IdRes.lblCap_ChargeCloseBracket);
    TextView chargeNoteCaption = (TextView) root.findViewById(IdRes.lblCap_ChargeNote);

    // View Seperator
    views.sep1 = root.findViewById(IdRes.view_Sep1);
    views.sep2 = root.findViewById(IdRes.view_Sep2);
    views.sep3 = root.findViewById(IdRes.view_Sep3);

    // Default visible fields
    displayFields.clear();
    displayFields.add(OrderField.FreeRemind1);
    displayFields.add(OrderField.FreeRemind2);
    displayFields.add(OrderField.Accumulate);
    displayFields.add(OrderField.FreeTotal);
    displayFields.add(OrderField.FreeLeft);
    displayFields.add(OrderField.ChargeTotal);
    displayFields.add(OrderField.ChargeUsed);
  }

  /**
   * Runs r inline when called on the context's main thread, otherwise posts it to a Handler on the
   * main looper to run later; with a null context, r is dropped.
   */
  public final void runOnUiThread(Runnable r)
  {
    if (this.context != null)
    {
      Looper mainLooper = context.getMainLooper();
      if (Thread.currentThread() == mainLooper.getThread())
      {
        r.run();
      }
      else
      {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(r);
      }
    }
  }

  /**
   * Resolves value as a string resource through AppHelper; any negative value, Integer.MIN_VALUE
   * included, clears the label to an empty string instead.
   */
  public static void setValueText(UCGalraTixView view, TextView lbl, int value)
  {
    String text = "";
    if (value != Integer.MIN_VALUE && value >= 0)
    {
      text = AppHelper.getStringRes(value);
    }

    if (lbl != null)
    {
      lbl.setText(text);
    }
  }

  /**
   * Maps a theme colour key through AppHelper.getThemeColor; a negative key or a null label leaves
   * the label's colour unchanged.
   */
  public static void setValueColor(UCGalraTixView view, TextView lbl, int color)
  {
    if (lbl != null && color != Integer.MIN_VALUE && color > -1)
    {
      int newColor = AppHelper.getThemeColor(color);
      lbl.setTextColor(newColor);
    }
  }

  /**
   * isNormal wins and gives the remind colour. Otherwise, while highlighted, captions get the cap
   * colour and values get the value colour; when not highlighted, both get steel. For example,
   * isCap false, isNormal false and highlighted true gives FGCOLOR_TEXT_VAL. Any exception while
   * applying the colour on the UI thread is swallowed.
   */
  public final void applyTextColor(final TextView lbl, final boolean isCap, final boolean isNormal)
  {
    int newColor;
    if (isNormal)
    {
      newColor = ColorRes2.FGCOLOR_REMIND;
    }
    else if (isCap && highlighted)
    {
      newColor = ColorRes2.FGCOLOR_TEXT_CAP;
    }
    else if (isCap && !highlighted)
    {
      newColor = ColorRes2.FGCOLOR_TEXT_STEEL;
    }
    else if (!isCap && highlighted)
    {
      newColor = ColorRes2.FGCOLOR_TEXT_VAL;
    }
    else
    {
      newColor = ColorRes2.FGCOLOR_TEXT_STEEL;
    }

    // Copied into a final local so the anonymous Runnable can capture it.
    final int color = newColor;
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        try
        {
          setValueColor(UCGalraTixView.this, lbl, color);
        }
        catch (Exception ex)
        {
        }
      }
    });
  }

  /**
   * Dispatches on the field's ordinal, and ordinals not listed are ignored. Label texts come from
   * the quote argument, while the summaries it triggers read quoteData. A null quote or
   * OrderField.None returns at once.
   */
  public final void updateField(OrderField field, Quota quote)
  {
    if (views == null || quote == null || field == OrderField.None)
      return;

    switch (field.ordinal())
    {
      case 452:
        postText(views.headerValue, ValueFormatter.format(QuoteField.QuoteCount, quote.used));
        return;

      case 453:
      case 454:
        updateFreeSummary();
        return;

      case 458:
        postText(views.freeSubValue, ValueFormatter.format(QuoteField.QuoteCount, quote.freeTotal));
        return;

      case 460:
        postText(views.freeValue, ValueFormatter.format(QuoteField.QuoteCount, quote.freeLeft));
        updateFreeSummary();
        updateChargeSummary();
        return;

      case 461:

        postText(views.chargeSubValue,
            ValueFormatter.format(QuoteField.QuoteCount, quote.chargeTotal));
        updateFreeSummary();
        updateChargeSummary();
        return;

      case 462:
      {
        postText(views.chargeValue,
            ValueFormatter.format(QuoteField.QuoteCount, quote.chargeUsed));
        // The header colour and the background follow quoteData, not the quote argument, so they
        // are skipped until quoteData is set.
        if (null != this.quoteData)
        {
          // Any charged usage passes isNormal true to applyTextColor, which puts the header value
          // in the remind colour.
          boolean isCutbackMode = this.quoteData.chargeUsed > 0;
          int backgroundColor = ColorRes2.BGCOLOR_CLEAR;
          if (this.quoteData.isReserveUsed()) {
            backgroundColor = ColorRes2.BGCOLOR_VIEW_REMIND;
          }

          if (views != null) {
            applyTextColor(views.headerValue, false, isCutbackMode);
          }
          this.runOnUiThread(new ColorRunnable(this, backgroundColor, 2));
        }
        updateFreeSummary();
        updateChargeSummary();
        return;
      }

      case 464:
      case 465:
        updateFreeSummary();
        updateChargeSummary();
        return;
    }
  }

  /**
   * Sets the text on the UI thread; any exception, including one from a null label, is swallowed.
   */
  public final void postText(final TextView lbl, final String value)
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        try
        {
          lbl.setText(value);
        }
        catch (Exception ex)
        {
        }
      }
    });
  }

  /**
   * Stores the flag first so that later applyTextColor calls agree with it. The caption and value
   * colour keys are passed to ColorApplyTask unresolved, while the grid colour is already resolved
   * through the theme.
   */
  public final void setHighlighted(boolean enabled)
  {
    this.highlighted = enabled;
    int foreColor1 = enabled ? ColorRes2.FGCOLOR_TEXT_CAP : ColorRes2.FGCOLOR_TEXT_STEEL;
    int foreColor2 = enabled ? ColorRes2.FGCOLOR_TEXT_VAL : ColorRes2.FGCOLOR_TEXT_STEEL;
    int gridColor = AppHelper.getThemeColor((enabled)
        ? ColorRes2.BDCOLOR_SETTING_SEPERATOR
        : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);

    runOnUiThread(new ColorApplyTask(this, gridColor, foreColor1, foreColor2, 1));
  }

  /**
   * Free mode needs freeEnabled, some charge quota (chargeTotal above 0 or unlimited), no charge
   * used and no free quota left. For example, chargeTotal 10, chargeUsed 0 and freeLeft 0 gives
   * free mode and the next-quote message as cost code; freeLeft 3 gives Integer.MIN_VALUE instead.
   */
  public final void updateFreeSummary()
  {
    if (this.quoteData != null)
    {
      boolean isFreeMode = (this.freeEnabled && (this.quoteData.chargeTotal > 0
          || this.quoteData.isUnlimited) && this.quoteData.chargeUsed == 0
          && this.quoteData.freeLeft == 0);
      boolean isAccum = this.quoteData.isFree;
      boolean isCutbackMode = this.quoteData.isReserveUsed();

      int captionCode = StringRes.LBL_FREE_LEFT;
      int costNoteCode = StringRes.LBL_MAX_QUOTE;

      int costCode = isFreeMode ? StringRes.MSG_CHARGE_NEXT_QUOTE : Integer.MIN_VALUE;
      if (views != null)
      {
        applyTextColor(views.freeValue, false, isCutbackMode);
        // isNormal is true here, so the note always gets the remind colour whatever the highlight.
        applyTextColor(views.freeNote, true, true);
      }
      runOnUiThread(new MeterVisibilityUpdate(this, isFreeMode, captionCode, isAccum, costNoteCode, costCode));
    }
  }

  /**
   * isFree forces free mode. Otherwise free mode holds when updateFreeSummary's condition holds
   * without the freeEnabled check, or when the quota is limited and chargeTotal is exactly 0. For
   * example, chargeTotal 0 and not unlimited fails the first part but meets the second, so free
   * mode is on.
   */
  public final void updateChargeSummary()
  {
    if (this.quoteData != null)
    {
      boolean isFreeMode = this.quoteData.isFree;
      if (!isFreeMode)
      {
        isFreeMode = !((this.quoteData.chargeTotal <= 0 && !this.quoteData.isUnlimited)
            || this.quoteData.chargeUsed != 0 || this.quoteData.freeLeft != 0)
            || (!this.quoteData.isUnlimited && this.quoteData.chargeTotal == 0);
      }
      boolean isAccum = this.quoteData.isUnlimited;
      boolean isCutbackMode = this.quoteData.chargeUsed > 0;

      int captionCode = StringRes.LBL_CHARGE_USAGE;
      int costNoteCode = StringRes.LBL_MAX_QUOTE;
      if (views != null)
      {
        applyTextColor(views.chargeValue, false, isCutbackMode);
      }
      runOnUiThread(new MeterLayoutUpdate(this, isFreeMode, captionCode, isAccum, costNoteCode));
    }
  }

  /**
   * Replays each display field in order; with no quoteData, a default Quota supplies the label
   * texts.
   */
  public final void updateAll()
  {
    Quota quote = (this.quoteData == null) ? new Quota() : this.quoteData;
    for (OrderField field : this.displayFields)
    {
      updateField(field, quote);
    }
  }

  @Override
  public final void onDataChanged(ObserverRegistry sender, OrderField field)
  {
    // Only Quota senders are handled, and the sender is used as the quote for the label texts.
    if (sender instanceof Quota)
    {
      Quota quote = (Quota) sender;
      updateField(field, quote);
    }
  }
}
