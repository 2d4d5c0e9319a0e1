package charting;

import app.res.R;

/** The chart's layout ids, as aapt numbers them in R.layout. */
public final class Layouts {
    public static final int axis_marker_annotation_layout = R.layout.axis_marker_annotation_layout;
}
