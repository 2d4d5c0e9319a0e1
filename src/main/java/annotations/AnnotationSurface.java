/*
 * Places an annotation can live: over the chart or on an axis.
 */
package annotations;

public enum AnnotationSurface {
    AboveChart,
    XAxis,
    YAxis
}
