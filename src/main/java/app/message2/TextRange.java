/*
 * Immutable start and end positions tied to the object they were found in.
 */
package app.message2;

public final class TextRange {        //文本区间

	public final Object owner;
	public final int start;
	public final int end;

	public TextRange(int start, int end, Object owner) {
		this.owner = owner;
		this.start = start;
		this.end = end;
	}

	// Integer.MIN_VALUE marks an unset position
	public final boolean isValid() {
		// Valid only when start is at least 0 and end is not below start; a range of 1 to 3 passes
		// and 3 to 1 fails.
		return this.start == Integer.MIN_VALUE || this.start < 0 || this.end == Integer.MIN_VALUE || this.end < this.start ? false : true;
	}
}
