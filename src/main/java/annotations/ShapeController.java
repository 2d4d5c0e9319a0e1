/*
 * Base for annotation shapes defined by two points, pt1 and pt2, taken from the view's
 * scratchGeometry. Drawing builds the selection path, paints it and clears it, then lets the
 * subclass draw its own content, optionally clipped to the surface bounds. Pointer handling turns
 * a tap into a grip drag, a whole-shape drag or nothing. Moves and position changes write points
 * back through the view's setPoint, using its current x and y axes.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import chart.axis.AxisContext;

import util.Counter;

public abstract class ShapeController extends AnnotationRenderer {
    /* 路径 */
    public final Path path;
    /* 是否剪切到边界 */
    public final boolean clipToBounds;

    public ShapeController(AnnotationView surface, boolean clipToBounds) {
        super(surface);

        this.path = new Path();

        this.clipToBounds = clipToBounds;
    }

    /* 绘制 */
    @Override
    public final void draw(Canvas canvas) {
        DataContext coordinates = this.surface.scratchGeometry;
        if (this.clipToBounds) {
            canvas.save();
            canvas.clipRect(coordinates.annotationsSurfaceBounds);
            this.drawShape(canvas, coordinates);
            canvas.restore();
        } else {
            this.drawShape(canvas, coordinates);
        }
    }

    /* 绘制形状 */
    public final void drawShape(Canvas canvas, DataContext coordinates) {
        AnnotationView surface = this.surface;
        Path path = this.path;
        // The outline is drawn and the shared path rewound even if buildPath throws, so the next
        // draw starts empty; in that case the exception propagates and drawContent is skipped.
        try {
            this.buildPath(path, coordinates);
        } finally {
            surface.getAnnotationSelectionDrawable().draw(canvas, path);

            path.rewind();

        }
        this.drawContent(canvas, coordinates);
    }

    /* 创建路径 */
    public void buildPath(Path path, DataContext coordinates) {
        /* 计算边界 */
        RectF bounds = new RectF();
        // The default outline is a clockwise rectangle filled by Counter.computeBounds from the
        // view and its adorner layer; a new RectF is made on each call.
        Counter.computeBounds(this.surface, this.surface.getAdornerLayer(), bounds);
        /* 添加矩形 */
        path.addRect(bounds, Path.Direction.CW);
    }

    @Override
    public DragListener getDragHandle(float x, float y, ChartListener chart) {
        AnnotationView surface = this.surface;
        DataContext coordinates = surface.scratchGeometry;
        Rect bounds = coordinates.annotationsSurfaceBounds;
        // Negating the bounds origin moves the pointer into surface-local space: with bounds left
        // 20 and top 10, a tap at (120, 60) is tested as (100, 50).
        int offsetX = -bounds.left;
        int offsetY = -bounds.top;

        int index = this.hitIndex(x + offsetX, y + offsetY, coordinates);
        DragListener handle;

        if (index != -1)
            handle = this.createHandle(index, offsetX, offsetY);
        else if (surface.hitTestWithView(x, y, chart))
            handle = new DragHandler(surface);
        else
            handle = null;

        return handle;
    }

    public abstract int hitIndex(float mouseX, float mouseY, DataContext coordinates);

    public DragListener createHandle(int index, int offsetX, int offsetY) {
        return new AnnotationDrag(offsetX, offsetY, index, this.surface);
    }

    /* 形状是否有一部分在布局内 */
    @Override
    public boolean hitTest(DataContext coordinates, ShapeHost host) {
        PointF pt1 = coordinates.pt1;
        float x1 = pt1.x;
        float y1 = pt1.y;
        PointF pt2 = coordinates.pt2;
        float x2 = pt2.x;
        float y2 = pt2.y;
        int width = host.getLayoutWidth();
        int height = host.getLayoutHeight();
        // A shape counts as outside only when both points lie beyond the same edge. With width
        // 100, x values -5 and -1 are outside, while -5 and 50 still cross the layout.
        boolean outside = (x1 < 0) && (x2 < 0)
                    || (x1 > width) && (x2 > width)
                    || (y1 < 0) && (y2 < 0)
                    || (y1 > height) && (y2 > height);
        return !outside;
    }

    /* 移动时把形状保持在布局内 */
    public void clampToLayout(DataContext coordinates, float dx, float dy, ShapeHost host) {
        PointF pt1 = coordinates.pt1;
        float x1 = pt1.x;
        float y1 = pt1.y;
        PointF pt2 = coordinates.pt2;
        float x2 = pt2.x;
        float y2 = pt2.y;
        float startX = x1 + dx;
        float endX = x2 + dx;
        float startY = y1 + dy;
        float endY = y2 + dy;
        int height = host.getLayoutHeight();
        int width = host.getLayoutWidth();

        boolean inside = startX >= 0.0F && startX < (float) width
                && startY >= 0.0F && startY < (float) height
                && endX >= 0.0F && endX < (float) width
                && endY >= 0.0F && endY < (float) height;

        // The delta is corrected only when an end leaves the layout, and only far enough to bring
        // the shape back to its edge. NaN values are replaced for this check alone.
        if (!inside) {
            if (Float.isNaN(startX)) {
                startX = 0.0F;
            }

            if (Float.isNaN(endX)) {
                endX = startX;
            }

            if (Float.isNaN(startY)) {
                startY = 0.0F;
            }

            if (Float.isNaN(endY)) {
                endY = startY;
            }

            float maxX = Math.max(startX, endX);
            float minX = Math.min(startX, endX);

            // For width 100, x1 10, x2 30 and dx -50, the ends become -40 and -20, so dx grows by
            // 20 to -30 and the right end stops at 0.
            if (maxX < 0.0F) {
                dx -= maxX;
            }

            // With x1 90, x2 95 and dx 20, minX is 110, so dx drops by 110 - 99 to 9 and the left
            // end lands at 99.
            if (minX > (float) width) {
                dx -= minX - (float) (width - 1);
            }

            float maxY = Math.max(startY, endY);
            float minY = Math.min(startY, endY);
            if (maxY < 0.0F) {
                dy -= maxY;
            }

            if (minY > (float) height) {
                dy -= minY - (float) (height - 1);
            }
        }
        x1 += dx;
        x2 += dx;
        y1 += dy;
        y2 += dy;
        AxisContext xAxis = this.surface.getXAxis();
        AxisContext yAxis = this.surface.getYAxis();
        // The moved points go back as handles 0 and 2, in the view's current axes.
        this.surface.setPoint(x1, y1, 0, xAxis, yAxis);
        this.surface.setPoint(x2, y2, 2, xAxis, yAxis);
    }

    @Override
    public final void move(DataContext coordinates, float dx, float dy, ShapeHost host) {
        this.clampToLayout(coordinates, dx, dy, host);
    }

    @Override
    public final void setPosition(float x, float y, int handle) {
        AnnotationView surface = this.surface;
        AxisContext xAxis = surface.getXAxis();
        AxisContext yAxis = this.surface.getYAxis();
        surface.setPoint(x, y, handle, xAxis, yAxis);
    }

    public abstract void drawContent(Canvas canvas, DataContext coordinates);
}
