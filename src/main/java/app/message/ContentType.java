/*
 * Gives each constant a short code, and lookup maps a received code back to its constant.
 */
package app.message;

import android.util.SparseArray;

public enum ContentType {
	None(0), News(1393);
	
	public final short value;
	public static final SparseArray lookup = new SparseArray();
	
	static {
		ContentType[] items = ContentType.values();
		for (ContentType item : items) {
			lookup.put(item.value, item);
		}
	}
	
	ContentType(int code)	{
		this.value = (short)code;
	}
}
