/*
 * Mutable holder for one RelativeLayout reference, null until assigned.
 */
package app.ui3;

import android.widget.RelativeLayout;

public final class RelativeLayoutHolder {
    public RelativeLayout root = null;
}
