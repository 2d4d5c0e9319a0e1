/*
 * Static lookup tables that turn an enum ordinal into a small case number for a switch; slots left
 * unset stay 0.
 */
package app.login;

import androidx.fragment.app.EnumInts;

import app.model2.OrderField;

public final class SwitchMaps {
    /**
     * Sized by EnumInts.values(2); slots 0 and 1 get case numbers 1 and 2.
     */
    public static final int[] typeSwitchMap = new int[EnumInts.values(2).length];

    public static final int[] $SwitchMap$app$model2$OrderField;

    static {
        try {
            typeSwitchMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeSwitchMap[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // OrderField ordinals 4, 5 and 64 map to cases 1, 2 and 3. Each write is guarded against
        // NoSuchFieldError, which leaves that slot at 0.
        $SwitchMap$app$model2$OrderField = new int[OrderField.values().length];
        try {
            $SwitchMap$app$model2$OrderField[4] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[5] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[64] = 3;
        } catch (NoSuchFieldError e5) {
        }
    }
}
