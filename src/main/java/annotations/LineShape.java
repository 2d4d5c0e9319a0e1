/*
 * Shape controller for a two-point line. The selection path and both resize grips are drawn at pt1
 * and pt2 shifted by the top-left corner of the surface bounds. Hit testing uses the unshifted
 * points, because getDragHandle has already subtracted that corner from the pointer. The view
 * fills its parent with no offset, so where the line appears comes from the coordinates alone.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ViewGroup;

import ui.layout.GravityLayoutParams;

public class LineShape extends ShapeController {
    public LineShape(LineAnnotationView surface) {
        super(surface, true);
    }

    @Override
    public void buildPath(Path path, DataContext coordinates) {
        PointF pt1 = coordinates.pt1;
        float x1 = pt1.x;
        Rect bounds = coordinates.annotationsSurfaceBounds;
        int offsetX = bounds.left;
        float y1 = pt1.y;
        int offsetY = bounds.top;
        PointF pt2 = coordinates.pt2;
        float x2 = pt2.x + offsetX;
        float y2 = pt2.y + offsetY;

        x1 += offsetX;
        y1 += offsetY;
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
    }

    @Override
    public void drawContent(Canvas canvas, DataContext coordinates) {
        Rect bounds = coordinates.annotationsSurfaceBounds;
        int offsetX = bounds.left;
        int offsetY = bounds.top;

        PointF pt1 = coordinates.pt1;
        float x1 = pt1.x + offsetX;
        float y1 = pt1.y + offsetY;
        PointF pt2 = coordinates.pt2;
        float x2 = pt2.x + offsetX;
        float y2 = pt2.y + offsetY;

        LineAnnotationView surface = (LineAnnotationView) this.surface;
        ResizeGrip grip = surface.getResizingGrip();

        grip.drawGrip(canvas, x1, y1);
        grip.drawGrip(canvas, x2, y2);
    }

    @Override
    public int hitIndex(float mouseX, float mouseY, DataContext coordinates) {
        PointF pt1 = coordinates.pt1;
        float x1 = pt1.x;
        PointF pt2 = coordinates.pt2;
        float x2 = pt2.x;
        float y1 = pt1.y;
        float y2 = pt2.y;
        LineAnnotationView surface = (LineAnnotationView) this.surface;
        ResizeGrip grip = surface.getResizingGrip();

        // Index 0 means the grip at pt1 and 1 the grip at pt2, and -1 means no grip. pt1 is tested
        // first, so it wins when the grips overlap.
        if (grip.hitTest(mouseX, mouseY, x1, y1))
            return 0;
        else if (grip.hitTest(mouseX, mouseY, x2, y2))
            return 1;
        else
            return -1;
    }
    /* 排列线 */
    @Override
    public void layout(DataContext coordinates, GravityLayoutParams params) {
        // Zero offsets and MATCH_PARENT in both directions make the view span its parent without
        // being shifted.
        params.setOffsetX(0);    /* 不平移 */
        params.setOffsetY(0);

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
