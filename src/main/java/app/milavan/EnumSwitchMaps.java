/*
 * Builds static int lookup tables, one per enum, each sized to the element count of the array it
 * is built from, and sets a few chosen slots to the small case numbers 1, 2, 3 and so on, once,
 * when the class initializes. Unset slots read as 0. Each store sits in its own try block that
 * swallows NoSuchFieldError, so an error in one block leaves that slot at 0 and the later blocks
 * still run.
 */
package app.milavan;

import androidx.fragment.app.EnumInts;

import app.model2.OrderField;
import app.model2.ValueType;
import app.status.StatusType;

public final class EnumSwitchMaps {
	/**
	 * Sized by the array EnumInts.values(3) returns, unlike the three maps below, which are sized
	 * by their own enum's values().
	 */
	public static final int[] styleMap = new int[EnumInts.values(3).length];
	public static final int[] $SwitchMap$app$status$StatusType;
	public static final int[] $SwitchMap$app$model2$OrderField;
	public static final int[] $SwitchMap$app$model2$ValueType;
	static {
		try { styleMap[2] = 1; } catch (NoSuchFieldError ex) {
		}
		try { styleMap[1] = 2; } catch (NoSuchFieldError ex) {
		}
		// Assigned here, once, as its final declaration requires; only slots 35 and 32 get nonzero
		// values.
		$SwitchMap$app$status$StatusType = new int[StatusType.values().length];
		try { $SwitchMap$app$status$StatusType[35] = 1; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$status$StatusType[32] = 2; } catch (NoSuchFieldError ex) {
		}
		$SwitchMap$app$model2$OrderField = new int[OrderField.values().length];
		try { $SwitchMap$app$model2$OrderField[8] = 1; } catch (NoSuchFieldError ex) {
		}
		// Reading OrderField.None first means a NoSuchFieldError from that read skips only this
		// store.
		try { OrderField none = OrderField.None; $SwitchMap$app$model2$OrderField[143] = 2; } catch (NoSuchFieldError ex) {
		}
		try { OrderField none = OrderField.None; $SwitchMap$app$model2$OrderField[144] = 3; } catch (NoSuchFieldError ex) {
		}
		try { OrderField none = OrderField.None; $SwitchMap$app$model2$OrderField[778] = 4; } catch (NoSuchFieldError ex) {
		}
		try { OrderField none = OrderField.None; $SwitchMap$app$model2$OrderField[785] = 5; } catch (NoSuchFieldError ex) {
		}
		try { OrderField none = OrderField.None; $SwitchMap$app$model2$OrderField[779] = 6; } catch (NoSuchFieldError ex) {
		}
		try { OrderField none = OrderField.None; $SwitchMap$app$model2$OrderField[784] = 7; } catch (NoSuchFieldError ex) {
		}
		$SwitchMap$app$model2$ValueType = new int[ValueType.values().length];
		try { $SwitchMap$app$model2$ValueType[7] = 1; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[4] = 2; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[3] = 3; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[1] = 4; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[2] = 5; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[8] = 6; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[5] = 7; } catch (NoSuchFieldError ex) {
		}
		try { $SwitchMap$app$model2$ValueType[6] = 8; } catch (NoSuchFieldError ex) {
		}
	}
}
