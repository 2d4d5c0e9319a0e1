package paint;

/** A chart element that is painted as part of the chart (SeriesView); it adds no members of its own. */
public interface Paintable {
}
