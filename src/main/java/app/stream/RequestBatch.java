/*
 * Pairs a ListHolder with an active flag that starts false and an item list created empty with
 * each batch.
 */
package app.stream;

import app.cache.ListHolder;

import java.util.ArrayList;

public final class RequestBatch {

    public boolean active = false;
    public final ListHolder session;
    public final ArrayList items;

    public RequestBatch(ListHolder handler) {
        this.session = handler;
        this.items = new ArrayList();
    }
}
