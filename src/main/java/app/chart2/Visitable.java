package app.chart2;

import annotations.AnnotationSurface;

/**
 * Lets a visitor handle the object as its left or right side.
 */
public interface Visitable {
    void acceptLeft(AnnotationSurface tree);

    void acceptRight(AnnotationSurface tree);
}
