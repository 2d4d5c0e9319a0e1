/*
 * Handles taps on buttons of a ChartSettingView, and the mode fixed at construction chooses the
 * action. Mode 1 brings the panel's IndicatorPicker in line with the panel's current upper and
 * lower indicators, restyles and refreshes it, and then shows the anchored popup that holds it.
 * Every other mode opens the number pad for a lower-chart parameter through
 * ChartSettingView.showNumPadLower.
 */
package app.chart.ui;

import android.view.View;

import app.lang.Language;
import app.model2.IndicatorType;

import java.util.ArrayList;

public final class ApplyClickListener implements View.OnClickListener {
    public final ChartSettingView panel;
    public final int mode;

    public ApplyClickListener(ChartSettingView panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int local_mode = this.mode;
        ChartSettingView localPanel = this.panel;
        // Mode 0 and any mode other than 1 take the same lower-parameter path. ChartSettingView
        // passes 1 for the indicator button and 2 or 0 for lower parameter buttons.
        switch (local_mode) {
            case 0: {
                ChartSettingView.showNumPadLower(localPanel, view);
                break;
            }
            case 1: {
                IndicatorPicker selector = localPanel.selector;
                // The picker and the popup are both built in the ChartSettingView constructor. If
                // either is null, the tap does nothing.
                if (selector != null && localPanel.popup != null) {
                    IndicatorType upperIndicator = localPanel.upperIndicator;
                    ArrayList leftIndicators = selector.leftIndicators;
                    // The left list follows the upper indicator; if that indicator is not offered,
                    // the first entry is selected instead. For example, upper RSI against a list
                    // of SMA and BB selects SMA. An empty list leaves leftSelected unchanged, and
                    // reassigning the local never changes panel.upperIndicator.
                    if (!leftIndicators.contains(upperIndicator)) {
                        if (leftIndicators.size() > 0) {
                            upperIndicator = (IndicatorType) leftIndicators.get(0);
                            selector.leftSelected = upperIndicator;
                        }
                    } else {
                        selector.leftSelected = upperIndicator;
                    }
                    IndicatorPicker rightPicker = localPanel.selector;
                    IndicatorType lowerIndicator = localPanel.lowerIndicator;
                    ArrayList rightIndicators = rightPicker.rightIndicators;
                    // Same rule on the right side: lowerIndicator is selected if listed, else the
                    // first right entry, else rightSelected is left as it was.
                    if (!rightIndicators.contains(lowerIndicator)) {
                        if (rightIndicators.size() > 0) {
                            lowerIndicator = (IndicatorType) rightIndicators.get(0);
                            rightPicker.rightSelected = lowerIndicator;
                        }
                    } else {
                        rightPicker.rightSelected = lowerIndicator;
                    }
                    IndicatorPicker picker = localPanel.selector;
                    Language preset = localPanel.themeStore.language;
                    // Both selections are set before close, restyle from the current theme,
                    // refresh and show, so the picker already holds them when refresh runs.
                    picker.close();
                    localPanel.selector.applyPanelStyle(localPanel.themeStore.theme);
                    localPanel.selector.refresh();
                    localPanel.popup.show();
                }

                break;
            }
            default: {
                ChartSettingView.showNumPadLower(localPanel, view);
                break;
            }
        }
    }
}
