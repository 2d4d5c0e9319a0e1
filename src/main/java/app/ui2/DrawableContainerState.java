/*
 * Holds the state shared behind a drawable container: the children, cached constant size and
 * padding, tint, filter and fade settings, and the configuration masks. Copying from another state
 * takes over its settings but keeps each child that has a constant state only as a pending entry
 * in delayedChildren. Such a child is rebuilt as a new mutated drawable the first time getChild,
 * inflateDelayedChildren or computeConstantSize needs it. Children without a constant state are
 * shared by reference. addChild appends a child, hooks it to the owner and drops every cached size
 * and padding result.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;

/**
 * A ConstantState that can contain several {@link Drawable}s.<br>
 * Extends this class if you would have to extend {@link Drawable.ConstantState} for your implementation.
 */
public abstract class DrawableContainerState extends Drawable.ConstantState
{

	// Fields -------------------------------------------------------------------------------------

	public final AccountIdContent owner;

	/**
	 * getChangingConfigurations combines both masks; the child mask collects the bits of each
	 * child added through addChild.
	 */
	public int changingConfigurations;
	public int childChangingConfigurations;

	/**
	 * Slots 0 to childCount-1 hold the children; a slot can be null while its child still waits in
	 * delayedChildren under the same index.
	 */
	public Drawable[] children;
	/**
	 * Maps a child index to the Drawable.ConstantState it is rebuilt from; becomes null once
	 * nothing is left to inflate.
	 */
	public SparseArray delayedChildren;
	public int childCount;

	public boolean canConstantSize;

	public boolean mutated;

	/**
	 * Density in dpi that the cached pixel sizes and padding belong to.
	 */
	public int density;

	public int layoutDirection;

	public boolean autoMirrored;
	public boolean variablePadding;
	public boolean constantSizeChecked;
	public boolean dither = true;
	public ColorFilter colorFilter;
	public boolean hasColorFilter;
	public ColorStateList tintList;
	public PorterDuff.Mode tintMode;
	public boolean hasTintList;
	public boolean hasTintMode;

	public Resources resources;
	public Rect constantPadding;
	public boolean hasConstantPadding;
	public boolean hasOpticalBounds;
	public boolean hasConstantSizes;
	public int constantWidth;
	public int constantHeight;
	public int constantMinimumWidth;
	public int constantMinimumHeight;
	/**
	 * True while the four constant size fields hold the maxima over all children; addChild clears
	 * it.
	 */
	public boolean constantSizeComputed;
	public int enterFadeDuration;
	public int exitFadeDuration;
	public int constantSizeFlags;

	// Constructors -------------------------------------------------------------------------------

	public DrawableContainerState(final DrawableContainerState orig, final AccountIdContent owner,
	                              final Resources res)
	{
		this.owner = owner;

		// A given Resources wins; otherwise the copied state's Resources is kept, and with neither
		// the field stays null.
		this.resources = (res != null) ? res : (orig != null ? orig.resources : null);

		int density = 0;
		if (orig != null)
		{
			density = orig.density;
		}
		if (res != null)
		{
			density = res.getDisplayMetrics().densityDpi;
		}
		// The density of res beats that of orig, and 0 falls back to
		// DisplayMetrics.DENSITY_DEFAULT, e.g. orig density 0 with no res gives 160.
		density = (density == 0) ? DisplayMetrics.DENSITY_DEFAULT : density;
		this.density = density;

		// A fresh state starts with room for ten children and copies nothing else.
		if (orig == null)
		{
			children = new Drawable[10];
			childCount = 0;
			return;
		}

		this.changingConfigurations = orig.changingConfigurations;
		this.childChangingConfigurations = orig.childChangingConfigurations;

		this.canConstantSize = true;
		this.mutated = true;

		this.variablePadding = orig.variablePadding;
		this.constantSizeChecked = orig.constantSizeChecked;
		this.dither = orig.dither;

		this.layoutDirection = orig.layoutDirection;
		this.enterFadeDuration = orig.enterFadeDuration;
		this.exitFadeDuration = orig.exitFadeDuration;
		this.autoMirrored = orig.autoMirrored;
		this.colorFilter = orig.colorFilter;
		this.hasColorFilter = orig.hasColorFilter;
		this.tintList = orig.tintList;
		this.tintMode = orig.tintMode;
		this.hasTintList = orig.hasTintList;
		this.hasTintMode = orig.hasTintMode;

		// Padding and sizes are pixel values for one density, so they are reused only when the
		// density is unchanged; otherwise they stay unset and are worked out again.
		if (orig.density == density)
		{
			if (orig.hasConstantPadding)
			{
				// The Rect is copied so the two states never edit the same instance.
				this.constantPadding = (orig.constantPadding != null ? new Rect(orig.constantPadding) : null);
				hasConstantPadding = true;
			}
			if (orig.constantSizeComputed)
			{
				constantWidth = orig.constantWidth;
				constantHeight = orig.constantHeight;
				constantMinimumWidth = orig.constantMinimumWidth;
				constantMinimumHeight = orig.constantMinimumHeight;
				constantSizeComputed = true;
			}
		}

		if (orig.hasConstantSizes)
		{
			constantSizeFlags = orig.constantSizeFlags;
			hasConstantSizes = true;
		}
		if (orig.hasOpticalBounds)
		{
			hasOpticalBounds = true;
		}

		final Drawable[] origChildDrawables = orig.children;
		children = new Drawable[origChildDrawables.length];
		childCount = orig.childCount;

		// The source's pending entries are cloned so inflating children here leaves its map
		// untouched; the loop below adds entries for its inflated children too.
		final SparseArray origDelayedChildDrawables = orig.delayedChildren;
		if (origDelayedChildDrawables != null)
		{
			delayedChildren = origDelayedChildDrawables.clone();
		}
		else
		{
			delayedChildren = new SparseArray(childCount);
		}

		final int N = this.childCount;
		for (int i = 0; i < N; i++)
		{
			final Drawable dr = origChildDrawables[i];
			if (dr == null)
			{
				continue;
			}

			// A child with a constant state becomes a pending entry rebuilt on demand; one without
			// is put in the same slot and shared with the source.
			final Drawable.ConstantState cs = dr.getConstantState();
			if (cs != null)
			{
				delayedChildren.put(i, cs);
			}
			else
			{
				children[i] = origChildDrawables[i];
			}
		}
	}

	// Public -------------------------------------------------------------------------------------

	@Override
	public final boolean canApplyTheme()
	{
		// Inflated children and pending constant states are both checked, so the answer comes
		// without inflating anything; the first match ends the scan.
		int count = childCount;
		final Drawable[] drawables = children;

		for (int i = 0; i < count; ++i)
		{
			final Drawable d = drawables[i];
			if (d != null)
			{
				if (d.canApplyTheme())
				{
					return true;
				}
			}
			else
			{
				final Drawable.ConstantState cs = (Drawable.ConstantState) delayedChildren.get(i);
				if (cs != null && cs.canApplyTheme())
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Add a new child drawable.  The given drawable is added to
	 * the end of the array of drawables managed by the container.
	 * @param dr The drawable to be added.
	 * @return An integer indicating the position of the new child.
	 */
	public final int addChild(final Drawable dr)
	{
		final int pos = childCount;
		// The array grows by ten slots, e.g. a full array of 10 becomes 20; the state is treated
		// as a StateSetContainerState so stateSets grows with it and both stay indexed by child
		// position. Since state is this object, children below already refers to the new array.
		if (pos >= children.length)
		{
			// Grow the children and their state sets together
			final int newSize = pos + 10;
			final StateSetContainerState state = (StateSetContainerState) this;
			final Drawable[] newChildren = new Drawable[newSize];
			if (state.children != null)
			{
				System.arraycopy(state.children, 0, newChildren, 0, pos);
			}
			state.children = newChildren;
			final int[][] newStateSets = new int[newSize][];
			System.arraycopy(state.stateSets, 0, newStateSets, 0, pos);
			state.stateSets = newStateSets;
		}

		// The child is mutated so its state is its own, kept hidden, and given the owner as
		// callback so its redraw and scheduling requests reach the container.
		dr.mutate();
		dr.setVisible(false, true);
		dr.setCallback(owner);

		children[pos] = dr;
		childCount++;
		childChangingConfigurations |= dr.getChangingConfigurations();

		// A new child can change the largest size and the padding, so every cached result is
		// dropped and computed again on next use.
		hasConstantSizes = false;
		hasOpticalBounds = false;
		constantPadding = null;
		hasConstantPadding = false;
		constantSizeComputed = false;
		canConstantSize = false;

		return pos;
	}

	public abstract void onStateChanged();

	public final void inflateDelayedChildren()
	{
		if (delayedChildren != null)
		{
			final int N = delayedChildren.size();
			for (int i = 0; i < N; i++)
			{
				final int pos = delayedChildren.keyAt(i);
				final Drawable.ConstantState cs = (Drawable.ConstantState) delayedChildren.valueAt(i);
				// Layout direction is set before mutate, and the mutated drawable is the one
				// stored and given the owner as callback.
				Drawable child = cs.newDrawable(resources);
				child.setLayoutDirection(layoutDirection);
				child = child.mutate();
				child.setCallback(owner);
				children[pos] = child;
			}

			// With the map gone, later getChild calls read the array directly.
			delayedChildren = null;
		}
	}

	@Override
	public final int getChangingConfigurations()
	{
		return changingConfigurations | childChangingConfigurations;
	}

	/**
	 * Return the child at the given index.
	 * @param index The index of the child to return.
	 * @return Returns the drawable at the given index.
	 */
	public final Drawable getChild(final int index)
	{
		// An inflated child returns at once; otherwise a pending entry for the index is inflated,
		// stored and removed, and null comes back when neither exists.
		Drawable result = children[index];
		if (result != null)
		{
			return result;
		}

		if (delayedChildren != null)
		{
			final int keyIndex = delayedChildren.indexOfKey(index);
			if (keyIndex >= 0)
			{
				final Drawable.ConstantState cs = (Drawable.ConstantState) delayedChildren.valueAt(keyIndex);
				result = cs.newDrawable(resources);
				result.setLayoutDirection(layoutDirection);
				result = result.mutate();
				result.setCallback(owner);
				children[index] = result;

				delayedChildren.removeAt(keyIndex);
				// Dropping an empty map lets later calls skip the lookup.
				if (delayedChildren.size() == 0)
				{
					delayedChildren = null;
				}
			}
		}
		return result;
	}

	public final void computeConstantSize()
	{
		// Every pending child is inflated first because each child's sizes are read below.
		constantSizeComputed = true;

		inflateDelayedChildren();

		final int N = childCount;
		final Drawable[] drawables = children;

		// Widths and heights start at -1 and minimums at 0, so with no children no intrinsic size
		// is reported; otherwise each field takes the largest child value, e.g. intrinsic widths
		// 24 and 48 give 48.
		constantHeight = constantWidth = -1;
		constantMinimumHeight = constantMinimumWidth = 0;
		for (int i = 0; i < N; i++)
		{
			final Drawable dr = drawables[i];
			int s = dr.getIntrinsicWidth();
			if (s > constantWidth)
			{
				constantWidth = s;
			}
			s = dr.getIntrinsicHeight();
			if (s > constantHeight)
			{
				constantHeight = s;
			}
			s = dr.getMinimumWidth();
			if (s > constantMinimumWidth)
			{
				constantMinimumWidth = s;
			}
			s = dr.getMinimumHeight();
			if (s > constantMinimumHeight)
			{
				constantMinimumHeight = s;
			}
		}
	}
}
