package app.component;

import core.RenderSession;

/** A chart component paused and stopped with its host, whose updates a render session suspends. */
public interface ControlComponent {
    void onPause();

    void onStop();

    RenderSession createSession();
}
