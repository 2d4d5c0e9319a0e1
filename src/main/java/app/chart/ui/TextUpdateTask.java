/*
 * Runnable that makes one deferred UI change, chosen by kind, with three untyped fields read
 * differently for each kind. Kind 0 writes a ChartSettingView's upper and lower selection labels,
 * and setIndicators posts it that way. Kind 1 sets a button's text, and any other kind adds a view
 * to a ViewGroup.
 */
package app.chart.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;

public final class TextUpdateTask implements Runnable {
    /**
     * The meaning of these fields depends on kind. If the stored objects do not match the kind, a
     * cast in run throws ClassCastException.
     */
    public final Object target;
    public final Object text;
    public final Object button;

    public final int kind;

    public TextUpdateTask(Object target, Object text, Object button, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
        this.button = button;
    }

    /**
     * Always kind 1. Only button and text are read, and a null button makes run do nothing.
     */
    public TextUpdateTask(UCFlexiblePadView target, Button button, String text) {
        this.kind = 1;
        this.target = target;
        this.button = button;
        this.text = text;
    }

    @Override
    public final void run() {
        int localKind = this.kind;
        Object localButton = this.button;
        Object localText = this.text;
        Object localTarget = this.target;
        switch (localKind) {
            case 0: {
                ChartSettingView localSettings = (ChartSettingView) localTarget;
                ChartSettingViews vs = localSettings.views;
                vs.upperSelLabel.setText((String) localText);
                // For kind 0, the button field holds the lower indicator's name, not a view.
                vs.lowerSelLabel.setText((String) localButton);
                break;
            }
            case 1: {
                TextView buttonView = (Button) localButton;
                if (buttonView != null) {
                    buttonView.setText((String) localText);
                }
                break;
            }
            default: {
                ((ViewGroup) localText).addView((View) localButton);
                break;
            }
        }
    }
}
