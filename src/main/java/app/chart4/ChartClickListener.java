/*
 * Click listener with two branches. Mode 0 toggles the panel, and any other mode fills the panel's
 * ChartSettingView from the fragment's current settings and shows anchoredDialog.
 */
package app.chart4;

import android.view.View;

import app.chart3.ChartSettingView;

public final class ChartClickListener implements View.OnClickListener {

    public final int mode;
    public final ChartFragment panel;

    public ChartClickListener(ChartFragment panel, int mode) {
        super();
        this.mode = mode;
        this.panel = panel;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                int defaultFlag = ChartFragment.defaultFlag;
                panel.togglePanel(v);
                break;
            default:
                ChartSettingView popupContent = panel.chartSettingView;
                // Both the settings view and the dialog must exist, otherwise the click does
                // nothing.
                if (popupContent != null && panel.anchoredDialog != null) {
                    popupContent.setType(panel.chartType);
                    popupContent.setDayRange(panel.range);
                    // Fields are copied as they stand: leftMargin goes to setRSI, and topMargin,
                    // rightMargin and bottomMargin go to ma1, ma2 and ma3. The view is refreshed
                    // before show(), so the dialog opens with these values.
                    popupContent.setRSI(panel.leftMargin);
                    ChartFragment chartFragment = panel;
                    int topMargin = chartFragment.topMargin;
                    int rightMargin = chartFragment.rightMargin;
                    int bottomMargin = chartFragment.bottomMargin;
                    popupContent.ma1 = topMargin;
                    popupContent.ma2 = rightMargin;
                    popupContent.ma3 = bottomMargin;
                    popupContent.refreshViews();
                    panel.chartSettingView.refreshViews();
                    panel.anchoredDialog.show();
                    break;
                }
                break;
        }
    }

}
