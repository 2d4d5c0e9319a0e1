/*
 * Provides lookup tables indexed by enum ordinal, each sized to its enum's constant count. The
 * static block gives 27 chosen OrderField ordinals the case numbers 1 through 27; every ordinal
 * not listed keeps the default 0, which matches no numbered case.
 */
package app.order.view2;

import app.model2.FieldKind;
import app.model2.OrderField;

/**
 * Maps enum ordinals to switch case indexes.
 */
public final class FieldSwitchMap {
	/**
	 * Sized to FieldKind's constant count, with each entry starting at Java's default 0.
	 */
	public static final int[] FIELD_KIND_CASES = new int[FieldKind.values().length];
	/**
	 * Sized to OrderField's constant count, so every literal index written below must be smaller
	 * than that count or class initialisation fails.
	 */
	public static final int[] ORDER_FIELD_CASES = new int[OrderField.values().length];

	static {
		// Example: entry 181 becomes 1, so looking up ordinal 181 gives case 1, while an unlisted
		// ordinal such as 182 gives 0.
		try { ORDER_FIELD_CASES[181] = 1; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[367] = 2; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[185] = 3; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[202] = 4; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[155] = 5; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[156] = 6; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[482] = 7; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[495] = 8; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[516] = 9; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[517] = 10; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[183] = 11; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[523] = 12; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[417] = 13; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[230] = 14; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[491] = 15; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[492] = 16; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[511] = 17; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[493] = 18; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[507] = 19; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[494] = 20; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[519] = 21; } catch (NoSuchFieldError e) {}
		// 826 is the largest index written, so OrderField needs more than 826 constants for this
		// block to complete.
		try { ORDER_FIELD_CASES[826] = 22; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[487] = 23; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[488] = 24; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[501] = 25; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[184] = 26; } catch (NoSuchFieldError e) {}
		try { ORDER_FIELD_CASES[503] = 27; } catch (NoSuchFieldError e) {}
	}
}
