/*
 * Builds a lookup table from OrderField ordinals to case numbers 1 to 14 inside a static
 * initializer. A switch over an OrderField can then branch on
 * $SwitchMap$app$model2$OrderField[field.ordinal()], and any ordinal with no entry reads 0. Each
 * assignment has its own try block. A NoSuchFieldError raised there skips only that entry, and the
 * rest of the table is still filled.
 */
package app.evnotra;

import app.model2.OrderField;

public final class ActionSwitchMap {
    /**
     * The array has one slot per OrderField constant. Every fixed index written below, up to 858,
     * must be smaller than that length, or class initialization fails with an array bounds error.
     */
    public static final int[] $SwitchMap$app$model2$OrderField = new int[OrderField.values().length];
    static {
        try {
            OrderField field = OrderField.None;
            // The indices 562 and 853 get cases 12 and 11 here. They are the same ordinals that
            // EvnoTraFragment.onCellAction branches on.
            $SwitchMap$app$model2$OrderField[516] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[851] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[852] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[753] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[202] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[506] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[856] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[183] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[857] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[858] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[853] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[562] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[854] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField field = OrderField.None;
            $SwitchMap$app$model2$OrderField[855] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
