/*
 * Holds one annotation's computed pixel geometry: two points, an offset and the annotations
 * surface bounds that renderers add to pt1 when drawing onto the canvas.
 */
package annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import component.Clearable;

public final class DataContext implements Clearable {
    /**
     * Renderers use pt1 as the anchor point; line-shaped renderers also read pt2 as the other end.
     */
    public final PointF pt1 = new PointF();
    public final PointF pt2 = new PointF();

    public final Point offset = new Point();
    public final Rect annotationsSurfaceBounds = new Rect();


    @Override
    public void clear() {
        // NaN marks both points as unset, while the offset resets to zero and the bounds become
        // empty.
        pt1.set(Float.NaN, Float.NaN);
        pt2.set(Float.NaN, Float.NaN);
        offset.set(0, 0);
        annotationsSurfaceBounds.setEmpty();
    }

    /**
     * Compares all four fields by value; hashCode mixes the same fields, so equal contexts get
     * equal hashes.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DataContext that = (DataContext) obj;

        if (!pt1.equals(that.pt1)) return false;
        if (!pt2.equals(that.pt2)) return false;
        if (!offset.equals(that.offset)) return false;
        return annotationsSurfaceBounds.equals(that.annotationsSurfaceBounds);
    }

    @Override
    public int hashCode() {
        int result = pt1.hashCode();
        result = 31 * result + pt2.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + annotationsSurfaceBounds.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints under the name AnnotationCoordinates rather than the class name.
        return "AnnotationCoordinates{" +
                "pt1=" + pt1 +
                ", pt2=" + pt2 +
                ", offset=" + offset +
                ", annotationsSurfaceBounds=" + annotationsSurfaceBounds +
                '}';
    }
}
