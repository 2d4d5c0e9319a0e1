/*
 * Groups the FieldMaps of one message type in the orders list and can hold nested child groups of
 * other types. Access to orders in add and getFirst, and to children in filterByType, is
 * synchronized on the list being used.
 */
package app.protocol;

import java.util.ArrayList;
import java.util.Iterator;

public final class RequestGroup {
    public final ArrayList children = new ArrayList();
    public final ArrayList orders = new ArrayList();
    public final MessageType type;

    /**
     * A group built this way has type None, which Message2.findGroup and findGroups never match.
     */
    public RequestGroup() {
        this.type = MessageType.None;
    }

    public RequestGroup(MessageType messageType) {
        this.type = messageType;
    }

    public final void add(FieldMap fieldMap, boolean z) {
        synchronized (this.orders) {
            // Empty maps are dropped unless z forces them in, which keeps getFirst from returning
            // a map with no fields by default.
            if (z || fieldMap.hasValues()) {
                this.orders.add(fieldMap);
            }
        }
    }

    public final FieldMap getFirst() {
        synchronized (this.orders) {
            if (this.orders.size() <= 0) {
                return null;
            }
            FieldMap fieldMap = (FieldMap) this.orders.get(0);
            return fieldMap;
        }
    }

    /**
     * Returns matching children in insertion order. The result is a new list, so callers may
     * change it without touching children.
     */
    public final ArrayList filterByType(MessageType messageType) {
        ArrayList arrayList = new ArrayList();
        synchronized (this.children) {
            Iterator it = this.children.iterator();
            while (it.hasNext()) {
                RequestGroup requestGroup = (RequestGroup) it.next();
                if (requestGroup.type.equals(messageType)) {
                    arrayList.add(requestGroup);
                }
            }
        }
        return arrayList;
    }

    public final boolean hasItems() {
        // Only orders is counted; child groups do not make this true.
        return this.orders.size() > 0;
    }
}
