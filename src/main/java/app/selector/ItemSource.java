/*
 * Per-index count, label and a flag that SelectAdapter uses to mark a row.
 */
package app.selector;

public interface ItemSource
{
	boolean isItemEnabled(int index);
	int getCount();
	String getLabel(int index);
}
