/*
 * Gives an annotation view a horizontal and a vertical anchor point, each held in a Property that
 * starts at Left and Top. Both properties report changes through one MultiCallback built around
 * this view. The accessors cast the stored value back to its position type, and the setters go
 * through Property.set.
 */
package annotations;

import android.content.Context;
import android.support.v4.media.session.MultiCallback;

import rendering.Property;

/* 锚点注释视图 */
public abstract class AnchoredView extends AnnotationView {
    public final Property horizontalAnchor;
    public final Property verticalAnchor;

    public final HorizontalPosition getHorizontalAnchorPoint() {
        return (HorizontalPosition) this.horizontalAnchor.value;
    }

    public final void setHorizontalAnchorPoint(HorizontalPosition value) {
        this.horizontalAnchor.set(value);
    }

    public final VerticalPosition getVerticalAnchorPoint() {
        return (VerticalPosition) this.verticalAnchor.value;
    }

    public final void setVerticalAnchorPoint(VerticalPosition value) {
        this.verticalAnchor.set(value);
    }

    public AnchoredView(Context context) {
        super(context);
        // One callback object is shared by both anchor properties.
        MultiCallback listener = new MultiCallback(13, this);
        this.horizontalAnchor = new Property(listener, HorizontalPosition.Left);
        this.verticalAnchor = new Property(listener, VerticalPosition.Top);
    }
}
