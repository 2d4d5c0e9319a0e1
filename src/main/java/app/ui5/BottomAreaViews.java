/*
 * Holds references to the views of a bottom area panel; every constructor leaves all fields null.
 */
package app.ui5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class BottomAreaViews {
    public View titleView;
    public View subtitleView;
    public ViewGroup headerLayout;
    public ViewGroup bodyLayout;
    public View contentView;
    public View leftButton;
    public View rightButton;
    public ImageView iconView;
    public View closeButton;

    public BottomAreaViews() {}

    public BottomAreaViews(int kind) {}

    public BottomAreaViews(Object source) {}
}
