/*
 * Holds four view references. Neither constructor uses its argument or sets a field, so all four
 * start null.
 */
package app.splash;

import android.view.View;
import android.widget.TextView;

public final class ViewHolder {
    public TextView label;
    public View header;
    public View footer;
    public View icon;

    public ViewHolder(int i) {
    }

    public ViewHolder(Object obj) {
    }
}
