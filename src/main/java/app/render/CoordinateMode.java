package app.render;

/**
 * What a gradient brush spans: the whole canvas (Viewport) or each shape it fills (PerPrimitive).
 */
public enum CoordinateMode {
    Viewport,
    PerPrimitive
}
