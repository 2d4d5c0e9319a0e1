package marker;

/** A point marker a series view can be given (SeriesView.setMarkerView); it adds no members of its own. */
public interface MarkerView {
}
