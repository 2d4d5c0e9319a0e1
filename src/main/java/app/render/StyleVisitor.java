package app.render;

/**
 * Callback that draws onto a StyleCanvas with paints from a RenderStyleProvider.
 */
public interface StyleVisitor {
    void render(StyleCanvas canvas, RenderStyleProvider styleProvider);
}
