/*
 * Shows the latest trade logs of a Quote2 as a fixed grid of rows, newest first, with four
 * weighted text cells per row. The constructor reads rowCount and totalCount from XML attributes
 * and builds the rows, which are kept in rowViews keyed by row index. setDataContext swaps the
 * observed Quote2, and refreshRows fills each row from the trade log map, running the cell update
 * on the main thread. Rows with no matching log are blanked.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.LogRowHolder;
import app.chart3.LogRowUpdater;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.res.DimenRes;
import app.res.StyleableIds;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.Hashtable;

public class UCTLogMiniView extends LinearLayout implements DataObserver {

  /**
   * Relative cell widths that add up to 16.5, which becomes each row's weight sum; for example,
   * the second cell takes 1.5/16.5 of the row width.
   */
  public static final float[] columnWeights = new float[] { 5, 1.5f, 5, 5 };

  public static boolean enabled = false;

  public Context context;
  public final Hashtable rowViews = new Hashtable();
  /**
   * Each row has weight 1 against a weight sum of totalCount, so 5 rows with totalCount 5 fill the
   * height, while totalCount 10 would leave half of it empty.
   */
  public int rowCount = 5;
  public int totalCount = 5;

  /**
   * Source of the logs; while null, every row is blanked on refresh.
   */
  public Quote2 dataContext = null;

  public UCTLogMiniView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // When no attrs are given, both counts keep their default of 5.
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.UCTLogMiniView);
      rowCount = array.getInt(StyleableIds.UCTLogMiniView_rowCount, 5);
      totalCount = array.getInt(StyleableIds.UCTLogMiniView_totalCount, 5);
      array.recycle();
    }
    // Initailize views
    buildRows();
  }

  /**
   * Discards and rebuilds every row. It has to run again after rowCount or totalCount change,
   * because refreshRows only fills the rows present in rowViews.
   */
  public final void buildRows() {
    removeAllViews();
    setWeightSum(totalCount);
    setOrientation(LinearLayout.VERTICAL);

    float rowWeightSum = 0;
    for (int i = 0; i < columnWeights.length; i++) {
      rowWeightSum += columnWeights[i];
    }
    // Locked on rowViews because refreshRows iterates the same table under this lock.
    synchronized (rowViews) {
      rowViews.clear();
      for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
        LogRowHolder holder = new LogRowHolder();
        // Height 0 with weight 1 splits the height evenly among the rows.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            0,
            1);
        holder.background = new LinearLayout(context);
        holder.background.setLayoutParams(rowParams);
        holder.background.setWeightSum(rowWeightSum);
        holder.background.setOrientation(LinearLayout.HORIZONTAL);

        holder.codeView = createCell(columnWeights[0], Gravity.RIGHT);

        holder.nameView = createCell(columnWeights[1], Gravity.LEFT);

        holder.marketView = createCell(columnWeights[2], Gravity.RIGHT);

        holder.priceView = createCell(columnWeights[3], Gravity.RIGHT);

        // Keyed by the boxed row index, which refreshRows unboxes again.
        rowViews.put(rowIndex, holder);

        holder.background.addView(holder.codeView);
        holder.background.addView(holder.nameView);
        holder.background.addView(holder.marketView);
        holder.background.addView(holder.priceView);

        addView(holder.background);

      }
    }
  }

  /**
   * For row index n, walks the logs from latestIndex down to firstIndex, skips missing entries and
   * takes the n-th one present. For example, latestIndex 10, firstIndex 7 and no log at 9 gives
   * row 0 the log at 10, row 1 the log at 8, row 2 the log at 7, and row 3 nothing.
   */
  public final void refreshRows() {
    if (null == this.dataContext) {
      Quote2 dummyData = new Quote2(null);
    }
    synchronized (this.rowViews) {
      for (Object keyObject : this.rowViews.keySet()) {
        int rowIndex = (Integer) keyObject;
        Quote3 stockData = null;

        // Take the rowIndex-th existing log, counting down from the latest one
        if (null != this.dataContext && this.dataContext.latestIndex > 0) {
          int skipCount = rowIndex;
          for (int seqIndex = this.dataContext.latestIndex; seqIndex > 0; seqIndex--) {
            if (seqIndex < this.dataContext.firstIndex) {
              break;
            }
            Quote3 entry = (Quote3) this.dataContext.tradeLogs.get(seqIndex);
            if (null != entry) {
              if (skipCount == 0) {
                stockData = entry;
                break;
              }
              skipCount--;
            }
          }
        }

        LogRowHolder holder = (LogRowHolder) this.rowViews.get(rowIndex);
        // Without a log, every cell text is empty, the time is null and the flag colour is
        // Integer.MIN_VALUE.
        Runnable refreshTask = new LogRowUpdater(
            holder,
            stockData != null ?
                ValueFormatter.formatDate(QuoteField.HrMin, stockData.tradeTime) : null,
            stockData != null ? stockData.flag : "",
            stockData != null ? ValueFormatter.format(QuoteField.FormatTLVol, stockData.volume) : "",
            stockData != null ? ValueFormatter.format(QuoteField.FormatInfoPrice, stockData.price) : "",
            stockData != null ? (int) stockData.flagColor : Integer.MIN_VALUE);

        // Runs the update now when on the main thread, otherwise posts it; with a null context,
        // the row is left unchanged.
        if (null != this.context) {
          Looper mainLooper = this.context.getMainLooper();
          if (Thread.currentThread() == mainLooper.getThread()) {
            refreshTask.run();
          }
          else {
            Handler handler = new Handler(this.context.getMainLooper());
            handler.post(refreshTask);
          }
        }
      }
    }
  }

  /**
   * Width 0 with the given weight makes the width the cell's share of the row's weight sum; height
   * and text size come from dimension resources, with the text size in raw pixels.
   */
  public final TextView createCell(float weight, int gravity) {
    int cellHeight = (int) getResources().getDimension(DimenRes.fontholder_medium);
    int textPadding = AppHelper.getResourceValue(3);
    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, cellHeight, weight);
    TextView cellView = new TextView(context);
    cellView.setLayoutParams(cellParams);
    cellView.setGravity(gravity);
    cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimension(DimenRes.fontsize_medium));
    cellView.setPadding(textPadding, 0, textPadding, 0);
    cellView.setText("");
    return cellView;
  }

  @Override
  public final void onDataChanged(ObserverRegistry sender, OrderField field) {
    if (sender instanceof Quote2) {
      Quote2 stock = (Quote2) sender;
      // Only this one field ordinal triggers a refresh; other changes from the Quote2 are ignored.
      if (field.ordinal() == 123) {
        refreshRows();
      }
    }
  }

  /**
   * Detaches from the previous Quote2 before observing TLogs on the new one, then refreshes, so
   * passing null blanks every row.
   */
  public void setDataContext(Quote2 value) {
    if (this.dataContext != null) {
      this.dataContext.unregister(this);
      this.dataContext = null;
    }

    if (value != null) {
      this.dataContext = value;
      this.dataContext.addObserver(this, OrderField.TLogs);
    }
    refreshRows();
  }
}
