/*
 * Like TextViewUpdater, it wraps a view update as a Runnable for the UI thread, but the caller
 * sets the mode directly. Mode 0 writes text to a TextView or CustEditText. Any other mode writes
 * text to a TextView only and treats extra as the table layout. In both modes a non-None state is
 * applied through ColorStyler with owner.
 */
package app.ui5;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.util.CellStyle;
import app.util.ColorStyler;
import app.table2.AbstractTableLayout;

public final class ViewUpdater implements Runnable {
    public final int mode;
    public final Object extra;
    public final View view;
    public final String text;
    public final CellStyle state;
    public final Object owner;
    public final boolean animate;

    /**
     * For any nonzero mode with a non-None state, extra must be an AbstractTableLayout, or the
     * cast in run fails.
     */
    public ViewUpdater(Object extra, View view, String text, CellStyle state, Object owner, boolean animate, int mode) {
        this.mode = mode;
        this.extra = extra;
        this.view = view;
        this.text = text;
        this.state = state;
        this.owner = owner;
        this.animate = animate;
    }

    @Override
    public void run() {
        final var none = CellStyle.None;
        switch (mode) {
            case 0: {
                if (view != null) {
                    if (view instanceof TextView) {
                        final var tv = (TextView) view;
                        // Mode 0 passes text unchanged, null included, whereas the default branch
                        // swaps null for "".
                        tv.setText(text);
                    } else if (view instanceof final CustEditText et) {
                        et.setText(text);
                    }
                    if (state != none) {
                        ColorStyler.applyStyle(view, state, owner, animate);
                    }
                }
                break;
            }
            default: {
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(text != null ? text : "");
                    }
                    if (state != none) {
                        // Animation happens only when both animate is set and the table layout is
                        // ready; if either is false the style is applied without animation.
                        ColorStyler.applyStyle(view, state, owner, animate && ((AbstractTableLayout) extra).layoutReady);
                    }
                }
                break;
            }
        }
    }

}
