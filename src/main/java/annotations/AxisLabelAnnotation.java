package annotations;

import component.ComponentHost;
import styles.LabelStyle;

/**
 * Text annotation that also carries a label placement and a label style.
 */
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

    public LabelStyle getAxisLabelStyle() {
        throw null;
    }

    public LabelPlacement getLabelPlacement() {
        throw null;
    }

    public LabelStyle getLabelStyle() {
        throw null;
    }

    public void setAxisLabelStyle(LabelStyle style) {
        throw null;
    }

    public void setLabelPlacement(LabelPlacement value) {
        throw null;
    }

    public void setLabelStyle(LabelStyle style) {
        throw null;
    }
}
