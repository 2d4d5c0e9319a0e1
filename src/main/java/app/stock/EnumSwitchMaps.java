/*
 * Builds three static int tables, filled once when the class loads, that turn an enum constant's
 * ordinal into a small case number for switch statements elsewhere: OrderField ordinals to cases 1
 * to 15, PageMode ordinals to case 1, and a third enum's ordinals to cases 1 to 3.
 */
package app.stock;

import androidx.fragment.app.EnumInts;

import app.model2.PageMode;
import app.model2.OrderField;

// Lookup tables that map enum ordinals to switch case numbers.
public final class EnumSwitchMaps {
	/**
	 * Sized by OrderField.values().length, so it must be longer than 332, the largest index
	 * written below; every slot not written stays 0, which a switch on this table treats as no
	 * listed case.
	 */
	public static final int[] orderFieldSwitchMap = new int[OrderField.values().length];
	public static final int[] dataCategorySwitchMap;
	public static final int[] biometricSwitchMap;

	static {
		// Each write sits in its own try, so a NoSuchFieldError skips only that entry and the
		// remaining entries still load.
		try {
			orderFieldSwitchMap[181] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[185] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[331] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[332] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[247] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[290] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[291] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[236] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[240] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[292] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[305] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[294] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[295] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[293] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			orderFieldSwitchMap[119] = 15;
		} catch (NoSuchFieldError e) {}
		dataCategorySwitchMap = new int[PageMode.values().length]; // the page's data category is its PageMode
		try {
			dataCategorySwitchMap[3] = 1;
		} catch (NoSuchFieldError e) {}
		biometricSwitchMap = new int[EnumInts.values(37).length]; // the unboxed enum of app.cell.EnumOrdinalMaps.biometricOrdinals
		try {
			biometricSwitchMap[20] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			biometricSwitchMap[19] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			biometricSwitchMap[11] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
