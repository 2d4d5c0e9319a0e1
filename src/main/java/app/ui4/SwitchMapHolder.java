/*
 * Holds a static int table with one slot per PageId constant.
 */
package app.ui4;

import app.model2.PageId;

public final class SwitchMapHolder {
    public static final int[] $SwitchMap$app$model2$ItemType = new int[PageId.values().length];
}
