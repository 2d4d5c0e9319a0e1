/*
 * An annotation drawn as a straight segment from (x1, y1) to (x2, y2). Its renderer is a
 * LineShape, onDraw copies pt1 and pt2 from the shared scratch geometry and passes them to the
 * subclass's drawStroke, and hit testing uses the same two points. The stroke style lives in
 * strokeProp, which onThemeReady fills from the theme.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import app.cache.ProxyTarget;
import app.render.StrokeStyle;
import app.util.DemoModeContent;
import chart.core.HitTarget;
import rendering.Property;
import theme.Theme;
import util.Counter;

public abstract class LineAnnotationView extends AnnotationView {

    /**
     * Reused on each onDraw, so drawing allocates no new points.
     */
    public final PointF startPoint =
        new PointF();
    public final PointF endPoint =
        new PointF();
    public final Property strokeProp =
        new Property(new ProxyTarget(18, this), null);

    public LineAnnotationView(Context context) {
        super(context);
        // A ViewGroup such as FrameLayout skips onDraw by default; without this the line would
        // never be drawn.
        setWillNotDraw(false);
    }

    public abstract void applyStroke(StrokeStyle stroke);

    public abstract void drawStroke(Canvas canvas, PointF start, PointF end);

    // Point 0 is the start of the line, any other id its end
    @Override
    public final void applyPoints(Comparable x, Comparable y, int id) {
        // Ids 1, 2 and 3 all set the end point, so id 2 sets x2 and y2 just as id 1 does.
        switch (id) {
        case 0:
            setX1(x);
            setY1(y);
            return;
        default:
            setX2(x);
            setY2(y);
            return;
        }
    }

    @Override
    public AnnotationRenderer createRenderer() {
        return new LineShape(this);
    }

    public final StrokeStyle getStroke()
    {
        return (StrokeStyle) strokeProp.value;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        PointF start = startPoint;

        PointF end = endPoint;
        // The points come from the latest computeBounds, so the line shows the last layout or drag
        // result.
        start.set(scratchGeometry.pt1);
        end.set(scratchGeometry.pt2);

        drawStroke(canvas, start, end);
    }

    @Override
    public final boolean hitTest(float localX, float localY)
    {
        DataContext dp = scratchGeometry;

        PointF start = dp.pt1;
        PointF end = dp.pt2;

        // Uses the value DemoModeContent.distanceToSegment returns for the touch point and the
        // pt1–pt2 segment, in this view's pixel coordinates.
        float radialOffset = DemoModeContent.distanceToSegment(localX,
                                                          localY,
                                                          start.x,
                                                          start.y,
                                                          end.x,
                                                          end.y);

        return radialOffset < 14.0f;
    }

    @Override
    public final boolean hitTestWithView(float viewX, float viewY, HitTarget view)
    {
        // A new point keeps the caller's values untouched while it is converted from the host
        // view's coordinates into this view's coordinates.
        PointF point = new PointF(viewX, viewY);

        Counter.convertPoint(view.getView(), point, this);

        return hitTest(point.x, point.y);
    }

    @Override
    public void onThemeReady(Theme theme) {
        super.onThemeReady(theme);

        // The line stroke comes from the theme's line annotation style after the base class has
        // applied the grip style.
        strokeProp.update(theme.getLineAnnotationStyle());
    }

    @Override
    public void setBackgroundColor(int byteColor) {
    }

    public final void setStroke(StrokeStyle stroke)
    {
        strokeProp.set(stroke);
    }
}
