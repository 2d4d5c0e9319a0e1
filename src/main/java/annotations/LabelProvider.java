package annotations;

import chart.axis.LabelContext;

public interface LabelProvider {
    /**
     * Produces the label text for the given context.
     */
    CharSequence format(LabelContext ref);
}
