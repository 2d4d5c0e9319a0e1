/*
 * Lays out, hit-tests, clamps and draws the single grip of an axis marker. Each method reads the
 * marker's axis and runs the same ordinal switch as the marker's padding: ordinals 0 and 1 pin the
 * grip to the left or right edge, 2 and 3 to the bottom or top, and 4 to the left edge, or the top
 * on a flipped axis. isTickVisible chooses whether x or y is the free coordinate for hit tests and
 * clamping. Drags move the whole marker through a DragHandler, and clampToLayout writes the
 * clamped data value back to X1 or Y1.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.fragment.app.EnumInts;

import chart.axis.AxisContext;
import ui.layout.GravityLayoutParams;

public final class AxisMarkerAnnotationRenderer extends ShapeController {

    public AxisMarkerAnnotationRenderer(AxisMarkerAnnotation surface) {
        super(surface, false);
    }
    @Override
    public DragListener createHandle(int drag_resize_top, int drag_resize_width, int drag_resize_height) {
        return new DragHandler(surface);
    }

    @Override
    public boolean hitTest(DataContext coordinates,ShapeHost holderView) {
        AxisContext ctx = ((AxisMarkerAnnotation) surface).getAxis();

        boolean shouldHit;

        // With ticks visible, x must lie within the host layout width, otherwise y within its
        // height; both ends are inclusive, so x equal to the width still hits.
        if (ctx.isTickVisible()) {
            shouldHit = coordinates.pt1.x >= 0 && coordinates.pt1.x <= holderView.getLayoutWidth();
        } else {
            shouldHit = coordinates.pt1.y >= 0 && coordinates.pt1.y <= holderView.getLayoutHeight();
        }
        return shouldHit;
    }
    @Override
    public void layout(DataContext coordinates, GravityLayoutParams lp) {

        int ax = (int) coordinates.pt1.x;
        int ay = (int) coordinates.pt1.y;

        // Left and Top set plain offsets; Center uses modes 1 and 4; Right and Bottom use modes 2
        // and 8.
        switch (  ((AnchoredView) surface).getHorizontalAnchorPoint()) {
            case Left:
                lp.setOffsetX(ax);
                break;
            case Center:
                lp.setOffsetXAndMode(ax, 1);
                break;
            case Right:
                lp.setOffsetXAndMode(ax, 2);
                break;
        }

        switch (((AnchoredView) surface).getVerticalAnchorPoint()) {
            case Top:
                lp.setOffsetY(ay);
                break;
            case Center:
                lp.setOffsetYAndMode(ay, 4);
                break;
            case Bottom:
                lp.setOffsetYAndMode(ay, 8);
                break;
        }

        // The axis side then resets the pinned coordinate to 0, so the marker stays on the axis
        // edge while the other coordinate keeps the anchor offset.
        AxisContext axis = ((AxisMarkerAnnotation) surface).getAxis();
        switch (EnumInts.ordinal(axis.getMajorTickCount())) {
            case 0:
                lp.setOffsetX(0);
                break;
            case 1:
                // Keeps only bit 2 on x and bits 4 and 8 on y before setting 2 on y; for example,
                // modeX 3 becomes 2 and modeY 4 becomes 6.
                lp.offsetX = 0;
                lp.modeX &= 2;
                lp.modeY = lp.modeY & 0xc | 2;
                break;
            case 2:
                // Keeps only bit 1 on x and bits 1 and 2 on y before setting 8 on y; for example,
                // modeX 3 becomes 1 and modeY 4 becomes 8.
                lp.offsetY = 0;
                lp.modeX &= 1;
                lp.modeY = lp.modeY & 3 | 8;
                break;
            case 3:
                lp.setOffsetY(0);
                break;
            case 4:
                if (!axis.isFlipped()) {
                    lp.setOffsetX(0);
                } else {
                    lp.setOffsetY(0);
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
    @Override
    public void drawContent(final Canvas canvas, final DataContext coordinates) {
        AxisMarkerAnnotation	surface = (AxisMarkerAnnotation)this.surface;
        AxisContext axis = surface.getAxis();
        ResizeGrip grip = surface.getResizingGrip();

        // pt1 is shifted into canvas space by the bounds origin and the pinned coordinate snaps to
        // a bounds edge; for example, case 1 with pt1.y 30 and bounds top 10 draws the grip at
        // (bounds.right, 40).
        final Rect bounds = coordinates.annotationsSurfaceBounds;

        float x = coordinates.pt1.x + bounds.left;
        float y = coordinates.pt1.y + bounds.top;

        switch (EnumInts.ordinal(axis.getMajorTickCount())) {
            case 0:
                x = bounds.left;
                break;
            case 1:
                x = bounds.right;
                break;
            case 2:
                y = bounds.bottom;
                break;
            case 3:
                y = bounds.top;
                break;
            case 4:
                if (!axis.isFlipped()) {
                    x = bounds.left;
                } else {
                    y = bounds.top;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }

        grip.drawGrip(canvas, x, y);
    }
    @Override
    public int hitIndex(float x, float y, DataContext coordinates) {

        AxisMarkerAnnotation	surface = (AxisMarkerAnnotation)this.surface;
        AxisContext axis = surface.getAxis();
        ResizeGrip grip = surface.getResizingGrip();
        // Uses the same edges as drawContent but in surface-local space, 0 or the bounds width or
        // height, and returns index 0 on a grip hit and -1 otherwise.
        float gripX = coordinates.pt1.x;
        float gripY = coordinates.pt1.y;

        switch (EnumInts.ordinal(axis.getMajorTickCount())) {
            case 0:
                gripX = 0;
                break;
            case 1:
                gripX = coordinates.annotationsSurfaceBounds.width();
                break;
            case 2:
                gripY = coordinates.annotationsSurfaceBounds.height();
                break;
            case 3:
                gripY = 0;
                break;
            case 4:
                if (!axis.isFlipped()) {
                    gripX = 0;
                } else {
                    gripY = 0;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return grip.hitTest(x, y, gripX, gripY) ? 0 : -1;
    }

    @Override
    public void clampToLayout(DataContext coordinates, float offsetX, float offsetY, ShapeHost holderView) {

        AnnotationView surface = this.surface;
        AxisContext axis = ((AxisMarkerAnnotation)surface).getAxis();

        // Positions left of or above the layout fall back to 0, larger ones stop at the last pixel
        float position = 0.0F;
        // Example: layout width 200 with x 250 gives 199, x -5 gives 0, and x 120 stays 120.
        if (axis.isTickVisible()) {
            float x = coordinates.pt1.x + offsetX;
            int layoutWidth = holderView.getLayoutWidth();
            if (x >= 0.0F && x < layoutWidth) {
                position = x;
            } else if (!(x < 0.0F)) {
                position = x > layoutWidth - 1 ? layoutWidth - 1 : x;
            }
        } else {
            float y = coordinates.pt1.y + offsetY;
            int layoutHeight = holderView.getLayoutHeight();
            if (y >= 0.0F && y < layoutHeight) {
                position = y;
            } else if (!(y < 0.0F)) {
                position = y > layoutHeight - 1 ? layoutHeight - 1 : y;
            }
        }
        // The clamped pixel becomes a data value on the marker's axis and is stored as X1 on a
        // flipped axis or Y1 otherwise, matching what updateGeometry reads back.
        Comparable lv = surface.toDataValue(position, axis);
        if (axis.isFlipped()) {
            surface.setX1(lv);
        } else {
            surface.setY1(lv);
        }
    }
}
