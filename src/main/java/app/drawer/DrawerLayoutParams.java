/*
 * Layout parameters for DrawerLayout children, adding gravity, weight and open-state fields to
 * margin parameters. Only the XML constructor reads gravity, and only the copy constructor for
 * this class carries it over.
 */
package app.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public float weight = 0.0f;
    public int gravity = 0;
    public boolean isOpen;
    public int openState;

    public DrawerLayoutParams() {
        // -1 is MATCH_PARENT for both width and height.
        super(-1, -1);
    }

    public DrawerLayoutParams(Context context, AttributeSet attributes) {
        super(context, attributes);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributes, DrawerLayout.D);
        // Gravity is read from index 0 of the DrawerLayout.D attributes and defaults to 0.
        this.gravity = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();
    }

    public DrawerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public DrawerLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public DrawerLayoutParams(DrawerLayoutParams source) {
        super(source);
        // weight, isOpen and openState are not copied and start at their defaults.
        this.gravity = source.gravity;
    }
}
