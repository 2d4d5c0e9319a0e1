package app.listadapter;

/**
 * Column layout metadata for a table row. The array fields ([ids], [types], [widths],
 * [gravities], [flags]) are parallel arrays, one entry per column.
 */
public final class RowInfo {

    /**
     * Every parallel array must hold at least this many entries; layout indexes them up to
     * columnCount - 1.
     */
    public int columnCount = 0;

    /** Number of leading columns placed in the non-scrolling block. */
    public int lockedColumnCount = 0;

    /**
     * Added to lockedColumnCount when layoutColumns sums the locked width.
     */
    public int hiddenColumnCount = 0;

    /** View ids for data cells; string resource ids for header cells. */
    public int[] ids = new int[0];

    /** Column type codes, which pick the kind of cell view. */
    public int[] types = new int[0];

    /** Column widths, converted to pixels when laid out. */
    public int[] widths = new int[0];

    /** Android [android.view.Gravity] constants, parallel to [ids]. */
    public int[] gravities = new int[0];

    /**
     * Passed per column to createTextView for header cells.
     */
    public Boolean[] flags = new Boolean[0];

}
