package chart.layout;

/**
 * What the chart's panels need around the plot, gathered while measuring: the widest left/top/
 * right/bottom strips and the summed widths and heights of the panels on each side. Each panel
 * keeps the largest value; the layout clears it after every pass.
 */
public final class LayoutMeasure {
    public int leftMax;
    public int topMax;
    public int rightMax;
    public int bottomMax;
    public int widthSum;
    public int widthSumAlt;
    public int heightSum;
    public int heightSumAlt;

    public void clear() {
        leftMax = 0;
        topMax = 0;
        rightMax = 0;
        bottomMax = 0;
        widthSum = 0;
        widthSumAlt = 0;
        heightSum = 0;
        heightSumAlt = 0;
    }
}
