package chart.label;

/** What AxisSeriesContext.getLabelSource returns for an axis's labels; no caller asks it anything yet. */
public interface LabelSource {
}
