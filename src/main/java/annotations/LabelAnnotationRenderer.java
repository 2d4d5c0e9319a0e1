/*
 * Renders a line-shaped annotation that carries axis labels. layout runs the line layout, reads
 * the first child label's placement, resolving Auto from the parent view, and orders pt1.x and
 * pt2.x into left and right. Drawing and hit indexing depend on the layer's masked gravity: modes
 * 1 and 7 defer to the line shape, other modes draw only a grip at pt1, and only modes 3 and 5
 * hit-test that grip. Drags fall back to moving the whole annotation when one of its labels is
 * hit.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import app.cache.ListHolder;
import ui.layout.GravityLayoutParams;
import util.Counter;

public final class LabelAnnotationRenderer extends LineShape {

    @Override
    public void layout(DataContext coordinates, GravityLayoutParams lp) {
        super.layout(coordinates, lp);
        LabeledAnnotationView surface = (LabeledAnnotationView) this.surface;
        AnnotationList labels = surface.children;

        // Only the first label drives placement; with no labels, only the line layout applies.
        if (labels.size() > 0) {
            AxisLabelAnnotation label = (AxisLabelAnnotation) labels.get(0);
            Alignment labelPlacement = label.getLabelPlacement();
            if (labelPlacement == Alignment.Auto) {
                labelPlacement = surface.createLabelStyle();
            }
            PointF pt1 = coordinates.pt1;
            float y = pt1.y;
            float x = pt1.x;
            float x2 = coordinates.pt2.x;
            int left;
            int right;
            // Sorting keeps left no greater than right whichever point comes first; for example, x
            // 120 and x2 40 give left 40 and right 120.
            if (x < x2) {
                left = (int) x;
                right = (int) x2;
            } else {
                left = (int) x2;
                right = (int) x;
            }
            switch (labelPlacement.ordinal()) {
                case 0:
                    throw null;
                case 1:
                    throw null;
                case 2:
                    throw null;
                case 3: {
                    int center = (right + left) / 2;
                    throw null;
                }
                case 4:
                    throw null;
                case 5:
                    throw null;
                case 6:
                    throw null;
                case 7: {
                    int center = (right + left) / 2;
                    throw null;
                }
                case 8:
                    throw null;
                default:
                    throw new UnsupportedOperationException("There was unsupported label placement");
            }
        }
    }

    public LabelAnnotationRenderer(AxisLabelLayer layer) {
        super(layer);
    }


    @Override
    public void drawContent(Canvas canvas, DataContext dataContext) {
        AnnotationView surface = this.surface;
        final int mode = AxisLabelLayer.maskedGravityOf((AxisLabelLayer) surface);
        // Modes 1 and 7 keep the line shape's drawing; any other mode draws only the grip.
        if (mode == 1 || mode == 7) {
            super.drawContent(canvas, dataContext);
            return;
        }

        PointF pt1 = dataContext.pt1;
        Rect bounds = dataContext.annotationsSurfaceBounds;
        // Adding the bounds origin moves pt1 from surface coordinates into canvas coordinates.
        float x = pt1.x + bounds.left;
        float y = pt1.y + bounds.top;
        ((AxisLabelLayer)surface).getResizingGrip().drawGrip(canvas, x,y );
    }
    @Override
    public int hitIndex(float x, float y, DataContext coordinates) {
        final AxisLabelLayer surface = (AxisLabelLayer) this.surface;
        final int mode = AxisLabelLayer.maskedGravityOf(surface);
        ResizeGrip resizingGrip;
        // Mode 7 turns any base hit into index 0, so the whole line acts as one grip; modes other
        // than 1, 3, 5 and 7 never report a hit.
        switch (mode) {
            case 1:
                return super.hitIndex(x, y, coordinates);
            case 3:
            case 5:
                resizingGrip = surface.getResizingGrip();
                PointF pt1 = coordinates.pt1;
                return resizingGrip.hitTest(x, y, pt1.x, pt1.y) ? 0 : -1;
            case 7:
                return super.hitIndex(x, y, coordinates) != -1 ? 0 : -1;
            default:
                return -1;
        }
    }

    @Override
    public void buildPath(final Path path, DataContext coordinates) {
        // This annotation doesn't use a path.
    }

    // Falls back to a drag handle when one of the labels is hit
    @Override
    public DragListener getDragHandle(float x, float y, ChartListener source) {
        // The base handle wins; labels are checked in list order only when it is null, and the
        // first label hit drags the whole annotation.
        DragListener handler =  super.getDragHandle(x, y, source);
        if(handler == null){
            final AnnotationList labels = ((LabeledAnnotationView) this.surface).children;
            for (int i = 0; i < labels.size(); i++) {
                if(Counter.hitTest((AxisLabelAnnotation) labels.get(i), x, y, source))
                    return new DragHandler(this.surface);
            }
            return null;
        }
        return handler;
    }
}
