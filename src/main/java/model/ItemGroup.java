/*
 * Base entry that owns a list of items, created empty.
 */
package model;

import java.util.ArrayList;

public final class ItemGroup extends BaseEntry {
    public final ArrayList items = new ArrayList();

    public ItemGroup(int id, boolean visible) {
        super(id, visible);
    }
}
