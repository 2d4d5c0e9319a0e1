package app.render;

/**
 * Renderer a RenderSurfaceHost takes through setRenderer; it adds nothing to StyleVisitor.
 */
public interface SurfaceRenderer extends StyleVisitor{
}
