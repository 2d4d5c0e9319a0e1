/*
 * Adapts an annotation view to drag and value events. A drag move forwards its offsets to the
 * view's onAnnotationDragMove, and any value change invalidates the layout; drag start, drag end
 * and visibility changes do nothing.
 */
package annotations;

import core.ValueListener;
import core.VisibilityListener;

/* 拖拽处理程序 */
public final class DragHandler implements VisibilityListener, ValueListener, DragListener {
    public final AnnotationView view;

    public DragHandler(AnnotationView view) {
        this.view = view;
    }

    /* 可视更改*/
    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /* 值更改为视图 */
    @Override
    public void onValueChanged(Object oldValue, Object newValue) {
        this.view.invalidateLayout();
    }

    /* 拖拽开始*/
    @Override
    public void onDragStart(float x, float y) {
    }

    /* 拖拽移动
    * x和y坐标偏移量*/
    @Override
    public void onDragMove(float x, float y) {
        this.view.onAnnotationDragMove(x, y);
    }

    /* 拖拽结束*/
    @Override
    public void onDragEnd() {
    }
}
