/*
 * Offers a single-choice list of TransactionType values in the left column of a SelectorLayout,
 * keeps the right column empty, and hands the chosen type back to a TransactionsFragment. setItems
 * copies the choices and redraws. selectLeft records the tapped item. onItemSelected then pushes
 * that item into the owner fragment and updates the fragment's type label.
 */
package app.transactions;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model2.TransactionType;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;
import app.util.ValueFormatter;

public final class SingleChoiceSelector extends SelectorLayout
{	
	public final ArrayList items = new ArrayList();
	public TransactionsFragment owner = null;
	public TransactionType selectedItem = null;
	
	public SingleChoiceSelector(Activity activity)
	{
		super(activity);
		setMode(SelectMode.Single);
	}
	
	public int getLeftSize()
	{
		return items.size();
	}

	public int getRightSize()
	{
		return 0;
	}
	
	public void clearSelection()
	{
		
	}

	/**
	 * Out-of-range positions are ignored, which keeps the previous selection.
	 */
	public void selectLeft(int position)
	{
		if (position < 0 || position >= items.size()) return;
		selectedItem = (TransactionType)items.get(position);
	}
	
	public void selectRight(int position)
	{
		
	}
	
	public void setItems(ArrayList objects)
	{
		// Locks the caller's list while copying, so code that also synchronizes on that list
		// cannot change it mid-copy.
		synchronized (objects)
		{
			items.clear();
			if (objects.size() > 0) items.addAll(objects);
		}
		refresh();
	}
	
	public void setSelectedItem(TransactionType item)
	{
		selectedItem = item;
		refresh();
	}
	
	public void onItemSelected(View container)
	{
		TransactionsFragment owner = this.owner;
		if (owner == null) return;
		
		TransactionType selectedItem = this.selectedItem;
		// The refresh task is posted before the equality checks, so it runs even when the choice
		// is None or unchanged.
		AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(25, owner), owner.activity);
		if (selectedItem.equals(TransactionType.None) || owner.selectedItem.equals(selectedItem)) return;
		
		owner.selectedItem = selectedItem;
		owner.showText(owner.views.typeLabel, ValueFormatter.getLinkupTypeName(selectedItem));
	}
	
	public String getLeftLabel(int position)
	{
		String label = "";
		synchronized (items)
		{
			if (position < 0 || position >= items.size()) return label;
			label = ValueFormatter.getLinkupTypeName((TransactionType)items.get(position));
		}
		return label;
	}
	
	public String getRightLabel(int position)
	{
		return "";
	}
	
	public boolean isLeftSelected(int position)
	{
		boolean isSelected = false;
		synchronized (items)
		{
			if (position < 0 || position >= items.size()) return isSelected;
			// A null selection matches no row.
			isSelected = selectedItem != null && selectedItem.equals(items.get(position));
		}
		return isSelected;
	}
	
	public boolean isRightSelected(int position)
	{
		return false;
	}
	
	public float getLeftWidthRatio()
	{
		return 1f;
	}
}
