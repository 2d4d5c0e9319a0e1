/*
 * Declares a renderer that draws onto a render target with a style provider and a group
 * dispatcher.
 */
package chart.axis;

import app.debug.GroupDispatcher;
import app.render.RenderStyleProvider;
import app.render.RenderTarget;

public interface Renderer {
    void draw(RenderTarget target, RenderStyleProvider style, GroupDispatcher dispatcher);
}
