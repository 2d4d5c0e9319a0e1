package app.render;

/** What an axis Renderer draws into (the chart renderer passes its render pass); drawers only pass it on. */
public interface RenderTarget {
}
