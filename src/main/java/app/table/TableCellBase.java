/*
 * Base for header cells such as OrderHeaderCell. It holds the cell's root view in cellHolder, the
 * parent list view in cellView and the shared AppSettings and MarketState singletons. Subclasses
 * override onMeasured and onDataChanged, and text changes go through postTextUpdate onto the UI
 * thread.
 */
package app.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.lang.Language;
import app.model2.ThemeColor;
import app.res.BaseApplication;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import ui.menu.ScrollListener;

public class TableCellBase {

    // Class variables
    public final ScrollListener cellHolder;

    public ViewGroup cellView = null;
    /**
     * Integer.MIN_VALUE until an adapter stores the section the cell shows, as OrderBookAdapter
     * does on every header bind.
     */
    public int lastRow = Integer.MIN_VALUE;

    // Values cached inside Activity Lifecycle (Context)
    public Activity activity;
    public AppSettings appState;
    public MarketState settings;

    public TableCellBase(Activity appContext, ViewGroup cellView) {
        // cellHolder.view first gets the base table layout; OrderBookAdapter then replaces it with
        // its own inflated header, which getCellView returns afterwards.
        this.cellHolder = new ScrollListener(7);
        AppCoreDelegate delegate = (AppCoreDelegate) BaseApplication.appContext;
        this.appState = AppSettings.getInstance();
        this.settings = MarketState.getInstance();

        this.activity = appContext;
        // cellView is the list the cell belongs to, not the cell's own layout; OrderHeaderCell
        // reads its measured width to size its labels.
        this.cellView = cellView;
        // Inflate this data view using the layout
        this.cellHolder.view = (ViewGroup) this.activity.getLayoutInflater()
                .inflate(LayoutRes.table_base_view_cell, cellView, false);
    }

    /**
     * Get the view for a cell
     */
    public final View getCellView() {
        return (ViewGroup) this.cellHolder.view;
    }

    /**
     * Update cell label string
     */
    public final void postTextUpdate(TextView textView, String str) {
        Boolean highlight = Boolean.valueOf(false);
        // The text reaches the label only when the task runs on the UI thread, not during this
        // call, and always with highlight false.
        SetTextTask setTextTask = new SetTextTask(this, textView, str, highlight);
        AppHelper.runOnUiThread(setTextTask);
    }

    /**
     * Notify Data has been measured.
     */
    public void onMeasured(Language language) {

    }

    /**
     * Notify the theme has been changed.
     */
    public void onDataChanged(ThemeColor theme) {

    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
