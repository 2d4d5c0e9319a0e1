/*
 * Adds a second list, items2, beside the inherited items; both constructors give it a fresh empty
 * list.
 */
package app.action;

import java.util.ArrayList;

public final class ItemList extends BaseRequest {
    public final ArrayList items2;

    public ItemList() {
        super(null);
        this.items2 = new ArrayList();
    }

    public ItemList(String key) {
        super(key);
        this.items2 = new ArrayList();
    }
}
