/*
 * Turns a cursor label provider into the text to show.
 */
package annotations;

import chart.axis.CursorLabelProvider;

public interface LabelProvider {
    CharSequence format(CursorLabelProvider ref);
}
