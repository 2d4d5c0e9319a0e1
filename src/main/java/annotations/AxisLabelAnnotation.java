/*
 * Extends the text annotation with an axis label style, a label style and a label placement, and
 * attaches by asking a shape host, looked up after reading the placement, to add it.
 */
package annotations;

import component.ComponentHost;
import app.render.TextStyle;

public final class AxisLabelAnnotation extends TextAnnotation {

    private ShapeHost getSurface() {
        getLabelPlacement();
        throw null;
    }

    @Override
    public void attachToSurface() {
        getSurface().addAnnotation(this);
        throw null;
    }

    @Override
    public void applyServices(ComponentHost services) {
        throw null;
    }

    public TextStyle getAxisLabelStyle() {
        throw null;
    }

    /**
     * Placement read by label renderers; Alignment.Auto makes them take one from the parent
     * labeled view instead.
     */
    public Alignment getLabelPlacement() {
        throw null;
    }

    public TextStyle getLabelStyle() {
        throw null;
    }

    public void setAxisLabelStyle(TextStyle style) {
        throw null;
    }

    public void setLabelPlacement(Alignment value) {
        throw null;
    }

    public void setLabelStyle(TextStyle style) {
        throw null;
    }
}
