/*
 * Holds a copy of a list's elements with a start index, an end index and a final flag, tied to the
 * given NetworkMgr owner.
 */
package app.trade;

import java.util.ArrayList;

public final class ItemBatch {
    public final NetworkMgr owner;
    public final ArrayList items = new ArrayList();
    public int startIndex;
    public int endIndex;
    public boolean isFinal;

    public ItemBatch(NetworkMgr owner, ArrayList list, int startIndex, int endIndex, boolean isFinal) {
        this.owner = owner;
        this.startIndex = 0x80000000;
        this.endIndex = 0x80000000;
        this.isFinal = false;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.isFinal = isFinal;
        // Only element references are copied into a new list, so later changes to the caller's
        // list do not change the batch.
        if (list.size() > 0)
            items.addAll(list);
    }
}
