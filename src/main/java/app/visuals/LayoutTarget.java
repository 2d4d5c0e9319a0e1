package app.visuals;

import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import core.RenderSession;

/** A chart part the surface attaches, pauses, resumes and draws with its render services. */
public interface LayoutTarget {
    void onAttach();

    void onPause();

    void onResume();

    RenderSession getRenderPassData();

    boolean isDirtyFlagSet();

    void render(StyleCanvas canvas, RenderStyleProvider renderStyle);
}
