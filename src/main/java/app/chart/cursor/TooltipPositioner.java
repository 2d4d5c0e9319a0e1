/*
 * Positions an axis cursor label next to its axis. CursorModifierGroup.moveCursor fills axis and
 * position just before handing this object to setStyle. onResult takes the label view and either
 * creates wrap-content GravityLayoutParams or updates the existing ones, and applyLayout then sets
 * the x part and the y part of the offsets and modes from the axis.
 */
package app.chart.cursor;

import android.view.View;

import app.util.DemoModeContent;
import app.util3.ResultCallback;
import chart.axis.AxisContext;
import core.Component;
import ui.layout.GravityLayoutParams;

public final class TooltipPositioner extends Component implements ResultCallback {

    /**
     * Must be non-null while applyLayout runs; reset and the finally block in moveCursor clear it.
     */
    public AxisContext axis;
    public float position;

    @Override
    public final void reset() {
        axis = null;
    }

    public final void applyLayout(GravityLayoutParams layoutParams) {

        AxisContext a = axis;
        float pos = this.position;

        // With visible ticks, the label is offset along x to the cursor location with mode 1.
        // Otherwise its x offset is zeroed, and for major tick counts other than 5 and 1 the mode
        // bits are also rewritten.
        if (a.isTickVisible()) {
            layoutParams.setOffsetXAndMode((int) pos, 1);
        }
        else {
            switch (a.getMajorTickCount()) {
                case 5:
                case 1:
                    layoutParams.setOffsetX(0);
                    break;
                default:
                    layoutParams.offsetX = 0;
                    layoutParams.modeX &= 2;
                    // modeY keeps its 0xc bits and gains 2, so a modeY of 9 becomes 10.
                    layoutParams.modeY = (layoutParams.modeY & 0xc) | 2;
                    break;
            }
        }

        a = axis;
        pos = this.position;

        if (a.isTickVisible()) {
            switch (a.getMajorTickCount()) {
                case 5:
                case 4:
                    layoutParams.setOffsetY(0);
                    break;
                default:
                    layoutParams.offsetY = 0;
                    layoutParams.modeX &= 1;
                    // Here modeY keeps its low two bits and gains 8, so a modeY of 6 becomes 10.
                    layoutParams.modeY = (layoutParams.modeY & 3) | 8;
                    break;
            }
        }
        else {
            layoutParams.setOffsetYAndMode((int) pos, 4);
        }
    }

    @Override
    public final void onResult(Object arg) {

        View view = (View) arg;
        GravityLayoutParams layoutParams;

        // When the view has no GravityLayoutParams, new wrap-content params are set, and
        // setLayoutParams triggers layout itself. Existing params are changed in place, so layout
        // and redraw must be requested explicitly.
        if ((layoutParams = (GravityLayoutParams) DemoModeContent.castOrNull(GravityLayoutParams.class, view.getLayoutParams())) == null) {
            layoutParams = new GravityLayoutParams(-2, -2);
            applyLayout(layoutParams);
            view.setLayoutParams(layoutParams);
        }
        else {
            applyLayout(layoutParams);
            view.requestLayout();
            view.invalidate();
        }
    }
}
