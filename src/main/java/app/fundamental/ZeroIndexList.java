/*
 * Integer list created with one entry, zero; further entries are appended normally.
 */
package app.fundamental;

import java.util.ArrayList;

public final class ZeroIndexList extends ArrayList< Integer > {

    public ZeroIndexList() {
        add(0);
    }
}
