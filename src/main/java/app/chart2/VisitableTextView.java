/*
 * TextView that visits an annotation surface by adding itself in acceptLeft and removing itself in
 * acceptRight; subclasses supply the rest.
 */
package app.chart2;

import android.content.Context;
import android.widget.TextView;

import app.component.AnnotationSurface;

public abstract class VisitableTextView extends TextView implements Visitable {
    public VisitableTextView(Context context) {
        super(context);
    }

    @Override
    public final void acceptLeft(AnnotationSurface tree) {
        tree.addAnnotation(this);
    }

    @Override
    public final void acceptRight(AnnotationSurface tree) {
        tree.removeAnnotation(this);
    }
}
