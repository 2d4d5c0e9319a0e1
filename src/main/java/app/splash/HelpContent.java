package app.splash;

import android.view.View;

/**
 * The root activity's views: drawer, overlay and main frames, menu, status bar, numpad and slide menu.
 */
public final class HelpContent {
    public View drawer;
    public View overlayFrame;
    public View mainFrame;
    public View menuView;
    public View statusView;
    public View numPadView;
    public View slideMenu;
}
