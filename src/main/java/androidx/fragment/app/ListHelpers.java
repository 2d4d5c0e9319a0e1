package androidx.fragment.app;

import app.table2.CellGrid;

/**
 * Shared setup step of the watchlist grid layouts; name of a collection-change action.
 */
public final class ListHelpers {

    // Sizes a grid: its cell, row and column counts.
    public static void sizeGrid(CellGrid grid, int cellCount, int rowCount, int columnCount) {
        grid.setCellCount(cellCount);
        grid.setRowCount(rowCount);
        grid.setColumnCount(columnCount);
    }

    // Name of an unboxed collection-change action (EnumInts: ordinal + 1, 0 null), as
    // ObservableArrayList sets it: 1 add, 2 remove, 3 replace (set), 4 reset (clear).
    public static String actionName(int action) {
        switch (action) {
            case 1: return "Add";
            case 2: return "Remove";
            case 3: return "Replace";
            case 4: return "Reset";
            default: return "null";
        }
    }
}
