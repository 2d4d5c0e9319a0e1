/*
 * Handles three kinds of tap on a ChartSettingView. Mode 0 opens the pad for a lower parameter and
 * mode 1 removes the settings panel from its host. Any other mode opens the pad for an upper
 * parameter, using the tapped button's tag as the parameter index.
 */
package app.chart.ui;

import android.view.View;
import android.view.ViewGroup;

public final class ParamTapListener implements View.OnClickListener {
    public final ChartSettingView panel;
    public final int mode;

    public ParamTapListener(ChartSettingView panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int local_mode = this.mode;
        ChartSettingView localPanel = this.panel;
        switch (local_mode) {
            case 0: {
                ChartSettingView.showNumPadLower(localPanel, view);
                break;
            }
            case 1: {
                // Dismiss settings panel
                ChartFragment host = localPanel.host;
                // Nothing happens unless the host, its settingsPanel and the container all exist.
                // The view removed is host.settingsPanel, not necessarily this listener's panel.
                // If it was attached, removal makes Android call its onDetachedFromWindow, which
                // dismisses the popup and hides the pad.
                if (host != null) {
                    ChartSettingView settingsPanel = host.settingsPanel;
                    if (settingsPanel != null) {
                        // The container is whatever view is stored as toolbarViews.leftButton,
                        // cast to ViewGroup; a view of any other kind throws ClassCastException
                        // here.
                        ViewGroup container = (ViewGroup) host.toolbarViews.leftButton;
                        if (container != null) {
                            container.removeView(settingsPanel);
                            host.settingsPanel = null;
                        }
                    }
                }
                break;
            }
            default: {
                ChartSettingView.showNumPadUpper(localPanel, view);
                break;
            }
        }
    }
}
