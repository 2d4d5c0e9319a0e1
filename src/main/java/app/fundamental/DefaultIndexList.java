/*
 * A list of Integers that begins holding a single zero.
 */
package app.fundamental;

import java.util.ArrayList;

public final class DefaultIndexList extends ArrayList< Integer > {

    public DefaultIndexList() {
    	add(0);
    }
}
