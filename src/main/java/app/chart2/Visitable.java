package app.chart2;

import app.component.AnnotationSurface;

/**
 * A view an annotation layer takes: acceptLeft adds it to the layer, acceptRight removes it.
 */
public interface Visitable {
    void acceptLeft(AnnotationSurface tree);

    void acceptRight(AnnotationSurface tree);
}
