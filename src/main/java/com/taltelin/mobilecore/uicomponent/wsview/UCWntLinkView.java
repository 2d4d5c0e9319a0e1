/*
 * Shows a grid of rowCount by columnCount buttons, one per warrant link slot, filled from a
 * Quote2's link list. Buttons are numbered row by row from 0 and stored under that number in
 * buttons; a TradeRecord's recordId selects the button it updates. setDataContext observes the
 * Quote2's WntLink field. List changes go through refreshButtons and single-record changes through
 * onDataChanged, and both end in updateButton, which hands the button work to runnables on the UI
 * thread.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.ClickDispatcher;
import app.chart3.HighlightOrMessageUpdate;
import app.chart3.WarrantLinkUpdate;
import app.model2.OrderField;
import app.model2.PriceChange;
import app.quote3.Quote2;
import app.quote3.TradeRecord;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.EnumInts;

import java.util.Hashtable;
import java.util.Locale;

public class UCWntLinkView extends LinearLayout implements DataObserver
{
  public Context            context  = null;
  /**
   * Maps each link code (row times columnCount plus column) to its Button; for example, with 5
   * columns, row 1 column 2 is code 7.
   */
  public final Hashtable    buttons  = new Hashtable();

  public int                rowCount = 4;
  public int                columnCount = 5;
  public boolean            enabled  = true;
  public static final int   FIRST_INDEX = 0;

  public Quote2                 dataContext = null;
  public WorkspaceFragment adapter;

  public UCWntLinkView(Activity context)
  {
    super(context);
    this.context = context;

    buildButtons();
  }

  public UCWntLinkView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;

    buildButtons();
  }

  public final void buildButtons()
  {
    removeAllViews();
    // Each row has weight 1 against a weight sum of rowCount, so the rows split the height evenly.
    setWeightSum(rowCount);
    setOrientation(LinearLayout.VERTICAL);

    this.buttons.clear();

    int linkCode = 0;
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
    {
      LinearLayout.LayoutParams layoutRowParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, 0, 1);
      LinearLayout rowPanel = new LinearLayout(this.context);
      rowPanel.setLayoutParams(layoutRowParams);
      rowPanel.setWeightSum(columnCount);
      rowPanel.setOrientation(LinearLayout.HORIZONTAL);
      addView(rowPanel);

      for (int colIndex = 0; colIndex < columnCount; colIndex++)
      {
        int spanSize = AppHelper.getResourceValue(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
            LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(spanSize, spanSize, spanSize, spanSize);
        Button button = new Button(this.context);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getResources().getDimension(DimenRes.fontsize_medium));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(DrawableRes.btn_gray_highlight);
        button.setEnabled(false);
        button.setIncludeFontPadding(false);
        // Every button gets its own ClickDispatcher with the same arguments, bound to this view.
        button.setOnClickListener(new ClickDispatcher(1, this));

        rowPanel.addView(button);

        if (!this.buttons.containsKey(linkCode))
        {
          this.buttons.put(linkCode, button);
        }

        linkCode++;
      }

    }
  }

  /**
   * Runs r inline on the main thread, otherwise queues it with View.post; with a null context, r
   * is dropped.
   */
  public final void runOnUiThread(Runnable r)
  {
    if (this.context != null)
    {
      Looper mainLooper = this.context.getMainLooper();
      if (Thread.currentThread() == mainLooper.getThread())
      {
        r.run();
      }
      else
      {
        post(r);
      }
    }
  }

  /**
   * Returns without effect for OrderField.None, a null record, or a recordId with no button, such
   * as 25 in the default 4 by 5 grid.
   */
  public final void updateButton(OrderField field, TradeRecord wntLink)
  {
    if (field == OrderField.None || wntLink == null)
      return;

    Button button = null;
    Integer linkCode = wntLink.recordId;
    if (this.buttons.containsKey(linkCode))
    {
      button = (Button) this.buttons.get(linkCode);
    }

    if (button == null)
      return;

    switch (field.ordinal())
    {
      // These ordinals redraw the label: the code from AppHelper.formatCode plus a one-letter hint
      // from the quantity's ordinal (1 gives "c", 2 gives "p", anything else a space). For
      // example, code "123" with ordinal 1 becomes "123c".
      case 176:
      case 179:
      case 181:
      {
        String symbol = wntLink.symbol;
        boolean realtime = ValueFormatter.advancedMode;
        String label = null;

        String hint = " ";
        switch (EnumInts.ordinal(wntLink.quantity))
        {
        case 1:
          hint = "c";
          break;
        case 2:
          hint = "p";
          break;
        }

        String code = AppHelper.formatCode(wntLink.symbol, 2);
        // When TextUtils.isEmpty accepts the code or the code is "0", the label stays null.
        if (TextUtils.isEmpty(code) || code.equals("0")) {
          label = null;
        }
        else
        {
          String fm = "%s%s";
          label = String.format(Locale.US, fm, code, hint);
        }

        final boolean m = wntLink.isConfirmed;
        runOnUiThread(new WarrantLinkUpdate(this, m, label, button, wntLink, symbol));
        break;
      }
      // These ordinals pass only the price-change type and the cancel flag on to the highlight
      // update.
      case 177:
      case 180:
      {
        PriceChange status = wntLink.changeType;
        boolean cancel = wntLink.isCancelled;
        runOnUiThread(new HighlightOrMessageUpdate(status, cancel, button));
        break;
      }
      default:
        break;
    }
  }

  /**
   * Sends Symbol and Flag updates for every button. A slot past the end of the list, or any slot
   * when there is no data context, gets a new TradeRecord(null, linkCode) instead of a list entry.
   */
  public final void refreshButtons()
  {
    for (Object keyObject : this.buttons.keySet())
    {
      int linkCode = (Integer) keyObject;
      TradeRecord wntLink = null;
      if (this.dataContext == null || linkCode >= this.dataContext.warrantLinks.size())
      {
        wntLink = new TradeRecord(null, linkCode);
      }
      else
      {
        wntLink = (TradeRecord) this.dataContext.warrantLinks.get(linkCode);
      }
      updateButton(OrderField.Symbol, wntLink);
      updateButton(OrderField.Flag, wntLink);

    }
  }

  @Override
  public final void onDataChanged(ObserverRegistry sender, OrderField field)
  {
    // A TradeRecord sender updates only its own button for the given field; a Quote2 sender
    // refreshes every button, but only for WntLink.
    if (sender instanceof TradeRecord)
    {
      TradeRecord wntLink = (TradeRecord) sender;
      updateButton(field, wntLink);
    }
    else if (sender instanceof Quote2)
    {
      Quote2 stock = (Quote2) sender;
      if (field == OrderField.WntLink)
      {
        refreshButtons();
      }
    }
  }

  /**
   * Unregisters from the previous Quote2 before observing WntLink on the new one, then refreshes.
   * With null, every button is filled from placeholder records.
   */
  public void setDataContext(Quote2 value)
  {
    if (this.dataContext != null)
    {
      this.dataContext.unregister(this);
      this.dataContext = null;
    }

    if (value != null)
    {
      this.dataContext = value;
      this.dataContext.addObserver(this, OrderField.WntLink);
    }

    refreshButtons();
  }
}
