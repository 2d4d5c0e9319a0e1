package app.entry;

/**
 * The key of a watchlist profile: its code and type. A key without a code is invalid.
 */
public final class ItemEntry implements Cloneable {

	public final String name;
	public final int id;

	public ItemEntry(String name, int id) {
		this.name = name == null ? "" : name;
		this.id = id;
	}

	public final boolean isValid() {
		return this.name.length() > 0 && this.id != Integer.MIN_VALUE;
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof ItemEntry && ((ItemEntry) obj).id == this.id && ((ItemEntry) obj).name.equals(this.name);
	}

	@Override
	public final int hashCode() {
		return this.name.hashCode() * 31 + this.id;
	}

	@Override
	public final Object clone() {
		return new ItemEntry(this.name, this.id);
	}
}
