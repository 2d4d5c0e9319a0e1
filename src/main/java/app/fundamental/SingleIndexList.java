/*
 * An Integer list whose constructor seeds it with the single value zero.
 */
package app.fundamental;

import java.util.ArrayList;

public final class SingleIndexList extends ArrayList< Integer > {

    public SingleIndexList() {
        add(0);
    }
}
