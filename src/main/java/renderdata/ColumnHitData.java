package renderdata;

/**
 * Render data of columns: the pixel width of a column and the y pixel the columns grow from.
 */
public class ColumnHitData extends LineSeriesData {
    public float columnWidth;
    public float zeroLineY;
}
