package androidx.fragment.app;

import app.table2.CellGrid;

/**
 * Shared setup step of the watchlist grid layouts.
 */
public final class c2_2 {

    // Sizes a grid: its cell, row and column counts.
    public static void d(CellGrid grid, int cellCount, int rowCount, int columnCount) {
        grid.setCellCount(cellCount);
        grid.setRowCount(rowCount);
        grid.setColumnCount(columnCount);
    }
}
