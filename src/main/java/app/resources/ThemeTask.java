package app.resources;

import android.view.ViewGroup;

import app.res.ColorRes2;
import app.selector.SelectorLayout;
import app.model2.ThemeColor;
import app.util.AppHelper;

/**
 * Applies a theme to a view on the UI thread, picked by kind. Kind 11: a selector's right panel
 * takes the panel background (what SelectorLayout.applyPanelStyle does once its layout is ready).
 */
public final class ThemeTask implements Runnable {
    public final Object target;
    public final ThemeColor theme;
    public final int kind;

    public ThemeTask(Object target, ThemeColor theme, int kind) {
        this.target = target;
        this.theme = theme;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                ViewGroup panel = (ViewGroup) ((SelectorLayout) target).panels.rightPanel;
                if (panel != null) {
                    panel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL));
                }
                ((SelectorLayout) target).panels.leftPanel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL));
                break;
            }
            default:
                throw new IllegalStateException("ThemeTask kind " + kind + " is not written yet");
        }
    }
}
