/*
 * Pairs a label with a code, defaulting to an empty label and -1; clone returns a shallow field
 * copy.
 */
package app.message;

public final class CodeEntry implements Cloneable
{
	public String label = "";
	public int code = -1;
	
	public CodeEntry() {}
	
	public CodeEntry(String label, int code)
	{
		this.code = code;
		this.label = label;
	}
	
	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException cnse) {
			obj = this;
		}
		return obj;
	}
}
