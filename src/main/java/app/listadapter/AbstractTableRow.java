/*
 * Builds one row of a two-block table: setupUI inflates a layout and fills a locked column block
 * and a horizontally scrolling block from the RowInfo a subclass returns, with header text cells
 * or with data cells from createCell. Children are added in column order, so column j is child j
 * of the locked block or child j minus the locked count of the scrolling block, and every later
 * loop relies on this. layoutColumns needs maxWidth from configureLayout and the children from
 * setupUI; it scales each column by one ratio and writes sizes into cells and containers. Scroll
 * view callbacks reach onUIEvent and the ScrollSyncAdapter listener, and the theme methods recolor
 * backgrounds, separators and text cells.
 */
package app.listadapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;

import app.base.HorizontalScrollListener;
import app.cache.UiUpdateTask;
import app.fundamental.TextRowView;
import app.news2.RowLayout;
import app.news2.ViewUpdater;
import app.res.BaseApplication;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.TouchDispatcher;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.util.AppHelper;
import android.util.TypedValue;

/**
 * Base for table rows with a locked column block and a horizontally scrolling column block.
 * A row is either a header row (dataBinding true) or a data row.
 */
public abstract class AbstractTableRow implements HorizontalScrollListener, View.OnClickListener {

    /**
     * Assigned 60 in the static initializer below.
     */
    public static final int ROW_HEIGHT;

    /**
     * Singleton fixed in the constructor; its dpToPx converts the widths, paddings and heights
     * used here, and screenWidth is read in configureLayout.
     */
    public final AppSettings dimens;
    public final MarketState metrics;
    public final MarketDataStore sizes;
    public final TradingDataCache settings;
    /**
     * Built with this row as owner; setupUI attaches it as the root view's touch listener only for
     * data rows.
     */
    public final TouchDispatcher touchListener;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread whichever thread builds
     * the row.
     */
    public final Handler mainHandler;
    /** The pending long-press timer of the current press (TouchDispatcher). */
    public app.news2.DelayedTask longPressRunnable;
    /**
     * System long-press timeout in milliseconds, read once when the class loads.
     */
    public static final int longPressDelay = android.view.ViewConfiguration.getLongPressTimeout();
    /**
     * Gets scroll-start calls and collapseOthers requests; it may be null, and each use here
     * checks for that first.
     */
    public ScrollSyncAdapter listener;
    /**
     * Null until setupUI assigns it; createCell, createTextView, refreshTexts and updText read it,
     * so they must run after that assignment.
     */
    public Activity activity;
    /**
     * Header height before conversion; createTextView converts it with dpToPx, layoutColumns with
     * AppHelper.getResourceValue.
     */
    public int CAP_HEIGHT = 35;

    public ViewUpdater contentHelper;
    /**
     * Holds the inflated root, both column containers, the scroll view and separators; setupUI
     * fills it and every layout and theme method reads it.
     */
    public final RowLayout views = new RowLayout();

    /**
     * Chooses header or data behavior in layoutColumns, refreshTheme, onUIEvent and
     * onScrollSettled; setupUI sets it from its argument.
     */
    public boolean dataBinding = false;
    /**
     * Row position used for background parity and passed to collapseOthers; stays -1 until a
     * caller sets it.
     */
    public int selectedIndex = -1;

    /**
     * Fixed true, so applyRowBackground always alternates between odd and even colors.
     */
    public final boolean alternateRows = true;

    /**
     * Pixel sums written by layoutColumns: lockedWidth covers locked plus hidden columns,
     * totalWidth covers every column.
     */
    public int lockedWidth = 0;
    public int totalWidth = 0;
    /**
     * Copy of maxWidth taken at the start of layoutColumns.
     */
    public int visibleWidth = 0;
    /**
     * Stays 0 until configureLayout runs; with 0 the scale ratio in layoutColumns is 0 and every
     * column gets width 0.
     */
    public int maxWidth = 0;

    static {
        EnumInts.values(2);
        ROW_HEIGHT = 60;
    }

    /**
     * Handler, touch dispatcher and the four singletons are fixed here; view fields stay null
     * until setupUI.
     */
    public AbstractTableRow() {
        super();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.touchListener = new TouchDispatcher(5, this);

        BaseApplication baseApplication = (BaseApplication) BaseApplication.appContext;
        this.dimens = AppSettings.getInstance();
        this.metrics = MarketState.getInstance();
        this.sizes = MarketDataStore.getInstance();
        this.settings = TradingDataCache.getInstance();
    }

    /**
     * Creates the cell view for column {@code colType}, chosen by the column's type code.
     * Returns null for type codes without a cell view.
     */
    public View createCell(int colType, int viewId) {
        // Stays null for type ordinals with no case below, such as 4.
        View cell = null;
        // Every array is indexed by colType, so colType must be below the length of each one.
        int[] types = getRowInfo().types;
        int[] rowIds = getRowInfo().ids;
        int[] rowWidths = getRowInfo().widths;
        int[] gravities = getRowInfo().gravities;

        // Cases key on the ordinal EnumInts gives for the column's type code, not on the raw code.
        switch (EnumInts.ordinal(types[colType])) {
            // Ordinals 0 to 2 all get a single-line text cell sized from the row's paddings and
            // height.
            case 0, 1, 2 -> {
                int width = rowWidths[colType];
                int gravity = gravities[colType];
                int id = rowIds[colType];
                int horizontalPadding = this.dimens.dpToPx(getHorizontalPadding());
                int verticalPadding = this.dimens.dpToPx(getVerticalPadding());
                // Padding is taken off both sides: if dpToPx yields 200 for the width and 10 for
                // the padding, the cell is 180 px wide.
                int widthPix = this.dimens.dpToPx(width) - horizontalPadding * 2;
                int height = this.dimens.dpToPx(getRowHeight());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPix, height);
                // Vertical padding becomes top and bottom margin, so the view itself keeps the
                // full row height.
                params.setMargins(0, verticalPadding, 0, verticalPadding);
                CustTextView textView = new CustTextView(this.activity);
                cell = textView;
                textView.setId(id);
                // 16 is Gravity.CENTER_VERTICAL, combined with the column's horizontal gravity so
                // text stays vertically centered.
                textView.setGravity(gravity | 16);
                textView.setIncludeFontPadding(false);
                // getTextSize names a dimension resource; getDimension returns pixels, hence the
                // pixel unit.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(getTextSize()));
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                cell.setLayoutParams(params);
            }
            // No layout params are set here; the container supplies defaults on addView, and
            // layoutColumns sets width and height later.
            case 3 -> {
                int width = rowWidths[colType];
                int gravity = gravities[colType];
                int id = rowIds[colType];
                Button button = new Button(this.activity);
                cell = button;
                cell.setId(id);
                button.setGravity(gravity | 16);
                button.setIncludeFontPadding(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(getTextSize()));
                // The cell is kept out of focus while clicks still arrive at onClick through the
                // listener.
                cell.setFocusable(false);
                cell.setOnClickListener(this);
            }
            // Same as ordinal 3 but built as a CustButton.
            case 5 -> {
                int width = rowWidths[colType];
                int gravity = gravities[colType];
                int id = rowIds[colType];
                CustButton button = new CustButton(this.activity);
                cell = button;
                cell.setId(id);
                button.setGravity(gravity | 16);
                button.setIncludeFontPadding(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(getTextSize()));
                cell.setFocusable(false);
                cell.setOnClickListener(this);
            }
            // Padding is applied on the view itself, unlike text cells which use margins;
            // CENTER_INSIDE scales the image down to fit the padded area, and color 0 gives a
            // transparent background.
            case 6 -> {
                int width = rowWidths[colType];
                int gravity = gravities[colType];
                int id = rowIds[colType];
                int horizontalPadding = this.dimens.dpToPx(getHorizontalPadding());
                int verticalPadding = this.dimens.dpToPx(getVerticalPadding());
                int widthPix = this.dimens.dpToPx(width);
                int height = this.dimens.dpToPx(getRowHeight());
                ImageButton button = new ImageButton(this.activity);
                cell = button;
                cell.setId(id);
                cell.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                cell.setFocusable(false);
                cell.setOnClickListener(this);
                button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cell.setBackgroundColor(0);
            }
            // The check box graphic is removed with setButtonDrawable(null); the cell still
            // toggles and reports clicks.
            case 7 -> {
                int width = rowWidths[colType];
                int gravity = gravities[colType];
                int id = rowIds[colType];
                CheckBox checkBox = new CheckBox(this.activity);
                cell = checkBox;
                cell.setId(id);
                checkBox.setGravity(gravity | 16);
                checkBox.setButtonDrawable(null);
                cell.setFocusable(false);
                cell.setOnClickListener(this);
            }
        }
        return cell;
    }

    /**
     * Columns whose index is below this count go to the locked block, the rest to the scrolling
     * block.
     */
    public final int getLockedColumnCount() {
        return getRowInfo().lockedColumnCount;
    }

    public final int getColumnCount() {
        return getRowInfo().columnCount;
    }

    /**
     * Inflates the row layout and fills it with header text cells (dataBind true)
     * or data cells (dataBind false).
     */
    public final void setupUI(android.app.Activity activity, android.view.ViewGroup viewGroup, boolean dataBind) {
        // Must be assigned before the cell builders run, since both the branch choice and later
        // methods read it.
        this.dataBinding = dataBind;
        this.activity = activity;
        // Inflated with attachToRoot false, so rootView is not added to viewGroup here; viewGroup
        // is kept in views.parent and lends its layout params type.
        View inflated = activity.getLayoutInflater().inflate(LayoutRes.table_row_ctrl, this.views.parent = viewGroup, false);
        this.views.rootView = inflated;
        this.views.rootLayout = (RelativeLayout) inflated;
        this.views.lockedCols = (LinearLayout) ((ViewGroup) views.rootView).findViewById(IdRes.view_LockCols);
        this.views.dynamicCols = (LinearLayout) ((ViewGroup) views.rootView).findViewById(IdRes.view_DynamicCols);
        this.views.scrollView = (CustHorizontalScrollView) ((ViewGroup) views.rootView).findViewById(IdRes.scrollView_H);
        ((CustHorizontalScrollView) views.scrollView).listener = this;
        this.views.indicator = ((ViewGroup) views.rootView).findViewById(IdRes.view_Indicator);
        this.views.hLineSep = ((ViewGroup) views.rootView).findViewById(IdRes.view_HLineSep);
        this.views.vLineSep = ((ViewGroup) views.rootView).findViewById(IdRes.view_VLineSep);
        if (this.dataBinding) {
            this.dataBinding = true;
            int columnCount = getColumnCount();
            int lockedColumnCount = getLockedColumnCount();
            int[] rowIds = getRowInfo().ids;
            int[] widths = getRowInfo().widths;
            int[] gravities = getRowInfo().gravities;
            Boolean[] flags = getRowInfo().flags;
            // The vertical separator is hidden when every column is locked, since no scrolling
            // block follows it.
            this.views.vLineSep.setVisibility(columnCount == lockedColumnCount ? View.INVISIBLE : View.VISIBLE);
            for (int i = 0; i < columnCount; i++) {
                // Arguments map to tag i + 1, string resource rowIds[i], width widths[i], gravity
                // and view id i; flags[i] is unboxed, so a null entry throws, and flags must have
                // at least columnCount entries.
                TextView textView = createTextView(Integer.valueOf(i + 1), rowIds[i], widths[i], gravities[i], i, flags[i]);
                ((LinearLayout) (i < lockedColumnCount ? this.views.lockedCols : this.views.dynamicCols)).addView(textView);
            }
            ((CustHorizontalScrollView) views.scrollView).setHorizontalFadingEdgeEnabled(false);
            ((ViewGroup) views.rootView).setTag(this);
            applyHeaderStyle();
        } else {
            this.dataBinding = false;
            int totalCount = getColumnCount();
            int lockedCount = getLockedColumnCount();
            this.views.vLineSep.setVisibility(totalCount == lockedCount ? View.INVISIBLE : View.VISIBLE);
            ((ViewGroup) views.rootView).setOnTouchListener(this.touchListener);
            int[] rowIds = getRowInfo().ids;
            for (int i = 0; i < totalCount; i++) {
                // Data cells use rowIds as view ids, while header cells use the same array as
                // string resources.
                View cell = createCell(i, rowIds[i]);
                ((LinearLayout) (i < lockedCount ? this.views.lockedCols : this.views.dynamicCols)).addView(cell);
            }
            ((ViewGroup) views.rootView).setTag(this);
        }
    }

    /**
     * Acts only when BaseApplication.pendingCount and CustListView.scrollState are both below 2
     * and event is non-zero.
     */
    public final void onUIEvent(int event) {
        if (BaseApplication.pendingCount < 2 && CustListView.scrollState < 2 && event != 0) {
            // onScrollSettled passes scrollX as the event: a settle at 1 asks the listener to
            // collapse others, a settle at 240 repaints a data row's background, and 0 does
            // nothing.
            switch (event) {
                case 1 -> {
                    if (this.listener != null) {
                        this.listener.collapseOthers(this.selectedIndex);
                    }
                }
                default -> {
                    if (!this.dataBinding) {
                        applyRowBackground();
                    }
                }
            }
        }
    }

    /**
     * Sets the width used for column sizing; falls back to 1280 when either size is not positive.
     *
     * @param width  width in pixels
     * @param height height in pixels
     */
    public final void configureLayout(int width, int height) {
        // Example: (1080, 1920) gives 1080, while (1080, 0) or (-1, 1920) gives 1280.
        this.maxWidth = width > 0 && height > 0 ? width : 1280;
        int halfScreenWidth = this.dimens.screenWidth / 2;
    }

    /**
     * Sets each text cell to the string resource given by its column id.
     */
    public void refreshTexts() {
        // Uses the same child mapping as setupUI; Button and CheckBox extend TextView and get text
        // too, while ImageButton cells are skipped.
        int totalCount = getColumnCount();
        int lockedCount = getLockedColumnCount();
        int[] rowIds = getRowInfo().ids;
        for (int i = 0; i < totalCount; i++) {
            View cell;
            if (i < lockedCount) {
                cell = ((LinearLayout) this.views.lockedCols).getChildAt(i);
            } else {
                cell = ((LinearLayout) this.views.dynamicCols).getChildAt(i - lockedCount);
            }
            if (cell instanceof TextView) {
                TextView textView = (TextView) cell;
                int id = rowIds[i];
                // Ids of 0 or below give empty text instead of a resource lookup.
                textView.setText(id > 0 ? this.activity.getString(id) : "");
            }
        }
    }

    /**
     * Background drawable, both separator colors and the text color come from the current theme,
     * so calling this again after a theme change repaints the header.
     */
    public final void applyHeaderStyle() {
        ((RelativeLayout) this.views.rootLayout).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_TABLE_HEAD));
        this.views.vLineSep.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_V_SEPERATOR));
        this.views.hLineSep.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_H_SEPERATOR));
        int totalCount = getColumnCount();
        int lockedCount = getLockedColumnCount();
        Boolean[] flags = getRowInfo().flags;
        for (int i = 0; i < totalCount; i++) {
            View cell;
            if (i < lockedCount) {
                cell = ((LinearLayout) this.views.lockedCols).getChildAt(i);
            } else {
                cell = ((LinearLayout) this.views.dynamicCols).getChildAt(i - lockedCount);
            }
            int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TABLE_HEAD);
            if (cell instanceof TextView) {
                ((TextView) cell).setTextColor(textColor);
            }
        }
    }

    /**
     * Recalculates column widths to fill the available screen width and applies
     * the computed widths to all cell views and container layouts.
     */
    public final void layoutColumns() {
        // The one RowInfo read here feeds the width sums; later loops call getRowInfo again.
        RowInfo rowInfo = getRowInfo();
        // Depends on configureLayout having set maxWidth before this call.
        this.visibleWidth = this.maxWidth;
        this.totalWidth = 0;
        this.lockedWidth = 0;
        int columnCount = rowInfo.columnCount;
        int lockedCount = rowInfo.lockedColumnCount;
        int hiddenCount = rowInfo.hiddenColumnCount;
        int[] rowWidths = rowInfo.widths;
        int i = 0;
        AppSettings dimens = this.dimens;

        // Accumulate total and locked widths in one pass.
        while (i < columnCount) {
            int widthPix = dimens.dpToPx(rowWidths[i]);
            this.totalWidth += widthPix;
            // Hidden columns add to lockedWidth here, while cell placement below splits only by
            // lockedCount.
            if (i < lockedCount + hiddenCount) {
                this.lockedWidth += widthPix;
            }
            i++;
        }

        // If everything fits, minWidth is the whole table, otherwise only the locked part; with
        // visibleWidth 1080, totalWidth 1500 and lockedWidth 300, minWidth is 300.
        int minWidth = this.totalWidth - this.visibleWidth > 0 ? this.lockedWidth : this.totalWidth;

        int newIconWidth = minWidth + AppHelper.getResourceValue(10);
        ((CustHorizontalScrollView) views.scrollView).snapEnabled = false;

        if (this.dataBinding) {
            // If getResourceValue(10) is 20 and minWidth is 300, ratio is 1080 / 340, about 3.18,
            // and every column width is multiplied by it.
            float ratio = (float) this.visibleWidth / (float) (newIconWidth + AppHelper.getResourceValue(10));
            AppHelper.getResourceValue(((TextRowView) this).titleColumn);
            // Header height comes from CAP_HEIGHT, not from getRowHeight.
            int heightPx = AppHelper.getResourceValue(this.CAP_HEIGHT);
            int totalCount2 = getColumnCount();
            int lockedCount2 = getLockedColumnCount();
            int[] rowWidths2 = getRowInfo().widths;
            int totalWidth = 0;
            int widthLockedCols = 0;
            int widthDynamicCols = 0;
            for (int j = 0; j < totalCount2; j++) {
                // Each scaled width is truncated to int, so the column sum can fall a few pixels
                // short of the scaled total.
                int scaledWidth = (int) ((float) AppHelper.getResourceValue(rowWidths2[j]) * ratio);
                totalWidth += scaledWidth;
                if (j < lockedCount2) {
                    widthLockedCols += scaledWidth;
                } else {
                    widthDynamicCols += scaledWidth;
                }
                View cell;
                if (j < lockedCount2) {
                    cell = ((LinearLayout) this.views.lockedCols).getChildAt(j);
                } else {
                    cell = ((LinearLayout) this.views.dynamicCols).getChildAt(j - lockedCount2);
                }
                // Null when the container holds fewer children than the column count; such columns
                // still add to the width sums.
                if (cell != null) {
                    // The cast holds because cells added to a LinearLayout carry LinearLayout
                    // params.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                    params.width = scaledWidth;
                    params.height = heightPx;
                    // Header cells get no margins, unlike data text cells.
                    params.setMargins(0, 0, 0, 0);
                    cell.setLayoutParams(params);
                }
            }
            // The scroll view is as wide as the scrolling columns, since totalWidth minus
            // widthLockedCols equals widthDynamicCols.
            ViewGroup.LayoutParams indicatorParams = ((CustHorizontalScrollView) views.scrollView).getLayoutParams();
            if (indicatorParams != null) {
                indicatorParams.width = totalWidth - widthLockedCols;
                indicatorParams.height = heightPx;
                ((CustHorizontalScrollView) views.scrollView).setLayoutParams(indicatorParams);
            }
            ViewGroup.LayoutParams rootParams = ((ViewGroup) views.rootView).getLayoutParams();
            if (rootParams != null) {
                rootParams.height = heightPx;
            }
            ViewGroup.LayoutParams sepParams = this.views.vLineSep.getLayoutParams();
            if (sepParams != null) {
                sepParams.height = heightPx;
            }
            ViewGroup.LayoutParams indParams = this.views.indicator.getLayoutParams();
            if (indParams != null) {
                indParams.height = heightPx;
            }
            ViewGroup.LayoutParams lockedParams = ((LinearLayout) this.views.lockedCols).getLayoutParams();
            if (lockedParams != null) {
                lockedParams.width = widthLockedCols;
                lockedParams.height = heightPx;
            }
            ViewGroup.LayoutParams dynParams = ((LinearLayout) this.views.dynamicCols).getLayoutParams();
            if (dynParams != null) {
                dynParams.width = widthDynamicCols;
                dynParams.height = heightPx;
            }
        } else {
            // dataBind=false path: standard table row with horizontal scrolling.
            float ratio = (float) this.visibleWidth / (float) (newIconWidth + AppHelper.getResourceValue(10));
            // This cast and the one in the header branch require the row to be a TextRowView; any
            // other subclass throws ClassCastException here.
            TextRowView titleRow = (TextRowView) this;
            dimens.dpToPx(titleRow.titleColumn);
            // detailColumn is used as the vertical margin of shorter cells.
            int cellMargin = titleRow.detailColumn;
            int marginPx = dimens.dpToPx(cellMargin);
            // Data height comes from titleRow.rowHeight, not from getRowHeight used in createCell.
            int heightPx = dimens.dpToPx(titleRow.rowHeight);
            int totalCount2 = getColumnCount();
            int lockedCount2 = getLockedColumnCount();
            int[] rowWidths2 = getRowInfo().widths;
            int[] rowTypes = getRowInfo().types;
            int widthLockedCols = 0;
            int widthDynamicCols = 0;
            for (int j = 0; j < totalCount2; j++) {
                int resourceWidth = dimens.dpToPx(rowWidths2[j]);
                int scaledWidth = (int) ((float) resourceWidth * ratio);
                if (j < lockedCount2) {
                    widthLockedCols += scaledWidth;
                } else {
                    widthDynamicCols += scaledWidth;
                }
                View cell;
                if (j < lockedCount2) {
                    cell = ((LinearLayout) this.views.lockedCols).getChildAt(j);
                } else {
                    cell = ((LinearLayout) this.views.dynamicCols).getChildAt(j - lockedCount2);
                }
                if (cell != null) {
                    int verticalPad = dimens.dpToPx(cellMargin);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                    params.width = scaledWidth;
                    // For types 3, 1 and 2 as EnumInts.same reports, heightPx 120 and marginPx 10
                    // give a 100 px cell with 10 px above and below; other types fill the full
                    // height.
                    if (EnumInts.same(rowTypes[j], 3) || EnumInts.same(rowTypes[j], 1) || EnumInts.same(rowTypes[j], 2)) {
                        params.height = heightPx - 2 * marginPx;
                        params.setMargins(0, verticalPad, 0, verticalPad);
                    } else {
                        params.height = heightPx;
                    }
                    cell.setLayoutParams(params);
                }
            }
            // Each params object edited in this branch is set back with setLayoutParams so the
            // change requests a new layout.
            ViewGroup.LayoutParams rootParams = ((CustHorizontalScrollView) views.scrollView).getLayoutParams();
            if (rootParams != null) {
                rootParams.height = heightPx;
                ((CustHorizontalScrollView) views.scrollView).setLayoutParams(rootParams);
            }
            ViewGroup.LayoutParams indicatorParams = ((ViewGroup) views.rootView).getLayoutParams();
            if (indicatorParams != null) {
                indicatorParams.height = heightPx;
                ((ViewGroup) views.rootView).setLayoutParams(indicatorParams);
            }
            ViewGroup.LayoutParams indParams = this.views.vLineSep.getLayoutParams();
            if (indParams != null) {
                indParams.height = heightPx;
                this.views.vLineSep.setLayoutParams(indParams);
            }
            ViewGroup.LayoutParams indParams2 = this.views.indicator.getLayoutParams();
            if (indParams2 != null) {
                indParams2.height = heightPx;
                this.views.indicator.setLayoutParams(indParams2);
            }
            ViewGroup.LayoutParams lockedParams = ((LinearLayout) this.views.lockedCols).getLayoutParams();
            if (lockedParams != null) {
                lockedParams.width = widthLockedCols;
                lockedParams.height = heightPx;
                ((LinearLayout) this.views.lockedCols).setLayoutParams(lockedParams);
            }
            ViewGroup.LayoutParams dynParams = ((LinearLayout) this.views.dynamicCols).getLayoutParams();
            if (dynParams != null) {
                dynParams.width = widthDynamicCols;
                dynParams.height = heightPx;
                ((LinearLayout) this.views.dynamicCols).setLayoutParams(dynParams);
            }
        }
    }

    /**
     * Header rows only reapply header style; data rows get background, separators and text colors.
     */
    public void refreshTheme() {
        if (this.dataBinding) {
            applyHeaderStyle();
            return;
        }
        applyRowBackground();
        this.views.vLineSep.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_V_SEPERATOR));
        this.views.hLineSep.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_H_SEPERATOR));
        int totalCount = getColumnCount();
        int lockedCount = getLockedColumnCount();
        int[] rowTypes = getRowInfo().types;
        for (int i = 0; i < totalCount; i++) {
            View cell;
            if (i < lockedCount) {
                cell = ((LinearLayout) this.views.lockedCols).getChildAt(i);
            } else {
                cell = ((LinearLayout) this.views.dynamicCols).getChildAt(i - lockedCount);
            }
            // Image buttons and other non-text cells keep their colors.
            if (!(cell instanceof TextView)) {
                continue;
            }
            int textColorRes = -1;
            // Ordinal 0 gets the value text color and 1 the caption color; other ordinals leave
            // textColorRes at -1 and keep their current color.
            switch (EnumInts.ordinal(rowTypes[i])) {
                case 0 -> textColorRes = ColorRes2.FGCOLOR_TEXT_VAL;
                case 1 -> textColorRes = ColorRes2.FGCOLOR_TEXT_CAP;
            }
            if (textColorRes != -1) {
                ((TextView) cell).setTextColor(AppHelper.getThemeColor(textColorRes));
            }
        }
    }

    /**
     * Creates a header text cell showing the given string resource.
     */
    public TextView createTextView(Integer colType, int namedColor, int backgroundSeekBar, int gravity, int padding, boolean padTop) {
        // Parameters as setupUI passes them: namedColor is the string resource, backgroundSeekBar
        // the column width, padding the view id and colType the tag.
        int horizontalPadding = getHorizontalPadding();
        int cachedDim = this.dimens.dpToPx(horizontalPadding);
        this.dimens.dpToPx(getVerticalPadding());
        // setWidth covers padding too: 200 px width and 10 px padding give setWidth(180), leaving
        // 160 px for text.
        int width = this.dimens.dpToPx(backgroundSeekBar) - cachedDim * 2;
        // Header cells use CAP_HEIGHT, the same base as the header height in layoutColumns.
        int height = this.dimens.dpToPx(this.CAP_HEIGHT);
        TextView textView = new TextView(this.activity);
        textView.setId(padding);
        textView.setTag(colType);
        textView.setGravity(gravity | 16);
        textView.setIncludeFontPadding(false);
        textView.setPadding(cachedDim, 0, cachedDim, 0);
        textView.setWidth(width);
        textView.setHeight(height);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(getTextSize()));
        // Ids of 0 or below show empty text, as in refreshTexts.
        textView.setText(namedColor > 0 ? this.activity.getString(namedColor) : "");
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * A dimension resource id; callers read it with getDimension and apply it in pixels.
     */
    public abstract int getTextSize();

    /**
     * Value in the units dpToPx converts; text cells lose it on both sides.
     */
    public abstract int getHorizontalPadding();

    public abstract int getVerticalPadding();

    /**
     * Height used by createCell for text cells before layoutColumns resizes them.
     */
    public abstract int getRowHeight();

    /**
     * Arrays in the returned RowInfo must each hold at least columnCount entries, since every loop
     * indexes them up to that count.
     */
    public abstract RowInfo getRowInfo();

    /**
     * Called by the scroll view when scrolling settles; data rows forward it to [onUIEvent].
     */
    @Override
    public final void onScrollSettled(CustHorizontalScrollView customHorizontalScrollView, int scrollX) {
        // Header rows ignore settles, so onUIEvent never runs from a header's scroll view.
        if (!this.dataBinding) {
            onUIEvent(scrollX);
        }
    }

    /**
     * Called by the scroll view; forwards the scroll view to the listener.
     */
    @Override
    public final void onScrollStarted(CustHorizontalScrollView customHorizontalScrollView) {
        if (this.listener != null) {
            this.listener.onScrollChanged(customHorizontalScrollView);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Clears the scroll view's back-reference to this row when the row is finalized.
        if (views.scrollView != null) {
            ((CustHorizontalScrollView) views.scrollView).listener = null;
        }
        super.finalize();
    }

    public final void applyRowBackground() {
        // Parity uses selectedIndex + 1: index 0 gives 1 and the odd color, index 1 gives 2 and
        // the even color, and the initial -1 gives 0, also even.
        int colorResId = (this.alternateRows && (this.selectedIndex + 1) % 2 == 1)
                ? ColorRes2.BGCOLOR_ROW_NORMAL_ODD
                : ColorRes2.BGCOLOR_ROW_NORMAL_EVEN;
        ((RelativeLayout) this.views.rootLayout).setBackgroundColor(AppHelper.getThemeColor(colorResId));
    }

    /**
     * The stored initial position and the live offset are set to the same value.
     */
    public final void setScrollPosition(int horizontalPos) {
        ((CustHorizontalScrollView) views.scrollView).setInitScrollPos(horizontalPos);
        ((CustHorizontalScrollView) views.scrollView).setScrollX(horizontalPos);
    }

    /// ON CLICK
    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            switch (view.getId()) {
                default:
            }
        }
    }

    /**
     * Posts a text update for the given view through {@link AppHelper#runOnUiThread}.
     */
    public final void updText(TextView textView, String text) {
        // Queued with the activity through AppHelper.runOnUiThread, so the text is set later, not
        // during this call.
        AppHelper.runOnUiThread(new UiUpdateTask(this, textView, text, 4), this.activity);
    }
}
