/*
 * A list of Integers prefilled, in order, with the values zero through four.
 */
package app.fundamental;

import java.util.ArrayList;

public final class ModeList extends ArrayList< Integer > {

    public ModeList() {
        add(0);
        add(1);
        add(2);
        add(3);
        add(4);
    }
}
