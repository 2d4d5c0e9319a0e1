/*
 * Builds lookup tables, each an int array sized to one enum-like type's value count and indexed by
 * ordinal. A nonzero entry is the case number that a switch uses for that ordinal, and zero means
 * no case. Every table is filled once, in the static initializer, when the class is first loaded;
 * nothing in this class writes to them afterwards. Each entry is set inside its own try. A
 * NoSuchFieldError there skips only that entry, and the remaining entries are still filled.
 */
package app.cell;

import androidx.fragment.app.EnumInts;

import app.model2.WidgetType;
import app.model2.PageId;
import app.model2.PageMode;

// ordinal lookup tables for switch statements over these enums
public final class EnumOrdinalMaps {
	/**
	 * Sized from WidgetType.values(). For example, ordinal 10 reads case 1 and ordinal 43 reads
	 * case 6, while any unlisted ordinal reads 0.
	 */
	public static final int[] fieldTypeOrdinals = new int[WidgetType.values().length];
	/**
	 * Blank static finals, each assigned exactly once in the static block below, as Java requires.
	 */
	public static final int[] itemTypeOrdinals, biometricOrdinals, threeValueOrdinals, pageTypeOrdinals, dataTypeOrdinals, sixValueOrdinals;
	static {
		// An index at or beyond the array length throws ArrayIndexOutOfBoundsException, which
		// these catches do not handle; it would abort class initialization with
		// ExceptionInInitializerError.
		try { fieldTypeOrdinals[10] = 1; } catch (NoSuchFieldError ignore) { }
		try { fieldTypeOrdinals[11] = 2; } catch (NoSuchFieldError ignore) { }
		try { fieldTypeOrdinals[12] = 3; } catch (NoSuchFieldError ignore) { }
		try { fieldTypeOrdinals[29] = 4; } catch (NoSuchFieldError ignore) { }
		try { fieldTypeOrdinals[25] = 5; } catch (NoSuchFieldError ignore) { }
		try { fieldTypeOrdinals[43] = 6; } catch (NoSuchFieldError ignore) { }

		// Sized from PageId like dataTypeOrdinals, but numbered separately: ordinal 23 maps to
		// case 1 here and to case 2 in dataTypeOrdinals.
		itemTypeOrdinals = new int[PageId.values().length];
		try { itemTypeOrdinals[23] = 1; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[2] = 2; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[4] = 3; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[5] = 4; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[6] = 5; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[14] = 6; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[16] = 7; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[49] = 8; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[57] = 9; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[61] = 10; } catch (NoSuchFieldError ignore) { }
		try { itemTypeOrdinals[47] = 11; } catch (NoSuchFieldError ignore) { }

		// Sized from EnumInts.values(37). Eleven entries get case numbers 1 to 11 in the order
		// listed, not in ordinal order, so ordinal 36 is case 1 and ordinal 7 is case 11.
		biometricOrdinals = new int[EnumInts.values(37).length];
		try { biometricOrdinals[36] = 1; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[18] = 2; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[13] = 3; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[14] = 4; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[20] = 5; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[19] = 6; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[33] = 7; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[11] = 8; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[9] = 9; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[10] = 10; } catch (NoSuchFieldError ignore) { }
		try { biometricOrdinals[7] = 11; } catch (NoSuchFieldError ignore) { }

		// No entries are set, so every lookup in this table yields 0.
		threeValueOrdinals = new int[EnumInts.values(3).length];

		// Seven entries. For example, ordinal 6 reads case 1 and ordinal 0 reads case 2; ordinals
		// 2, 3 and 4 read 0.
		pageTypeOrdinals = new int[PageMode.values().length];
		try { pageTypeOrdinals[6] = 1; } catch (NoSuchFieldError ignore) { }
		try { pageTypeOrdinals[0] = 2; } catch (NoSuchFieldError ignore) { }
		try { pageTypeOrdinals[1] = 3; } catch (NoSuchFieldError ignore) { }
		try { pageTypeOrdinals[8] = 4; } catch (NoSuchFieldError ignore) { }
		try { pageTypeOrdinals[7] = 5; } catch (NoSuchFieldError ignore) { }
		try { pageTypeOrdinals[9] = 6; } catch (NoSuchFieldError ignore) { }
		try { pageTypeOrdinals[5] = 7; } catch (NoSuchFieldError ignore) { }

		// Fifty-seven entries with consecutive case numbers 1 to 57. The highest index used is 64,
		// so PageId must have at least 65 values or the initializer fails. Ordinals 0, 14, 16, 27,
		// 28, 48, 52 and 56 are left at 0.
		dataTypeOrdinals = new int[PageId.values().length];
		try { dataTypeOrdinals[22] = 1; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[23] = 2; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[45] = 3; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[10] = 4; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[19] = 5; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[5] = 6; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[18] = 7; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[2] = 8; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[1] = 9; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[6] = 10; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[4] = 11; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[13] = 12; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[15] = 13; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[7] = 14; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[8] = 15; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[9] = 16; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[11] = 17; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[21] = 18; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[12] = 19; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[20] = 20; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[24] = 21; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[25] = 22; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[26] = 23; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[41] = 24; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[47] = 25; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[30] = 26; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[31] = 27; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[29] = 28; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[42] = 29; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[35] = 30; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[36] = 31; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[32] = 32; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[33] = 33; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[34] = 34; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[38] = 35; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[46] = 36; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[39] = 37; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[43] = 38; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[44] = 39; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[37] = 40; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[40] = 41; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[49] = 42; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[50] = 43; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[51] = 44; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[3] = 45; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[17] = 46; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[57] = 47; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[59] = 48; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[58] = 49; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[53] = 50; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[61] = 51; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[60] = 52; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[54] = 53; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[55] = 54; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[64] = 55; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[62] = 56; } catch (NoSuchFieldError ignore) { }
		try { dataTypeOrdinals[63] = 57; } catch (NoSuchFieldError ignore) { }

		// Only two entries: ordinal 3 reads case 1 and ordinal 1 reads case 2, and the rest read
		// 0.
		sixValueOrdinals = new int[EnumInts.values(6).length];
		try { sixValueOrdinals[3] = 1; } catch (NoSuchFieldError ignore) { }
		try { sixValueOrdinals[1] = 2; } catch (NoSuchFieldError ignore) { }
	}
}
