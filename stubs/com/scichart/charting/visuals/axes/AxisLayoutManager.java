// Stand-in for the SciChart library (com.scichart), which cannot be had here.
package com.scichart.charting.visuals.axes;

import android.graphics.Rect;
import android.view.ViewGroup;

import chart.axis.AxisContext;
import chart.axis.AxisLabelRenderer;
import chart.axis.AxisRenderer;
import chart.axis.AxisRendererSwitch;
import chart.axis.Labeler;
import chart.axis.LayoutBounds;
import component.ComponentHost;

/**
 * An axis' layout of its layers: measure measures the tick labels and the title and asks for the axis
 * thickness; layout places the labels at the axis' inner edge and the title in the rest. attached is
 * set while attached to the services; reattach re-attaches to rebuild for a new orientation.
 */
public final class AxisLayoutManager implements Labeler {
    public boolean attached;
    public ComponentHost services;
    public AxisContext axis;

    @Override
    public void attach(ComponentHost host) {
        services = host;
        axis = (AxisContext) host.getService(AxisContext.class);
        attached = true;
    }

    @Override
    public void detach() {
        attached = false;
        services = null;
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    public void reattach(ComponentHost host) {
        detach();
        attach(host);
    }

    /** Measures labels and title; passes gets the axis thickness, at least its widest annotation's across a vertical axis. */
    public void measure(AxisRenderer labels, AxisRendererSwitch title, LayoutBounds passes) {
        // The layers' axis: the axis lays itself out as its layers attach, before this part is attached.
        AxisContext axis = title.axis;
        AxisLabelRenderer tickLabels = (AxisLabelRenderer) labels;
        tickLabels.measure();
        title.delegate.layout(axis);
        passes.clear();
        passes.width = tickLabels.getThickness() + (axis.isTickVisible() ? title.delegate.height : title.delegate.width);
        ViewGroup panel = (ViewGroup) axis.getView();
        // An annotation is measured with the text it holds now (a marker's value is set as the range changes, after the panel's last measure).
        if (!axis.isTickVisible()) for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).measure(0, 0);
            passes.width = Math.max(passes.width, panel.getChildAt(i).getMeasuredWidth());
        }
    }

    /** Lays the labels out over the axis rectangle and the title in the space after them. */
    public void layout(AxisRenderer labels, AxisRendererSwitch title) {
        AxisContext axis = title.axis;
        AxisLabelRenderer tickLabels = (AxisLabelRenderer) labels;
        int width = axis.getLayoutWidth();
        int height = axis.getLayoutHeight();
        tickLabels.layout(new Rect(0, 0, width, height));
        int thickness = tickLabels.getThickness();
        Rect rest = axis.isTickVisible() ? new Rect(0, thickness, width, height) : new Rect(thickness, 0, width, height);
        title.delegate.measure(rest, axis);
    }
}
