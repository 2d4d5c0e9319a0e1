/*
 * Drives a two-column drawer picker in which the left column holds categories and the right column
 * holds the products of the selected category. Picking a category rebuilds the right list from the
 * owner's connection model. Picking a product moves the left selection to the category whose
 * offset matches the product's offset. Confirming a product via onItemSelected hands it to the
 * owning fragment, which reloads for its name and closes the drawer. Both selections are compared
 * by reference, so they must be the very objects held in the two lists.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model.Schedule;
import app.selector.SelectMode;
import app.selector.SelectorLayout;

/**
 * Two-column picker: categories on the left, the products of the selected category on the right.
 */
public final class DualListView extends SelectorLayout
{
	public final ArrayList<Schedule>	leftItems		= new ArrayList<Schedule>();
	public final ArrayList<Schedule>	rightItems		= new ArrayList<Schedule>();

	public Schedule selectedLeft = null, selectedRight = null;
	public VelnoTorFragment owner = null;

	public boolean pairMode = false;

	public DualListView(Activity context)
	{
		super(context);
		setMode(SelectMode.Double);
	}

	// ////////////////////////////////////////////////////////////////////
	// item view interface
	// ////////////////////////////////////////////////////////////////////

	@Override
	public final boolean isLeftSelected(int index)
	{
		// Reference identity rather than equals, so an equal but separate Schedule never shows as
		// selected.
		return 0 <= index && index < leftItems.size() && selectedLeft == leftItems.get(index);
	}

	@Override
	public final boolean isRightSelected(int index)
	{
		return 0 <= index && index < rightItems.size() && selectedRight == rightItems.get(index);
	}

	@Override
	public int getLeftSize()
	{
		return leftItems.size();
	}

	@Override
	public int getRightSize()
	{
		return rightItems.size();
	}

	@Override
	public float getLeftWidthRatio()
	{
		// The left column takes 40% of the width and the right column the rest.
		return 0.4f;
	}

	@Override
	public final String getLeftLabel(int index)
	{
		return 0 <= index && index < leftItems.size() ? leftItems.get(index).extras.getText(settings.language) : "";
	}

	@Override
	public final String getRightLabel(int index)
	{
		return 0 <= index && index < rightItems.size() ? rightItems.get(index).describe(settings.language, pairMode) : "";
	}

	@Override
	public final void selectLeft(int index)
	{
		// category selected
		if (0 <= index && index < leftItems.size())
		{
			// Re-picking the current category returns early, so the right list and its selection
			// are kept.
			if(leftItems.get(index) == selectedLeft)//category not changed
				return;
			selectedLeft = leftItems.get(index);
			final short code = selectedLeft.offset;
			// owner must be non-null here. The product list is fetched only for a positive offset
			// and a present model; otherwise the right column is emptied.
			final ArrayList<Schedule> products = null != owner.connectionModel && 0 < code ? owner.connectionModel.getStockProductList(code) : null;//init right panel product list
			final ArrayList<Schedule> list = null != products ? products : new ArrayList<Schedule>();
			rightItems.clear();
			rightItems.addAll(list);
			// With an empty product list, selectedRight keeps whatever value it had before.
			if (0 < list.size())// select the default option
			{
				selectedRight = rightItems.get(0);
			}
		}
	}

	@Override
	public final void clearSelection()
	{
		if (null != owner)
			owner.dismissDrawer();
	}

	@Override
	public final void onItemSelected(View view)
	{
		// product item selected
		if (null != owner)
		{
			final Object answer = selectedRight;
			if (null != answer)
			{
				// An equal pair is skipped only while the app is not ready; once ready, the same
				// pair is reloaded with the listener disabled first.
				if (!owner.isAppReady() && answer.equals(owner.currentPair))
				{// unchanged
				}
				else
				{
					owner.currentPair = (Schedule) answer;//update the host fragment
					owner.refreshHeader();
					final String code = null != owner.currentPair ? owner.currentPair.name : "";//can't be true
					if(owner.isAppReady())
						owner.setListenerEnabled(false);
					owner.loadCode(code);
				}
				// The drawer closes after any non-null product, whether or not it changed.
				owner.dismissDrawer();
			}
		}
	}

	@Override
	public final void selectRight(int index)
	{
		if (0 <= index && index < rightItems.size())
		{
			selectedRight = rightItems.get(index);
			final short code = selectedRight.offset;// offset(namegroup) = code(prod)
			Schedule leftItem = null;
			// Linear scan by offset. If no category matches, selectedLeft becomes null and no
			// category shows as selected.
			for (Schedule q : leftItems)
			{
				if (code == q.offset)
				{
					leftItem = q;
					break;
				}
			}
			selectedLeft = leftItem;
		}
	}

	/**
	 * For a non-null item, the category is found by offset: an item with offset 7 among categories
	 * with offsets 3 and 7 selects the second. For null, the first category and the first product
	 * are selected, but only when both lists are non-empty; otherwise both selections are cleared.
	 */
	public void setSelectedItem(Schedule item)
	{
		selectedLeft = null;
		if (null != item)
		{
			final short code = item.offset;
			for (Schedule q : leftItems)
			{
				if (code == q.offset)
				{
					selectedLeft = q;
					break;
				}
			}
		} else
		{
			if (0 < leftItems.size() && 0 < rightItems.size())
			{
				selectedLeft = leftItems.get(0);
				item = rightItems.get(0);
			} else
				item = null;
		}
		selectedRight = item;
		refresh();// update UI
	}

}
