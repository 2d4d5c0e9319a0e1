/*
 * Getter and setter pair for an Android Drawable held by the implementer.
 */
package drawable;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();
    void setDrawable(Drawable drawable);
}
