// Stand-in for SciChart's SciChartVerticalGroup (com.scichart), which cannot be had here.
package app.group;

import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Charts stacked one above the other: each outer left and right axis band takes the widest one
 * measured in the group, so the plot areas line up. A chart that laid out narrower than the
 * group's widest is drawn again.
 */
public final class SurfaceGroup {
    public final ArrayList surfaces = new ArrayList();
    /** Per chart: the measured left and right bands, then the ones it was laid out with. */
    public final HashMap bands = new HashMap();

    public void add(SciChartSurface surface) {
        if (!surfaces.contains(surface)) {
            surfaces.add(surface);
            bands.put(surface, new int[4]);
            surface.group = this;
            surface.redraw();
        }
    }

    /** side 0 is left, 1 right; size is the chart's own band; returns the band it lays out with. */
    public int bandFor(SciChartSurface surface, int side, int size) {
        ((int[]) bands.get(surface))[side] = size;
        int widest = 0;
        for (Object o : surfaces) {
            widest = Math.max(widest, ((int[]) bands.get(o))[side]);
        }
        ((int[]) bands.get(surface))[side + 2] = widest;
        for (Object o : surfaces) {
            if (o != surface && ((int[]) bands.get(o))[side + 2] < widest) {
                ((SciChartSurface) o).redraw();
            }
        }
        return widest;
    }
}
