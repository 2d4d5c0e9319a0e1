/*
 * Builds fixed lookup tables that turn an enum position into a small case number. Each array is
 * sized by the constant count of an enum, or for ordinalMap by the length of the
 * EnumInts.values(3) result, so index i stands for position i. Written slots get numbers from 1
 * upward, and unwritten slots stay 0. All tables are filled once, in the static initializer, when
 * the class is first used. They are public, so other code can switch on the resulting numbers.
 */
package app.res;

import androidx.fragment.app.EnumInts;

import app.model2.ConnectionState;
import app.model2.OrderField;
import app.trade.LoginStatus;

public final class EnumSwitchMaps {
    /**
     * Sized in its declaration, which runs before the static block, so the block can write into
     * it. For example, position 4 reads 2 and position 0 reads 0.
     */
    public static final int[] $SwitchMap$app$model2$ConnectionState = new int[ConnectionState.values().length];
    /**
     * Filled so that position 1 reads 1, position 2 reads 2 and position 0 reads 3.
     */
    public static final int[] ordinalMap;
    /**
     * Sized by the LoginStatus constant count, whatever its name says. It gets 26 entries,
     * numbered 1 to 26, at scattered positions.
     */
    public static final int[] $SwitchMap$app$trade$NetworkEvent;
    /**
     * Gets 20 entries, numbered 1 to 20; for example, position 3 reads 1 and position 24 reads 14.
     */
    public static final int[] $SwitchMap$app$model2$OrderField;

    static {
        // Each write sits in its own try, so a NoSuchFieldError skips only that entry and the rest
        // still fill. A literal index at or past the array's length raises
        // ArrayIndexOutOfBoundsException instead. These catches do not take that error, so class
        // initialization then fails.
        try {
            $SwitchMap$app$model2$ConnectionState[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$model2$ConnectionState[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$model2$ConnectionState[6] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$model2$ConnectionState[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Index 8 is the largest written here, so ConnectionState needs at least 9 constants.
            $SwitchMap$app$model2$ConnectionState[8] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$model2$ConnectionState[7] = 6;
        } catch (NoSuchFieldError e) {
        }
        // The length comes from the EnumInts.values(3) result. It must be at least 3, since index 2 is
        // written below.
        ordinalMap = new int[EnumInts.values(3).length];
        // Numbers here run out of position order: position 0 gets the last number, 3.
        try {
            ordinalMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$trade$NetworkEvent = new int[LoginStatus.values().length];
        try {
            // Positions follow case order, not index order: case 1 sits at 25 and case 2 at 37.
            $SwitchMap$app$trade$NetworkEvent[25] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[37] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[14] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[38] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[15] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[36] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[13] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[3] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[23] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[1] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[16] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[2] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[19] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[5] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[7] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[9] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[32] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[40] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[39] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[41] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[18] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[21] = 22;
        } catch (NoSuchFieldError e) {
        }
        // Index 43 is the largest written in this table, so LoginStatus needs at least 44
        // constants.
        try {
            $SwitchMap$app$trade$NetworkEvent[43] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[35] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[31] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$trade$NetworkEvent[34] = 26;
        } catch (NoSuchFieldError e) {
        }
        // The largest index written is 50, so OrderField needs at least 51 constants.
        $SwitchMap$app$model2$OrderField = new int[OrderField.values().length];
        // The first OrderField entry has no OrderField.None read before it, unlike every later
        // one.
        try {
            $SwitchMap$app$model2$OrderField[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Reading OrderField.None inside the try means a NoSuchFieldError from that field
            // lands in this catch and drops only this entry. The same read repeats before each
            // later write.
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[38] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[31] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[35] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[46] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[36] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[37] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[50] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[45] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[34] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[32] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[33] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[47] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[24] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[29] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[30] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[28] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[25] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[26] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            OrderField none = OrderField.None;
            $SwitchMap$app$model2$OrderField[27] = 20;
        } catch (NoSuchFieldError e) {
        }
    }
}
