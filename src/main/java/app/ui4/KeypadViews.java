/*
 * Plain holder for four view references and an owner object, with all four views null until
 * assigned. PriceKeypadView fills it after inflating and stores its confirm button in owner.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;

import app.settings2.SelectAccountFragment;

public final class KeypadViews {
    public View rootView;
    public View labelView;
    public View valueView;
    public ImageView iconView;
    public Object owner;

    public KeypadViews() {
        this.rootView = null;
        this.labelView = null;
        this.valueView = null;
        this.iconView = null;
    }

    /**
     * Stores the fragment in owner; the four view fields still start null.
     */
    public KeypadViews(SelectAccountFragment owner) {
        this.rootView = null;
        this.labelView = null;
        this.valueView = null;
        this.iconView = null;
        this.owner = owner;
    }
}
