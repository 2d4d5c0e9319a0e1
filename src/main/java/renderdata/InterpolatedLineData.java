package renderdata;

/**
 * Render data of a line drawn between points: whether it steps (digital line), whether gaps at
 * NaN values are closed, and the line flag its renderer passes on to the draw.
 */
public class InterpolatedLineData extends LineSeriesData {
    public boolean isDigitalLine;
    public boolean closeGaps;
    public boolean lineFlag;
}
