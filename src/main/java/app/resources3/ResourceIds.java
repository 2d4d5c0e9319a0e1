/*
 * Holds one int resource id constant named view_tree_lifecycle_owner.
 */
package app.resources3;

public final class ResourceIds {
	public static final int view_tree_lifecycle_owner = 0x7f0908ed;
}
