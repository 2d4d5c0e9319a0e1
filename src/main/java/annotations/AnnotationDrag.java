package annotations;

import core.RenderSession;

public final class AnnotationDrag implements DragListener {
    public final int flags;
    public float offsetX;
    public float offsetY;

    public final AnnotationView surface;

    /**
     * Handles user drags that move the annotation.
     */
    public AnnotationDrag(float offsetX, float offsetY, int dragHandleType, AnnotationView annotation) {
        this.surface = annotation;
        this.flags = dragHandleType;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onDragStart(float startX, float startY){
        // The press point is added to the initial offset, so later moves accumulate from where the
        // drag began.
        offsetX += startX;
        offsetY += startY;
    }

    @Override
    public void onDragEnd(){
    }

    /**
     * Accumulates the offset and moves the annotation when it is editable.
     * @param dx - x offset difference
     * @param dy - y offset difference
     */
    @Override
    public void onDragMove(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;

        // Offsets keep accumulating while the view is not editable. Only applying the position is
        // skipped.
        if (surface.getIsEditable()) {
            RenderSession s = new RenderSession(surface);
            try {
                surface.interactor.setPosition(offsetX, offsetY, flags);
            } finally {
                // Ending in finally keeps the session from staying open if setPosition throws.
                s.close();
            }
        }
    }
}
