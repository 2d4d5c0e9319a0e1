/*
 * Configures a table of trade logs on top of TableBaseView, driven by a TLogListAdapter. The
 * constructor fills three shared CellGrid column layouts, and getRowParam picks one of them by
 * mode. setDataContext moves the adapter's TLogs observation to a new Quote2, loads the logs and
 * starts the adapter's refresh timer, which onDetachedFromWindow cancels. refreshAdapter pushes
 * flagEnabled, totalRow and mode into the adapter and reloads the logs when the market differs.
 * setMode, setTotalRow and reloadPage all go through refreshAdapter.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

import app.base.ObserverRegistry;
import app.chart3.TradeLogMode;
import app.chart3.TLogListAdapter;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.res.StringRes;
import app.resources.RefreshTask;
import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Timer;

public class UCTLogTableView extends TableBaseView {
  /**
   * Static, so every instance shares these grids and each constructor fills them again.
   */
  public final static CellGrid defaultRowParams = new CellGrid();
  public final static CellGrid compactRowParams;
  public final static CellGrid wideRowParams;

  static {
    new CellGrid();
    compactRowParams = new CellGrid();
    wideRowParams = new CellGrid();
  }

  public TradeLogMode mode = TradeLogMode.HK;
  public boolean flagEnabled = false;
  /** rows the log shows (the adapter's fixed row count); 0 or less shows every loaded trade */
  public int totalRow = 0;

  public UCTLogTableView(Context context, AttributeSet attrs) {
    super(context, attrs);

    defaultRowParams.reset();
    defaultRowParams.cellCount = 5;
    defaultRowParams.rowCount = 5;
    defaultRowParams.columnCount = 5;
    // Five columns whose weights add up to 302, so the price column takes 108/302 of the width.
    defaultRowParams.setWeights(75, 4, 30, 85, 108);
    defaultRowParams.setVisibles(false, false, false, false, false);
    defaultRowParams.setAlignments(OrderField.TradeTime, OrderField.None, OrderField.Flag,
        OrderField.Volume, OrderField.Price);
    defaultRowParams.setSpans(4, 4, 4, 4, 4);
    defaultRowParams.setValues(StringRes.LBL_TL_TIME, "", StringRes.LBL_FLAG,
        StringRes.LBL_VOLUME_S, StringRes.LBL_PRICE);
    defaultRowParams.setGravities(5, 17, 3, 5, 5);

    compactRowParams.reset();
    compactRowParams.cellCount = 6;
    compactRowParams.rowCount = 6;
    compactRowParams.columnCount = 6;
    // Six columns, adding a net-change column; the weights add up to 257.
    compactRowParams.setWeights(60, 60, 60, 2, 18, 57);
    compactRowParams.setVisibles(false, false, false, false, false, false);
    compactRowParams.setAlignments(OrderField.TradeTime, OrderField.Volume, OrderField.Price,
        OrderField.None, OrderField.Flag, OrderField.NetChg);
    compactRowParams.setSpans(4, 4, 4, 4, 4, 4);
    compactRowParams.setValues(StringRes.LBL_TL_TIME, StringRes.LBL_VOLUME, StringRes.LBL_PRICE,
        "", "", StringRes.LBL_NETCHG);
    compactRowParams.setGravities(3, 5, 5, 17, 3, 5);

    wideRowParams.reset();
    wideRowParams.cellCount = 5;
    wideRowParams.rowCount = 5;
    wideRowParams.columnCount = 5;
    // The compact columns without net change; the weights add up to 209.
    wideRowParams.setWeights(53, 70, 66, 2, 18);
    wideRowParams.setVisibles(false, false, false, false, false);
    wideRowParams.setAlignments(OrderField.TradeTime, OrderField.Volume, OrderField.Price,
        OrderField.None, OrderField.Flag);
    wideRowParams.setSpans(4, 4, 4, 4, 4);
    wideRowParams.setValues(StringRes.LBL_TL_TIME, StringRes.LBL_VOLUME, StringRes.LBL_PRICE, "",
        "");
    wideRowParams.setGravities(3, 5, 5, 17, 3);
  }

  /**
   * Cancels and clears the adapter's refresh timer once the view leaves the window; refreshAdapter
   * and setDataContext call startRefreshTimer again.
   */
  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    TLogListAdapter adapter = (TLogListAdapter) this.getAdapter();
    if (adapter != null) {
      Timer timer = adapter.refreshTimer;
      if (timer != null) {
        timer.cancel();
        adapter.refreshTimer = null;
      }
    }
  }

  /**
   * The adapter's layoutWidth takes totalRow when it is positive, else Integer.MIN_VALUE; for
   * example, setTotalRow(0) passes Integer.MIN_VALUE. Logs are reloaded only when the adapter's
   * market differs from mode, using an empty Quote2 when no stock is set. The layout is refreshed
   * even when there is no adapter.
   */
  public final void refreshAdapter() {
    AbstractTableAdapter adapter = this.getAdapter();
    if (adapter != null) {
      if (adapter instanceof TLogListAdapter) {
        {
          TLogListAdapter tlogAdapter = (TLogListAdapter) adapter;
          tlogAdapter.highlightEnabled = this.flagEnabled;
          tlogAdapter.layoutWidth = this.totalRow > 0 ? this.totalRow : Integer.MIN_VALUE;
          if (tlogAdapter.market != this.mode) {
            tlogAdapter.market = this.mode;
            Quote2 quote = tlogAdapter.stockList;
            if (null == quote) {
              quote = new Quote2("");
            }
            tlogAdapter.handleDataUpdate(OrderField.TLogs, quote);
          }
          tlogAdapter.startRefreshTimer();
        }
      }
    }
    refreshLayout();
  }

  /**
   * Sets the row grid for the current mode first, then detaches the old Quote2 and attaches the
   * new one for TLogs. It then reloads, starts the timer and sizes the cells from the measured
   * size. With a null value, the adapter loads an empty Quote2.
   */
  public void setDataContext(Quote2 value) {
    AbstractTableAdapter adapter = this.getAdapter();
    if (adapter != null) {
      if (adapter instanceof TLogListAdapter) {
        {
          TLogListAdapter tlogAdapter = (TLogListAdapter) adapter;
          tlogAdapter.setTableData(this.getRowParam());
          ObserverRegistry previous = tlogAdapter.stockList;
          if (previous != null) {
            previous.removeObserver(tlogAdapter, OrderField.TLogs);
            tlogAdapter.stockList = null;
          }
          if (value != null) {
            tlogAdapter.stockList = value;
            value.addObserver(tlogAdapter, OrderField.TLogs);
          }
          Quote2 quote = tlogAdapter.stockList;
          if (null == quote) {
            quote = new Quote2("");
          }
          tlogAdapter.handleDataUpdate(OrderField.TLogs, quote);
          tlogAdapter.startRefreshTimer();
          updateAdapterSize();
        }
      }
    }
  }

  /**
   * Mode ordinals 2 and 3 select the compact and wide grids; every other ordinal gets the default
   * grid.
   */
  private CellGrid getRowParam() {
    switch (this.mode.ordinal()) {
    case 2:

      return compactRowParams;

    case 3:

      return wideRowParams;

    }
    return defaultRowParams;
  }

  public final void reloadPage(int pageIndex, boolean isColChanged, boolean remarkColumnCompleteness) {
    // the base table's page reload: rows laid out anew after a column change, else redrawn
    if (isColChanged) refreshLayout(); else refresh();
    refreshAdapter();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Posted, so the task runs later on the UI thread rather than inside the attach call.
    post(new RefreshTask(22, this));
  }

  public final void updateAdapterSize() {
    // Measured sizes are 0 until the view has gone through a measure pass.
    int cellWidth = getMeasuredWidth();
    int cellHeight = getMeasuredHeight();
    AbstractTableAdapter adapter = (TLogListAdapter) this.getAdapter();
    if (adapter != null) {
      adapter.setCellSize(cellWidth, cellHeight);
    }
  }

  public final void setTotalRow(int rows) {
    this.totalRow = rows;
    refreshAdapter();
  }

  /**
   * Only a change of mode does anything; the new grid is set before refreshAdapter so that the
   * reload uses it.
   */
  public void setMode(TradeLogMode mode) {
    if (this.mode != mode) {
      this.mode = mode;
      AbstractTableAdapter adapter = this.getAdapter();
      if (adapter instanceof TLogListAdapter) {
        ((TLogListAdapter) adapter).setTableData(this.getRowParam());
      }
      refreshAdapter();
    }
  }
}
