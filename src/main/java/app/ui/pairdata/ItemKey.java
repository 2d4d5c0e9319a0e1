/*
 * Key for a pair-view item made of a field kind and an integer code. It also holds a value and
 * several state flags, and the constructors set different mixes of them. Two keys are equal only
 * when their codes and kinds match, and the hash comes from the same two parts.
 */
package app.ui.pairdata;

import app.model2.OrderField;

import java.util.Locale;

public final class ItemKey {
	public final OrderField kind;
	public final int code;

	/**
	 * Boxed Integer.MIN_VALUE is the default value for any constructor that is not given one.
	 */
	public Object value = Integer.MIN_VALUE;

	public boolean enabled = false;
	public boolean pending = false;
	public boolean loaded = false;
	public boolean hidden = false;
	public int level = 1;

	/**
	 * The no-argument key has the code Integer.MIN_VALUE, so equals never reports it equal to
	 * anything, itself included.
	 */
	public ItemKey(){
		this.kind = OrderField.None;
		this.code = Integer.MIN_VALUE;
	}

	public ItemKey(final OrderField htKey, final int hashValue, final boolean enabled2){
		this.kind = htKey;
		this.code = hashValue;
		this.pending = true;
		this.enabled = enabled2;
	}

	public ItemKey(final Object htValue, final OrderField htKey, final int hashValue, final boolean enabled2){
		this.kind = htKey;
		this.code = hashValue;
		this.value = htValue;
		this.enabled = enabled2;
	}
	public ItemKey(final Integer htValue, final OrderField htKey, final int hashValue, final int updateLevel2){
		this.kind = htKey;
		this.code = hashValue;
		this.value = htValue;
		this.level = updateLevel2;
		this.loaded = false;
		this.hidden = false;
		this.enabled = false;
	}

	public ItemKey(final Integer htValue, final OrderField htKey, final int hashValue, final int updateLevel2, final boolean visibility){
		this.kind = htKey;
		this.code = hashValue;
		this.value = htValue;
		this.level = updateLevel2;
		this.enabled = visibility;
	}

	public ItemKey(final Integer htValue, final OrderField htKey, final int hashValue, final int updateLevel2, final boolean reloaded, final boolean visibility){
		this.kind = htKey;
		this.code = hashValue;
		this.value = htValue;
		this.level = updateLevel2;
		this.loaded = false;
		this.hidden = reloaded;
		this.enabled = visibility;
	}

	/**
	 * The boolean argument goes into hidden and pending is set; enabled is always false, and the
	 * int argument is not stored.
	 */
	public ItemKey(final OrderField htKey, final int hashValue,  final boolean reloaded, final int visibility){
		this.kind = htKey;
		this.code = hashValue;
		this.pending = true;
		this.hidden = reloaded;
		this.enabled = false;
	}

	@Override
	public boolean equals(final Object obj){
		if ( obj instanceof ItemKey){
			final ItemKey data = (ItemKey) obj;
			// a key without a code never matches
			if (this.code != Integer.MIN_VALUE) {
				return data.code == this.code && data.kind == this.kind;
			}
		}
		return false;
	}

	@Override
	public int hashCode(){
		// The hash is the hash of a string such as "12^None" for code 12 and kind None, so keys
		// that are equal by equals always hash the same.
		return String.format(Locale.US, "%d^%s", this.code , this.kind.toString()).hashCode();
	}

}
