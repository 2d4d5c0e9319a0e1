/*
 * A table row that shows up to ten text cells, with column layouts and heights chosen by the
 * ordinal of its FinancialStatementType display mode. Six static RowInfo layouts are built once by
 * the first constructor under the class lock; getRowInfo picks one and applyRowMode sets the base
 * heights. bindRow stores a data index and its strings, bindCells pushes them through getText into
 * the cell views that createCell and createTextView recorded by id, and updateRowHeight grows the
 * row by one text line per extra wrapped line in its most-wrapped cell.
 */
package app.fundamental;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listadapter.AbstractTableRow;
import app.listadapter.RowInfo;
import app.model2.FinancialStatementType;
import app.portfolio2.PortfolioCellHolder;
import app.res.DimenRes;

import java.util.ArrayList;

public final class TextRowView extends AbstractTableRow {

    /**
     * Layouts shared by all instances, built by the first constructor and chosen by getRowInfo.
     * detailStyle and the three itemStyle layouts receive identical values but are separate
     * objects.
     */
    public static RowInfo mainStyle = null;
    public static RowInfo summaryStyle = null;
    public static RowInfo detailStyle = null;
    public static RowInfo itemStyleA = null;
    public static RowInfo itemStyleB = null;
    public static RowInfo itemStyleC = null;
    /**
     * Read under the class lock in the constructor and written by the static synchronized
     * setStylesReady, which takes the same lock.
     */
    public static Boolean stylesInitialized = false;

    /**
     * A dimension resource id, not a pixel size: updateRowHeight resolves it through getDimension,
     * and getTextSize returns it as is.
     */
    public final int textSize = DimenRes.fontsize_medium;
    public int rowHeight = 30;
    public int cellHeight;
    /**
     * Returned by getHorizontalPadding, while detailColumn is returned by getVerticalPadding.
     */
    public final int titleColumn = 1;
    public final int detailColumn = 4;
    public FinancialStatementType displayMode = FinancialStatementType.CompanySummary;
    /**
     * Data index bound last; SectionListAdapter compares it with a section's start index to take
     * its refresh-only path.
     */
    public int rowPosition = 0;
    /**
     * Raw cell strings, which may hold HTML markup; getText converts them to plain text on read.
     */
    public final ArrayList< String > textLines = new ArrayList< >();
    public final PortfolioCellHolder cellViews = new PortfolioCellHolder();

    public void updateRowHeight() {

        // When a row is bound, its texts are written first so the measurement below sees the
        // current content.
        if (selectedIndex >= 0) bindCells();

        // height ends as the largest number of extra wrapped lines over all assigned cells, zero
        // if none wrap.
        int height = 0;

        if (cellViews.cell0 != null) height = Math.max(countExtraLines(cellViews.cell0), 0);

        if (cellViews.cell1 != null) height = Math.max(countExtraLines(cellViews.cell1), height);

        if (cellViews.cell2 != null) height = Math.max(countExtraLines(cellViews.cell2), height);

        if (cellViews.cell3 != null) height = Math.max(countExtraLines(cellViews.cell3), height);

        if (cellViews.cell4 != null) height = Math.max(countExtraLines(cellViews.cell4), height);

        if (cellViews.cell5 != null) height = Math.max(countExtraLines(cellViews.cell5), height);

        if (cellViews.cell6 != null) height = Math.max(countExtraLines(cellViews.cell6), height);

        if (cellViews.cell7 != null) height = Math.max(countExtraLines(cellViews.cell7), height);

        if (cellViews.cell8 != null) height = Math.max(countExtraLines(cellViews.cell8), height);

        if (cellViews.cell9 != null) height = Math.max(countExtraLines(cellViews.cell9), height);

        // applyRowMode resets rowHeight to the mode's base before growth is added, so repeated
        // calls do not stack. The pixel font size is divided by density and truncated to an int
        // first: a 28 px font at density 2.0 gives 14, and with a cell wrapped to three lines
        // (height 2) a base of 55 becomes 14 * 2 + 55 = 83.
        applyRowMode();
        // Grow the row by one text line per extra wrapped line
        rowHeight = (int) (activity.getResources().getDimension(textSize) / dimens.displayMetrics.density) * height + rowHeight;
        layoutColumns();
    }

    /**
     * Returns an empty string past the end of textLines. The text is parsed as HTML and flattened,
     * dropping tags and decoding entities; API 24 and later use the flag-taking overload, earlier
     * releases the one-argument form.
     */
    public String getText(int index) {

        String text = index < textLines.size() ? textLines.get(index) : "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        else
            text = Html.fromHtml(text).toString();

        return text;
    }

    /**
     * Points the row at data index rowIndex: it is stored in selectedIndex and rowPosition and set
     * as an Integer tag on both column containers, which must be LinearLayouts, and textLines is
     * replaced by the given cells. No view text changes until bindCells or refreshTexts runs.
     */
    public void bindRow(final int rowIndex, ArrayList< String > cells) {

        selectedIndex = rowIndex;
        ((LinearLayout) views.lockedCols).setTag(Integer.valueOf(rowIndex));
        ((LinearLayout) views.dynamicCols).setTag(Integer.valueOf(selectedIndex));
        rowPosition = rowIndex;
        textLines.clear();
        textLines.addAll(cells);
    }

    /**
     * Text i goes to cell i for i from 0 to 9; cells a layout never creates stay unassigned, and
     * indexes without text get an empty string.
     */
    public void bindCells() {

        updText(cellViews.cell0, getText(0));
        updText(cellViews.cell1, getText(1));
        updText(cellViews.cell2, getText(2));
        updText(cellViews.cell3, getText(3));
        updText(cellViews.cell4, getText(4));
        updText(cellViews.cell5, getText(5));
        updText(cellViews.cell6, getText(6));
        updText(cellViews.cell7, getText(7));
        updText(cellViews.cell8, getText(8));
        updText(cellViews.cell9, getText(9));
    }

    /**
     * Measures the view at exactly its layout-params width with unlimited height and returns its
     * line count minus one, or 0 for null or no lines; text wrapping to three lines gives 2.
     * Layout params must already be set.
     */
    public static int countExtraLines(TextView textView) {

        int lineCount = 0, lineHeight = 0;

        if (textView != null) {

            int widthSpec = View.MeasureSpec.makeMeasureSpec(textView.getLayoutParams().width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(lineHeight, View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthSpec, heightSpec);
            lineHeight = textView.getLineCount();
            if (lineHeight > 0) lineCount = lineHeight - 1;
        }

        return lineCount;
    }

    /**
     * The first instance builds all six shared layouts inside the class lock and marks them ready,
     * so later instances skip the block; every instance then applies the base heights for its
     * initial display mode.
     */
    public TextRowView() {

        RowInfo currentRowInfo;

        synchronized (TextRowView.class) {

            if (!stylesInitialized) {

                if (mainStyle == null) mainStyle = new RowInfo();
                currentRowInfo = mainStyle;

                // In every layout lockedColumnCount plus hiddenColumnCount equals columnCount, and
                // each array has columnCount entries. Main: eleven locked columns, nine 100 wide,
                // one 120 and a final 20; ids -1001 to -1010 are the values createCell maps to
                // cell0 to cell9, and the last id, -1, maps to no cell field.
                currentRowInfo.columnCount = 11;
                currentRowInfo.lockedColumnCount = 11;
                currentRowInfo.hiddenColumnCount = 0;
                currentRowInfo.widths = new int[] {100, 100, 100, 100, 100, 100, 100, 100, 100, 120, 20};
                currentRowInfo.flags = new Boolean[] {false, false, false, false, false, false, false, false, false, false, false};
                currentRowInfo.types = new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
                currentRowInfo.ids = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1007, -1008, -1009, -1010, -1};
                currentRowInfo.gravities = new int[] {Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

                if (detailStyle == null) detailStyle = new RowInfo();
                currentRowInfo = detailStyle;

                // Seven columns: one locked, left-aligned, 300-wide column of type 2, then six
                // right-aligned columns; the ids map only to cell0 through cell5.
                currentRowInfo.columnCount = 7;
                currentRowInfo.lockedColumnCount = 1;
                currentRowInfo.hiddenColumnCount = 6;
                currentRowInfo.widths = new int[] {300, 100, 100, 100, 100, 100, 20};
                currentRowInfo.flags = new Boolean[] {false, false, false, false, false, false, false};
                currentRowInfo.types = new int[] {2, 1, 1, 1, 1, 1, 1};
                currentRowInfo.ids = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1};
                currentRowInfo.gravities = new int[] {Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

                if (itemStyleA == null) itemStyleA = new RowInfo();
                currentRowInfo = itemStyleA;

                currentRowInfo.columnCount = 7;
                currentRowInfo.lockedColumnCount = 1;
                currentRowInfo.hiddenColumnCount = 6;
                currentRowInfo.widths = new int[] {300, 100, 100, 100, 100, 100, 20};
                currentRowInfo.flags = new Boolean[] {false, false, false, false, false, false, false};
                currentRowInfo.types = new int[] {2, 1, 1, 1, 1, 1, 1};
                currentRowInfo.ids = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1};
                currentRowInfo.gravities = new int[] {Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

                if (itemStyleB == null) itemStyleB = new RowInfo();
                currentRowInfo = itemStyleB;

                currentRowInfo.columnCount = 7;
                currentRowInfo.lockedColumnCount = 1;
                currentRowInfo.hiddenColumnCount = 6;
                currentRowInfo.widths = new int[] {300, 100, 100, 100, 100, 100, 20};
                currentRowInfo.flags = new Boolean[] {false, false, false, false, false, false, false};
                currentRowInfo.types = new int[] {2, 1, 1, 1, 1, 1, 1};
                currentRowInfo.ids = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1};
                currentRowInfo.gravities = new int[] {Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

                if (itemStyleC == null) itemStyleC = new RowInfo();
                currentRowInfo = itemStyleC;

                currentRowInfo.columnCount = 7;
                currentRowInfo.lockedColumnCount = 1;
                currentRowInfo.hiddenColumnCount = 6;
                currentRowInfo.widths = new int[] {300, 100, 100, 100, 100, 100, 20};
                currentRowInfo.flags = new Boolean[] {false, false, false, false, false, false, false};
                currentRowInfo.types = new int[] {2, 1, 1, 1, 1, 1, 1};
                currentRowInfo.ids = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1};
                currentRowInfo.gravities = new int[] {Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

                if (summaryStyle == null) summaryStyle = new RowInfo();
                currentRowInfo = summaryStyle;

                // Eight columns, the first seven centered and the eighth 0 wide; the ids map to
                // cell0 through cell6.
                currentRowInfo.columnCount = 8;
                currentRowInfo.lockedColumnCount = 1;
                currentRowInfo.hiddenColumnCount = 7;
                currentRowInfo.widths = new int[] {75, 70, 100, 400, 85, 75, 75, 0};
                currentRowInfo.flags = new Boolean[] {false, false, false, false, false, false, false, false};
                currentRowInfo.types = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
                currentRowInfo.ids = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1007, -1};
                currentRowInfo.gravities = new int[] {Gravity.CENTER, Gravity.CENTER,
                        Gravity.CENTER, Gravity.CENTER, Gravity.CENTER,
                        Gravity.CENTER, Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

                setStylesReady(true);
            }
        }

        applyRowMode();
    }

    /**
     * Sets base cell and row heights from the mode's ordinal, so reordering FinancialStatementType
     * constants changes which heights a mode gets. Ordinal 1 gives 60/30, ordinals 2 to 5 and 7
     * give 35/55, 6 gives 55/55, and any other ordinal 35/30.
     */
    public void applyRowMode() {

        switch (displayMode.ordinal()) {
            case 1:
                cellHeight = 60;
                rowHeight = 30;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                cellHeight = 35;
                rowHeight = 55;
                break;
            case 6:
                cellHeight = 55;
                rowHeight = 55;
                break;
            default:
                cellHeight = 35;
                rowHeight = 30;
                break;
        }
    }

    @Override
    public final View createCell(int rowIndex, int cellIndex)
    {
        // Every cell is cast to TextView, so the superclass must create TextViews here. Ids
        // outside -1001 to -1010, such as -1, are not recorded.
        View cell = super.createCell(rowIndex, cellIndex);

        switch (cellIndex)
        {
            case -1001:    cellViews.cell0 = (TextView)cell;   break;
            case -1002:    cellViews.cell1 = (TextView)cell;   break;
            case -1003:    cellViews.cell2 = (TextView)cell;   break;
            case -1004:    cellViews.cell3 = (TextView)cell;   break;
            case -1005:    cellViews.cell4 = (TextView)cell;   break;
            case -1006:    cellViews.cell5 = (TextView)cell;   break;
            case -1007:    cellViews.cell6 = (TextView)cell;   break;
            case -1008:    cellViews.cell7 = (TextView)cell;   break;
            case -1009:    cellViews.cell8 = (TextView)cell;   break;
            case -1010:    cellViews.cell9 = (TextView)cell;   break;
        }

        // For ordinals 2 to 7 cells wrap to at most two lines and end in an ellipsis.
        switch (displayMode.ordinal())
        {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                ((TextView)cell).setMaxLines(2);
                ((TextView)cell).setSingleLine(false);
                ((TextView)cell).setEllipsize(TextUtils.TruncateAt.END);
        }

        return cell;
    }

    @Override
    public final TextView createTextView(Integer id, int cellIndex, int colIndex, int gravity, int type, boolean adjustSize)
    {
        // Records the cell just as createCell does, so cellViews is filled by either creation
        // path.
        TextView cell = super.createTextView(id, cellIndex, colIndex, gravity, type, adjustSize);

        switch (cellIndex)
        {
            case -1001:    cellViews.cell0 = cell;   break;
            case -1002:    cellViews.cell1 = cell;   break;
            case -1003:    cellViews.cell2 = cell;   break;
            case -1004:    cellViews.cell3 = cell;   break;
            case -1005:    cellViews.cell4 = cell;   break;
            case -1006:    cellViews.cell5 = cell;   break;
            case -1007:    cellViews.cell6 = cell;   break;
            case -1008:    cellViews.cell7 = cell;   break;
            case -1009:    cellViews.cell8 = cell;   break;
            case -1010:    cellViews.cell9 = cell;   break;
        }

        // Ordinal 1 allows two lines with 4 extra pixels of line spacing; ordinal 6 allows two
        // lines ending in an ellipsis.
        switch (displayMode.ordinal())
        {
            case 1:
                cell.setMaxLines(2);
                cell.setSingleLine(false);
                cell.setLineSpacing(4, 1);
                break;
            case 6:
                cell.setMaxLines(2);
                cell.setSingleLine(false);
                cell.setEllipsize(TextUtils.TruncateAt.END);
        }

        return cell;
    }

    @Override
    public final void refreshTexts() {

        // The superclass refresh runs first, so the texts written by bindCells are what remain
        // shown.
        super.refreshTexts();

        bindCells();
    }

    @Override
    public final void refreshTheme() {

        super.refreshTheme();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final int getTextSize() {
        return textSize;
    }

    @Override
    public final int getHorizontalPadding() {
        return titleColumn;
    }

    @Override
    public final int getVerticalPadding() {
        return detailColumn;
    }

    @Override
    public final int getRowHeight() {
        return rowHeight;
    }

    /**
     * Chooses the shared layout by ordinal: 1 main, 2 detail, 3 to 5 itemStyleA to itemStyleC, 6
     * summary, and any other ordinal, 7 included, the main layout.
     */
    @Override
    public final RowInfo getRowInfo() {
        RowInfo info = null;
        switch (displayMode.ordinal()) {
            case 1:
                info = mainStyle;
                break;
            case 2:
                info = detailStyle;
                break;
            case 3:
                info = itemStyleA;
                break;
            case 4:
                info = itemStyleB;
                break;
            case 5:
                info = itemStyleC;
                break;
            case 6:
                info = summaryStyle;
                break;
            default:
                info = mainStyle;
                break;
        }
        return info;
    }

    /**
     * Static synchronized, so it takes the same TextRowView.class lock as the constructor's
     * initialization block.
     */
    public static synchronized void setStylesReady(Boolean ready) {
        stylesInitialized = ready;
    }
}
