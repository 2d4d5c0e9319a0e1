/*
 * Observable list of AxisContext items that keeps at least one axis flagged primary whenever it is
 * not empty. The constructor registers a ProxyTarget observer on itself, and onChanged runs the
 * same rule after list changes: if no item is primary, the first becomes primary. getAxisById does
 * a linear search by id and turns a duplicate match into an error naming the id. Every item must
 * be an AxisContext or the casts throw.
 */
package chart.axes;

import app.cache.ProxyTarget;
import chart.axis.AxisContext;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;

import java.util.Objects;

public final class AxisCollection extends ObservableArrayList implements CollectionObserver {
    public AxisCollection() {
        super();
        ProxyTarget proxyTarget = new ProxyTarget(16, this);
        removeObserver(proxyTarget);
        addObserver(proxyTarget);
        boolean isEmpty = isEmpty();
        AxisContext axisContext = null;
        if (!isEmpty) {
            axisContext = (AxisContext) get(0);
        }
        // Applies the onChanged rule to whatever the list holds at construction; the scan stops at
        // the first primary axis it finds.
        int n = size();
        boolean nf = false;
        for (int i = 0; i < n; i++) {
            if (((AxisContext) get(i)).isPrimaryAxis()) {
                nf = true;
                break;
            }
        }
        // When no axis has the flag, the first axis gets it
        if (!nf && axisContext != null) {
            axisContext.setPrimaryAxis(true);
        }
    }

    /**
     * Returns null when no axis has the id. A null axisId matches axes whose id is null, because
     * Objects.equals treats two nulls as equal.
     */
    public final AxisContext getAxisById(String axisId) {
        AxisContext result;
        try {
            result = null;
            int count = this.size();
            for (int i = 0; i < count; i++) {
                AxisContext axis = (AxisContext)this.get(i);
                if (!Objects.equals(axis.getAxisId(), axisId)) {
                    continue;
                }
                // A second match throws here, and the catch below rethrows with a message naming
                // the id, so ids must be unique for the lookup to succeed.
                if (result != null) {
                    throw new UnsupportedOperationException("There is more than on element");
                }
                result = axis;
            }
        }
        catch (UnsupportedOperationException e) {
            // Objects.toString renders a null id as the text "null", so the message can still be
            // built.
            String id = Objects.toString(axisId);
            String message = String.format("AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. Please check you have assigned correct axis Ids when you have multiple axes in SciChart", new Object[]{id, id});
            throw new UnsupportedOperationException(message);
        }
        return result;
    }

    /** Own list changes (through the ProxyTarget 16 observer): when no axis is primary, the first one becomes it. */
    @Override
    public void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e) {
        for (int i = 0, n = size(); i < n; i++) {
            if (((AxisContext) get(i)).isPrimaryAxis()) {
                return;
            }
        }
        if (!isEmpty()) {
            ((AxisContext) get(0)).setPrimaryAxis(true);
        }
    }
}
