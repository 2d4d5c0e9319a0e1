/*
 * Holds one data cell in a list: its inflated root in cellHolder, its bound row and column, and
 * the adapter that owns it. Taps and refresh signals go to the listener found through
 * owner.tableView.refreshListener, and nothing is sent while the owner, its table view or the
 * listener is null. Text and value updates are wrapped in task objects and posted to the UI
 * thread. A static flag decides whether applyHighlight paints the row background.
 */
package app.table;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

import app.cache.ListHolder;
import app.config2.DialogTask;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.BaseApplication;
import app.res.ColorRes2;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util.CellStyle;

/**
 * A storage holder for a cell object onto a listview
 */
public class TableCellView implements View.OnClickListener {

    /**
     * This flag is shared by every cell; while it stays false, applyHighlight returns without
     * touching any view.
     */
    public static Boolean highlightEnabled = Boolean.valueOf(false);

    public final ListHolder cellHolder = new ListHolder(10, 0);
    public SectionListAdapter owner;
    public ViewGroup parentView = null;

    /**
     * Both start at Integer.MIN_VALUE, meaning not yet bound; onClick ignores taps until an
     * adapter writes rowIndex.
     */
    public int columnIndex = Integer.MIN_VALUE, rowIndex = Integer.MIN_VALUE;
    public boolean ready;

    // Values cached inside Activity Lifecycle (Context)
    public final Activity context;
    public AppCoreDelegate delegate;
    public AppSettings appState;
    public MarketState settings;

    public TableCellView(Activity parent, ViewGroup cellView) {
        AppHelper.getResourceValue(2);
        new Handler(Looper.getMainLooper());
        new Handler(Looper.getMainLooper());
        this.delegate = (AppCoreDelegate) BaseApplication.appContext;
        this.appState = AppSettings.getInstance();
        this.settings = MarketState.getInstance();
        // ready is true from construction onward, so postText and postValue pass fadeEffect
        // through unchanged.
        this.ready = true;
        this.context = parent;
        this.parentView = cellView;
        this.cellHolder.view = (ViewGroup)
                parent.getLayoutInflater().inflate(LayoutRes.table_base_view_cell, cellView, false);
    }

    /**
     * 将指定字段的操作分发给表格的监听者
     */
    public final void onClick(View view, OrderField option) {
        // A tap reaches onItemAction only when the row is bound, the field is not None, and the
        // owner, its table view and its listener all exist; in any other case nothing happens.
        int iRow = this.rowIndex;
        if (iRow != Integer.MIN_VALUE) {
            if (option != OrderField.None) {
                if (this.owner != null) {
                    TCTableBaseView androidTableWidget = this.owner.tableView;
                    if (androidTableWidget != null) {
                        TableListener listener = androidTableWidget.refreshListener;
                        if (listener != null) {
                            listener.onItemAction(iRow, option);
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过发布一个内部模型更改信号来模拟控件更改
     */
    public final void notifyRefresh() {
        // The row-changed signal goes out with the cell's stored column and row, so these must be
        // set by the last bind to point at the right row.
        if (this.owner != null) {
            View cellView = getCellView();
            int iColumn = this.columnIndex;
            int iRow = this.rowIndex;
            TCTableBaseView androidTableWidget = this.owner.tableView;
            if (androidTableWidget != null) {
                TableListener listener = androidTableWidget.refreshListener;
                if (listener != null) {
                    listener.onRowChanged(androidTableWidget, iColumn, iRow);
                }
            }
        }
    }

    /**
     * 获取下一个Option配置项
     */
    public static OrderField nextOption(OrderField currentOption, ArrayList<OrderField> filter) {
        // Cycles through the filter list: the field after currentOption comes next, and the last
        // field wraps to the first.
        if (filter == null) {
            return OrderField.None;
        }
        // For a filter of [A, B, C], C gives index 3, which wraps to 0 and returns A. A field
        // missing from the list gives indexOf -1, which becomes 0. An empty list makes get(0)
        // throw IndexOutOfBoundsException.
        int nextIndex = filter.indexOf(currentOption) + 1;
        if (nextIndex >= filter.size()) {
            nextIndex = 0;
        }
        return filter.get(nextIndex);
    }

    /**
     * 获取与Table交互的控件
     */
    public final View getCellView() {
        return (ViewGroup) this.cellHolder.view;
    }

    public final void setCellText(TextView textView, String str) {
        postText(textView, str, CellStyle.None, false);
    }

    /**
     * 设置文本内容到指定的控件上
     */
    public final void postText(TextView textView, String str, CellStyle colorStyle, boolean fadeEffect) {
        // The fade flag is honoured only while ready is true, and the label changes when the
        // posted task runs, not during this call.
        Boolean highlight = fadeEffect && this.ready;
        TextUpdateTask updateText = new TextUpdateTask(this, textView, str, colorStyle, highlight);
        AppHelper.runOnUiThread(updateText, this.context);
    }

    public void onUpdate(Language language) {

    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public final void setTextWithValue(TextView textView, String str, CellStyle colorStyle, Object value) {
        postValue(textView, str, colorStyle, value, false);
    }

    /**
     * 根据数值进行显示
     */
    public final void postValue(TextView textView, String str, CellStyle colorStyle, Object value, boolean fadeEffect) {
        Boolean highlight = fadeEffect && this.ready;
        DialogTask updateText = new DialogTask(this, textView, str, colorStyle, value, highlight);
        AppHelper.runOnUiThread(updateText, this.context);
    }

    /**
     * 根据数值进行显示
     */
    public final void setNumber(TextView textView, CellStyle colorStyle, Double number) {
        // Unlike postText and postValue, this posts without the activity and never asks for the
        // fade effect.
        ValueUpdateTask updateText = new ValueUpdateTask(this, textView, colorStyle, number, false);
        AppHelper.runOnUiThread(updateText);
    }

    /**
     * 高亮显示
     */
    public void applyHighlight(ThemeColor theme) {
        // When enabled, the row background is set to the theme's row-highlight drawable; there is
        // no branch here that restores the plain background.
        if (!highlightEnabled) {
            return;
        }
        if (this.cellHolder.view != null) {
            ((ViewGroup) this.cellHolder.view).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.BGDRAW_ROW_HIGHLIGHT));
        }
    }

    @Override
    public final void onClick(View view) {
    }

}
