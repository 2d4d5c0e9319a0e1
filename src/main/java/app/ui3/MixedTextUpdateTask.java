/*
 * Applies a text or number update to a TextView on the thread that runs it, with kind set by the
 * constructor used. Kind 1 sets a string, and kind 0 styles the view by a numeric value without
 * changing its text.
 */
package app.ui3;

import android.widget.TextView;

import java.io.Serializable;

import app.table.BaseFragment;
import app.util.CellStyle;
import app.util.ColorStyler;

public final class MixedTextUpdateTask implements Runnable {

    public final int kind;
    public BaseFragment fragment;
    public final TextView view;
    public final Serializable payload;
    public final CellStyle style;
    public final boolean animate;

    /**
     * style is fixed to CellStyle.None, so run only sets the text.
     */
    public MixedTextUpdateTask(BaseFragment baseFragment, TextView textView, String string, boolean animate) {
        this.kind = 1;
        this.fragment = baseFragment;
        this.view = textView;
        this.payload = string;
        this.style = CellStyle.None;
        this.animate = animate;
    }

    /**
     * fragment is left null on this path.
     */
    public MixedTextUpdateTask(TextView textView, CellStyle cellStyle, Double val, boolean animate) {
        this.kind = 0;
        this.view = textView;
        this.style = cellStyle;
        this.payload = val;
        this.animate = animate;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (view != null) {
                    // A null payload clears the view to an empty string.
                    String textValue = payload == null ? "" : ((String) payload);
                    view.setText(textValue);
                    if (style != CellStyle.None) {
                        ColorStyler.applyStyle(view, style, animate, false);
                    }
                }
                break;
            case 0:
                // The value is applied only when the view exists, a style is given and the value
                // is non-null.
                if (view != null && style != CellStyle.None && payload != null) {
                    ColorStyler.applyStyle(view, style, (Number)payload, animate);
                }
        }
    }
}
