/*
 * Callbacks for the start, each move and the end of a drag.
 */
package annotations;

public interface DragListener {
    void onDragStart(float x, float y);

    void onDragMove(float x, float y);

    void onDragEnd();
}
