/*
 * Holds a float array in data, of which the first size slots count as in use. ensureCapacity swaps
 * the array for a larger copy when a requested length exceeds it.
 */
package app.cell;

public final class FloatBuffer {
	public Object data;
	public int size;

	// grows the backing array to at least the given length, doubling from 4
	public final void ensureCapacity(int at_least) {
		int cap = ((float[]) data).length;
		if (cap < at_least) {
			// For example, length 4 with at_least 5 gives 8, and at_least 20 gives 20.
			int n = ((float[]) data).length == 0 ? 4 : ((float[]) data).length * 2;
			if (n < at_least) {
				n = at_least;
			}
			int siz = size;
			if (n < siz) {
				throw new IllegalArgumentException("capacity");
			} else if (n != siz) {
				if (n > 0) {
					float[] ret = new float[n];
					if (siz > 0) {	System.arraycopy((float[])data,0,ret,0,siz); }
					this.data=ret;
				} else {
					this.data = new float[0];
				}
			}
		}
	}

	public FloatBuffer(int capacity) {
		if (capacity < 0) { throw new IllegalArgumentException("capacity < 0"); }
		this.data = new float[capacity];
	}

	/**
	 * Stores the holder object itself as data, with size 1.
	 */
	public FloatBuffer(ChannelHolder holder) {
		data = holder;
		size = 1;
	}
}
