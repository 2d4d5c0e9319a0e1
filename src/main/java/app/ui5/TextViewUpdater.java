/*
 * Wraps one deferred view update as a Runnable so it can be posted to the UI thread. The
 * constructor picks a mode: mode 0 sets a TextView's text for a fragment, and mode 1 applies a
 * cell style for a table layout. run branches on that mode.
 */
package app.ui5;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;
import app.table2.AbstractTableLayout;

public final class TextViewUpdater implements Runnable {
    public final int mode;
    public final Object extra;
    public final View view;
    public final Object text;
    public final CellStyle state;
    public final boolean animate;

    /**
     * Mode 0 always stores CellStyle.None, so for this constructor run only sets text and never
     * styles.
     */
    public TextViewUpdater(BaseThemedFragment host, TextView view, String text) {
        this.mode = 0;
        this.extra = host;
        this.view = view;
        this.text = text;
        this.state = CellStyle.None;
        this.animate = false;
    }

    /**
     * Mode 1 never writes text to the view. Here text is any value handed to ColorStyler along
     * with the state.
     */
    public TextViewUpdater(AbstractTableLayout parent, View view, CellStyle state, Object text) {
        this.mode = 1;
        this.extra = parent;
        this.view = view;
        this.state = state;
        this.text = text;
        this.animate = false;
    }

    @Override
    public void run() {
        final var none = CellStyle.None;
        switch (mode) {
            case 0: {
                final var tv = (TextView) view;
                if (tv != null) {
                    final var str = (String) text;
                    tv.setText(str != null ? str : "");
                    if (state != none) {
                        ColorStyler.applyStyle(tv, state, animate, false);
                    }
                }
                break;
            }
            default: {
                // Does nothing when the state is None. Animation is requested only while the
                // parent table reports layoutReady.
                if (view != null && state != none) {
                    final var parent = (AbstractTableLayout) extra;
                    ColorStyler.applyStyle(view, state, text, animate && parent.layoutReady);
                }
                break;
            }
        }
    }

}
