package annotations;

import android.graphics.Canvas;

/** An annotation's adorner side: it draws its adorner and is dragged through the adorner layer. */
public interface Period {
    void drawAdorner(Canvas canvas);

    boolean onDragStart(float x, float y, ChartListener adornerLayer);

    boolean onDragMove(float x, float y);

    void endDrag();
}
