package app.pool;

/**
 * An object pool. Objects in this pool are repeatedly reused.
 *
 * Not synchronized
 */
public final class ObjectPool {

	public final Object[] items;
	public int size;

	/**
	 * Create a new pool with maximum {@code maxSize} instances.
	 *
	 * @param maxSize Maximum size of the pool
	 */
	public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
		items = new Object[maxSize];
	}

	/**
	 * Retrieve an instance from the pool. Null if the pool is empty.
	 *
	 * @return Instance or null if the pool is empty
	 */
	public Object pop() {
		if (size > 0) {
            final int index = size-1;
            final Object[] arr = items;
            Object o = arr[index];
            // Clearing the slot drops the pool's reference once the object is handed out.
            arr[index] = null;
            size--;
            return o;
        }
        return null;
    }

	/**
	 * Return an instance to the pool.
	 *
	 * @param v Instance to return
	 */
	public void add(Object v) {
        // This is an identity check, not equals. Returning the same instance twice throws, and the
        // scan makes add cost O(size).
        boolean found = false;
        for (int i=0;i<size;++i) {
            if (items[i] == v) {
                found = true;
                break;
            }
        }
		if (found) {
			throw new IllegalStateException("Already in the pool!");
        }
        // When the pool is full, the instance is dropped silently and the array never grows.
        if (size<items.length) {
            items[size] = v;
            size++;
        }
    }
}
