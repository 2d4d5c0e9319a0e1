package app.table2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.res.BaseApplication;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.cache.MultiListener;
import app.chart.DispatchRunnable;
import app.events.RowEventListener;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui5.TextViewUpdater;
import app.ui5.ViewUpdater;
import app.util.AppHelper;
import app.util.CellStyle;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

/**
 * Wraps one inflated table row. Cells with index below rowModel.rowCount go into lockColsView, and
 * the rest go into the horizontally scrolled dynamicColsView. Both view lists are guarded by the
 * lockedColViews monitor.
 */
public abstract class AbstractTableLayout implements View.OnClickListener {
    public final TableRowViews viewHolder = new TableRowViews();
    /**
     * touch events are handled only when true
     */
    public boolean enabled = false;
    public final MarketState settings;

    /**
     * font size resource id
     */
    public int fontSize;

    /**
     * default row height
     */
    public int defaultRowHeight;

    /**
     * horizontal padding
     */
    public final int hPadding;

    /**
     * vertical padding
     */
    public int vPadding;

    /**
     * event listener
     */
    public AbstractTableAdapter listener;

    /**
     * selected cell's row index
     */
    public int selectedRow;

    /**
     * selected cell's column index
     */
    public int selectedCol;

    /**
     * alternate row background color
     */
    public boolean alternateRows;

    /**
     * flag to skip row background color
     */
    public boolean skipRowBackground;

    /**
     * false while the column views are being rebuilt or laid out
     */
    public boolean layoutReady;


    /**
     * locked columns view
     */
    public final ArrayList lockedColViews;

    /**
     * dynamic columns view
     */
    public final ArrayList dynamicColViews;

    /**
     * total width of the first columnCount columns
     */
    public int lockedWidth;

    /**
     * total width of all columns
     */
    public int totalWidth;

    /**
     * Width the columns are scaled to fit; layoutColumns copies it from viewWidth.
     */
    public int visibleWidth;

    /**
     * Set only through setSize, which replaces a non-positive width or height with 1280x50.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Integer.MIN_VALUE or any value <= 0 means defaultRowHeight (dp) is used instead.
     */
    public int rowHeight;

    /**
     * data model
     */
    public CellGrid rowModel;

    /**
     * touch detection
     */
    public float touchX;

    public final float gap;

    /**
     * used to create common views
     */
    public final Activity activity;

    /**
     * true hides the row indicator
     */
    public boolean hidden;

    /**
     * track views which is touch enabled
     */
    public final ArrayList touchedViews;

    /**
     * handleRowPress ignores ACTION_DOWN while this is null; UP and CANCEL clear it.
     */
    public RowPressTask pressTask;

    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL. dispatchTouch treats argument 1 as handled
     * and writes -1 when cancelling. Volatile because it is read and replaced from more than one
     * place.
     */
    public volatile DispatchRunnable pendingPress;

    /**
     * Delayed press runnables are posted to and removed from this main-thread handler.
     */
    public final Handler pressHandler;

    /**
     * work handler
     */
    public final Handler handler;
    public final AppSettings metrics;

    /**
     * Construct table row wrapper
     * 
     * @param anchor       activity
     * @param parentView   parent view
     */
    public AbstractTableLayout(Activity anchor, ViewGroup parentView) {
        settings = MarketState.getInstance();
        fontSize = DimenRes.fontsize_medium;
        defaultRowHeight = 50;
        hPadding = 1;
        vPadding = 4;
        layoutReady = true;
        lockedWidth = 0;
        totalWidth = 0;
        visibleWidth = 0;
        // Integer.MIN_VALUE marks "not set" here and for selectedRow, selectedCol and touchX
        // below.
        rowHeight = Integer.MIN_VALUE;
        pressHandler = new Handler(Looper.getMainLooper());
        handler = new Handler(Looper.getMainLooper());
        metrics = AppSettings.getInstance();
        selectedRow = Integer.MIN_VALUE;
        selectedCol = Integer.MIN_VALUE;
        alternateRows = true;
        skipRowBackground = false;
        lockedColViews = new ArrayList(); 
        dynamicColViews = new ArrayList();
        viewWidth = viewHeight = 0;
        touchX = Integer.MIN_VALUE;
        gap = AppHelper.getResourceValue(2);
        hidden = false;
        touchedViews = new ArrayList();
        activity = anchor;
        // attachToRoot is false, so parentView only supplies layout params and the row is not
        // added to it.
        viewHolder.rowView = (ViewGroup) activity.getLayoutInflater().inflate(getRowLayoutId(), parentView, false);
        // The same object as rowView, so the row layout's root must be a RelativeLayout or this
        // cast throws.
        viewHolder.headerView = (RelativeLayout) viewHolder.rowView;
        viewHolder.lockColsView = (RelativeLayout) viewHolder.rowView.findViewById(IdRes.view_LockCols);
        viewHolder.dynamicColsView = (RelativeLayout) viewHolder.rowView.findViewById(IdRes.view_DynamicCols);
        CustHorizontalScrollView scrollView = (CustHorizontalScrollView) viewHolder.rowView.findViewById(IdRes.scrollView_H);
        viewHolder.scrollView = scrollView;
        // The scroll view's listener refers back to this layout; finalize drops that reference.
        scrollView.listener = new MultiListener(10, this);
        viewHolder.indicatorView = viewHolder.rowView.findViewById(IdRes.view_Indicator);
        viewHolder.hSeparator = viewHolder.rowView.findViewById(IdRes.view_HLineSep);
        viewHolder.vSeparator = viewHolder.rowView.findViewById(IdRes.view_VLineSep);
    }

    /**
     * Get row layout resource id
     * 
     * @return row layout id
     */
    public int getRowLayoutId() {
        return LayoutRes.table_base_row;
    }

    /**
     * Method triggered immediately prior to the Object's being garbage collected
     * 
     * @throws Throwable
     *             exception
     */
    @Override
    public void finalize() throws Throwable {
        // Clears the scroll listener so the scroll view no longer refers to this layout.
        View scrollView = viewHolder.scrollView;
        if (scrollView != null) {
            ((CustHorizontalScrollView) scrollView).listener = null;
        }

        super.finalize();
    }

    /**
     * get top container view
     * 
     * @return top view
     */
    public View getContentView() {
        return viewHolder.rowView;
    }

    /**
     * Set header hidden flag
     * 
     * @param flag
     *            true to hide header row indicator
     */
    public final void setHeaderHidden(boolean flag) {
        // No work when the flag is unchanged.
        if (this.hidden == flag) {
            return;
        }

        this.hidden = flag;
        TableRowViews rec = viewHolder;

        if ((rec != null) && (rec.indicatorView != null)) {
            // GONE rather than INVISIBLE, so the indicator also gives up its space.
            rec.indicatorView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * set scroll view to specific position
     * 
     * @param xPos
     *            x-position
     */
    public final void scrollTo(int xPos) {
        // Records xPos as the initial scroll position and then applies it immediately.
        TableRowViews holder = viewHolder;

        ((CustHorizontalScrollView) holder.scrollView).setInitScrollPos(xPos);
        ((CustHorizontalScrollView) holder.scrollView).setScrollX(xPos);
    }

    /**
     * Set view size
     * @param xWidth
     *          new view width
     * @param yHeight
     *          new view height
     */
    public final void setSize(int xWidth, int yHeight){
        // set view size
        if((xWidth > 0 ) && (yHeight > 0)){
            // Both dimensions are kept only if both are positive. For example, setSize(0, 600)
            // yields 1280x50.
            viewWidth = xWidth;
            viewHeight = yHeight;
        }else{
            viewWidth = 1280;
            viewHeight = 50;
        }
    }

    /**
     * Refresh layout colors
     * @param theme
     *          theme
     */
    public void applyTheme(ThemeColor theme){
        // Without a model there are no column views to recolour, and layoutReady is left
        // unchanged.
        if(rowModel == null){
            return;
        }

        // Cleared while views are being recoloured and set back at the end.
        layoutReady = false;

        if(!skipRowBackground){
            //set background
            int id = ColorRes2.DRAW_ROW_TABLE_EVEN;
            // Parity comes from selectedCol + 1: selectedCol 0 gives 1 and the ODD drawable,
            // selectedCol 1 gives EVEN. Java's % keeps the sign, so the unset Integer.MIN_VALUE
            // gives -1 and EVEN.
            if(alternateRows){
                id = selectedCol + 1;
                id = (id % 2 == 1 ? ColorRes2.DRAW_ROW_TABLE_ODD : ColorRes2.DRAW_ROW_TABLE_EVEN);
            }

            // Maps the generic drawable id to the current theme's resource.
            id = AppHelper.getThemeResource(id);
            viewHolder.headerView.setBackgroundResource(id);
        }

        //set separator color
        viewHolder.vSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_V_SEPERATOR));
        viewHolder.hSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_H_SEPERATOR));

        //recolor text columns
        for(int i = 0; i < rowModel.cellCount;i++){
            CellInfo wrapper = rowModel.getCell(i);
            View view = null;

            synchronized (lockedColViews) {
                if(i < rowModel.rowCount){
                    view = (View)lockedColViews.get(i);
                }else{
                    view = (View)dynamicColViews.get(i - rowModel.rowCount);
                }
            }

            // Buttons and check boxes are TextViews too, but only the types listed in the switch
            // get a new colour.
            if(view instanceof TextView){
                int cId = Integer.MIN_VALUE;

                // Types 1 and 4 take the caption colour, and types 2 and 5 the value colour. Types
                // 3, 6 and all others keep their current colour.
                switch(EnumInts.ordinal(wrapper.span)){
                    case 1:
                        cId = ColorRes2.FGCOLOR_TEXT_CAP;
                        break;
                    case 2:
                        cId = ColorRes2.FGCOLOR_TEXT_VAL;
                        break;
                    case 4:
                        cId = ColorRes2.FGCOLOR_TEXT_CAP;
                        break;
                    case 5:
                        cId = ColorRes2.FGCOLOR_TEXT_VAL;
                        break;
                }

                if(cId != Integer.MIN_VALUE){
                    cId = AppHelper.getThemeColor(cId);
                    ((TextView)view).setTextColor(cId);
                }
            }
        }

        layoutReady = true;
    }

    /**
     * Update layout 100% weighted size
     * @param xWidth
     *          new layout width
     * @param yHeight
     *          new layout height
     */
    public final void layoutColumns(int xWidth, int yHeight) {
        // Nothing is sized until setData has supplied a model.
        if(rowModel == null){
            return;
        }

        // Applies the 1280x50 fallback when either dimension is not positive.
        setSize(xWidth, yHeight);

        // get total weight
        if(rowModel != null){
            visibleWidth = viewWidth;
            totalWidth = 0;
            lockedWidth = 0;
            int cCount = rowModel.cellCount;
            int lCount = rowModel.rowCount;
            // lCount + dCount equals columnCount, so lockedWidth below sums the first columnCount
            // cells.
            int dCount = rowModel.columnCount - lCount;

            for(int i = 0; i < cCount;i++){
                // Weights are in dp and are converted to pixels before summing.
                int w = metrics.dpToPx(rowModel.getCell(i).weight);
                totalWidth += w;

                if(i < (lCount + dCount)){
                    lockedWidth += w;
                }
            }
        }

        // When cells exist beyond columnCount, or the total is wider than the view, the first
        // columnCount columns are scaled to fill the view. Otherwise all columns are scaled to
        // fill it.
        int hWidth = (rowModel.cellCount - rowModel.columnCount > 0 || totalWidth - visibleWidth > 0 ? lockedWidth : totalWidth);

        // Adding the indicator width to the divisor shrinks every column, which leaves room for
        // the indicator.
        if(!hidden){
            hWidth += AppHelper.getResourceValue(10);
        }

        ((CustHorizontalScrollView)viewHolder.scrollView).scrollEnabled = ((rowModel.cellCount - rowModel.columnCount) != 0);
        // layoutReady stays false until every view and container has its new size.
        layoutReady = false;

        // Scale factor. For example, visibleWidth 1000 and hWidth 800 give r = 1.25, so a 100px
        // column becomes 125px.
        float r = (float)visibleWidth / (float)hWidth;
        int hPadPx = metrics.dpToPx(hPadding);
        int vPadPx = metrics.dpToPx(vPadding);
        int rHeight = rowHeight;

        if(rHeight == Integer.MIN_VALUE || rHeight <= 0){
            rHeight = metrics.dpToPx(defaultRowHeight);
        }

        int lWeigh = 0;
        int dWeigh = 0;

        for(int i = 0; i < rowModel.cellCount;i++){
            // update weight
            CellInfo wrapper = rowModel.getCell(i);
            // The cast truncates, so the column widths may sum to slightly less than visibleWidth.
            int width = (int)(metrics.dpToPx(wrapper.weight) * r);

            // These sums become the widths of lockColsView and dynamicColsView below.
            if(i < rowModel.rowCount){
                lWeigh += width;
            }else{
                dWeigh += width;
            }

            // get column view
            View view = null;

            // retrieve view object by index
            synchronized (lockedColViews) { 
                if(i < rowModel.rowCount){
                    view = (View)lockedColViews.get(i);
                }else{
                    view = (View)dynamicColViews.get(i - rowModel.rowCount);
                }
            }

            if((view != null) && (view.getParent() instanceof RelativeLayout)){
                // update text view weight
                int marginPx = metrics.dpToPx(vPadding);

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)view.getLayoutParams();

                layout.width = width;
                // Spans that EnumInts.same matches for 2 to 6 are inset by vPadding top and bottom. For
                // example, a 150px row with vPadPx 12 gives a 126px cell with 12px margins.
                if(!EnumInts.same(wrapper.span, 4) && !EnumInts.same(wrapper.span, 3) && !EnumInts.same(wrapper.span, 2) && !EnumInts.same(wrapper.span, 6) && !EnumInts.same(wrapper.span, 5)){
                    layout.height = rHeight;
                }else{
                    layout.height = rHeight - (2 * vPadPx);
                    layout.setMargins(0, marginPx, 0, marginPx);
                }

                view.setLayoutParams(layout);
            }
        }

        // The scroll view, row, separator, indicator and both containers all take rHeight, so
        // every part of the row has the same height.
        ViewGroup.LayoutParams layout = ((CustHorizontalScrollView)viewHolder.scrollView).getLayoutParams();

        if(layout != null){
            layout.height = rHeight;
            ((CustHorizontalScrollView)viewHolder.scrollView).setLayoutParams(layout);
        }

        layout = ((ViewGroup)viewHolder.rowView).getLayoutParams();

        if(layout != null){
            layout.height = rHeight;
            ((ViewGroup)viewHolder.rowView).setLayoutParams(layout);
        }

        layout = viewHolder.vSeparator.getLayoutParams();

        if(layout != null){
            layout.height = rHeight;
            viewHolder.vSeparator.setLayoutParams(layout);
        }

        layout = viewHolder.indicatorView.getLayoutParams();

        if(layout != null){
            layout.height = rHeight;
            viewHolder.indicatorView.setLayoutParams(layout);
        }

        layout = ((RelativeLayout)viewHolder.lockColsView).getLayoutParams();

        if(layout != null){
            layout.width = lWeigh;
            layout.height = rHeight;
            ((RelativeLayout)viewHolder.lockColsView).setLayoutParams(layout);
        }

        layout = (viewHolder.dynamicColsView).getLayoutParams();

        if(layout != null){
            layout.width = dWeigh;
            layout.height = rHeight;
            ((viewHolder.dynamicColsView)).setLayoutParams(layout);
        }

        layoutReady = true;
    }

    /**
     * Update row data and rebuild table layout
     * @param gIndex
     *          grid index
     * @param row
     *          value stored as selected column index
     * @param list
     *          table data model
     */
    public void setData(final int gIndex, final int row, CellGrid list) {
        // The selection is updated on every call, even when the model is the same.
        selectedRow = gIndex;
        selectedCol = row;

        // reuse if same model
        if(rowModel != list){
            rowModel = list;

            //build base layout
            setSize(viewWidth, viewHeight);

            //clear old objects
            layoutReady = false;

            // The lists are cleared under the same lock that applyTheme and layoutColumns read
            // them under.
            synchronized (lockedColViews) {
                lockedColViews.clear();
                dynamicColViews.clear();
                touchedViews.clear();
            }

            // Old child views are removed first; otherwise buildRows would add a second set beside
            // them.
            final ViewGroup contentView = (RelativeLayout) viewHolder.lockColsView;
            contentView.removeAllViews();

            ViewGroup dContentView = viewHolder.dynamicColsView;
            dContentView.removeAllViews();

            //create columns
            buildRows();
            layoutReady = true;
        }
    }

    /**
     * Build table by adding columns
     */
    public final void buildRows() {
        if (this.rowModel == null) {
            return;
        }
        // With every cell locked there is no scrolling part, so the separator is hidden but still
        // keeps its space.
        this.viewHolder.vSeparator.setVisibility(this.rowModel.cellCount == this.rowModel.rowCount ? View.INVISIBLE : View.VISIBLE);
        // One listener on the whole row receives touches that no child consumes.
        DispatchTouchListener listener1 = new DispatchTouchListener(0, this);
        ((ViewGroup)this.viewHolder.rowView).setOnTouchListener(listener1);
        int colCount = this.rowModel.cellCount;
        synchronized (this.lockedColViews) {
            View previousColView = null;
            for (int i = 0; i < colCount; i = i + 1) {
                CellInfo info1 = this.rowModel.getCell(i);
                View colView = this.createCell(i, info1);
                // Ids start at 1 because an anchor id of 0 adds no RIGHT_OF anchor, which leaves
                // the first column at the left edge.
                colView.setId(i + 1);
                ViewGroup parentView;
                ArrayList colViews;
                if (i < this.rowModel.rowCount) {
                    parentView = (RelativeLayout)this.viewHolder.lockColsView;
                    colViews = this.lockedColViews;
                }
                else {
                    parentView = this.viewHolder.dynamicColsView;
                    colViews = this.dynamicColViews;
                }
                // each column is placed to the right of the previous one
                int id;
                // previousColView is not reset when switching to dynamicColsView, so the first
                // dynamic column anchors to the last locked column's id.
                if (previousColView == null) {
                    id = 0;
                }
                else {
                    id = previousColView.getId();
                }
                // Zero size is only a placeholder; layoutColumns sets the real width and height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
                colView.setLayoutParams(layoutParams);
                colViews.add(colView);
                parentView.addView(colView);
                previousColView = colView;
            }
        }
        ((ViewGroup)this.viewHolder.rowView).setTag(this);
    }

    /**
     * Create control based on column type
     * @param index
     *          column index
     * @param wrapper
     *          column data
     * @return
     *          new view
     */
    public View createCell(int index, CellInfo wrapper) {
        View view = null;
        // EnumInts.ordinal(span) selects the kind of view to create.
        int type = EnumInts.ordinal(wrapper.span);

        // Types 1 to 3 are plain text, 4 to 6 touchable text, 8 Button, 9 ImageView, 10
        // CustButton, 11 ImageButton and 12 CheckBox. Any other type returns null, and buildRows
        // calls setId on the result, so spans must use one of these types.
        switch(type){
            case 1:
            case 2:
            case 3:
                view = createTextCell(wrapper, index, false);
                break;
            case 4:
            case 5:
            case 6:
                view = createTextCell(wrapper, index, true);
                break;

            case 8: {
                Button button = new Button(activity);
                int gravity = wrapper.gravity;

                button.setId(index + 1);
                // Horizontal gravity comes from the cell, and vertical centring is always added.
                button.setGravity(gravity | Gravity.CENTER_VERTICAL);
                button.setIncludeFontPadding(false);
                button.setPadding(0, 0, 0, 0);
                // getDimension already returns pixels, so the size is set in PX to avoid scaling
                // it twice.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(fontSize));
                // Non-focusable, so the control does not take focus away from the containing list
                // row.
                button.setFocusable(false);
                button.setOnClickListener(this);
                view = button;
                break;
            }

            case 9: {
                int hPadPx = metrics.dpToPx(hPadding);
                int vPadPx = metrics.dpToPx(vPadding);
                ImageView img = new ImageView(activity);

                img.setId(index + 1);
                img.setPadding(hPadPx, vPadPx, hPadPx, vPadPx);
                img.setFocusable(false);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setBackgroundColor(Color.TRANSPARENT);
                view = img;
                break;
            }

            case 10: {
                CustButton cstbtn = new CustButton(activity);
                int gravity = wrapper.gravity;

                cstbtn.setId(index + 1);
                cstbtn.setGravity(gravity | Gravity.CENTER_VERTICAL);
                cstbtn.setIncludeFontPadding(false);
                cstbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(fontSize));
                cstbtn.setFocusable(false);
                cstbtn.setOnClickListener(this);
                view = cstbtn;
                break;
            }

            case 11: {
                int hPadPx = metrics.dpToPx(hPadding);
                int vPadPx = metrics.dpToPx(vPadding);
                ImageButton btn = new ImageButton(activity);

                btn.setId(index + 1);
                btn.setPadding(hPadPx, vPadPx, hPadPx, vPadPx);
                btn.setFocusable(false);
                btn.setOnClickListener(this);
                btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                btn.setBackgroundColor(Color.TRANSPARENT);
                view = btn;
                break;
            }

            case 12: {
                CheckBox chk = new CheckBox(activity);

                chk.setId(index + 1);
                chk.setGravity(wrapper.gravity | Gravity.CENTER_VERTICAL);
                // Removes the check mark drawable, leaving only the text and the background.
                chk.setButtonDrawable(null);
                chk.setFocusable(false);
                chk.setOnClickListener(this);
                view = chk;
                break;
            }

            default:
                break;
        }

        return view;
    }

    /**
     * Create label or value text cell per column data
     * 
     * @param wrapper
     *            column data
     * @param index
     *            cell index
     * @param zeroFee
     *            flag to apply touch listener
     * @return
     *          text view
     */
    public final CustTextView createTextCell(CellInfo wrapper, int index, boolean zeroFee){
        CustTextView view = null;
        int xPad = AppHelper.getResourceValue(2);

        view = new CustTextView(activity);
        view.setId(index + 1);
        view.setGravity(wrapper.gravity | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(fontSize));
        // A single line, cut off with an ellipsis at the end when it does not fit.
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setSingleLine(true);

        view.setPadding(xPad, 0, xPad, 0);

        // allow dynamic font size in Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the size is auto-fitted between 16 and 20 dip in 1 dip steps,
            // instead of using the fixed fontSize set above.
            view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            view.setAutoSizeTextTypeUniformWithConfiguration(16, 20,1, TypedValue.COMPLEX_UNIT_DIP);
        }

        // attach touch listener
        if((zeroFee)){
            // Only types 4 to 6 arrive here with zeroFee true and get their own touch handling and
            // touch background.
            view.setOnTouchListener(new ColumnTouchListener(this, wrapper, index));
            if (alternateRows) {
                int parity = (selectedCol + 1) % 2;
            }
            int id = AppHelper.getThemeResource(ColorRes2.DRAW_LBL_TOUCH);
            view.setBackgroundResource(id);

            // save touch enabled views
            touchedViews.add(view);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
    }

    /**
     * Post text update on UI thread
     * @param target
     *          target view
     * @param text
     *          display text
     */
    public final void applyText(View target, String text){
        applyTextAsync(target, text, CellStyle.None, null, false);
    }

    /**
     * Post text update on UI thread
     * @param target
     *          target view
     * @param text
     *          display text
     * @param style
     *          cell style
     */
    public final void applyTextWithStyle(View target, String text, CellStyle style){
        applyTextAsync(target, text, style, null, false);
    }

    /**
     * Post text update on UI thread
     * @param target
     *          target view
     * @param text
     *          display text
     * @param style
     *          cell style
     * @param info
     *          cell data
     */
    public final void applyTextView(TextView target, String text, CellStyle style, Object info){
        applyTextAsync(target, text, style, info, false);
    }

    /**
     * Post style color change on UI thread
     * @param target
     *          target view
     * @param text
     *          display text
     * @param value
     *          cell style
     * @param async
     *          thread flag
     */
    public final void applyStyleValue(View target, String text, CellStyle value, boolean async){
        applyTextAsync(target, text, CellStyle.StyleVal, null, async);
    }

    /**
     * Post text update on UI thread
     * @param target
     *          target view
     * @param text
     *          display text
     * @param style
     *          cell style
     * @param cellInfo
     *          cell data
     * @param async
     *          thread flag
     */
    public final void applyTextAsync(View target, String text, CellStyle style, Object cellInfo, boolean async){
        // All the apply* variants end here; the update is posted to the UI thread, so callers may
        // be on any thread.
        Runnable task = new ViewUpdater(this, target, text, style, cellInfo, async, 1);

        AppHelper.runOnUiThread(task, activity);
    }

    /**
     * Post view update on UI thread
     * @param target
     *          target view
     * @param style
     *          cell style
     * @param cellInfo
     *          cell data
     */
    public final void postAction(View target, CellStyle style, Object cellInfo){
        Runnable task = new TextViewUpdater(this, target, style, cellInfo);

        AppHelper.runOnUiThread(task, activity);
    }

    /**
     * Do something when locale has changed
     * 
     * @param lang
     *            language data
     */
    public void onUpdate(Language lang) {
    }

    /**
     * Method to call when data has changed
     */
    public void refresh(){
        // layoutReady is false for exactly as long as the subclass is updating content.
        layoutReady = false;
        updateContent();
        layoutReady = true;
    }


    /**
     * dispatch touch event
     */
    public static boolean dispatchTouch(AbstractTableLayout layout, int event) {
        boolean handled = false;

        // When the gate fails, the event is ignored and false is returned. When it passes, true is
        // returned for every action, including moves.
        if(BaseApplication.pendingCount < 2  && CustListView.scrollState < 2){
            if(event == MotionEvent.ACTION_DOWN){
                // the pressed state is applied after a short delay
                layout.pendingPress = new DispatchRunnable(0, 3, layout);
                layout.pressHandler.postDelayed(layout.pendingPress, 60);
            }else if((event == MotionEvent.ACTION_UP) || (event == MotionEvent.ACTION_CANCEL)){
                if(layout.pendingPress != null){
                    DispatchRunnable pending = layout.pendingPress;
                    // Both branches apply the same rule: only argument 1 counts as handled.
                    switch(pending.mType){
                        case 2:
                            handled = pending.code == 1;
                            break;
                        default:
                            handled = pending.code == 1;
                            break;
                    }

                    //perform row press run
                    if(handled && (event == MotionEvent.ACTION_UP)){
                        layout.handleTouchAction(MotionEvent.ACTION_UP);

                        return handled;
                    }
                }

                if(layout.pendingPress != null){
                    // Marks the press as cancelled and removes it from the queue if it has not run
                    // yet.
                    layout.pendingPress.code = -1;
                    layout.pressHandler.removeCallbacks(layout.pendingPress);
                }

                layout.handleTouchAction(MotionEvent.ACTION_CANCEL);
            }

            handled = true;
        }

        return handled;
    }

    /**
     * handle touch action for this layout
     * 
     * @param touchAction
     *            touch action: ACTION_DOWN, ACTION_UP, ACTION_CANCEL, etc
     */
    public final void handleTouchAction(int touchAction) {
        if(BaseApplication.pendingCount < 2 && CustListView.scrollState < 2){
            if(!enabled){
                return;
            }

            switch(touchAction){
            case MotionEvent.ACTION_DOWN:
                // A DOWN that arrives after the press was cleared does nothing, so the row never
                // stays pressed.
                if(pendingPress == null){
                    return;
                }

                viewHolder.headerView.setPressed(true);

                for(View view : (ArrayList<View>) touchedViews){
                    view.setPressed(false);
                }
                break;

            // The listener is cast to RowEventHandler, so any other RowEventListener type would
            // throw here. The case then falls through to clear the press.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    View view = getContentView();
                    // Reports the values last given to setData as gIndex and row.
                    int rowIndex = selectedRow;
                    int colIndex = selectedCol;
                    TableBaseView tableView = listener.tableView;
                    if (tableView != null) {
                        RowEventListener rowListener = tableView.rowEventListener;
                        if (rowListener != null) {
                            rowListener.onRowClick(view, rowIndex, colIndex);
                        }
                    }
                }
            case MotionEvent.ACTION_CANCEL:
                pendingPress = null;
                viewHolder.headerView.setPressed(false);
                break;
            }
        }
    }

    /**
     * handle row press
     * 
     * @param view
     *            item view
     * @param event
     *            touch event
     * @param row
     *            item object
     * @param col
     *            selected column
     */
    public final void handleRowPress(View view, int event, CellInfo row, int col) {
        // This is the same gate as dispatchTouch in inverted form, plus the enabled flag.
        if(BaseApplication.pendingCount > 1 || CustListView.scrollState > 1 || (!enabled)){
            return;
        }

        switch(event){
        case MotionEvent.ACTION_DOWN:
            if(pressTask == null){
                return;
            }

            view.setPressed(true);
            break;

        // Notifies the adapter, then falls through to CANCEL to clear the task and the pressed
        // state.
        case MotionEvent.ACTION_UP:
            OrderField field = row.alignment;
            if(listener != null){
                listener.notifyCellSelected(view, selectedRow, selectedCol, field, col);
            }
        case MotionEvent.ACTION_CANCEL:
            pressTask = null;
            view.setPressed(false);
            break;
        }
    }

    /**
     * Rebuild or update rows
     */
    public abstract void updateContent();

}
