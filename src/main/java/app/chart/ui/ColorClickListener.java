/*
 * Routes a tap on a parameter button to the number pad of a ChartSettingView: mode 0 goes through
 * showNumPadLower and any other mode through showNumPadUpper. The tapped view's tag is then
 * recorded as the parameter being edited, with editMode set to 2 or 1 for the side.
 */
package app.chart.ui;

import android.view.View;

public final class ColorClickListener implements View.OnClickListener {
    public final ChartSettingView panel;
    public final int mode;

    public ColorClickListener(ChartSettingView panel, int mode) {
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
            default: {
                ChartSettingView.showNumPadUpper(localPanel, view);
                break;
            }
        }
    }
}
